// Stand-in for the support library's action bar under a short name; it hands on to the
// framework's ActionBar.
package android.support.v7.a;

import android.app.ActionBar;

public class a_2 {
    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void b(boolean showCustom) {
        actionBar.setDisplayShowCustomEnabled(showCustom);
    }

    public void a(int layoutId) {
        actionBar.setCustomView(layoutId);
    }
}
