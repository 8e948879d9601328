/*
 * Holds one metadata tag as an immutable pair: the tag's name as the header and its description as
 * the content, both fixed at construction.
 */
package cyrono.coder.genuine.com.fakeimagedetector.model;

public class MetadataField {
    private final String header;
    private final String content;

    public MetadataField(String header, String content){
        this.header = header;
        this.content = content;
    }

    public String getHeader(){
        return header;
    }

    public String getContent(){
        return content;
    }
}
