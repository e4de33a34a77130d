/*
 * Presents sixty-two inspirational quotes in a tabbed pager and shares the current one according
 * to the saved share mode. The setup order matters: initComponents resolves the pager, tab strip
 * and button and loads shareOptionIndex. setAdapter then binds QuotePagerAdapter and connects the
 * tab strip. setListeners then keeps itemPosition current and routes button taps to share. Each
 * share call builds a new ACTION_SEND intent, then takeScreenShot writes the page as a cached JPEG
 * and attaches its content URI, and takeText adds the quote string. The chooser is opened last.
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

public class InspirationalQuotesFragment extends Fragment{
	
	
	ViewPager pager;
	FragmentPagerAdapter adapter;	
	SlidingTabLayout indicator;
	FloatingActionButton fabButton;
	
	/**
	 * Replaced on every share() call. takeScreenShot and takeText only add extras to it, so they
	 * depend on share() having set it first.
	 */
	Intent share;
	/**
	 * Set only by onPageSelected, so it holds 0 until the first page change.
	 */
	int itemPosition=0;
	/**
	 * Loaded once during setup from the key that the settings screen writes. Value 0 shares an
	 * image, 1 shares text, and anything else shares both.
	 */
	int shareOptionIndex;
	String shareBody;
	
	/**
	 * The number of entries fixes the page count through getCount. The adapter and takeText both
	 * index into this array.
	 */
	protected final int[] DESCRIPTION = new int[] {
			R.string.quote_1,
			R.string.quote_2,
			R.string.quote_3,
			R.string.quote_4,
			R.string.quote_5,
			R.string.quote_6,
			R.string.quote_7,
			R.string.quote_8,
			R.string.quote_9,
			R.string.quote_10,
			R.string.quote_11,
			R.string.quote_12,
			R.string.quote_13,
			R.string.quote_14,
			R.string.quote_15,
			R.string.quote_16,
			R.string.quote_17,
			R.string.quote_18,
			R.string.quote_19,
			R.string.quote_20,
			R.string.quote_21,
			R.string.quote_22,
			R.string.quote_23,
			R.string.quote_24,
			R.string.quote_25,
			R.string.quote_26,
			R.string.quote_27,
			R.string.quote_28,
			R.string.quote_29,
			R.string.quote_30,
			R.string.quote_31,
			R.string.quote_32,
			R.string.quote_33,
			R.string.quote_34,
			R.string.quote_35,
			R.string.quote_36,
			R.string.quote_37,
			R.string.quote_38,
			R.string.quote_39,
			R.string.quote_40,
			R.string.quote_41,
			R.string.quote_42,
			R.string.quote_43,
			R.string.quote_44,
			R.string.quote_45,
			R.string.quote_46,
			R.string.quote_47,
			R.string.quote_48,
			R.string.quote_49,
			R.string.quote_50,
			R.string.quote_51,
			R.string.quote_52,
			R.string.quote_53,
			R.string.quote_54,
			R.string.quote_55,
			R.string.quote_56,
			R.string.quote_57,
			R.string.quote_58,
			R.string.quote_59,
			R.string.quote_60,
			R.string.quote_61,
			R.string.quote_62
			};
	/**
	 * Three entries shared by all 62 pages through pos % IMAGES.length. For example, the last page
	 * (pos 61) gets IMAGES[1].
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
	   
	      // At this point the fragment's layout is attached, so views can be found through the
	      // activity. The order matters because setAdapter needs pager and indicator, and
	      // setListeners needs fabButton.
	      initComponents();  		  		 
		  setAdapter();	
		  setListeners();
		  getActivity().setTitle("Inspirational Bible Quotes");
		}

	   private void initComponents(){		
			pager = (ViewPager)getActivity().findViewById(R.id.pager);
			final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			indicator=(SlidingTabLayout)getActivity().findViewById(R.id.indicator);
			shareOptionIndex = sharedpreferences.getInt("shareOptionIndex", 0);
			fabButton=(FloatingActionButton)getActivity().findViewById(R.id.fabButton);	
			fabButton.setBackgroundColor(getResources().getColor(R.color.white));
		}		
	   
	   private void setAdapter(){
			// The child fragment manager keeps the page fragments nested under this fragment.
			adapter=new QuotePagerAdapter(getChildFragmentManager());
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);	     
	    }		
	    
	    private void setListeners(){
	    	// Only the selection callback is used. It keeps itemPosition matched to the page
	    	// shown.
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
		        // With the wildcard type, both the image stream and the text extra go on the same
		        // intent. The screenshot is taken first, then the text is added.
		        share.setType("*/*");	     	
		        takeScreenShot();				    				    	
		        takeText();			    	
		     }
		     // The chooser lets the user pick a target app on every share. The request code is 1.
		     startActivityForResult(Intent.createChooser(share, "Share with:"), 1);
		}   
		
		private void takeScreenShot(){	    
		   
		  	// each page's ScrollView is tagged "view" + its position
		  	ScrollView scrollView = (ScrollView)pager.findViewWithTag("view"+pager.getCurrentItem());
		  	
		  	// These are measured on the scroll view's inner child, so the full height of a long
		  	// quote is captured, not only the part on screen. The lookup needs the current page's
		  	// view to be attached with its tag.
		  	int totalHeight = scrollView.getChildAt(0).getHeight();
		  	int totalWidth = scrollView.getChildAt(0).getWidth();
		  	
		  	// create bitmap to hold the result
		  	Bitmap bm = getBitmapFromView(scrollView.getChildAt(0), totalHeight, totalWidth, scrollView);

		  	ByteArrayOutputStream bs = new ByteArrayOutputStream();
		  	// Quality 100 is the highest JPEG setting. The whole encoded image is held in memory
		  	// before it is written to the file.
		  	bm.compress(Bitmap.CompressFormat.JPEG, 100, bs);
		  	// The same cache path is reused, so each share replaces the earlier file.
		  	File f=new File(getActivity().getCacheDir()+File.separator + "motivational_thoughts.jpg");
		  	try {
				f.createNewFile();

				FileOutputStream fo = new FileOutputStream(f);

					// write the bytes in file
				fo.write(bs.toByteArray());
				fo.close();

			} catch (IOException e) {
				e.printStackTrace();
				// If the file cannot be written, the intent gets no stream extra, but the chooser
				// still opens.
				return;
			}
		  	// FileProvider needs a declared provider whose authority is the package name followed
		  	// by .fileprovider. The flag gives the receiving app read access to that URI.
		  	share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", f));
		  	share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		
		private void takeText(){
			// Uses itemPosition from the page listener. For example, after swiping to the third
			// page it reads DESCRIPTION[2].
			shareBody=getResources().getString(DESCRIPTION[itemPosition]);
		    share.putExtra(Intent.EXTRA_TEXT, shareBody);	    
		}
		
		/**
		 * The background is drawn before the content: the scroll view's drawable if it has one,
		 * otherwise solid white. This keeps the JPEG from ending up with an undefined backdrop.
		 * Both sizes must be above zero for createBitmap.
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
				// Built on demand for positions 0 to 61. Titles are one-based, so pos 61 is titled
				// Quote - 62.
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
