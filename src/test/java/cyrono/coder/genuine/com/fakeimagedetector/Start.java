/*
 * Runs the app once rather than testing it. It launches LaunchActivity, either plainly or as a
 * share of the file named by the image system property. It then follows the first started activity
 * that names a component, prints every toast and the class of the front screen, and draws that
 * screen into target/screen.png. Native graphics mode lets the drawing produce real pixels.
 */
package cyrono.coder.genuine.com.fakeimagedetector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The host's part, not a test: see README's Start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String image = System.getProperty("image");
        if (image != null) {
            // getAbsoluteFile resolves a relative property value against the working directory, so
            // the shared file URI always carries an absolute path.
            intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image).getAbsoluteFile()));
        }
        Activity front = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // Only the first intent that names a component is followed, and then the loop stops, so at
        // most one screen change is shown. If there is none, front stays LaunchActivity.
        for (Intent started; (started = shadowOf(front).getNextStartedActivity()) != null; ) {
            if (started.getComponent() == null) continue; // the permission dialog
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(screen, started).setup().get();
            break;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The toast text is read from the shadow's private text field by reflection.
            System.out.println("Toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        System.out.println("Front screen: " + front.getClass().getName());

        View window = front.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path needs a target directory under the working directory; without one,
        // opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
