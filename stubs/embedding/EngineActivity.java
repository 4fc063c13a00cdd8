// Stand-in for FlutterActivity: makes an engine in onCreate and hands it to configureFlutterEngine; draws no Flutter UI.
package embedding;

import android.app.Activity;
import android.os.Bundle;
import engine.Engine;

public class EngineActivity extends Activity {
    public EngineActivityDelegate delegate;
    /** True when the engine was handed in by a host that registers plugins itself; this activity makes its own. */
    public boolean engineFromHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new EngineActivityDelegate(this, new Engine());
        configureFlutterEngine(delegate.engine);
    }

    /**
     * Empty in this stub. FlutterActivity's default registers the generated plugins.
     */
    public void configureFlutterEngine(Engine flutterEngine) {
    }
}
