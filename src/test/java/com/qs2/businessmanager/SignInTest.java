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

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

public class SignInTest extends AppTest {

	@Test
	public void startWithoutSignInShowsLoginOverTabsAndDrawer() {
		start();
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
	}

	@Test
	public void refusedSignInShowsErrorUntilRetry() {
		start();
		submitLogin("nora", "wrong");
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

	@Test
	public void cancelAsksWhetherToExit() {
		start();
		tap(loginDialog().getView().findViewById(R.id.login_cancel));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.login_msg_exit), shadowOf(exit).getMessage().toString());
		tap(exit.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedPasswordSignsInAgainWithoutDialog() {
		signIn();
		activity.finish();
		start();
		assertNull(loginDialog());
		waitUntil(() -> screen() instanceof HomeFragment);
		assertNull(loginDialog());
	}

	@Test
	public void refusedSavedPasswordShowsLoginError() {
		signIn();
		activity.finish();
		activity.getSharedPreferences("user_data", 0).edit().putString("password", "changed").commit();
		start();
		waitUntil(() -> loginDialog() != null);
		assertEquals(View.VISIBLE, loginDialog().getView().findViewById(R.id.login_error_layout).getVisibility());
		assertTrue(BusinessManagerActivity.changePassword);
	}

	@Test
	public void logoutClearsSignInAndTables() {
		signIn();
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
		assertEquals(View.VISIBLE, loginDialog().getView().findViewById(R.id.login_layout).getVisibility());
	}
}
