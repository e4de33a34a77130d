/*
 * Shows a swipeable pager of sixteen hope quotes and shares the visible quote as an image, as text
 * or as both. onActivityCreated runs three steps in order. initComponents finds the pager, tab
 * strip and button and reads the saved share mode. setAdapter attaches QuotePagerAdapter and links
 * the strip to the pager. setListeners records the selected page and makes the button call share.
 * share creates one ACTION_SEND intent, and takeScreenShot and takeText add their extras to it, so
 * both must run after share has created it.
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

public class HopeQuotesFragment extends Fragment{
	
	ViewPager pager;
	FragmentPagerAdapter adapter;	
	SlidingTabLayout indicator;
	FloatingActionButton fabButton;
	
	Intent share;
	/**
	 * Page index that takeText reads. Only onPageSelected updates it, so it stays 0 until the user
	 * changes page.
	 */
	int itemPosition=0;
	/**
	 * Share mode from preferences: 0 means image, 1 means text, and any other value means both. It
	 * is read once in initComponents, so a change made in settings applies only after this
	 * fragment is set up again.
	 */
	int shareOptionIndex;
	String shareBody;
	
	protected final int[] DESCRIPTION = new int[] {
			R.string.hope_quote_1,
			R.string.hope_quote_2,
			R.string.hope_quote_3,
			R.string.hope_quote_4,
			R.string.hope_quote_5,
			R.string.hope_quote_6,
			R.string.hope_quote_7,
			R.string.hope_quote_8,
			R.string.hope_quote_9,
			R.string.hope_quote_10,
			R.string.hope_quote_11,
			R.string.hope_quote_12,
			R.string.hope_quote_13,
			R.string.hope_quote_14,
			R.string.hope_quote_15,
			R.string.hope_quote_16
			};
	/**
	 * Only three images. Pages cycle through them with pos % IMAGES.length, so page index 3 reuses
	 * IMAGES[0].
	 */
	protected final int[] IMAGES = new int[] {
			R.drawable.ic_launcher, 		
			R.drawable.ic_launcher, 						
			R.drawable.ic_launcher
            };	

  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.activity_fragment_screens, container, false);
	  return rootView;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {    
      super.onActivityCreated(savedInstanceState);               	             
   
      // This runs after onCreateView, so the inflated layout is already in the activity's view
      // tree and the lookups through getActivity() can find it. setAdapter and setListeners use
      // the fields that initComponents assigns, so it must run first.
      initComponents();  
	  setAdapter();	
	  setListeners();
	  getActivity().setTitle("Bible Quotes For Hope");
	}

   private void initComponents(){		
			pager = (ViewPager)getActivity().findViewById(R.id.pager);
			final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			indicator=(SlidingTabLayout)getActivity().findViewById(R.id.indicator);
			shareOptionIndex= sharedpreferences.getInt("shareOptionIndex", 0);
			fabButton=(FloatingActionButton)getActivity().findViewById(R.id.fabButton);	
			fabButton.setBackgroundColor(getResources().getColor(R.color.white));
	}	

   private void setAdapter(){
		adapter=new QuotePagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);	     
    }
	
    private void setListeners(){
		// Registered on the tab strip. Only onPageSelected does anything; it stores the position
		// that takeText later uses.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {						
					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
						
					}
					
					@Override
					public void onPageSelected(int position) {
		                
		                itemPosition=position;						
					}
					
					@Override
					public void onPageScrollStateChanged(int state) {
						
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
    
	public void share(){		
		
		share=new Intent(Intent.ACTION_SEND);
	    if(shareOptionIndex==0){

	        share.setType("image/jpeg");	               
	        takeScreenShot();

	     }else if(shareOptionIndex==1){

		    share.setType("text/plain");	               
	        takeText();				    	

	     }else{
		    share.setType("*/*");	     	
	        takeScreenShot();				    				    	
	        takeText();			    	
	     }
	     startActivityForResult(Intent.createChooser(share, "Share with:"), 1);
	}   
	
	private void takeScreenShot(){	    
	   
	  	// each page's ScrollView is tagged "view" + its position
	  	ScrollView scrollView = (ScrollView)pager.findViewWithTag("view"+pager.getCurrentItem());
	  	
	  	// The size comes from the ScrollView's first child, which is the full content, so the
	  	// image holds the whole quote and not just the visible part.
	  	int totalHeight = scrollView.getChildAt(0).getHeight();
	  	int totalWidth = scrollView.getChildAt(0).getWidth();
	  	
	  	// create bitmap to hold the result
	  	Bitmap bm = getBitmapFromView(scrollView.getChildAt(0), totalHeight, totalWidth, scrollView);

	  	ByteArrayOutputStream bs = new ByteArrayOutputStream();
	  	bm.compress(Bitmap.CompressFormat.JPEG, 100, bs);
	  	// The file name is fixed in the cache directory, so each share overwrites the previous
	  	// image.
	  	File f=new File(getActivity().getCacheDir()+File.separator + "motivational_thoughts.jpg");
	  	try {
			f.createNewFile();

			FileOutputStream fo = new FileOutputStream(f);

				// write the bytes in file
			fo.write(bs.toByteArray());
			fo.close();

		} catch (IOException e) {
			e.printStackTrace();
			// On a write error no stream is attached, and share() still opens the chooser with
			// whatever else the intent holds.
			return;
		}
	  	// The authority must match a FileProvider declared as the package name plus .fileprovider.
	  	// The read grant lets the chosen app open the content URI.
	  	share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", f));
	  	share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}
	
	private void takeText(){
		// This reads itemPosition rather than pager.getCurrentItem(), so the text follows the last
		// page that onPageSelected reported.
		shareBody=getResources().getString(DESCRIPTION[itemPosition]);
	    share.putExtra(Intent.EXTRA_TEXT, shareBody);	    
	}
	
	/**
	 * Draws view into a new ARGB_8888 bitmap of the given size. The scroll view's background is
	 * painted first, or white if there is none, so the JPEG does not get transparent pixels.
	 * createBitmap rejects a width or height of zero, so the content must already be laid out.
	 */
	public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth, View scrollView) {

	    //Define a bitmap with the same size as the view
	    Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =scrollView.getBackground();
        if (bgDrawable!=null){
        	   bgDrawable.draw(canvas);        	   
        }else{
        	   canvas.drawColor(Color.WHITE);
        }	       

		
	    view.draw(canvas);
	    
	    return returnedBitmap;
	}
    
	
	class QuotePagerAdapter extends FragmentPagerAdapter{
		
		public QuotePagerAdapter(FragmentManager fm) {
			super(fm);		
		}		
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		
		@Override
		public Fragment getItem(int pos) {					
			// The adapter calls this only when it holds no fragment for a position. pos runs from
			// 0 to getCount() - 1, so DESCRIPTION[pos] stays in range, and titles count from 1:
			// pos 0 gives Quote - 1.
			return FragmentScreen.newInstance("Quote - "+(pos+1),getResources().getString(DESCRIPTION[pos]), IMAGES[pos % IMAGES.length], pos);
		}
		
		@Override
		public CharSequence getPageTitle(int pos) {			
			return "Quote - "+(pos+1);
		}
		
		@Override
		public int getCount() {
			return DESCRIPTION.length;
		}
	}	
	
}
