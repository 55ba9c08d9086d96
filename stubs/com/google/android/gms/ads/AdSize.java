/* Stand-in for Google Play services (a host program on the device), not its code: only the members this app calls. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }
}
