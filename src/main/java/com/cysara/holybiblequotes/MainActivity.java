/*
 * Puts HomeFragment in the container on first start and lays SettingsFragment over it from the
 * menu. On back it either pops Settings, finishes, or shows the rating prompt.
 * Funcs.isLikeDialogShown is static, so once the prompt has been shown it stays spent for the rest
 * of the process, across recreations of this activity.
 */
package com.cysara.holybiblequotes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.cysara.holybiblequotes.fragments.HomeFragment;
import com.cysara.holybiblequotes.fragments.SettingsFragment;
import com.cysara.holybiblequotes.utils.Funcs;

/**
 * Launcher: the home list, and Settings from the menu. Leaving the home list asks for a rating
 * once per run while the app is not rated.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			// Kept on the back stack so that back returns to the home list; this entry is what the
			// count in onBackPressed sees.
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment())
					.addToBackStack(null).commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// An empty back stack means Settings is not open. With Settings open, back goes to super,
		// which pops it instead of prompting.
		boolean onHomeList = getSupportFragmentManager().getBackStackEntryCount() == 0;
		if (onHomeList && !Funcs.isRatedApp(this) && !Funcs.isLikeDialogShown) {
			// Set before showing, so the next back on the home list takes the else branch and
			// finishes.
			Funcs.isLikeDialogShown = true;
			Funcs.showLikeDialog(this);
		} else {
			super.onBackPressed();
		}
	}
}
