/*
 * Entry screen that gets an image file from one of three sources and opens the metadata screen for
 * it. onCreate asks for storage read permission on API 23 and above, sets the custom action bar,
 * then handles an image shared into the app. The two button handlers start EasyImage pickers,
 * whose results come back through onActivityResult. Both the shared and the picked routes end in
 * showMetadata, which checks that the file exists and passes its absolute path on.
 */
package cyrono.coder.genuine.com.fakeimagedetector;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cyrono.coder.genuine.com.fakeimagedetector.ui.MetadataViewActivity;
import cyrono.coder.genuine.com.fakeimagedetector.ui.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class LaunchActivity extends AppCompatActivity {
    private void handleSendIntent(){
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if(Intent.ACTION_SEND.equals(action) && type!=null){
            if(type.startsWith("image/"))
            {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                try{
                    Log.e("FakeImage",imageUri.getPath());
                    String getPath = imageUri.getPath();

                    // A path containing "storage" is used directly as a file path. Any other URI
                    // is resolved through getImagePath first. Any exception is printed and shown in a
                    // toast.
                    if(getPath.contains("storage")){
                        showMetadata(new File(getPath));
                    }else{
                        showMetadata(new File(getImagePath(imageUri)));
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(this,"Cant load that image. Sorry :-(",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Replaces the action bar contents with the action_bar_layout custom view. The assert states
     * that the theme must supply a support action bar.
     */
    private void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();
        assert actionBar!=null;
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_layout);
    }

    /**
     * Two lookups. The first column of the shared row's first row is read as an id, and the text
     * after its last ':' is kept, e.g. "image:42" gives "42". With no ':', lastIndexOf is -1, so
     * the whole string is kept. Another provider's content is copied into the cache dir instead.
     */
    public String getImagePath(Uri uri) throws IOException {
        // Only media store URIs are resolved to a file path. Any other authority is read through
        // the content resolver and copied into cache/shared_image, which each new share
        // overwrites.
        if(!MediaStore.AUTHORITY.equals(uri.getAuthority()) && !"com.android.providers.media.documents".equals(uri.getAuthority())){
            File copy = new File(getCacheDir(), "shared_image");
            try(InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)){
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read stops returning data. Try-with-resources
                // closes both streams even if the copy throws, and the IOException then reaches
                // the catch in handleSendIntent.
                for(int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
            }
            return copy.getPath();
        }
        Cursor cursor = getContentResolver().query(uri,null,null,null,null);
        String documentId = cursor.moveToFirst() ? cursor.getString(0) : "";
        documentId = documentId.substring(documentId.lastIndexOf(":")+1);
        cursor.close();

        // The id is matched against _ID in the external images table, and the DATA column of the
        // match holds the file path. When no row matches, the method returns an empty string.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null,MediaStore.Images.Media._ID+" = ? ",new String[]{documentId},null);
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : "";
        cursor.close();
        return path;

    }

    /**
     * A null or missing file shows a toast instead of opening MetadataViewActivity. Any exception
     * from starting the activity is only logged.
     */
    public void showMetadata(File file){
        try{
            if(file!=null && file.exists()){
                Intent intent = new Intent(this, MetadataViewActivity.class);
                intent.putExtra("FILE_NAME_TRANSFER", file.getAbsolutePath());
                startActivity(intent);
            }else{
                Toast.makeText(this, "Cant find image", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Log.e("LaunchActivity","Error Occured During image loading");
        }
    }
    
    /**
     * Request code 1000 must match the case in onRequestPermissionsResult. When permission is
     * already granted nothing happens, so the toast shows only while the permission is missing.
     */
    public void requestStoragePermission(){
        if(ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED){
            Toast.makeText(this,"Give Permission to read Image",Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"} , 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Runtime permissions exist only above LOLLIPOP_MR1, that is from API 23 on. Older
        // versions grant storage access at install.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
        requestStoragePermission();
        }
        setupActionBar();
        handleSendIntent();
    }

    public void loadDocumentLoadIntent(View view) {
        EasyImage.openChooserWithDocuments(LaunchActivity.this,"Select Image",7457);
    }

    public void loadImageIntent(View view) {
        EasyImage.openGallery(LaunchActivity.this,7458);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EasyImage turns the result into a local File and calls onImagePicked. That callback
        // reuses showMetadata, so picked and shared images take the same route, while picker
        // errors only show a toast.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                showMetadata(imageFile);
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                Toast.makeText(getApplicationContext(),"Cant load that image. Sorry :-(",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("LaunchActivity", "OptionItem Selected "+item.getItemId());
        // After Settings is started, the call still goes on to the superclass, and its result is
        // returned for every item.
        switch(item.getItemId()){
            case R.id.SettingsForMainMenu:
                startActivity(new Intent(this, Settings.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case 1000:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before index 0 is read.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this,"Permission Granted.",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this,"Cant Read Image. Permission Denied",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
