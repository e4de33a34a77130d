/*
 * Inflates the shared container layout with an InspirationalQuotesFragment inside it; back presses
 * go to AdUtils, not to the default handler.
 */
package com.cysara.holybiblequotes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cysara.holybiblequotes.fragments.InspirationalQuotesFragment;
import com.cysara.holybiblequotes.utils.AdUtils;

/**
 * Hosts InspirationalQuotesFragment. Back closes it after the interstitial, when one is due.
 */
public class InspirationalActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new InspirationalQuotesFragment()).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called here, so whether and when the screen closes is left
		// entirely to AdUtils.
		AdUtils.finishActivityAfterAd(this);
	}
}
