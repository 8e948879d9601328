/*
 * Drives LaunchActivity under Robolectric and checks each way it hands an image path to
 * MetadataViewActivity: a shared file URI, a media-store content URI resolved through a fake
 * provider, content from another provider copied to a file, and the documents and gallery pickers.
 * It also checks the custom action bar, the settings menu item, and the storage permission flow
 * with its toasts. Helpers launch the activity, press a button by its position and drain the queue
 * of started intents to find the path sent in FILE_NAME_TRANSFER.
 */
package cyrono.coder.genuine.com.fakeimagedetector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import cyrono.coder.genuine.com.fakeimagedetector.ui.MetadataViewActivity;
import cyrono.coder.genuine.com.fakeimagedetector.ui.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Must equal the permission LaunchActivity asks for, because the permission test compares it
     * with requestedPermissions.
     */
    private static final String READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * Gives each test its own folder, which JUnit deletes afterwards, so files made in one test
     * never reach another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private LaunchActivity launch(Intent intent) {
        // setup() runs the whole launch lifecycle, so any intent handling, permission check or
        // toast from onCreate has already happened when the activity is returned.
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    private LaunchActivity share(Uri uri) {
        // Imitates another app sharing an image: ACTION_SEND with a JPEG type and the URI in
        // EXTRA_STREAM.
        return launch(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri));
    }

    /** The path handed to MetadataViewActivity, or null when none was started. */
    private static String openedPath(Activity activity) {
        // getNextStartedActivity removes each intent it returns, so the loop skips other started
        // screens and intents without a component. A second call on the same activity finds
        // nothing and gives null.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MetadataViewActivity.class.getName())) {
                return started.getStringExtra("FILE_NAME_TRANSFER");
            }
        }
        return null;
    }

    private static Intent clickButton(Activity activity, int index) {
        // The index counts the children of the first view inside the content frame, so it depends
        // on the layout's order: the tests treat 0 as the documents chooser and 1 as the gallery.
        // If the click starts nothing for a result, the next call throws.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void launchShowsCustomActionBarAndMenuOpensSettings() {
        LaunchActivity activity = launch(new Intent());
        ActionBar actionBar = activity.getActionBar();
        // The custom-view display bit must be set, or the custom title view would not be shown.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
        assertEquals("Fake Image Detector", ((TextView) actionBar.getCustomView()).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.SettingsForMainMenu);
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storagePermissionIsRequestedAgainAfterDenialAndAnswered() {
        // Reporting that a rationale should be shown imitates an earlier denial, which makes
        // LaunchActivity show its explanation toast before it asks again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(READ_STORAGE, true);
        LaunchActivity activity = launch(new Intent());
        assertTrue(ShadowToast.showedToast("Give Permission to read Image"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[]{READ_STORAGE}, request.requestedPermissions);

        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted.", ShadowToast.getTextOfLatestToast());
        // An empty grant array, as when the request is cancelled, must count as a denial.
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[0]);
        assertEquals("Cant Read Image. Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionIsNotRequested() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_STORAGE);
        // When the permission is already held, there must be no request and no toast.
        assertNull(shadowOf(launch(new Intent())).getLastRequestedPermission());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void sharedStoragePathOpensAsFile() throws Exception {
        File image = new File(tmp.newFolder("storage"), "shared.jpg");
        // The file is empty, so this checks only the path handed on, not any decoding.
        assertTrue(image.createNewFile());
        assertEquals(image.getAbsolutePath(), openedPath(share(Uri.fromFile(image))));
    }

    /** The host's media store: the shared row holds a document id; external images give DATA by _ID. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider itself; the test stores the target file
         * here before registering it.
         */
        static File image;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean images = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Only the external images URI answers with the DATA column; any other URI answers
            // with a document_id.
            MatrixCursor cursor = new MatrixCursor(new String[]{images ? MediaStore.Images.Media.DATA : "document_id"});
            // Any other URI gives the one row "image:42". The images URI returns the file path
            // only for the selection "_id = ?" with the argument "42", and otherwise returns an
            // empty cursor, so LaunchActivity must take the part after the colon and look it up by
            // _ID. A null selection on the images URI throws here.
            if (!images) cursor.addRow(new Object[]{"image:42"});
            else if (selection.trim().equals("_id = ?") && args[0].equals("42")) cursor.addRow(new Object[]{image.getPath()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void sharedContentUriResolvesThroughMediaStore() throws Exception {
        MediaStoreProvider.image = tmp.newFile("picture.jpg");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The provider ignores the shared URI's last segment and always answers "image:42", so the
        // expected path can come only through the document_id lookup.
        assertEquals(MediaStoreProvider.image.getAbsolutePath(), openedPath(share(Uri.parse("content://media/external/images/media/document%3A42"))));
    }

    @Test
    public void contentFromAnotherProviderOpensAsCopy() throws Exception {
        Uri uri = Uri.parse("content://files/picture.jpg");
        // The "files" authority has no provider, only this registered stream, so the path opened
        // must be a new file holding these three bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(openedPath(share(uri))).toPath()));
    }

    @Test
    public void documentsPickOpensPickedImage() throws Exception {
        LaunchActivity activity = launch(new Intent());
        Intent chooser = clickButton(activity, 0);
        assertEquals("Select Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // receiveResult hands the result to onActivityResult under the chooser's request code. The
        // EasyImage stub copies the picked file into the cache dir, so the path opened is that
        // copy, and only its existence is checked.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tmp.newFile())));
        assertTrue(new File(openedPath(activity)).exists());
    }

    @Test
    public void galleryPickOpensPickedImage() throws Exception {
        LaunchActivity activity = launch(new Intent());
        Intent pick = clickButton(activity, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tmp.newFile())));
        assertTrue(new File(openedPath(activity)).exists());
    }

    @Test
    public void failedPickToasts() {
        LaunchActivity activity = launch(new Intent());
        // Null result data makes the picker stub fail while opening the stream, which reaches its
        // error callback and the toast.
        shadowOf(activity).receiveResult(clickButton(activity, 0), Activity.RESULT_OK, null);
        assertEquals("Cant load that image. Sorry :-(", ShadowToast.getTextOfLatestToast());
        assertNull(openedPath(activity));
    }

    @Test
    public void missingFileOrStreamToastsAndOpensNothing() throws Exception {
        // The file is never created, so LaunchActivity must reject the URI with a toast instead of
        // opening it.
        LaunchActivity activity = share(Uri.fromFile(new File(tmp.newFolder("storage"), "gone.jpg")));
        assertEquals("Cant find image", ShadowToast.getTextOfLatestToast());
        assertNull(openedPath(activity));
        // A share with no EXTRA_STREAM must start nothing; its toast is not checked.
        assertNull(openedPath(launch(new Intent(Intent.ACTION_SEND).setType("image/jpeg"))));
    }
}
