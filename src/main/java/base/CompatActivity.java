package base;

import androidx.appcompat.app.AppCompatActivity;

import fragments.FragmentHostManager;

/** AppCompatActivity under this name; fragmentController hands out its fragment manager. */
public class CompatActivity extends AppCompatActivity {
    public final FragmentController fragmentController = new FragmentController();

    public final class FragmentController {
        public FragmentHostManager getSupportFragmentManager() {
            return new FragmentHostManager(CompatActivity.this.getSupportFragmentManager());
        }
    }
}
