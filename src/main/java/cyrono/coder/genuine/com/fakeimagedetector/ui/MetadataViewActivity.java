/*
 * Shows what an image file reveals about editing. It reads every metadata directory and tag of the
 * file named by the FILE_NAME_TRANSFER extra and flattens them into one list of MetadataItem
 * headings and MetadataField rows for MetadataAdapter. It also puts the ImageLoader ELA bitmap
 * into the image view. A Software tag marks the image as edited, and that one finding sets both
 * the verdict row and the status bar colour. Any failure while reading or decoding shows a toast
 * and finishes the activity before any view is filled.
 */
package cyrono.coder.genuine.com.fakeimagedetector.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toast;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Tag;

import cyrono.coder.genuine.com.fakeimagedetector.R;
import cyrono.coder.genuine.com.fakeimagedetector.adapter.MetadataAdapter;
import cyrono.coder.genuine.com.fakeimagedetector.decoder.ImageLoader;
import cyrono.coder.genuine.com.fakeimagedetector.model.EmptyItem;
import cyrono.coder.genuine.com.fakeimagedetector.model.MetadataField;
import cyrono.coder.genuine.com.fakeimagedetector.model.MetadataItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MetadataViewActivity extends AppCompatActivity {

    /**
     * Static, so it holds the colour of the last successful load; a failed load leaves it
     * unchanged, and it stays 0 before any success.
     */
    public static int statusBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metadata_view);
        // A missing extra gives null here; new File(null) then throws inside the try below, so it
        // ends in the same toast and finish.
        String path = getIntent().getStringExtra("FILE_NAME_TRANSFER");

        List<Object> items = new ArrayList<>();
        String software = null;
        Bitmap elaBitmap;
        try{
            for(Directory directory : ImageMetadataReader.readMetadata(new File(path)).getDirectories()){
                items.add(new MetadataItem(directory.getName()));
                for(Tag tag : directory.getTags()){
                    items.add(new MetadataField(tag.getTagName(), tag.getDescription()));
                    // If several directories carry a Software tag, the one read last wins.
                    if(tag.getTagName().equals("Software")) software = tag.getDescription();
                }
            }
            // getElaBitmap throws when the file does not decode.
            elaBitmap = new ImageLoader(this).getElaBitmap(path);
        }catch(Exception e){
            // Metadata that was read before the failure is dropped with the list, so the screen
            // never shows a partial result.
            Toast.makeText(this, "Cant load that image. Sorry :-(", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // This is inserted only after the loop, so the verdict always sits at position 0 and the
        // ad placeholder at 1, ahead of every directory heading.
        items.add(0, software != null ? "Edited with " + software : "No editing software found");
        items.add(1, new EmptyItem());
        statusBarColor = getResources().getColor(software != null ? R.color.editedRed : R.color.genuineGreen);
        getWindow().setStatusBarColor(statusBarColor);

        ((ImageView)findViewById(R.id.elaImage)).setImageBitmap(elaBitmap);
        ((RecyclerView)findViewById(R.id.metadataList)).setAdapter(new MetadataAdapter(items, this));
    }
}
