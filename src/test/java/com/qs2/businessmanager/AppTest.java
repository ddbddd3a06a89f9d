package com.qs2.businessmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qs2.businessmanager.contact.AssociateServicesFragmentUpline;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * Starts the app in Robolectric against the server stand-in, which each test finds in the state
 * of its data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The activity now under test; rotate replaces it, so helpers read this field each time rather
	 * than keeping their own copy.
	 */
	protected BusinessManagerActivity activity;
	private ActivityController<BusinessManagerActivity> controller;

	@Before
	public void resetApp() throws Exception {
		StandInServer.start(StandInServer.PORT);
		// The app keeps these in static fields, which outlive one test's activity.
		DataManager.getInstance().setSharedPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("credentials", 0));
		DataManager.getInstance().removeCredentials();
		BusinessManagerActivity.changePassword = false;
		AssociateServicesFragmentUpline.associateServices = null;
	}

	/**
	 * Waits until the stand-in has had no request for a while from now on, so that the requests
	 * and replies still on their way land, and land in this test rather than the next one.
	 */
	@After
	public void settle() {
		long from = System.currentTimeMillis();
		waitUntil(() -> System.currentTimeMillis() - Math.max(from, StandInServer.lastRequest) > 300);
	}

	protected BusinessManagerActivity start() {
		// setup() runs the activity through create, start and resume, so the login dialog or home
		// screen is already added when this returns.
		controller = Robolectric.buildActivity(BusinessManagerActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Turns the device: the activity is made again from the state it saved. */
	protected void rotate() {
		// The controller keeps the same instance state across the rebuild; the field must be
		// swapped because the old activity is destroyed.
		activity = controller.recreate().get();
		idle();
	}

	protected DialogFragment loginDialog() {
		Fragment login = activity.getSupportFragmentManager().findFragmentByTag("dialog");
		// Null both when no fragment has the tag and when it is still known to the manager but no
		// longer added, as after a dismissal.
		return login != null && login.isAdded() ? (DialogFragment) login : null;
	}

	/** Fills and submits the login dialog. */
	protected void submitLogin(String name, String password) {
		// Requires the login dialog to be showing; otherwise loginDialog() is null and this
		// throws.
		View form = loginDialog().getView();
		((EditText) form.findViewById(R.id.login_username)).setText(name);
		((EditText) form.findViewById(R.id.login_password)).setText(password);
		tap(form.findViewById(R.id.login_submit));
	}

	/** Starts the app and signs in as the stand-in's user, ending on the home screen with its data. */
	protected void signIn() {
		start();
		submitLogin("nora", "harbor42");
		waitForHome();
	}

	protected void waitForHome() {
		// Home counts as reached only once both the profile and the associates are loaded, so
		// tests can read either right away.
		waitUntil(() -> DataManager.getInstance().getProfile() != null && DataManager.getInstance().getAssociates() != null);
	}

	protected boolean spinnerShows() {
		// Dialogs that were shown and later dismissed can still be in the shown list, so each one
		// is also checked with isShowing.
		return ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof ProgressDialog && shown.isShowing());
	}

	/** Waits until no spinner shows. */
	protected void waitForSpinners() {
		waitUntil(() -> !spinnerShows());
	}

	protected void tap(View view) {
		// performClick returns true only when a click listener ran, so a view with no handler
		// fails the test here instead of doing nothing.
		assertTrue(view.performClick());
		idle();
	}

	protected void idle() {
		// Runs every task already queued on the main looper without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns every network off, as the app sees them. */
	protected void goOffline() {
		ShadowConnectivityManager networks = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both mobile and Wi-Fi are reported as disconnected, so whichever network the app asks
		// about, it sees no connection.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			networks.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** Lets the app's server threads and the main looper run until the condition holds. */
	protected void waitUntil(BooleanSupplier condition) {
		// The deadline is 15 seconds of real time, measured from the first call.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Moves the clock on too, so that animations run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return;
			// Fails with "timed out" only after a check that still came out false.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens a row of the list screen on show, as a tap on it would. */
	protected void openRow(int position) {
		ListView list = ((ListFragment) screen()).getListView();
		// The row view comes straight from the adapter and its id is its position, which is enough
		// for item-click listeners that read only the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Presses and releases the back key. */
	protected void pressBack() {
		// Both halves are sent because the activity handles the back key when it is released, not
		// when it is pressed.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	protected int background(int tab) {
		// Returns the drawable resource the tab's current background was built from, so the
		// pressed and normal looks can be compared by id.
		return shadowOf(activity.findViewById(tab).getBackground()).getCreatedFromResId();
	}

	/** Touches a tab, which shows its pressed look while held, then opens its screen. */
	protected void touch(int tab) {
		View button = activity.findViewById(tab);
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp; between them the tab must show its highlighted
		// drawable, and the up event completes the click that opens the screen.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(pressedOf(tab), background(tab));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	/**
	 * Any id not listed, the home tab among them, is expected to show the home highlight.
	 */
	private static int pressedOf(int tab) {
		switch (tab) {
		case R.id.tab_calc: return R.drawable.btn_calc_hl;
		case R.id.tab_product: return R.drawable.btn_product_hl;
		case R.id.tab_contact: return R.drawable.btn_contact_hl;
		case R.id.tab_tools: return R.drawable.btn_tools_hl;
		default: return R.drawable.btn_home_hl;
		}
	}

	protected void type(int id, String text) {
		((EditText) find(id)).setText(text);
	}

	protected String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	protected DialogFragment dialog(String tag) {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	protected Fragment screen() {
		// The current screen is whatever fragment fills the tab content container.
		return activity.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
	}

	protected View find(int id) {
		// Searches only inside the current screen's view, so ids in the drawer, the tabs or
		// dialogs are not found here.
		return screen().getView().findViewById(id);
	}

	protected Intent nextIntent() {
		// Each call takes the next started intent off the queue, so two calls in a row return
		// different intents, or null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}
}
