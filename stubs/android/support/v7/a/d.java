// Stand-in for the support library's activity base class (AppCompatActivity under a short name);
// it hands on to the framework's Activity and action bar.
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {

    /** The action bar, or null when the theme has none. */
    public a_2 f() {
        return getActionBar() == null ? null : new a_2(getActionBar());
    }
}
