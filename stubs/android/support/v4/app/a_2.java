// Stand-in for the support library's ActivityCompat under a short name; it hands on to the
// framework's Activity.
package android.support.v4.app;

import android.app.Activity;

public class a_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
