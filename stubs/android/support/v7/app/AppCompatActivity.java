// Stand-in for the support library's AppCompatActivity; it hands on to the framework's Activity
// and action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Each call wraps the framework action bar in a new object, unlike the support library,
        // which returns its own action bar kept by its delegate.
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
