/*
 * Home screen with a list of five topic rows and a banner ad below it. onActivityCreated calls
 * populate, which sets a HomeAdapter on the RecyclerView and adds an adaptive AdView, sized to the
 * screen width in dp, to a LinearLayout in the host activity's views. Each row's text, color and
 * banner image come from the arrays at the same index. Tapping a row opens the matching topic
 * activity through AdUtils or, for the last row, calls Funcs.showOurApps. onPause, onResume and
 * onDestroy forward to the ad view so it pauses, resumes and is destroyed along with the fragment.
 */
package com.cysara.holybiblequotes.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cysara.holybiblequotes.ForgivenessActivity;
import com.cysara.holybiblequotes.HopeActivity;
import com.cysara.holybiblequotes.InspirationalActivity;
import com.cysara.holybiblequotes.R;
import com.cysara.holybiblequotes.StrengthActivity;
import com.cysara.holybiblequotes.utils.AdUtils;
import com.cysara.holybiblequotes.utils.Funcs;

public class HomeFragment extends Fragment {

	private LinearLayout mLinear;
	RecyclerView mRecyclerView;
	private HomeAdapter mAdapter;    
	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * topicArr, colorArr and imgArr are parallel and must keep the same length: getItemCount uses
	 * only topicArr, so a shorter array would throw during binding. The click handling in
	 * onBindViewHolder also assumes this index order.
	 */
	String[] topicArr = new String[]{"Inspirational Bible Quotes","Bible Quotes For Strength","Bible Quotes For Hope","Forgiveness Bible Quotes","Advertisement"};
	int[] colorArr = new int[]{R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimary};
	int[] imgArr = new int[]{R.drawable.banner_home1,R.drawable.banner_home2,R.drawable.banner_home3,R.drawable.banner_home4,R.drawable.banner_home5};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks for options-menu callbacks for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populate();
		getActivity().setTitle("Holy Bible Quotes");
	}

	private void populate() {
		mAdapter = new HomeAdapter(getActivity());       
		// Views are looked up in the activity, so the fragment's layout must already be attached
		// when this runs, which holds in onActivityCreated.
		mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerHome);
		mLinear = (LinearLayout) getActivity().findViewById(R.id.mLinear);
		mRecyclerView.setHasFixedSize(false); 
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager); 
		mRecyclerView.setAdapter(mAdapter);  

		// Create an ad.
		adView = new AdView(getActivity());
		// getAdSize reads the display through the activity, which is available at this point.
		adView.setAdSize(getAdSize());
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Add the AdView to the view hierarchy.
		mLinear.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);		
	}


	public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

		Context mContext;
		OnItemClickListener mItemClickListener;

		public HomeAdapter(Context context) {
			this.mContext = context;
		}

		public class ViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {
			public TextView txtTopic;
			public ImageView imgBanner;
			/**
			 * Receives the adapter's mItemClickListener when the holder is created.
			 */
			public OnItemClickListener mItemClickListener;
			public ViewHolder(View view , OnItemClickListener ItemClickListener) {
				super(view);
				mItemClickListener = ItemClickListener;
				txtTopic = (TextView)view.findViewById(R.id.txtTitle);
				imgBanner = (ImageView)view.findViewById(R.id.img);
				// This listener is replaced by the one onBindViewHolder sets on the same itemView.
				view.setOnClickListener(this);

			}

			@Override
			public void onClick(View v) {
				mItemClickListener.onItemClick(v, getAdapterPosition());			
			}
		}


		@Override
		public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.home_row_layout, parent, false);
			ViewHolder vh = new ViewHolder(view,mItemClickListener);
			return vh;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, final int position) {
			// Preferences are read on every bind, so a font change shows once rows are rebound.
			// The mapping is the same as in FragmentScreen: 0 to 4 pick a font, and anything else
			// leaves it null.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			int fontValue = sharedPreferences.getInt("fontValue", 0);
			int fontSize = sharedPreferences.getInt("fontSize", 20);
			Typeface font = null;
			if(fontValue==0){
				font = Typeface.createFromAsset(getActivity().getAssets(),"HelveticaNeue_Lt.ttf");
			}else if(fontValue==1){
				font = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Regular.ttf");
			}else if(fontValue==2){
				font = Typeface.createFromAsset(getActivity().getAssets(),"TektonPro-Bold.otf");
			}else if(fontValue==3){
				font = Typeface.createFromAsset(getActivity().getAssets(),"Dosis_medium.ttf");
			}else if(fontValue==4){
				font = Typeface.createFromAsset(getActivity().getAssets(),"LCALLIG.TTF");
			}
			viewHolder.txtTopic.setBackgroundColor(ContextCompat.getColor(getActivity(), colorArr[position]));
			viewHolder.txtTopic.setTypeface(font);
			viewHolder.txtTopic.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			viewHolder.txtTopic.setText(topicArr[position]);
			viewHolder.imgBanner.setImageResource(imgArr[position]);

			// set on click listeners

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Positions 0 to 3 follow topicArr order (Inspirational, Strength, Hope,
					// Forgiveness), and position 4 is the "Advertisement" row.
					if(position==0){
						AdUtils.openActivityWithAd(mContext, new Intent(mContext, InspirationalActivity.class));
					}else if(position==1){
						AdUtils.openActivityWithAd(mContext, new Intent(mContext, StrengthActivity.class));
					}else if(position==2){
						AdUtils.openActivityWithAd(mContext, new Intent(mContext, HopeActivity.class));
					}else if(position==3){
						AdUtils.openActivityWithAd(mContext, new Intent(mContext, ForgivenessActivity.class));
					}else if(position==4){
						Funcs.showOurApps(getActivity());
					}
				}

			});
		}

		@Override
		public int getItemCount() {
			return topicArr.length;
		}
	}

	/**
	 * Callback that receives row clicks by adapter position.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}



	/**
	 * Created in populate and null until then, which is why each lifecycle method checks it.
	 */
	AdView adView;

	@Override
	public void onPause() {
		// Pauses the ad before the fragment itself pauses.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Resume any paused ads.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		// Destroy any ads.
		if (adView != null) {
			// Releases the ad view before the fragment is destroyed.
			adView.destroy();
		}
		super.onDestroy();
	}
	
	private AdSize getAdSize( ){
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density  = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		// Converts pixels to dp: 1080 px at density 3.0 gives 360.
		int adWidth = (int) (adWidthPixels / density);
		// Asks for an adaptive portrait banner whose height the ads SDK picks for this width.
		return AdSize.getPortraitBannerAdSizeWithWidth(getActivity(), adWidth);
	}

}
