/*
 * Builds a fresh set of BitmapFactory decode options that asks for ARGB_8888 pixels, so each
 * decoded bitmap keeps full 8-bit colour and an alpha channel.
 */
package cyrono.coder.genuine.com.fakeimagedetector.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapOptions {

    public static BitmapFactory.Options getOptions(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }
}
