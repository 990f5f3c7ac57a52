package com.talrilio.wlp.gn3x;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class CommonApplication extends Application {
	private Tracker mTracker;
	
	// Created on the first call, from the tracking id setting.
	synchronized public Tracker getDefaultTracker() {
		if(mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
		}
		return mTracker;
	}
}
