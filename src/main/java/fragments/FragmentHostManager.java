package fragments;

import androidx.fragment.app.FragmentManager;

/** An activity's androidx FragmentManager under this name (the dialogs' show takes it). */
public final class FragmentHostManager {
    public final FragmentManager manager;

    public FragmentHostManager(FragmentManager manager) {
        this.manager = manager;
    }
}
