package com.cysara.holybiblequotes.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

/**
 * Static, process-wide interstitial state. All callers share one ad, one counter and one timer.
 */
public class AdUtils {

    public static final String PREF_AD_TIME = "adTimePreference";
    public static final String PREF_VAL_AD_TIME = "adTime";
    public static final String PREF_VAL_INTERVAL = "adInterval";

    public static final String APP_ID_RELEASE = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static final String AD_UNIT_ID_RELEASE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String APP_ID_DEBUG = "ca-app-pub-3940256099942544~3347511713";
    public static String AD_UNIT_ID_DEBUG = "ca-app-pub-3940256099942544/1033173712";

    public static final String BANNER_AD_ID_RELEASE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String BANNER_AD_ID_DEBUG = "ca-app-pub-3940256099942544/6300978111";

    public static InterstitialAd interstitialAd;

    /**
     * Counts calls after the first shown ad. An ad may show only when this is a multiple of 5.
     */
    public static int showCountAd;

    public static Boolean isAdShownOnce = false;


    public static Funcs getInstance() {
        return ourInstance;
    }

    private AdUtils() {

    }

    private static final Funcs ourInstance = new Funcs();

        /*-----------------------------Begin--Ad-----------------------------*/

    public static void initAndLoadInterstitialAd(Context context, long timeInSeconds) {

        interstitialAd = new InterstitialAd(context);

        MobileAds.initialize(context, APP_ID_RELEASE);
        interstitialAd.setAdUnitId(AD_UNIT_ID_RELEASE);

        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Reinitialising resets the counter, so the first show afterwards passes the count check.
        isAdShownOnce = false;
        showCountAd = 0;

        // Stored in seconds; isAdTimeElapsed multiplies by 1000.
        setSharedPrefAdInterval(context, timeInSeconds);
    }

    public static boolean showInterstitialAdWithAction(Context context, AdListenerWithAction listener) {

        // Runs before the checks on every call once an ad has shown. After a show at 0, calls
        // reaching 1 to 4 skip the ad and the call reaching 5 passes.
        incrementAdCountIfShownOnce();

        if (interstitialAd == null) {
            // If interstitial ad is not initialized then it is not showing ad
            // Just initialize and run action
            initAndLoadInterstitialAd(context, 120);
            // The first call never shows an ad because loading has only just started.
            listener.onNextAction();
            return false;
        } else if (isAdCountOk() && isAdTimeElapsed(context) && interstitialAd.isLoaded()) {
            // It contains already initialized and loaded ad
            interstitialAd.show();
            // onAdClosed on this listener runs the action and reloads, so the action runs after
            // the ad rather than now.
            interstitialAd.setAdListener(listener);
            isAdShownOnce = true;
            // The next ad must also wait for the stored interval to pass.
            setSharedPrefAdTime(context);
            return true;
        } else {
            // It has already initialized ad, but showed once. So, need to reload a new one
            if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
                // Skips a new request while one is loaded or in flight.
                loadInterstitialAgain();
            }
            listener.onNextAction();
        }
        return false;
    }

    public static void loadInterstitialAgain() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    public static void openActivityWithAd(final Context mContext, final Intent mIntent) {
        showInterstitialAdWithAction(mContext, new AdListenerWithAction() {
            @Override
            public void onNextAction() {
                mContext.startActivity(mIntent);
            }
        });
    }

    public static void finishActivityAfterAd(final Context mContext) {
        showInterstitialAdWithAction(mContext, new AdListenerWithAction() {
            @Override
            public void onNextAction() {
                ((AppCompatActivity) mContext).finish();
            }
        });
    }

    public static boolean isAdTimeElapsed(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_AD_TIME, Context.MODE_PRIVATE);

        long oldTime = prefs.getLong(PREF_VAL_AD_TIME, 0);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Defaults to 120 seconds. A missing time reads as 0, so the first check passes.
        long interval = prefs.getLong(PREF_VAL_INTERVAL, 120);

        // Strictly greater: with 120 seconds, exactly 120000 ms later is still too soon.
        return currentTime - oldTime > interval * 1000;
    }

    public static void setSharedPrefAdTime(Context context) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_AD_TIME, Context.MODE_PRIVATE).edit();
        editor.putLong(PREF_VAL_AD_TIME, currentTime);
        editor.commit();
    }

    public static void setSharedPrefAdInterval(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_AD_TIME, Context.MODE_PRIVATE).edit();
        editor.putLong(PREF_VAL_INTERVAL, time);
        editor.commit();
    }

    public static Boolean isAdCountOk() {
        return showCountAd % 5 == 0;
    }

    // Increment ad count if ad is shown once. That is after initialisation and showing the first ad
    public static void incrementAdCountIfShownOnce() {
        if (isAdShownOnce) {
            showCountAd++;
        }
    }

    // Increment ad count on user interaction.
    // User interaction in the form of selecting a list item
    public static void incrementAdCountOnUserAction() {

        // If one ad shown, then go for increasing ad count
        // Else do nothing as there is no need of a next ad interval for the first time
        if(isAdShownOnce) {
            // Increment only if the count would not reach a multiple of 5
            if ((showCountAd + 1) % 5 != 0) {
                showCountAd++;
            }
        }
    }
        /*-----------------------------End--Ad-----------------------------*/


}
