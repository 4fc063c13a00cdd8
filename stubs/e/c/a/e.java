// Stand-in for a permission library's result callback (granted list and all-granted flag; denied list and never-ask-again flag).
package e.c.a;

import java.util.List;

public interface e {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
