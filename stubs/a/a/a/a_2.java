// Stand-in for the image picker library's callbacks under a short name.
package a.a.a;

import java.io.File;

public interface a_2 {

    void a(File imageFile, b_2.b_3 source, int type);

    void a(Exception e, b_2.b_3 source, int type);
}
