/*
 * Walks the app from its launch intent through each activity it starts. It prints each screen's
 * visible text, then the text of any dialogs still showing. After building an activity it pumps
 * the main looper in 50 ms steps, up to 60 times (about 3 s), waiting for the next started intent.
 * The walk ends when none comes.
 */
package com.talrilio.wlp.gn3x;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Starts the app as the launcher does and prints its screens and dialogs. Runs only when named (README).
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		while(intent != null) {
			// The class comes from the intent's component, and the same intent is handed to the
			// activity.
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			print(activity.getWindow().getDecorView(), "== " + activity.getLocalClassName());
			// Waits out the splash and the welcome screen's update check.
			for(int i = 0; i < 60 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		for(Dialog dialog : ShadowDialog.getShownDialogs()) {
			if(dialog.isShowing()) {
				print(dialog.getWindow().getDecorView(), "== dialog");
			}
		}
	}
	
	private static void print(View view, String heading) {
		if(heading != null) {
			System.out.println(heading);
		}
		// isShown is false when the view or any parent is hidden, so invisible text is skipped.
		if(view instanceof TextView && view.isShown()) {
			System.out.println("   " + ((TextView) view).getText());
		}
		// Recurses depth first into ViewGroups only, printing children without a heading.
		for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), null);
		}
	}
}
