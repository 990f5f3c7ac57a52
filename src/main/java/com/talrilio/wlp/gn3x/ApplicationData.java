/*
 * Wraps a Context to read package details, load asset fonts, hand out bitmap decode options and
 * start an update check. The constructor caches the app's package name. It fills the static
 * CURRENT_VERSION only on first construction, so later instances in the same process reuse that
 * version string.
 */
package com.talrilio.wlp.gn3x;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.talrilio.lib.runnables.UpdateRunnable;

import java.util.ArrayList;

public class ApplicationData {
	// Ads Switch
	static final boolean ADS = true;
	public static String CURRENT_VERSION;
	static final int NOTIFICATION_ID_RATE = 78364;
	
	private Context mContext;
	private BitmapFactory.Options bitmapOptions;
	private String packageName;
	private final String TAG = ApplicationData.class.getSimpleName(); 
	
	ApplicationData(Context context) {
		mContext = context;
		bitmapOptions = new BitmapFactory.Options();
		
		packageName = context.getPackageName();
		
		if(CURRENT_VERSION == null) {
			CURRENT_VERSION = getVersionName();
		}
	}
	
	private String getVersionName() {
		String versionName;
		try {
			versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the app's own package cannot be found, the version falls back to "0".
			versionName = "0";
		}
		return versionName;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * Returns [1] if the package is installed and [0] if not. With version true, an installed
	 * package also adds its versionCode, e.g. [1, 42], while a missing one still gives just [0].
	 */
	public ArrayList<Integer> isPackageExists(String targetPackage, boolean version) { 
		ArrayList<Integer> packageData = new ArrayList<>();
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo info;
		
		try{
			info = packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
			packageData.add(1);
			if(version) {
				packageData.add(info.versionCode);
			}
		} catch(PackageManager.NameNotFoundException e) {
			packageData.add(0);
		}
		
		return packageData; 
	} 
	
	public Typeface getFont(String fontName) {
		
		return Typeface.createFromAsset(mContext.getAssets(), fontName);
	}

	/**
	 * Sets and returns the same Options object on each call, so every caller shares it. RGB_565
	 * stores two bytes per pixel, and inScaled false decodes at the resource's own pixel size.
	 */
	public BitmapFactory.Options getBitmapOptions() {
		bitmapOptions.inDither = true; // Enable dithering
		bitmapOptions.inPreferredConfig= Bitmap.Config.RGB_565;
		bitmapOptions.inScaled = false;
		
		return bitmapOptions;
	}
	
	public void checkUpdates(boolean force) {
		new UpdateRunnable((AppCompatActivity) mContext, new Handler()).force(force).start();
	}
}
