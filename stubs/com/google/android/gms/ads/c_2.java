// Plain stand-in for the ads library's ad request under a short name; c_2.a_2 is its builder.
package com.google.android.gms.ads;

public class c_2 {

    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
