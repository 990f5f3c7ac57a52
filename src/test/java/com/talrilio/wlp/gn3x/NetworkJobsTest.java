/*
 * Robolectric tests of the two network jobs, the update check and the subscription, against a
 * MockWebServer on port 8090, where the app's requests arrive. openWelcome's reply answers the
 * automatic unforced check made at creation, and later replies are queued in the order their
 * requests will come. settle() pumps the main looper until a new dialog appears, because the jobs
 * run on background threads and post their dialogs back.
 */
package com.talrilio.wlp.gn3x;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
	
	private final MockWebServer server = new MockWebServer();
	private WelcomeActivity welcome;
	
	@After
	public void stop() throws Exception {
		server.shutdown();
	}
	
	private static MockResponse reply(int code, String json) {
		return new MockResponse().setResponseCode(code).setBody(json);
	}
	
	// versionReply answers the update check that the welcome screen makes when it opens.
	private void openWelcome(MockResponse versionReply) throws Exception {
		server.enqueue(versionReply);
		// A fixed port because the requests the app makes in tests arrive at 8090. stop() shuts
		// the server down so the next test can bind the port again.
		server.start(8090);
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Waits for the automatic check so its reply is used up, leaving the next queued reply for
		// the request under test.
		assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
	}
	
	// Runs what background threads post to the main thread until another dialog shows, 5 s at most.
	private MaterialDialog settle() throws InterruptedException {
		Dialog before = ShadowDialog.getLatestDialog();
		// 100 rounds of 50 ms bound the wait to about 5 s. If no new dialog shows, the earlier
		// latest dialog is returned, which may be null.
		for(int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}
	
	private static String content(MaterialDialog dialog) {
		return dialog.isShowing() ? dialog.getContentView().getText().toString() : "(closed)";
	}
	
	private MaterialDialog subscribe(MockResponse reply) {
		server.enqueue(reply);
		welcome.findViewById(R.id.welcomeSubscribe).performClick();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.subscribeEmail)).setText("ann@example.com");
		((EditText) dialog.findViewById(R.id.subscribeFirstName)).setText("Ann");
		((EditText) dialog.findViewById(R.id.subscribeLastName)).setText("Lee");
		// The form does not auto-dismiss, so returning it lets a test check whether the job closed
		// it.
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		return dialog;
	}
	
	@Test
	public void confirmedSubscriptionShowsSuccessAndSendsTheEvent() throws Exception {
		// A 404 with an empty body makes the unforced check fail silently.
		openWelcome(reply(404, ""));
		MaterialDialog dialog = subscribe(reply(200, "{\"status\": \"subscribed\"}"));
		
		assertEquals(welcome.getString(R.string.mc_dialog_subscribed), content(settle()));
		assertFalse(dialog.isShowing());
		RecordedRequest request = server.takeRequest();
		assertEquals("/us1/3.0/lists/placeholder/members", request.getPath());
		assertEquals(Credentials.basic("user", welcome.getString(R.string.mc_api_key)), request.getHeader("Authorization"));
		assertEquals("{\"email_address\":\"ann@example.com\",\"status\":\"subscribed\",\"merge_fields\":{\"FNAME\":\"Ann\",\"LNAME\":\"Lee\"}}",
				request.getBody().readUtf8());
		// The hit is found in the log under the tag Tracker, where the tracker used in tests
		// writes each hit.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("action=Subscribe"));
	}
	
	@Test
	public void otherRepliesShowAlreadySubscribedOrFailure() throws Exception {
		openWelcome(reply(404, ""));
		MaterialDialog dialog = subscribe(reply(400, "{\"title\": \"Member Exists\", \"status\": 400}"));
		assertEquals(welcome.getString(R.string.mc_dialog_subscribe_exist), content(settle()));
		// An existing member closes the form like a success does, while a server error leaves it
		// open for another try.
		assertFalse(dialog.isShowing());
		
		dialog = subscribe(reply(500, "{\"title\": \"Internal Error\"}"));
		assertEquals(welcome.getString(R.string.mc_dialog_subscribe_fail), content(settle()));
		assertTrue(dialog.isShowing());
	}
	
	@Test
	public void offlineSubscriptionOnlyClosesTheProgress() throws Exception {
		openWelcome(reply(404, ""));
		shadowOf(welcome.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MaterialDialog dialog = subscribe(reply(200, "{\"status\": \"subscribed\"}"));
		
		// Offline, the newest dialog is already closed when settle returns, the form stays open,
		// and the server has only seen the version request.
		assertEquals("(closed)", content(settle()));
		assertTrue(dialog.isShowing());
		assertEquals(1, server.getRequestCount());
	}
	
	@Test
	public void forcedCheckOffersNewerVersionInTheStore() throws Exception {
		openWelcome(reply(200, "{\"version\": \"1.0\"}"));
		server.enqueue(reply(200, "{\"version\": \"9.9\"}"));
		welcome.findViewById(R.id.welcomeCheckUpdates).performClick();
		MaterialDialog update = settle();
		
		assertEquals("Version 9.9 is available", content(update));
		update.getActionButton(DialogAction.POSITIVE).performClick();
		Intent store = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.talrilio.wlp.gn3x", store.getDataString());
	}
	
	@Test
	public void unforcedCheckOfCurrentVersionShowsNothingAndFailedForcedCheckSaysSo() throws Exception {
		openWelcome(reply(200, "{\"version\": \"1.0\"}"));
		assertNull(settle());
		
		// An empty 500 body fails JSON parsing, which counts as a failed check; because the check
		// is forced, update_failed is shown.
		server.enqueue(reply(500, ""));
		welcome.findViewById(R.id.welcomeCheckUpdates).performClick();
		assertEquals(welcome.getString(R.string.update_failed), content(settle()));
	}
}
