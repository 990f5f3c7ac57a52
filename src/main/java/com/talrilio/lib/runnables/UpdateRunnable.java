/*
 * Checks for a newer app version on a background thread and shows the outcome on the Handler's
 * thread. The caller builds it with an activity and a Handler, may call force, then calls start.
 * run downloads the version JSON from update_url and compares it with
 * ApplicationData.CURRENT_VERSION. It then posts all dialog work through the Handler, which must
 * belong to the main thread for the dialogs to show.
 */
package com.talrilio.lib.runnables;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talrilio.lib.helpers.ViewHelper;
import com.talrilio.wlp.gn3x.ApplicationData;
import com.talrilio.wlp.gn3x.R;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRunnable implements Runnable {

    private AppCompatActivity mActivity;
    private Handler mHandler;
    private boolean force;

    /**
     * Runs on a thread started by start(). A forced check also says when the app is up to date or
     * when the check failed.
     */
    public UpdateRunnable(AppCompatActivity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /**
     * Returns this so it chains before start(). It must be called before start, because run reads
     * the field later on the other thread.
     */
    public UpdateRunnable force(boolean force) {
        this.force = force;
        return this;
    }

    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        String version = null;
        try {
            // The reply is {"version": "<latest version name>"}.
            Request request = new Request.Builder().url(mActivity.getString(R.string.update_url)).build();
            // Any reply that is not JSON with a version string, such as a 404 or 500 with an empty
            // body, throws JSONException and leaves version null, just as a network failure does.
            version = new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getString("version");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        final String latest = version;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (latest == null) {
                    if (force) {
                        ViewHelper.displayErrorDialog(mActivity, R.string.update_dialog_title, R.string.update_failed);
                    }
                } else if (!latest.equals(ApplicationData.CURRENT_VERSION)) {
                    displayUpdateDialog(latest);
                } else if (force) {
                    ViewHelper.displayAlertDialog(mActivity, R.string.update_dialog_title,
                            R.string.update_latest, R.drawable.dialog_status_success);
                }
            }
        });
    }

    private void displayUpdateDialog(String version) {
        new MaterialDialog.Builder(mActivity)
                .title(R.string.update_dialog_title)
                .content(mActivity.getString(R.string.update_available, version))
                .positiveText(R.string.update_now)
                .negativeText(R.string.update_later)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + mActivity.getPackageName())));
                    }
                })
                .show();
    }
}
