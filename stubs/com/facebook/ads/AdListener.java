/* Stand-in for the Facebook Audience Network SDK (an ad service), not its code: only the members this app calls. */
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
