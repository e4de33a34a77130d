/*
 * Shows the strength quotes as swipeable pages and shares the current page through the system
 * chooser. onActivityCreated looks up the pager, tab strip and floating button, binds a pager
 * adapter built from DESCRIPTION and IMAGES, then wires listeners. The page listener keeps
 * itemPosition in step with the selected page. The button calls share, which fills the share
 * Intent field with a JPEG of the visible page, its text, or both, according to a stored
 * preference.
 */
package com.cysara.holybiblequotes.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cysara.holybiblequotes.R;
import com.cysara.holybiblequotes.utils.SlidingTabLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StrengthQuotesFragment extends Fragment {

    ViewPager pager;
    SlidingTabLayout indicator;
    FragmentPagerAdapter adapter;
    FloatingActionButton fabButton;
    Intent share;
    /**
     * Read once from default shared preferences in initComponents, defaulting to 0, so a later
     * change is not seen until initComponents runs again.
     */
    int shareOptionIndex;
    String shareBody;
    /**
     * Updated only by the indicator's page listener; takeText reads it, and it starts at 0 for the
     * first page.
     */
    int itemPosition = 0;

    protected final int[] DESCRIPTION = new int[]{R.string.strength_quote_1, R.string.strength_quote_2, R.string.strength_quote_3,
            R.string.strength_quote_4, R.string.strength_quote_5, R.string.strength_quote_6, R.string.strength_quote_7, R.string.strength_quote_8,
            R.string.strength_quote_9, R.string.strength_quote_10, R.string.strength_quote_11, R.string.strength_quote_12, R.string.strength_quote_13,
            R.string.strength_quote_14, R.string.strength_quote_15, R.string.strength_quote_16, R.string.strength_quote_17, };

    /**
     * Only three entries: getItem cycles through them with position % IMAGES.length, so page 4
     * (position 3) uses IMAGES[0].
     */
    protected final int[] IMAGES = new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fragment_screens, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // initComponents must run first, because setAdapter and setListeners use the views it
        // assigns. Its lookups go through the activity, whose hierarchy holds this fragment's
        // layout by this callback but not yet inside onCreateView.
        initComponents();
        setAdapter();
        setListeners();
        getActivity().setTitle("Bible Quotes For Strength");
    }

    private void initComponents() {

        pager = (ViewPager) getActivity().findViewById(R.id.pager);
        indicator = (SlidingTabLayout) getActivity().findViewById(R.id.indicator);
        shareOptionIndex = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("shareOptionIndex", 0);
        fabButton = (FloatingActionButton) getActivity().findViewById(R.id.fabButton);
        fabButton.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void setAdapter() {
        adapter = new QuotePagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    private void setListeners() {

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                itemPosition = position;
            }
        });

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class QuotePagerAdapter extends FragmentPagerAdapter {
        public QuotePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its 1-based title, its quote, a cycled image and its index; position
            // 16 yields "Quote - 17", DESCRIPTION[16] and IMAGES[16 % 3], which is IMAGES[1].
            return FragmentScreen.newInstance("Quote - " + (position + 1), getResources()
                    .getString(DESCRIPTION[position]), IMAGES[position % IMAGES.length], position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Quote - " + (position + 1);
        }

        @Override
        public int getCount() {
            return DESCRIPTION.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }


    /**
     * A new ACTION_SEND intent is made on every call and held in the share field, because
     * takeScreenShot and takeText add their extras to it. Option 0 shares a JPEG, 1 shares plain
     * text, and any other value shares both under the wildcard type.
     */
    public void share() {

        share = new Intent(Intent.ACTION_SEND);

        if (shareOptionIndex == 0) {
            share.setType("image/jpeg");
            takeScreenShot();
        } else if (shareOptionIndex == 1) {
            share.setType("text/plain");
            takeText();
        } else {
            share.setType("*/*");
            takeScreenShot();
            takeText();
        }
        startActivityForResult(Intent.createChooser(share, "Share with:"), 1);
    }

    private void takeScreenShot() {
        // Finds the current page's ScrollView by its tag, e.g. "view3" for the fourth page. It
        // measures the first child, so the whole scrolled content is captured, not just the
        // visible part.
        ScrollView scrollView = (ScrollView) pager.findViewWithTag("view" + pager.getCurrentItem());
        int h = scrollView.getChildAt(0).getHeight();
        int w = scrollView.getChildAt(0).getWidth();
        Bitmap b = getBitmapFromView(scrollView.getChildAt(0), h, w, scrollView);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // One fixed name in the cache directory, so every share overwrites the previous image.
        File f = new File(getActivity().getCacheDir()
                + File.separator + "motivational_thoughts.jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips the stream extra, so share still opens the chooser, but without
            // an image.
            return;
        }
        // The authority, the package name plus ".fileprovider", has to match a FileProvider the
        // app declares. The read-grant flag lets the receiving app open the content URI.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", f));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private void takeText() {
        // Uses itemPosition from the page listener rather than pager.getCurrentItem, which the
        // screenshot uses.
        shareBody = getResources().getString(DESCRIPTION[itemPosition]);
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
    }

    /**
     * Paints scrollView's background, or white if it has none, then view on top. height comes
     * before width here, while createBitmap takes width first.
     */
    public Bitmap getBitmapFromView(View view, int height, int width, View scrollView) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Now we need to bind view to bitmap in order to do that we need
        // canvas. This canvas uses the bitmap as a parameter.
        Canvas canvas = new Canvas(returnedBitmap);

        // Get view’s background to draw canvas.
        Drawable bgDrawable = scrollView.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);

        return returnedBitmap;
    }
}
