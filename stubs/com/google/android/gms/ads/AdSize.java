// Plain stand-in for the ads library's AdSize; BANNER is 50 dp high.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * The library's BANNER is 320 by 50 dp; this stub keeps only the height.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
