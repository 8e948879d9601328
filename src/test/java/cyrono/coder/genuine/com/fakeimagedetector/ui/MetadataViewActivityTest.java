/*
 * Checks MetadataViewActivity and ImageLoader end to end on real JPEGs written to a temporary
 * folder: the verdict row and status bar colour with and without an EXIF Software tag, the ad row
 * in second place, the finish on a file that is no image, the ELA scale setting and the effect of
 * a larger ERROR_SCALE. Helpers write a bitmap as a JPEG, open the activity on a path, and flatten
 * the list's child views into strings for the assertions.
 */
package cyrono.coder.genuine.com.fakeimagedetector.ui;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import cyrono.coder.genuine.com.fakeimagedetector.R;
import cyrono.coder.genuine.com.fakeimagedetector.decoder.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MetadataViewActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** A JPEG of the bitmap, with an EXIF Software tag unless software is null. */
    private String jpeg(Bitmap bitmap, String software) throws Exception {
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the file close to the source bitmap before any ELA recompression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        if (software != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, software);
            // saveAttributes rewrites the file in place, so the metadata reader sees the tag as
            // Software in the JPEG's EXIF.
            exif.saveAttributes();
        }
        return file.getPath();
    }

    private static Bitmap filled(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single flat colour gives the JPEG no detail, so only the tag decides the verdict.
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    private MetadataViewActivity open(String path) {
        Intent intent = new Intent(context, MetadataViewActivity.class).putExtra("FILE_NAME_TRANSFER", path);
        return Robolectric.buildActivity(MetadataViewActivity.class, intent).setup().get();
    }

    /** Each row's text: a verdict's or directory's text, "ad", or a tag's "name: description". */
    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // This depends on the RecyclerView stub adding every row as a direct child, so a
            // child's index equals its adapter position. Plain TextView rows are the verdict or a
            // directory heading, an AdView is the ad row, and anything else must contain
            // headerText and contentText, or the cast throws.
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString() : row instanceof AdView ? "ad"
                    : ((TextView) row.findViewById(R.id.headerText)).getText() + ": " + ((TextView) row.findViewById(R.id.contentText)).getText());
        }
        return rows;
    }

    @Test
    public void editedImageShowsVerdictMetadataAndAnalysis() throws Exception {
        MetadataViewActivity activity = open(jpeg(filled(40, 30), "PhotoEditor 2"));
        int red = context.getColor(R.color.editedRed);
        assertEquals(red, activity.getWindow().getStatusBarColor());

        ViewGroup list = activity.findViewById(R.id.metadataList);
        List<String> rows = rows(list);
        assertEquals("Edited with PhotoEditor 2", rows.get(0));
        assertEquals("ad", rows.get(1));
        // The whole row list is the failure message, so a missing tag shows what was listed
        // instead.
        assertTrue(rows.toString(), rows.contains("Software: PhotoEditor 2"));
        // Directory heading rows must take the verdict colour as their background. If "Exif IFD0"
        // is missing, indexOf gives -1 and getChildAt gives null, so the test fails with an
        // exception rather than an assertion.
        assertEquals(red, ((ColorDrawable) list.getChildAt(rows.indexOf("Exif IFD0")).getBackground()).getColor());

        Bitmap analysis = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.elaImage)).getDrawable()).getBitmap();
        // The analysis keeps the 40-pixel source width.
        assertEquals(40, analysis.getWidth());
    }

    @Test
    public void imageWithoutSoftwareIsNotFlagged() throws Exception {
        MetadataViewActivity activity = open(jpeg(filled(20, 20), null));
        assertEquals("No editing software found", rows(activity.findViewById(R.id.metadataList)).get(0));
        // This reads the static field rather than the window, so it also covers the value that
        // MetadataViewActivity stores there.
        assertEquals(context.getColor(R.color.genuineGreen), MetadataViewActivity.statusBarColor);
    }

    @Test
    public void fileThatIsNoImageToastsAndFinishes() throws Exception {
        File text = tmp.newFile();
        Files.write(text.toPath(), "not an image".getBytes());
        // finish() inside onCreate leaves the activity finishing as soon as setup returns.
        assertTrue(open(text.getPath()).isFinishing());
        assertEquals("Cant load that image. Sorry :-(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedSettingScalesAnalysisOnLongerSide() throws Exception {
        Settings settings = Robolectric.setupActivity(Settings.class);
        EditTextPreference elaScale = (EditTextPreference) settings.findPreference("ELA_SCALE_VAL");
        // 700 is the default from the preferences XML.
        assertEquals("700", elaScale.getText());
        // setText saves to the default shared preferences, where the ImageLoader made next reads
        // the scale.
        elaScale.setText("40");

        ImageLoader loader = new ImageLoader(context);
        Bitmap wide = loader.getElaBitmap(jpeg(filled(100, 50), null));
        // Worked: the longer side of 100 by 50 becomes 40, a factor of 0.4, so the height is 20.
        assertEquals(40, wide.getWidth());
        assertEquals(20, wide.getHeight());
        Bitmap tall = loader.getElaBitmap(jpeg(filled(30, 120), null));
        // Worked: the longer side here is the height of 120, scaled to 40, a factor of 1/3, so the
        // width of 30 becomes 10.
        assertEquals(10, tall.getWidth());
        assertEquals(40, tall.getHeight());
    }

    /** A higher ERROR_SCALE only brightens: a strong difference never wraps round to dark. */
    @Test
    public void strongerErrorScaleNeverDarkens() throws Exception {
        Bitmap checkerboard = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // With i = 32y + x, the test (i + i/32) % 2 equals (x + y) % 2, a one-pixel checkerboard:
        // (0,0) is black, and (1,0) and (0,1) are white. It is the hardest pattern for JPEG, so
        // the errors are large.
        for (int i = 0; i < 32 * 32; i++) checkerboard.setPixel(i % 32, i / 32, (i + i / 32) % 2 == 0 ? Color.BLACK : Color.WHITE);
        String path = jpeg(checkerboard, null);
        // Quality 10 makes the recompression error strong; commit writes synchronously, so the
        // next loader sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("COMPRESSION", "10").commit();
        Bitmap low = new ImageLoader(context).getElaBitmap(path);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ERROR_SCALE", "100").commit();
        // Both loads read the same file with COMPRESSION at 10; only ERROR_SCALE differs between
        // them.
        Bitmap high = new ImageLoader(context).getElaBitmap(path);
        int bright = 0;
        for (int i = 0; i < 32 * 32; i++) {
            // Only pixels whose red channel is already at 255 in the first run are compared, and
            // each must still read 255 with the larger scale.
            if (Color.red(low.getPixel(i % 32, i / 32)) < 255) continue;
            bright++;
            assertEquals(255, Color.red(high.getPixel(i % 32, i / 32)));
        }
        // At least one saturated pixel is required, so the loop above cannot pass without checking
        // anything.
        assertTrue(bright > 0);
    }
}
