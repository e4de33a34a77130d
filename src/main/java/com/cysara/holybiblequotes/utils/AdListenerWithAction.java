/*
 * When an ad closes, runs the overridable onNextAction hook, then has AdUtils load another
 * interstitial.
 */
package com.cysara.holybiblequotes.utils;

import com.google.android.gms.ads.AdListener;

public class AdListenerWithAction extends AdListener {

    @Override
    public void onAdClosed() {
        onNextAction();
        AdUtils.loadInterstitialAgain();
    }

    public void onNextAction() {
    }
}
