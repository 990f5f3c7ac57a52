/*
 * Robolectric tests of launch routing, the splash screen, the preference helpers and
 * ApplicationData's package check. launch() builds BouncerActivity, which must finish at once, and
 * returns the short name of the activity it started. That lets a test watch routing change after a
 * preference is saved.
 */
package com.talrilio.wlp.gn3x;

import static com.talrilio.lib.utils.PreferenceUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	
	private final Context context = RuntimeEnvironment.getApplication();
	
	private String launch() {
		BouncerActivity bouncer = Robolectric.buildActivity(BouncerActivity.class).setup().get();
		assertTrue(bouncer.isFinishing());
		return shadowOf(bouncer).getNextStartedActivity().getComponent().getShortClassName();
	}
	
	@Test
	public void launchOpensSplashUntilWelcomeCheckboxTurnsItOff() {
		assertEquals(".SplashActivity", launch());
		// The click turns the box from its default true to false, and the listener saves false
		// under KEY_SPLASH before the second launch.
		Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.welcomeShowSplash).performClick();
		assertEquals(".WelcomeActivity", launch());
	}
	
	@Test
	public void splashShowsVersionAndOpensWelcomeOnceAfterItsDelay() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().recreate().get();
		assertEquals("v1.0", ((TextView) splash.findViewById(R.id.splashVersion)).getText().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());
		
		Thread.sleep(2500);
		assertEquals(".WelcomeActivity", shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
	
	@Test
	public void preferencesHaveDefaultsAndKeepWhatIsSaved() {
		// Unsaved keys give the defaults: true for a boolean, an empty string, and zero for the
		// long and int together.
		assertTrue(readBooleanFromSharedPreferences(context, "b"));
		assertEquals("", readStringFromSharedPreferences(context, "s"));
		assertEquals(0, readLongFromSharedPreferences(context, "l") + readIntFromSharedPreferences(context, "i"));
		
		saveBooleanInSharedPreferences(context, "b", false);
		saveStringInSharedPreferences(context, "s", "text");
		// 1L << 40 is 1099511627776, beyond the int range, so this checks that a long is stored at
		// full width.
		saveLongInSharedPreferences(context, "l", 1L << 40);
		saveIntInSharedPreferences(context, "i", -7);
		assertFalse(readBooleanFromSharedPreferences(context, "b"));
		assertEquals("text", readStringFromSharedPreferences(context, "s"));
		assertEquals(1L << 40, readLongFromSharedPreferences(context, "l"));
		assertEquals(-7, readIntFromSharedPreferences(context, "i"));
	}
	
	@Test
	public void isPackageExistsGivesInstalledFlagAndVersionCode() {
		ApplicationData appData = new ApplicationData(context);
		// The list holds 1 for an installed package, followed by its version code (here 1) when
		// asked. A missing package gives only 0.
		assertEquals(Arrays.asList(1), appData.isPackageExists(context.getPackageName(), false));
		assertEquals(Arrays.asList(1, 1), appData.isPackageExists(context.getPackageName(), true));
		assertEquals(Arrays.asList(0), appData.isPackageExists("com.example.missing", true));
	}
}
