/*
 * Shows sixteen forgiveness quotes as swipeable pages and shares the current one as a picture, as
 * text or as both. onActivityCreated finds the pager, tab strip and floating button in the host
 * activity's views, attaches a QuotePagerAdapter whose pages are FragmentScreen instances, and
 * then wires the listeners. The tab strip's page listener keeps itemPosition on the page being
 * shown. The button calls share(), which builds an ACTION_SEND intent and fills it through
 * takeScreenShot and takeText according to the stored shareOptionIndex. The screenshot finds the
 * current page by the "view"+position tag that FragmentScreen sets on its root view.
 */
package com.cysara.holybiblequotes.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class ForgivenessQuotesFragment extends Fragment {

	FragmentPagerAdapter adapter;
	ViewPager pager;	
	
	/**
	 * Index of the page last reported by onPageSelected; it starts at 0, so sharing text before
	 * any swipe uses the first quote.
	 */
	int itemPosition = 0;
	
	SlidingTabLayout indicator;	

	Intent share;
	
	FloatingActionButton fabButton;
	
	// String for sharing contents
	String shareBody;
	/**
	 * Share mode read from the default preferences: 0 means image only, 1 means text only, and any
	 * other value means both.
	 */
	int shareOptionIndex;

	/**
	 * String resources for the pages; the array length sets the page count, and each index matches
	 * a page position.
	 */
	protected final int[] DESCRIPTION = new int[]{R.string.forgiveness_quote_1, R.string.forgiveness_quote_2, R.string.forgiveness_quote_3, R.string.forgiveness_quote_4,
				R.string.forgiveness_quote_5, R.string.forgiveness_quote_6, R.string.forgiveness_quote_7, R.string.forgiveness_quote_8,
				R.string.forgiveness_quote_9, R.string.forgiveness_quote_10, R.string.forgiveness_quote_11, R.string.forgiveness_quote_12,
				R.string.forgiveness_quote_13, R.string.forgiveness_quote_14, R.string.forgiveness_quote_15, R.string.forgiveness_quote_16};
	
	/**
	 * Images are cycled with position % 3, so pages 0, 3 and 6 all get the first entry.
	 */
	protected final int[] IMAGES = new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_fragment_screens, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initComponents must run first because setAdapter and setListeners use the pager,
		// indicator and fabButton it looks up.
		initComponents();
		setAdapter();
		setListeners();
		
		getActivity().setTitle("Forgiveness Bible Quotes");
	}
	
	private void initComponents(){

		pager = (ViewPager)getActivity().findViewById(R.id.pager);

		indicator = (SlidingTabLayout)getActivity().findViewById(R.id.indicator);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Read only once here, so share() uses the value stored when this fragment's activity was
		// created.
		shareOptionIndex = sharedPreferences.getInt("shareOptionIndex", 0);

		fabButton = (FloatingActionButton)getActivity().findViewById(R.id.fabButton);
		fabButton.setBackgroundColor(getResources().getColor(R.color.white));
		
	}
	
	private void setAdapter() {
		// The child fragment manager ties the page fragments to this fragment's lifecycle.
		adapter = new QuotePagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// The tab strip is bound after the adapter is set, so it can read the page count and
		// titles.
		indicator.setViewPager(pager);		
	}
	
	class QuotePagerAdapter extends FragmentPagerAdapter {
		public QuotePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {			
			// The title is one-based: position 2 gives "Quote - 3".
			return FragmentScreen.newInstance("Quote - "+(position+1), getResources().getString(DESCRIPTION[position]) ,IMAGES[position % IMAGES.length], position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return ("Quote - "+(position+1));
		}

		@Override
		public int getCount() {
			return DESCRIPTION.length;
		}
	}
	
	private void setListeners() {

		// The listener is registered on the tab strip rather than the pager, and onPageSelected is
		// the only callback it uses.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				itemPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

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

	public void share() {
		share  = new Intent (Intent.ACTION_SEND);

		if(shareOptionIndex==0){
			//Include only Image - 0
			share.setType("image/jpeg");			
			takeScreenShot();
		}else if(shareOptionIndex==1){
			//Include only Text -  1
			share.setType("text/plain");
			takeText();
		}else{
			//Include Image and Text - 2
			share.setType("*/*");
			takeScreenShot();
			takeText();
		}

		// Request code 1; this class does not handle a result.
		startActivityForResult(Intent.createChooser(share, "Share with:"), 1);

	}


	private void takeScreenShot(){

		// Relies on FragmentScreen tagging each page root "view"+position, so on page 4 it looks
		// for "view4". The found view is cast to ScrollView and its first child is measured.
		ScrollView scrollView = (ScrollView) pager.findViewWithTag("view"+pager.getCurrentItem());
		// Uses the child's full height rather than the visible height, so the bitmap covers the
		// whole scrolled quote.
		int height = scrollView.getChildAt(0).getHeight();
		int width =  scrollView.getChildAt(0).getWidth();
		final Bitmap screenShot = getBitmapFromView(scrollView.getChildAt(0), height, width, scrollView);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		screenShot.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		// The cache file name is the same every time, so each share overwrites the previous image.
		File file = new File(getActivity().getCacheDir()+File.separator + "motivational_thoughts.jpg");
		try {
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(byteArrayOutputStream.toByteArray());
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// If the write fails, the intent keeps its MIME type but gets no stream extra.
			return;
		}		
		// The authority must match a FileProvider declared in the manifest under this package name
		// plus ".fileprovider".
		share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file));
		// Lets the receiving app read the content URI.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


	}

	private void takeText(){
		// Takes the quote from itemPosition, whereas takeScreenShot uses pager.getCurrentItem().
		shareBody = getResources().getString(DESCRIPTION[itemPosition]);
		share.putExtra(Intent.EXTRA_TEXT, shareBody);
	}

	/**
	 * Draws the scroll view's background, or white when it has none, and then the content view
	 * into an ARGB_8888 bitmap; the size arguments come height first, then width.
	 */
	public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth, View scrollView) {
		Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable =scrollView.getBackground();
		if (bgDrawable!=null) 
			bgDrawable.draw(canvas);
		else 
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

}
