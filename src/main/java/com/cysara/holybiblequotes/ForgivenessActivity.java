/*
 * Puts a ForgivenessQuotesFragment in the shared container layout and hands every back press to
 * AdUtils instead of the default handler.
 */
package com.cysara.holybiblequotes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cysara.holybiblequotes.fragments.ForgivenessQuotesFragment;
import com.cysara.holybiblequotes.utils.AdUtils;

/**
 * Hosts ForgivenessQuotesFragment. Back closes it after the interstitial, when one is due.
 */
public class ForgivenessActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// Added only on a first start: after recreation the fragment manager restores the
		// fragment, and a second add would stack another copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new ForgivenessQuotesFragment()).commit();
		}
	}

	@Override
	public void onBackPressed() {
		AdUtils.finishActivityAfterAd(this);
	}
}
