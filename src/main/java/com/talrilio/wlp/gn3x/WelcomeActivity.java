/*
 * Runs the welcome screen: on creation it starts an unforced, silent update check and wires three
 * controls. The check-updates button repeats the check with force on, so up-to-date and failed
 * results are reported too. The subscribe button opens a form dialog whose trimmed fields feed a
 * SubscribeRunnable. The splash checkbox shows and saves the KEY_SPLASH preference.
 */
package com.talrilio.wlp.gn3x;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talrilio.lib.models.SubscribeModel;
import com.talrilio.lib.runnables.SubscribeRunnable;
import com.talrilio.lib.utils.PreferenceUtil;

public class WelcomeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_welcome);
		
		// One ApplicationData serves both the check at creation and every later button press,
		// because the listener captures it.
		final ApplicationData appData = new ApplicationData(this);
		appData.checkUpdates(false);
		
		findViewById(R.id.welcomeSubscribe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSubscribeDialog();
			}
		});
		
		findViewById(R.id.welcomeCheckUpdates).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				appData.checkUpdates(true);
			}
		});
		
		// BouncerActivity reads this preference.
		CheckBox showSplash = findViewById(R.id.welcomeShowSplash);
		// The box is set before the listener is attached, so loading the saved value does not
		// trigger a save back.
		showSplash.setChecked(PreferenceUtil.readBooleanFromSharedPreferences(this, PreferenceUtil.KEY_SPLASH));
		showSplash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				PreferenceUtil.saveBooleanInSharedPreferences(WelcomeActivity.this, PreferenceUtil.KEY_SPLASH, isChecked);
			}
		});
	}
	
	private void showSubscribeDialog() {
		// No auto-dismiss: SubscribeRunnable dismisses the dialog on success and leaves it open on failure.
		new MaterialDialog.Builder(this)
				.title(R.string.mc_dialog_title)
				.customView(R.layout.layout_dialog_subscribe, true)
				.positiveText(R.string.mc_dialog_subscribe)
				.negativeText(android.R.string.cancel)
				.autoDismiss(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						View view = dialog.getCustomView();
						// The dialog is passed on so the runnable can close it. The fields are
						// read here on the main thread, before the new thread starts.
						new SubscribeRunnable(WelcomeActivity.this, dialog).setUserData(new SubscribeModel(
								fieldText(view, R.id.subscribeEmail),
								fieldText(view, R.id.subscribeFirstName),
								fieldText(view, R.id.subscribeLastName))).start();
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// Needed because autoDismiss(false) also stops Cancel from closing the
						// dialog by itself.
						dialog.dismiss();
					}
				})
				.show();
	}
	
	private String fieldText(View view, int id) {
		return ((EditText) view.findViewById(id)).getText().toString().trim();
	}
}
