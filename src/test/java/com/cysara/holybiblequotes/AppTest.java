/*
 * Drives the app's activities under Robolectric on a tall screen. Each test launches a screen,
 * clicks views or menu items, and drains the main looper. It then reads back the started intents,
 * dialogs, toasts and stored preferences. AdUtils and Funcs keep static state across tests in one
 * process, so it is cleared before each test, and preferences are written before the launch that
 * reads them.
 */
package com.cysara.holybiblequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cysara.holybiblequotes.utils.AdUtils;
import com.cysara.holybiblequotes.utils.Funcs;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;

/** The jobs, through the app as a user reaches them. A tall screen shows all five home rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AppTest {

    /**
     * The application context of the run; preferences written through it are the same default
     * preferences the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Without this reset a test would see the ad count, the loaded ad or the spent rating prompt
     * left behind by an earlier test.
     */
    @Before
    public void resetProcessState() {
        AdUtils.interstitialAd = null;
        AdUtils.isAdShownOnce = false;
        AdUtils.showCountAd = 0;
        Funcs.isLikeDialogShown = false;
    }

    static <T extends Activity> T launch(Class<T> activityClass) {
        // setup runs create, start, post-create, resume and visible. The idle then runs what those
        // steps posted to the main looper, such as the fragment transaction from onCreate.
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Robolectric's paused main looper runs posted work only when asked; this runs everything
        // that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setPref(String key, int value) {
        // commit writes synchronously, so the value is in place before the next launch reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    private static void tapHomeRow(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerHome);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out; the
        // tall-screen qualifier keeps all five rows laid out.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void startShowsTheHomeListInTheStoredSizeWithABannerUnderIt() {
        setPref("fontSize", 30);
        MainActivity activity = launch(MainActivity.class);

        assertEquals("Holy Bible Quotes", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerHome);
        // Four topic rows plus the advertisement row, which makes child 4 the last one.
        assertEquals(5, list.getChildCount());
        TextView last = list.getChildAt(4).findViewById(R.id.txtTitle);
        assertEquals("Advertisement", last.getText().toString());
        assertEquals(30f, last.getTextSize(), 0.01f);
        assertNotNull(last.getTypeface());
        assertNotNull(((android.widget.ImageView) list.getChildAt(4).findViewById(R.id.img)).getDrawable());
        ViewGroup home = activity.findViewById(R.id.mLinear);
        // The banner must be the home layout's second child, placed after the list.
        assertTrue(home.getChildAt(1) instanceof AdView);
    }

    @Test
    public void homeRowsOpenTheTopicsAndTheAdvertisementRowOpensTheStoreSearch() {
        MainActivity activity = launch(MainActivity.class);
        // The first four rows map to these activities in list order. getNextStartedActivity
        // removes one intent per call, so each check sees only the start from its own tap.
        Class<?>[] topics = {InspirationalActivity.class, StrengthActivity.class, HopeActivity.class, ForgivenessActivity.class};
        for (int i = 0; i < topics.length; i++) {
            tapHomeRow(activity, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(topics[i].getName(), started.getComponent().getClassName());
        }
        // Row 4 starts a store search instead of one of this app's screens.
        tapHomeRow(activity, 4);
        assertEquals("market://search?q=pub:Example+Publisher",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachTopicPagesItsQuotesUnderTabsInTheStoredSize() {
        setPref("fontSize", 25);
        Class<?>[] topics = {InspirationalActivity.class, StrengthActivity.class, HopeActivity.class, ForgivenessActivity.class};
        // Quote counts per topic, in the same order as topics. Tab titles count from 1, so for 62
        // pages the tab at index 61 must read "Quote - 62".
        int[] counts = {62, 17, 16, 16};
        for (int i = 0; i < topics.length; i++) {
            Activity activity = launch((Class<? extends Activity>) topics[i]);
            ViewPager pager = activity.findViewById(R.id.pager);
            // The indicator's first child is the tab strip, and the tabs are that strip's children
            // in page order.
            ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
            assertEquals(counts[i], pager.getAdapter().getCount());
            assertEquals(counts[i], tabs.getChildCount());
            assertEquals("Quote - " + counts[i], ((TextView) tabs.getChildAt(counts[i] - 1)).getText().toString());
        }
        InspirationalActivity activity = launch(InspirationalActivity.class);
        TextView quote = activity.findViewById(R.id.quote);
        assertEquals(activity.getString(R.string.quote_1), quote.getText().toString());
        assertEquals(25f, quote.getTextSize(), 0.01f);
    }

    /**
     * Taps tab "Quote - 3", recreates the screen (as a rotation does) when asked, and taps the
     * share button; returns the intent handed to the chooser.
     */
    private Intent shareThirdQuote(int shareOptionIndex, boolean recreate) {
        // Index 0, 1 and 2 select image, text and both, as the caller's checks show.
        setPref("shareOptionIndex", shareOptionIndex);
        ActivityController<HopeActivity> controller = Robolectric.buildActivity(HopeActivity.class).setup();
        idle();
        HopeActivity activity = controller.get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        // Child 2 is the third tab, "Quote - 3"; its click moves the pager through
        // SlidingTabLayout's listener.
        tabs.getChildAt(2).performClick();
        idle();
        if (recreate) {
            // recreate destroys the activity and rebuilds it from saved state. The new instance
            // must come back on page 2 with its tab marked, so the tab strip is looked up again.
            activity = controller.recreate().get();
            idle();
            tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        }
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        activity.findViewById(R.id.fabButton).performClick();
        // The share button starts a chooser, and the real send intent is inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with:", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The receiver can open the shared stream, and it holds a JPEG. */
    private void assertSharedJpeg(Intent share) throws IOException {
        // The stream is opened through the content resolver, the same way a receiving app would
        // open it.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = context.getContentResolver().openInputStream(stream)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the first two bytes are enough to
            // tell the format.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void shareSendsTheCurrentPageAsImageTextOrBoth() throws IOException {
        // shareThirdQuote always lands on the third Hope page, so any text extra must equal
        // hope_quote_3.
        String third = context.getString(R.string.hope_quote_3);

        Intent image = shareThirdQuote(0, false);
        assertEquals("image/jpeg", image.getType());
        assertNull(image.getStringExtra(Intent.EXTRA_TEXT));
        assertSharedJpeg(image);

        Intent text = shareThirdQuote(1, false);
        assertEquals("text/plain", text.getType());
        assertEquals(third, text.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent both = shareThirdQuote(2, true);
        assertEquals("*/*", both.getType());
        assertEquals(third, both.getStringExtra(Intent.EXTRA_TEXT));
        assertSharedJpeg(both);
    }

    @Test
    public void settingsFromTheMenuStoreFontSizeAndShareOption() {
        // Stored index 3 shows as radioButton4, so the index is zero-based; clicking radioButton2
        // later must store 1.
        setPref("fontValue", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle();

        assertEquals("Settings", activity.getTitle().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton4)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioShareImage)).isChecked());
        assertEquals("Holy Bible Quotes\nVersion 1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());

        activity.findViewById(R.id.radioButton2).performClick();
        activity.findViewById(R.id.radioShareBoth).performClick();
        SeekBar bar = activity.findViewById(R.id.fontSizeSeekBar);
        // These numbers pin the mapping the screen uses: progress 127 gives a sample size of 27,
        // and progress 0 later stores 15.
        assertEquals(50, bar.getProgress());
        bar.setProgress(127);
        assertEquals(27f, ((TextView) activity.findViewById(R.id.txtFontSizeSample)).getTextSize(), 0.01f);
        // setProgress from code does not call onStopTrackingTouch, and the toast comes from that
        // call, so the test makes the call itself.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("Font Size :27", ShadowToast.getTextOfLatestToast());
        bar.setProgress(0);
        // The stored values are read after pause; by then the bar is back at 0, and fontSize must
        // hold 15, not 27.
        controller.pause();

        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals(1, prefs.getInt("fontValue", -1));
        assertEquals(2, prefs.getInt("shareOptionIndex", -1));
        assertEquals(15, prefs.getInt("fontSize", -1));

        // With Settings on the back stack, back pops it and returns to the home list without
        // prompting and without finishing.
        controller.resume();
        activity.onBackPressed();
        idle();
        assertEquals("Holy Bible Quotes", activity.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.recyclerHome));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnHomeAsksOnceForARatingAndRateAppOpensTheStorePage() {
        MainActivity activity = launch(MainActivity.class);
        // The first back on the home list shows the rating prompt instead of finishing.
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertFalse(activity.isFinishing());

        // The positive button opens the store page and also records the app as rated.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.cysara.holybiblequotes",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(Funcs.isRatedApp(activity));

        // Once the app is rated, back on the home list no longer prompts and the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getLostLeadsToTheFeedbackMailAndThePromptIsNotShownAgain() {
        MainActivity activity = launch(MainActivity.class);
        activity.onBackPressed();
        // The negative button does not close the flow; it opens a second dialog that asks for
        // feedback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please send your feedback", shadowOf(feedback).getTitle().toString());

        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback on Holy Bible Quotes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Version:1.0\n"));

        // Choosing feedback does not count as rating, but the prompt is already spent, so the next
        // back finishes.
        assertFalse(Funcs.isRatedApp(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnATopicScreenClosesIt() {
        // With the ad state reset before the test, back on a topic screen must finish it without
        // any prompt.
        StrengthActivity activity = launch(StrengthActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
