/*
 * Shows the app's preference screen, built entirely from the preferences XML resource; values such
 * as ELA_SCALE_VAL are saved to the default shared preferences, where ImageLoader reads them.
 */
package cyrono.coder.genuine.com.fakeimagedetector.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import cyrono.coder.genuine.com.fakeimagedetector.R;

public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
