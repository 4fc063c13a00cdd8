// Stand-in: the permission library under another name; the same requester as e.c.a.k.
package e.c.a;

import android.app.Activity;

public class k_2 extends k {
    protected k_2(Activity activity) {
        super(activity);
    }
}
