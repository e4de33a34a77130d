/*
 * Checks the Funcs helpers against a plain Activity whose system services Robolectric shadows.
 * Network state is faked per connection type, and activities that should resolve are registered
 * with the shadow package manager. Started intents and dialogs are then read back. Each case sets
 * up only what its branch needs and undoes it before the next case, so that one source decides
 * each result.
 */
package com.cysara.holybiblequotes.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FuncsTest {

    /**
     * A plain Activity, not one of the app's screens, so no app layout or fragment runs during
     * these tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static NetworkInfo connected(int type) {
        // A network of the given type that reports itself as connected and available.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    private void registerActivity(Intent intent, String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        // Makes the shadow package manager resolve intents matching this one to the named
        // activity; other intents are not affected.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void networkCountsWifiThenMobileThenTheActiveNetwork() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // All three sources are null, which means no network at all.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(null);
        assertFalse(Funcs.hasNetworkConnection(activity));

        // An active network on its own counts, even when its type is neither wifi nor mobile.
        connectivity.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_ETHERNET));
        assertTrue(Funcs.hasNetworkConnection(activity));
        // Each source is cleared before the next is set, so the one that is set is the only reason
        // for the result.
        connectivity.setActiveNetworkInfo(null);

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, connected(ConnectivityManager.TYPE_MOBILE));
        assertTrue(Funcs.hasNetworkConnection(activity));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected(ConnectivityManager.TYPE_WIFI));
        assertTrue(Funcs.hasNetworkConnection(activity));
    }

    @Test
    public void feedbackPrefersAGmailActivityAndOtherwiseStaysImplicit() {
        // With no mail app registered, the intent carries no component and is left for the system
        // to resolve.
        Funcs.feedback(activity);
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent());

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Two candidates are registered and the preferred package comes second, so the test shows
        // the choice is made by package name, not by order.
        registerActivity(send, "com.example.mail", "com.example.mail.Compose");
        registerActivity(send, "com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        Funcs.feedback(activity);
        assertEquals("com.google.android.gm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void withoutAStoreAppTheStorePagesOpenOnTheWeb() {
        // checkActivities makes startActivity fail for intents that nothing resolves. The
        // store-app intent, with nothing registered for it, therefore fails, and the web address
        // is started instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        String rateUrl = "https://play.google.com/store/apps/details?id=com.cysara.holybiblequotes";
        String appsUrl = "https://play.google.com/store/apps/developer?id=Example+Publisher";
        // Only the two web addresses resolve, both to a made-up browser.
        registerActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)), "com.example.browser", "Browser");
        registerActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsUrl)), "com.example.browser", "Browser");

        Funcs.rateApp(activity);
        assertEquals(rateUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        // The app is recorded as rated even when the page opens on the web.
        assertTrue(Funcs.isRatedApp(activity));
        Funcs.showOurApps(activity);
        assertEquals(appsUrl, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void promptWithoutFeedbackOnlyClosesOnNotNowAndRatesOnRateApp() {
        Funcs.showLikeDialogWithoutFeedback(activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Unlike showLikeDialog, whose negative button leads to a feedback dialog in AppTest, this
        // variant must only dismiss. The latest dialog staying the same shows that no second
        // dialog was created.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Funcs.showLikeDialogWithoutFeedback(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.cysara.holybiblequotes", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(Funcs.isRatedApp(activity));
    }
}
