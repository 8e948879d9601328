package cyrono.coder.genuine.com.fakeimagedetector.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding options for the re-compressed copy, so that its pixels compare with the original's.
 */
public class BitmapOptions {

    public static BitmapFactory.Options getOptions(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }
}
