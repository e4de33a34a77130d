// Stand-in for Google Mobile Ads, which no registry here serves: only the members this app calls.
package com.google.android.gms.ads;

/** Receives ad events; the stand-in reports only the close of an interstitial. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
