package cyrono.coder.genuine.com.fakeimagedetector.model;

/**
 * A metadata directory's row: its name.
 */
public class MetadataItem {
    private final String text;

    public MetadataItem(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }
}
