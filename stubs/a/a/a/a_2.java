// Stand-in for the image picker library's callbacks under a short name.
package a.a.a;

import java.io.File;

public interface a_2 {

    /** A picked image, copied to a file. */
    void a(File imageFile, b_2.b_3 source, int type);

    /** A pick that failed. */
    void a(Exception e, b_2.b_3 source, int type);
}
