/*
 * Static helpers for network checks, app rating and feedback. The rating dialogs lead to rateApp,
 * which opens the store listing and stores a rated flag that isRatedApp reads back. The full
 * dialog's negative button leads to feedbackDialog and then feedback, which opens a prefilled
 * email. Store links try the market: scheme first and fall back to a web URL when no app handles
 * it.
 */
package com.cysara.holybiblequotes.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;

import com.cysara.holybiblequotes.R;

import java.util.List;

public class Funcs {


    /**
     * Returns true as soon as Wi-Fi, then mobile data, then the active network reports connected.
     * It returns false only when all three are missing or disconnected; a null result counts as
     * not connected.
     */
    public static boolean hasNetworkConnection(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (info != null && info.isConnected()) {
            return true;
        }

        info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isConnected()) {

            return true;
        }

        info = connManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {

            return true;
        }
        return false;
    }

    public static boolean isLikeDialogShown = false;

    /**
     * The prompt uses an image as its body. The positive button goes to rateApp, and the negative
     * one opens the feedback dialog instead of just dismissing.
     */
    public static void showLikeDialog(final Context cxt) {
        AlertDialog.Builder alert = new AlertDialog.Builder(cxt);
        alert.setTitle("Please rate " + cxt.getResources().getString(R.string.app_name) + " app!");
        alert.setIcon(R.drawable.ic_launcher);
        ImageView image = new ImageView(cxt);
        image.setImageResource(R.drawable.app_rating_prompt);

        alert.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                rateApp(cxt);

            }
        }).setNegativeButton("Get Lost!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                feedbackDialog(cxt);
            }
        }).setView(image);

        AlertDialog alertDialog = alert.create();

        alertDialog.show();
    }


    /**
     * Same prompt as showLikeDialog, but the negative button only closes the dialog.
     */
    public static void showLikeDialogWithoutFeedback(final Context cxt) {
        AlertDialog.Builder alert = new AlertDialog.Builder(cxt);
        alert.setTitle("Please rate " + cxt.getResources().getString(R.string.app_name) + " app!");
        alert.setIcon(R.drawable.ic_launcher);
        ImageView image = new ImageView(cxt);
        image.setImageResource(R.drawable.app_rating_prompt);

        alert.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                rateApp(cxt);

            }
        }).setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setView(image);

        AlertDialog alertDialog = alert.create();

        alertDialog.show();
    }


    /**
     * Uses the same "ratingPreference" file and "isRated" key as isRatedApp; commit writes
     * synchronously, so the flag is stored before this returns.
     */
    private static void setSharedPrefRatedApp(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isRated", true);
        editor.commit();
    }

    public static boolean isRatedApp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE);
        // Stays false until rateApp has stored the flag.
        return prefs.getBoolean("isRated", false);
    }

    public static void feedbackDialog(final Context cxt) {

        AlertDialog.Builder alert = new AlertDialog.Builder(cxt);
        alert.setTitle("Please send your feedback");
        alert.setIcon(R.drawable.ic_launcher);
        // The message names the app twice through the app_name resource; only the positive button
        // goes on, into feedback.
        alert.setMessage("Sorry to hear that you have problem with " + cxt.getResources().getString(R.string.app_name) + ". " +
                "Please send your feedback to help us solve the issue." +
                " Thanks for helping us to improve "
                + cxt.getResources().getString(R.string.app_name) + "!");

        alert.setPositiveButton("Send Feedback", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                feedback(cxt);
            }
        }).setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    public static void rateApp(Context context) {
        try {
            // The market: URI opens the store app directly. When no activity handles it,
            // ActivityNotFoundException switches to the https store page for the same package
            // name.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + context.getPackageName()));
            context.startActivity(rateIntent);
        }
        // Reached after either intent starts, so the app counts as rated whether or not a rating
        // is left. If the web fallback also throws, the flag is not stored.
        setSharedPrefRatedApp(context);
    }

    public static void feedback(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The installed versionName heads the email body, so each message shows which build it
            // came from.
            String version = info.versionName;

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.email_address_developer)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.email_subject_feedback) + " " + context.getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    "Version:"
                            + version
                            + "\n\t"
                            + context.getResources().getString(R.string.email_message_feedback));
            emailIntent.setType("text/plain");

            List<ResolveInfo> matches = manager
                    .queryIntentActivities(emailIntent, 0);

            // Prefer a Gmail activity if one can handle the intent
            ResolveInfo best = null;
            // The loop does not stop at the first hit, so with several matches the last one wins.
            // With none, the intent stays implicit and the system picks the handler.
            for (ResolveInfo match : matches)
                if (match.activityInfo.packageName.endsWith(".gm")
                        || match.activityInfo.name.toLowerCase().contains("gmail"))
                    best = match;
            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName,
                        best.activityInfo.name);

            // If this or any earlier step throws, the empty catch swallows it and the user sees
            // nothing.
            context.startActivity(emailIntent);


        } catch (Exception e) {

        }
    }

    /**
     * Uses the same market-then-web fallback as rateApp, but stores no flag afterwards.
     */
    public static void showOurApps(Context context) {

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
            context.startActivity(intent);
        }
    }
}
