// Stand-in for the image picker library's EasyImage: it asks the framework for an image from
// documents or the gallery and copies the picked content into the cache dir.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class EasyImage {

    public enum ImageSource { DOCUMENTS, GALLERY }

    private static final int REQUEST_CODE = 0x2300;

    private static int requestedType;

    public static void openChooserWithDocuments(Activity activity, String title, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        start(activity, Intent.createChooser(intent, title), ImageSource.DOCUMENTS, type);
    }

    public static void openGallery(Activity activity, int type) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        start(activity, intent, ImageSource.GALLERY, type);
    }

    private static void start(Activity activity, Intent intent, ImageSource source, int type) {
        requestedType = type;
        activity.startActivityForResult(intent, REQUEST_CODE + source.ordinal());
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        int index = requestCode - REQUEST_CODE;
        // A cancelled or failed pick returns here with no callback, unlike the library, which
        // reports a cancellation through onCanceled.
        if(index < 0 || index >= ImageSource.values().length || resultCode != Activity.RESULT_OK) return;
        ImageSource source = ImageSource.values()[index];
        File imageFile;
        try(InputStream in = activity.getContentResolver().openInputStream(data.getData())){
            imageFile = File.createTempFile("picked", ".img", activity.getCacheDir());
            Files.copy(in, imageFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }catch(Exception e){
            callbacks.onImagePickerError(e, source, requestedType);
            return;
        }
        callbacks.onImagePicked(imageFile, source, requestedType);
    }
}
