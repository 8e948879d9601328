/*
 * Produces an error level analysis image: the picture is re-encoded as JPEG, and the per-pixel
 * difference from the re-encoded copy is amplified. The constructor loads three tuning values from
 * default shared preferences into static fields, so the most recently built ImageLoader sets them
 * for every instance. getElaBitmap downscales the image, compresses it, compares it channel by
 * channel and then passes the result through applyContrast.
 */
package cyrono.coder.genuine.com.fakeimagedetector.decoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;

public class ImageLoader {

    /**
     * These defaults hold until a constructor runs. The preference strings are parsed with
     * Integer.parseInt, so a setting that is not a whole number makes the constructor throw
     * NumberFormatException.
     */
    private static int errorScale=15;
    private static int compressionQuality=88;
    private static int elaScale=700;

    public ImageLoader(Context context){

        //retrieving the preferences

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        //error scale, compression quality, ela scale
        errorScale = Integer.parseInt(sharedPreferences.getString("ERROR_SCALE","15"));
        compressionQuality = Integer.parseInt(sharedPreferences.getString("COMPRESSION","88"));
        elaScale = Integer.parseInt(sharedPreferences.getString("ELA_SCALE_VAL","700"));
    }

    /**
     * Keeps a channel in 0..255; for example, -15300 becomes 0 and 300 becomes 255.
     */
    private int clampChannel(int channelPixel){
        return channelPixel<0?0:channelPixel>255?255:channelPixel;
    }

    //function that applies contrast to the resulting image
    private Bitmap applyContrast(Bitmap image,double factor){
        // With factor 1000, as getElaBitmap passes, contrast is (1100/100)^2 = 121. Each channel
        // is centred on 0.5, scaled and clamped, so channel 0 gives -15300, clamped to 0, and 129
        // gives about 309, clamped to 255. Only 127 (about 67) and 128 (about 188) land in
        // between.
        double contrast = Math.pow((100+factor)/100,2);
        int redPixel,greenPixel,bluePixel;

        int width = image.getWidth(),height = image.getHeight();
        //creating a new image for resulting image
        Bitmap bitmap = Bitmap.createBitmap(width,height,image.getConfig());
        for(int x=0;x<width;++x){
            for(int y=0;y<height;++y){
                int pixel = image.getPixel(x,y);
                redPixel = (int)(((((Color.red(pixel)/255.0)-0.5)*contrast)+0.5)*255.0);
                greenPixel = (int)(((((Color.green(pixel)/255.0)-0.5)*contrast)+0.5)*255.0);
                bluePixel = (int)(((((Color.blue(pixel)/255.0)-0.5)*contrast)+0.5)*255.0);
                bitmap.setPixel(x,y,Color.argb(
                        Color.alpha(pixel),
                        clampChannel(redPixel),
                        clampChannel(greenPixel),
                        clampChannel(bluePixel)
                        )
                );
            }
        }


        return bitmap;

    }

    public Bitmap getElaBitmap(String source){
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        //scaling the image down if it exceeds the scaling limit

        if(originalWidth>elaScale || originalHeight>elaScale)
        {
            // When either side exceeds elaScale, the longer side becomes elaScale and the other
            // keeps the aspect ratio, truncated. For example, 1400x700 with the default 700
            // becomes 700x350, while smaller images keep their size.
            if(originalWidth>originalHeight){
                bitmap = Bitmap.createScaledBitmap(bitmap,elaScale,Double.valueOf((double)originalHeight/originalWidth*elaScale).intValue(),false);
            }else{
                bitmap = Bitmap.createScaledBitmap(bitmap, Double.valueOf((double)originalWidth/originalHeight*elaScale).intValue(),elaScale,false);
            }
        }

        int width = bitmap.getWidth(), height = bitmap.getHeight();

        // The JPEG round trip at compressionQuality creates the error being measured. The loop
        // below reads the original and the decoded copy at the same x,y.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //compressing the image
        bitmap.compress(Bitmap.CompressFormat.JPEG,compressionQuality,byteArrayOutputStream);
        byte[] compressedImageByte = byteArrayOutputStream.toByteArray();

        //create a compressed image bitmap
        Bitmap compressBitmap = BitmapFactory.decodeByteArray(compressedImageByte,0,compressedImageByte.length, BitmapOptions.getOptions());

        //create a empty bitmap with specified width and height to store the ela image
        Bitmap elaBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);

        int originalRed,originalGreen,originalBlue;
        int compressedRed,compressedGreen,compressedBlue;
        int errorRed,errorGreen,errorBlue;

        for(int x=0;x<width;++x){
            for(int y=0;y<height;++y){
                int originalPixel = bitmap.getPixel(x,y);
                originalRed=Color.red(originalPixel);
                originalBlue = Color.blue(originalPixel);
                originalGreen = Color.green(originalPixel);

                int compressedPixel = compressBitmap.getPixel(x,y);
                compressedRed=Color.red(compressedPixel);
                compressedBlue = Color.blue(compressedPixel);
                compressedGreen = Color.green(compressedPixel);

                // The absolute channel difference is multiplied by errorScale and then clamped.
                // With the default 15, a difference of 3 gives 45, and 20 gives 300, which is
                // clamped to 255. Alpha is forced to 255.
                errorRed = Math.abs(compressedRed - originalRed)*errorScale;
                errorGreen = Math.abs(compressedGreen- originalGreen)*errorScale;
                errorBlue = Math.abs(compressedBlue - originalBlue)*errorScale;

                int argb = Color.argb(255,clampChannel(errorRed),clampChannel(errorGreen),clampChannel(errorBlue));

                elaBitmap.setPixel(x,y,argb);

            }
        }
        // With the default settings, the contrast step makes the result nearly black and white. A
        // scaled error of 126 or less maps to 0 and one of 129 or more maps to 255, so a raw
        // difference of 8 (120) turns black and 9 (135) turns full.
        return applyContrast(elaBitmap,1000);
    }
}
