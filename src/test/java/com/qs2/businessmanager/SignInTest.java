/*
 * Covers the sign-in flow from the user's side: the login dialog over the tabs and drawer, a good
 * sign-in that stores the token, refusal and unreachable-server errors with retry, an HTML reply
 * instead of JSON, and cancel leading to exit. Several tests sign in, finish the activity and
 * start a fresh one, so the saved name and password are sent again at start without the dialog.
 * The last test checks that logout empties both the stored sign-in and the database tables.
 */
package com.qs2.businessmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.qs2.businessmanager.contact.Downline;
import com.qs2.businessmanager.database.QS2_DBManager;
import com.qs2.businessmanager.home.HomeFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

public class SignInTest extends AppTest {
	private HttpServer page;

	@Test
	public void startWithoutSignInShowsLoginOverTabsAndDrawer() {
		start();
		// resetApp removed the stored credentials, so the dialog must appear at once with both
		// fields.
		assertNotNull(loginDialog().getView().findViewById(R.id.login_username));
		assertNotNull(loginDialog().getView().findViewById(R.id.login_password));
		assertNotNull(activity.findViewById(R.id.tab_home));
		assertNotNull(activity.findViewById(R.id.slider));
	}

	@Test
	public void goodPasswordOpensHomeAndStoresSignIn() {
		signIn();
		assertNull(loginDialog());
		assertTrue(screen() instanceof HomeFragment);
		assertEquals("102", DataManager.getInstance().getCredentials().getId());
		SharedPreferences saved = activity.getSharedPreferences("user_data", 0);
		assertEquals("nora", saved.getString("user_name", null));
		assertEquals(DataManager.getInstance().getCredentials().getToken(), saved.getString("user_token", null));
		// The name and password go with the first request, not only after a challenge.
		assertEquals(1, StandInServer.paths.stream().filter("/api/account"::equals).count());
	}

	@Test
	public void refusedSignInShowsErrorUntilRetry() {
		start();
		submitLogin("nora", "wrong");
		// The error view is looked up once and reused, because the same view is first shown and
		// later hidden by retry.
		View error = loginDialog().getView().findViewById(R.id.login_error_layout);
		waitUntil(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, loginDialog().getView().findViewById(R.id.login_layout).getVisibility());
		assertNull(DataManager.getInstance().getCredentials());

		tap(loginDialog().getView().findViewById(R.id.login_error_retry));
		assertEquals(View.VISIBLE, loginDialog().getView().findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void unreachableServerShowsLoginError() {
		start();
		StandInServer.stop();
		submitLogin("nora", "harbor42");
		View error = loginDialog().getView().findViewById(R.id.login_error_layout);
		waitUntil(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, loginDialog().getView().findViewById(R.id.login_layout).getVisibility());
	}

	/** Stops the stand-in and has an HTML error page answer every request in its place. */
	private void answerWithPage() throws IOException {
		StandInServer.stop();
		page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), StandInServer.PORT), 0);
		page.createContext("/", exchange -> {
			byte[] body = "<html><body>Bad gateway</body></html>".getBytes(StandardCharsets.UTF_8);
			// Sends status 502 with an exact body length and then the HTML body, so the app
			// receives a complete reply that cannot be parsed as JSON.
			exchange.sendResponseHeaders(502, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		page.start();
	}

	@After
	public void stopPage() {
		// JUnit runs this subclass @After before the base class's settle, so the port is free
		// again before the next test.
		if (page != null)
			page.stop(0);
	}

	@Test
	public void replyThatIsNotJsonShowsLoginError() throws IOException {
		signIn();
		// Finishing keeps the stored name and password, which the next start sends without the
		// dialog.
		activity.finish();
		answerWithPage();
		// The saved name and password are sent again at start.
		start();
		// The automatic sign-in runs in the background, so the dialog only comes up once that
		// request has failed.
		waitUntil(() -> loginDialog() != null);
		View error = loginDialog().getView().findViewById(R.id.login_error_layout);
		assertEquals(View.VISIBLE, error.getVisibility());
		// Retry brings the form back, and a manual submit to the same page must end in the same
		// error.
		tap(loginDialog().getView().findViewById(R.id.login_error_retry));
		submitLogin("nora", "harbor42");
		waitUntil(() -> error.getVisibility() == View.VISIBLE);
	}

	@Test
	public void cancelAsksWhetherToExit() {
		start();
		tap(loginDialog().getView().findViewById(R.id.login_cancel));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.login_msg_exit), shadowOf(exit).getMessage().toString());
		// Only the positive button of the exit question finishes the activity.
		tap(exit.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedPasswordSignsInAgainWithoutDialog() {
		signIn();
		activity.finish();
		start();
		// Checked both at once and after home loads, so the dialog neither flashes at start nor
		// comes up late.
		assertNull(loginDialog());
		waitUntil(() -> screen() instanceof HomeFragment);
		assertNull(loginDialog());
	}

	@Test
	public void refusedSavedPasswordShowsLoginError() {
		signIn();
		activity.finish();
		// Changing the saved password makes the automatic sign-in fail, which must both show the
		// error and set the static changePassword flag that resetApp clears.
		activity.getSharedPreferences("user_data", 0).edit().putString("password", "changed").commit();
		start();
		waitUntil(() -> loginDialog() != null);
		assertEquals(View.VISIBLE, loginDialog().getView().findViewById(R.id.login_error_layout).getVisibility());
		assertTrue(BusinessManagerActivity.changePassword);
	}

	@Test
	public void logoutClearsSignInAndTables() {
		signIn();
		// A downline row is written directly so the test can see that logout deletes table
		// contents and not only credentials.
		QS2_DBManager db = new QS2_DBManager(activity).open();
		Downline member = new Downline();
		member.setId("103");
		db.insertDownline(member);
		assertEquals(1, db.getDownlineCount());
		tap(activity.findViewById(R.id.slider_logout));
		assertNull(DataManager.getInstance().getCredentials());
		assertEquals(0, db.getDownlineCount());
		db.close();
		waitUntil(() -> loginDialog() != null);
		// After logout the plain login form shows, not the error layout.
		assertEquals(View.VISIBLE, loginDialog().getView().findViewById(R.id.login_layout).getVisibility());
	}
}
