/*
 * Calls AdUtils directly on the application context and counts how often the follow-up action
 * runs, to pin down when an interstitial shows. The static fields and the ad-time preferences are
 * cleared before each test. setLastAdSecondsAgo moves the stored last-show time back, so the
 * interval gate can be tested without waiting.
 */
package com.cysara.holybiblequotes.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Interstitial pacing: the count, the stored interval and the loaded ad gate each show. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private int actions;
    /**
     * Each run of the action bumps actions, so a request that shows an ad leaves the count
     * unchanged until the ad closes.
     */
    private final AdListenerWithAction countAction = new AdListenerWithAction() {
        @Override
        public void onNextAction() {
            actions++;
        }
    };

    @Before
    public void resetProcessState() {
        AdUtils.interstitialAd = null;
        AdUtils.isAdShownOnce = false;
        AdUtils.showCountAd = 0;
        context.getSharedPreferences(AdUtils.PREF_AD_TIME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    private boolean request() {
        return AdUtils.showInterstitialAdWithAction(context, countAction);
    }

    private void setLastAdSecondsAgo(long seconds) {
        // Stored in milliseconds: 121 seconds ago is the current time minus 121000.
        context.getSharedPreferences(AdUtils.PREF_AD_TIME, Context.MODE_PRIVATE).edit()
                .putLong(AdUtils.PREF_VAL_AD_TIME, System.currentTimeMillis() - seconds * 1000).commit();
    }

    @Test
    public void firstRequestInitialisesThenAnAdShowsAndTheActionWaitsForItsClose() {
        // The first request only sets things up: it stores the 120-second interval, shows nothing
        // and runs the action at once.
        assertFalse(request());
        assertEquals(1, actions);
        assertEquals(120, context.getSharedPreferences(AdUtils.PREF_AD_TIME, Context.MODE_PRIVATE)
                .getLong(AdUtils.PREF_VAL_INTERVAL, 0));

        assertTrue(request());
        assertEquals(1, actions);
        // The close arrives as posted work, so the action runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, actions);
        assertTrue(AdUtils.interstitialAd.isLoaded());

        // The show stored its time and started the count: calls 1 to 4 after it run the action alone.
        for (int i = 1; i <= 4; i++) {
            assertFalse(request());
        }
        assertEquals(6, actions);
        assertEquals(4, AdUtils.showCountAd);
        // The fifth is a multiple of 5, but the interval has not passed.
        assertFalse(request());
        assertEquals(7, actions);
    }

    @Test
    public void eachGateAloneHoldsTheAdBack() {
        // This first request sets up the stored interval and the ad; each gate is then forced on
        // its own.
        request();
        AdUtils.isAdShownOnce = true;

        // Count 4 with 121 seconds passed shows an ad but count 3 does not. The count after this
        // request's step must be a multiple of 5: 4 becomes 5, while 3 becomes 4.
        AdUtils.showCountAd = 4;
        setLastAdSecondsAgo(121);
        assertTrue(request());

        AdUtils.showCountAd = 3;
        setLastAdSecondsAgo(121);
        assertFalse(request());

        AdUtils.showCountAd = 4;
        // 60 seconds is under the 120-second interval, so the time gate alone blocks the ad.
        setLastAdSecondsAgo(60);
        assertFalse(request());

        // Not loaded: no ad, the action runs at once and a new ad is requested.
        AdUtils.interstitialAd = new InterstitialAd(context);
        AdUtils.showCountAd = 4;
        setLastAdSecondsAgo(121);
        int before = actions;
        assertFalse(request());
        assertEquals(before + 1, actions);
        assertTrue(AdUtils.interstitialAd.isLoaded());
    }

    @Test
    public void countsMoveOnlyAfterTheFirstAdAndUserActionsStopShortOfAMultipleOf5() {
        // Before any ad has shown, neither counter moves the count from 0.
        AdUtils.incrementAdCountIfShownOnce();
        AdUtils.incrementAdCountOnUserAction();
        assertEquals(0, AdUtils.showCountAd);

        AdUtils.isAdShownOnce = true;
        AdUtils.incrementAdCountIfShownOnce();
        assertEquals(1, AdUtils.showCountAd);
        // Five user actions starting from 1 end at 4, not 6, because this counter stops before it
        // reaches 5.
        for (int i = 0; i < 5; i++) {
            AdUtils.incrementAdCountOnUserAction();
        }
        assertEquals(4, AdUtils.showCountAd);
    }
}
