/*
 * Holds one immutable line of text, which the metadata screen uses for a directory's name.
 */
package cyrono.coder.genuine.com.fakeimagedetector.model;

public class MetadataItem {
    private final String text;

    public MetadataItem(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }
}
