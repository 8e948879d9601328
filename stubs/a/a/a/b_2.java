// Stand-in for the image picker library under a short name: it asks the framework for an image
// from documents or the gallery and copies the picked content into the cache dir.
package a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class b_2 {

    /** Where an image was picked; the ordinal is added to REQUEST_CODE. */
    public enum b_3 { DOCUMENTS, GALLERY }

    private static final int REQUEST_CODE = 0x2300;

    /** The type given with the last request, handed back with its result. */
    private static int requestedType;

    public static void a(Activity activity, String title, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        start(activity, Intent.createChooser(intent, title), b_3.DOCUMENTS, type);
    }

    public static void a(Activity activity, int type) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        start(activity, intent, b_3.GALLERY, type);
    }

    private static void start(Activity activity, Intent intent, b_3 source, int type) {
        requestedType = type;
        activity.startActivityForResult(intent, REQUEST_CODE + source.ordinal());
    }

    /** Answers this picker's own requests only; a cancelled pick calls neither callback. */
    public static void a(int requestCode, int resultCode, Intent data, Activity activity, a_2 callbacks) {
        int index = requestCode - REQUEST_CODE;
        if(index < 0 || index >= b_3.values().length || resultCode != Activity.RESULT_OK) return;
        b_3 source = b_3.values()[index];
        File imageFile;
        try(InputStream in = activity.getContentResolver().openInputStream(data.getData())){
            imageFile = File.createTempFile("picked", ".img", activity.getCacheDir());
            Files.copy(in, imageFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }catch(Exception e){
            callbacks.a(e, source, requestedType);
            return;
        }
        callbacks.a(imageFile, source, requestedType);
    }
}
