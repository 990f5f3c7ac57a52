/*
 * Subscribes a user to a mailing list through a remote JSON API and reports the outcome in
 * dialogs. start() shows a non-cancelable progress dialog and runs this object on a new thread.
 * run() checks connectivity and then has doSubscribe() build the request, which callAPI() sends
 * asynchronously. The response callback maps the reply to a result code that displayResultDialog()
 * shows on the UI thread. setUserData() must be called before start(), because doSubscribe() reads
 * subscribeUser without a null check.
 */
package com.talrilio.lib.runnables;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talrilio.lib.helpers.AnalyticHelper;
import com.talrilio.lib.helpers.ConnectivityHelper;
import com.talrilio.lib.helpers.ViewHelper;
import com.talrilio.lib.models.SubscribeModel;
import com.talrilio.wlp.gn3x.CommonApplication;
import com.talrilio.wlp.gn3x.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeRunnable implements Runnable {

    private AppCompatActivity mActivity;
    /**
     * Set only through setUserData(); progressDialog stays null until start() runs.
     */
    private SubscribeModel subscribeUser;
    private MaterialDialog subscribeDialog, progressDialog;

    public SubscribeRunnable(AppCompatActivity activity, MaterialDialog dialog) {
        mActivity = activity;
        subscribeDialog = dialog;
    }

    public SubscribeRunnable setUserData(SubscribeModel subscribeUser) {
        this.subscribeUser = subscribeUser;
        return this;
    }

    @Override
    public void run() {
        // When offline, this method only closes the progress dialog and shows no result dialog.
        boolean isOnline = new ConnectivityHelper(mActivity).isNetworkConnected(true, true);
        if (!isOnline) {
            dismissProgress();
        } else  {
            doSubscribe(mActivity, subscribeUser);
        }
    }

    public void start() {
        progressDialog = new MaterialDialog.Builder(mActivity)
                .content(R.string.mc_dialog_subscribing)
                .progress(true, 0)
                .cancelable(false)
                .show();
        new Thread(this).start();
    }

    private void doSubscribe(AppCompatActivity activity, SubscribeModel user) {
        String key = activity.getString(R.string.mc_api_key);
        String listId = activity.getString(R.string.mc_api_list_id);
        // The data center is the suffix of the API key after the dash
        String dataCenter = key.substring(key.indexOf("-") + 1);
        // The URL resource must take the data center and then the list id, in that order, as its
        // two format arguments.
        String url = String.format(activity.getString(R.string.mc_api_list_url), dataCenter, listId);
        JSONObject requestObject = new JSONObject();
        JSONObject name = new JSONObject();
        try {
            requestObject.put("email_address", user.getEmail());
            requestObject.put("status", "subscribed");
            name.put("FNAME", user.getFirstName());
            name.put("LNAME", user.getLastName());
            requestObject.put("merge_fields", name);
            // The request is enqueued, not executed, so doSubscribe() returns at once and these
            // callbacks run later on an OkHttp worker thread rather than the UI thread.
            callAPI(url, key, requestObject.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dismissProgress();
                    displayResultDialog(0);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    dismissProgress();
                    // The body can be read only once, so it is kept in responseStr for logging and
                    // parsing.
                    String responseStr = response.body().string();
                    Log.i("TAG", "onResponse: " + responseStr);
                    try {
                        JSONObject result = new JSONObject(responseStr);
                        // Only a "status" of "subscribed" counts as success and sends an analytics
                        // event; "400" maps to code 2; any other value, a missing field or
                        // unparsable JSON (getString throws JSONException) maps to code 0.
                        if (result.getString("status").equals("subscribed")) {
                            CommonApplication application = (CommonApplication) mActivity.getApplication();
                            AnalyticHelper.hitAnEvent(application.getDefaultTracker(),
                                    mActivity.getString(R.string.event_category),
                                    mActivity.getString(R.string.event_action_subscribe), "");
                            displayResultDialog(1);
                        } else if (result.getString("status").equals("400")) {
                            displayResultDialog(2);
                        } else {
                            displayResultDialog(0);
                        }
                    } catch (JSONException e) {
                        displayResultDialog(0);
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            // Reached if building the JSON payload fails, so no request was sent.
            dismissProgress();
            displayResultDialog(0);
            e.printStackTrace();
        }
    }

    /**
     * Builds a POST with the JSON body and HTTP Basic authentication, using a fixed user name and
     * the API key as the password. A new client is created for each call.
     */
    private Call callAPI(String url, String key, String json, Callback callback) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        String basicAuth = Credentials.basic("user", key);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .header("Accept", "application/json")
                .header("Authorization", basicAuth)
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    private void dismissProgress() {
        // progressDialog is null if run() was invoked without going through start().
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the outcome: 0 failure, 1 subscribed, 2 already subscribed.
     */
    private void displayResultDialog(final int code) {
        // Posts to the UI thread because this is called from the network callback thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 0 leaves the subscribe dialog open; codes 1 and 2 close it before showing
                // the alert, and any other code shows nothing.
                if (code == 0) {
                    ViewHelper.displayErrorDialog(mActivity,
                            R.string.mc_dialog_title, R.string.mc_dialog_subscribe_fail);
                } else if (code == 1) {
                    subscribeDialog.dismiss();
                    ViewHelper.displayAlertDialog(mActivity, R.string.mc_dialog_title,
                            R.string.mc_dialog_subscribed, R.drawable.dialog_status_success);
                } else if (code == 2) {
                    subscribeDialog.dismiss();
                    ViewHelper.displayAlertDialog(mActivity,
                            R.string.mc_dialog_title, R.string.mc_dialog_subscribe_exist, R.drawable.dialog_status_success);
                }
            }
        });
    }
}
