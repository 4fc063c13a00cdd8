// Stand-in for FlutterActivityAndFragmentDelegate: ties the host activity to its engine.
package embedding;

import engine.Engine;

public class EngineActivityDelegate {
    public final EngineActivity host;
    public final Engine engine;

    public EngineActivityDelegate(EngineActivity host, Engine engine) {
        this.host = host;
        this.engine = engine;
    }
}
