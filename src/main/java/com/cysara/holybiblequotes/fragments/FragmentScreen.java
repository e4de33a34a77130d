/*
 * Builds one quote page: the quote text in a user-chosen font and size, on a random light
 * background with a matching dark text color. newInstance sets the content, image id and position,
 * and onSaveInstanceState and onCreate carry them across recreation. The root view is tagged
 * "view"+position so that a parent pager can find a page by its index.
 */
package com.cysara.holybiblequotes.fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cysara.holybiblequotes.R;

import java.util.Random;

public final class FragmentScreen extends Fragment {
	/**
	 * Saved-state keys; onCreate restores the fields only when the content key is present.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	private static final String KEY_IMAGE 	= "TestFragment:Image";
	private static final String KEY_POSITION = "TestFragment:Position";

	private String mContent = "???";
	private String name = "";
	private int imageId = R.drawable.ic_launcher;
	private int position = 0;

	int fontSize ;
	
	/**
	 * Fields are set directly, not through arguments. onSaveInstanceState keeps mContent, imageId
	 * and position.
	 */
	public static FragmentScreen newInstance(String name ,String content, int imageId,int position) {
		FragmentScreen fragment = new FragmentScreen();

		fragment.mContent = content;
		fragment.name = name;
		fragment.imageId = imageId;
		fragment.position = position;

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without saved state, the fields keep the values newInstance set, or the defaults if the
		// fragment was created some other way.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
			imageId = savedInstanceState.getInt(KEY_IMAGE);
			position = savedInstanceState.getInt(KEY_POSITION);
		}
	}

	/**
	 * Parallel to lightColorsArray, with 13 entries each: the same index picks a dark text color
	 * and its light background.
	 */
	int[] darkColorsArray = new int[]{R.color.red,R.color.pink,R.color.purple,R.color.deep_purple, R.color.indigo, R.color.blue, R.color.l_blue, R.color.cyan, R.color.teal, R.color.green, R.color.l_green, R.color.deep_orange, R.color.brown};
	int[] lightColorsArray = new int[]{R.color.light_red,R.color.light_pink,R.color.light_purple,R.color.light_deep_purple, R.color.light_indigo, R.color.light_blue, R.color.light_l_blue, R.color.light_cyan, R.color.light_teal, R.color.light_green, R.color.light_l_green, R.color.light_deep_orange, R.color.light_brown};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A fontValue from 0 to 4 picks a bundled asset font, and any other value leaves font
		// null. The font size defaults to 20 sp.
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

		View view = inflater.inflate(R.layout.page_item, null);
		TextView tv = (TextView) view.findViewById(R.id.quote);
		tv.setTypeface(font);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setText(mContent);
		Random rand = new Random();
		// One random index serves both arrays, so each pair stays matched; a new pair is chosen
		// every time the view is created, so a page can change color when it is recreated.
		int n = rand.nextInt(lightColorsArray.length);
		int lightColor = lightColorsArray[n];
		int darkColor = darkColorsArray[n];
	
		view.setBackgroundColor(getResources().getColor(lightColor));
		
		tv.setTextColor(getResources().getColor(darkColor));
		
		// Must stay "view" plus position to match the lookup in
		// ForgivenessQuotesFragment.takeScreenShot.
		view.setTag("view"+position);	

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// name is not saved, so it is lost on recreation.
		outState.putString(KEY_CONTENT, mContent);
		outState.putInt(KEY_IMAGE, imageId);
		outState.putInt(KEY_POSITION, position);
	}
}
