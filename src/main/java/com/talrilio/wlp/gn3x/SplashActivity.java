/*
 * Shows a full-screen splash with a decoded background image, styled titles and the app version. A
 * background thread then waits two seconds before opening the welcome screen and closing this one.
 * onDestroy interrupts that thread, which ends the wait through its catch.
 */
package com.talrilio.wlp.gn3x;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SplashActivity extends AppCompatActivity {
	
	private Intent welcomeActivity;
	private Thread background;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Set title bar hidden
		super.onCreate(savedInstanceState);
		
		// Set activity to full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.layout_activity_splash);
		
		ApplicationData appData = new ApplicationData(getApplicationContext());
		// Decodes with the shared RGB_565, unscaled options from ApplicationData.
		Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), R.drawable.splash, appData.getBitmapOptions()); 
		
		RelativeLayout splashBackground = findViewById(R.id.splashBackground);
		splashBackground.setBackground(new BitmapDrawable(getResources(), bitmapImage));
		
		TextView beauty = findViewById(R.id.beauty);
		TextView appName = findViewById(R.id.splashAppName);
		
		beauty.setTypeface(appData.getFont("fonts/metro.ttf"));
		appName.setTypeface(appData.getFont("fonts/metro.ttf"));
		
		TextView version = findViewById(R.id.splashVersion);
		// CURRENT_VERSION is filled by the ApplicationData constructor above, so a versionName of
		// 1.2 shows as v1.2.
		version.setText("v" + ApplicationData.CURRENT_VERSION);
		
		background = new Thread() {
			public void run()
			{
				try
				{
					welcomeActivity = new Intent(getBaseContext(), WelcomeActivity.class);
					welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					welcomeActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					
					// An interrupt during this sleep throws InterruptedException, so control goes
					// to the catch and the welcome screen is not started.
					sleep(2000);
					startActivity(welcomeActivity);
					finish();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					finish();
				}
			}
		};
		background.start();
	}
	
	@Override
	protected void onDestroy() {
		// Back or recreation ends the wait, so the welcome screen opens once, and not after exit.
		background.interrupt();
		super.onDestroy();
	}
}
