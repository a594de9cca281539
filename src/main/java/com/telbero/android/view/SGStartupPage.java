package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app23578.R;

//class to determine which smartphone or tablet layout to launch
public class SGStartupPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean tabletLayout = false;
		// The same large-screen test as elsewhere. The tablet layout also
		// needs API 11 or higher and the isTabletApp resource.
		if((getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)>=Configuration.SCREENLAYOUT_SIZE_LARGE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				tabletLayout = getResources().getBoolean(R.bool.isTabletApp);
			}
		}

		if(tabletLayout){
			launchActivity(new Intent(getBaseContext(), SGActivityTablet.class), null);
		} else {
			launchActivity(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
		}

	}

	//launches the passed activity and finishes this one
	private void launchActivity(Intent newActivity, Bundle origActivity) {

		if (newActivity != null) {
			startActivityForResult(newActivity, 0);
			// Finishing keeps this page off the back stack, so pressing back from the main
			// activity does not return here.
			finish();
		}
	}

}
