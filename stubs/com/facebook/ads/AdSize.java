/* Stand-in for the Facebook Audience Network SDK (an ad service), not its code: only the members this app calls. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
