// Stand-in for Google Mobile Ads, which no registry here serves: only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** The size of a banner, in dp. */
public class AdSize {

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The stand-in's banner has the classic banner height, 50 dp. */
    public static AdSize getPortraitBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize(width, 50);
    }
}
