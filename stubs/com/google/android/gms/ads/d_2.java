// Plain stand-in for the ads library's ad size under a short name; g is the 50 dp high banner.
package com.google.android.gms.ads;

public class d_2 {
    public static final d_2 g = new d_2(50);

    final int height;

    private d_2(int height) {
        this.height = height;
    }
}
