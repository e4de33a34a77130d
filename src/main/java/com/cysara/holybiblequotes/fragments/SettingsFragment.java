/*
 * Settings screen that loads the saved font face, font size and share mode into its controls and
 * writes changes back to the default shared preferences. onActivityCreated looks up the views,
 * fills them in populate, and only then attaches listeners in setListeners, so the initial
 * setChecked and setProgress calls reach no listener. Font face and share mode are committed as
 * soon as a radio button is checked. Font size is kept in fontSize and committed only in onPause.
 * The quote fragments read the share mode written here as shareOptionIndex.
 */
package com.cysara.holybiblequotes.fragments;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cysara.holybiblequotes.R;

public class SettingsFragment extends Fragment{
	
	TextView txtFontSizeSample;
	TextView app_version;
	private SeekBar fontSizeSeekBar=null;
	RadioButton radioButton1;
	RadioButton radioButton2;
	RadioButton radioButton3;
	RadioButton radioButton4;
	RadioButton radioButton5;
	RadioGroup radioGroupFonts;
	RadioGroup radioGroupShare;
	/**
	 * Font index from 0 to 4, matching radioButton1 to radioButton5 and type1 to type5.
	 */
	int fontValue;
	/**
	 * Text size in sp. It starts from the saved value, or 20 if none is saved, and follows the
	 * seek bar.
	 */
	int fontSize;
	Typeface type1;
	Typeface type2;
	Typeface type3;
	Typeface type4;
	Typeface type5;
	
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
	    return rootView;
    }
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComponents();
        populate();
        setListeners();
        getActivity().setTitle("Settings");
    }	
	
	private void initComponents(){
		txtFontSizeSample=(TextView)getActivity().findViewById(R.id.txtFontSizeSample);		
		fontSizeSeekBar=(SeekBar)getActivity().findViewById(R.id.fontSizeSeekBar);	
	    app_version=(TextView)getActivity().findViewById(R.id.app_version);
	    radioGroupFonts=(RadioGroup)getActivity().findViewById(R.id.radioGroupFonts);
		radioButton1=(RadioButton)getActivity().findViewById(R.id.radioButton1);
		radioButton2=(RadioButton)getActivity().findViewById(R.id.radioButton2);
		radioButton3=(RadioButton)getActivity().findViewById(R.id.radioButton3);
		radioButton4=(RadioButton)getActivity().findViewById(R.id.radioButton4);
		radioButton5=(RadioButton)getActivity().findViewById(R.id.radioButton5);
		radioGroupShare=(RadioGroup)getActivity().findViewById(R.id.radioGroupShare);

	}
	
	private void populate(){
		final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A saved value outside 0 to 4 leaves every font button unchecked and the sample in its
		// default typeface.
		fontValue= sharedpreferences.getInt("fontValue", 0);
		fontSize= sharedpreferences.getInt("fontSize", 20);		
		
	    // Each button is drawn in its own font, so it previews that choice.
	    type1 = Typeface.createFromAsset(getActivity().getAssets(),"HelveticaNeue_Lt.ttf");
		radioButton1.setTypeface(type1);
		type2 = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Regular.ttf");
		radioButton2.setTypeface(type2);
		type3 = Typeface.createFromAsset(getActivity().getAssets(),"TektonPro-Bold.otf");
		radioButton3.setTypeface(type3);
		type4 = Typeface.createFromAsset(getActivity().getAssets(),"Dosis_medium.ttf");
		radioButton4.setTypeface(type4);
		type5 = Typeface.createFromAsset(getActivity().getAssets(),"LCALLIG.TTF");
		radioButton5.setTypeface(type5);	
		
	    if(fontValue==0){
			radioButton1.setChecked(true);
			txtFontSizeSample.setTypeface(type1);
	    }else if(fontValue==1){
	    	radioButton2.setChecked(true);
	    	txtFontSizeSample.setTypeface(type2);
	    }else if(fontValue==2){
	    	radioButton3.setChecked(true);
	    	txtFontSizeSample.setTypeface(type3);
	    }else if(fontValue==3){
	    	radioButton4.setChecked(true);
	    	txtFontSizeSample.setTypeface(type4);
	    }
	    else if(fontValue==4){
	    	radioButton5.setChecked(true);
	    	txtFontSizeSample.setTypeface(type5);
	    }
	    // The share buttons stand in the order of "shareOptionIndex": image, text, both.
	    ((RadioButton)radioGroupShare.getChildAt(sharedpreferences.getInt("shareOptionIndex", 0))).setChecked(true);
		
// This is the inverse of the listener's mapping: 15 sp is progress 0 and each sp is 10 steps, so
// the default 20 gives progress 50.
int progress=(fontSize-15)*10;
fontSizeSeekBar.setProgress(progress);
txtFontSizeSample.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);	

PackageInfo pInfo = null;
try {
	   pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
	  } catch (PackageManager.NameNotFoundException e) {
	   e.printStackTrace();
	  }
	  String version = pInfo.versionName;
	  app_version.setText(getResources().getString(R.string.app_name)+"\nVersion "+version);
	
	}
	
	private void setListeners(){
		fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// Last reported progress value
			int progressChanged = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				progressChanged = progress;
				if(progressChanged ==0){
				fontSize=15;
				}else{
			    // Integer division drops partial steps. Progress 37 gives 15 + 3 = 18 sp, progress
			    // 50 gives 20, matching populate, and progress 0 gives 15.
			    fontSize=15+progressChanged/10;
				}
				txtFontSizeSample.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// When Touch stop display Toast message with the font size
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			Toast.makeText(getActivity(), "Font Size :"+fontSize,
			Toast.LENGTH_SHORT).show();
			}

			});
		
		radioGroupFonts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());				
			    final SharedPreferences.Editor editor = sharedpreferences.edit();
			    
				// Each check is saved at once. An id that matches none of the five buttons stores
				// 0.
				switch(checkedId){
			    case R.id.radioButton1:
			    	txtFontSizeSample.setTypeface(type1);			    	
			    	editor.putInt("fontValue", 0);
				    break;
			    case R.id.radioButton2:
			    	txtFontSizeSample.setTypeface(type2);
				    editor.putInt("fontValue", 1);
			        break;
			    case R.id.radioButton3:
			    	txtFontSizeSample.setTypeface(type3);
				    editor.putInt("fontValue", 2);
			        break;
			    case R.id.radioButton4:
			    	txtFontSizeSample.setTypeface(type4);
				    editor.putInt("fontValue", 3);
			        break;
			    case R.id.radioButton5:
			    	txtFontSizeSample.setTypeface(type5);
				    editor.putInt("fontValue", 4);
			        break;
			    default:
				    editor.putInt("fontValue", 0);
			        break;
			    }				    
			    // commit writes to disk synchronously before returning.
			    editor.commit();				
			}
		});

		radioGroupShare.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
				// Stores the checked button's position among the group's children, the same index
				// populate passes to getChildAt. The order of the buttons therefore defines the
				// value: first is image, second text, third both.
				editor.putInt("shareOptionIndex", group.indexOfChild(group.findViewById(checkedId)));
				editor.commit();
			}
		});
	}
	  @Override
      public void onPause() {		   
		   final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());			   
		   final SharedPreferences.Editor editor = sharedpreferences.edit();		   
		   // The font size is saved only here, so any value set on the bar is kept whenever the
		   // fragment pauses.
		   editor.putInt("fontSize", fontSize);				   
	    editor.commit();
		    
		   super.onPause();		   	           	       
	  }
}
