/*
 * Sends launch to the splash or the welcome screen according to a stored boolean preference, then
 * finishes itself.
 */
package com.talrilio.wlp.gn3x;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrilio.lib.utils.PreferenceUtil;

public class BouncerActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		Intent welcomeActivity = new Intent(getBaseContext(), WelcomeActivity.class);
		// New task plus clear task makes the started screen the only one in its task, so Back does
		// not return here. Both intents use the same flags.
		welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		Intent splashActivity = new Intent(getBaseContext(), SplashActivity.class);
		splashActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		splashActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		splashActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		boolean showSplash =  PreferenceUtil.readBooleanFromSharedPreferences(getApplicationContext(), PreferenceUtil.KEY_SPLASH);
		
		// finish() follows either start, so this screen never stays open.
		if(showSplash) {
			startActivity(splashActivity);
			finish();
		} else {
			startActivity(welcomeActivity);			
			finish();
		}
	}
}
