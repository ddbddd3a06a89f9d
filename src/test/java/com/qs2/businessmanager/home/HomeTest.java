/*
 * These tests check the home screen after sign-in: its nine rows with their count badges, the
 * sponsor loaded with the associates, the news scroller and the bundled page shown offline, and
 * where each row leads. They also cover the leaderboard's boards and ranking, the newsletter
 * dialog, the bottom tabs, and the sliding drawer with its exit prompt. Rows are rebuilt from the
 * adapter on every read, so no check depends on what is laid out. Avatars served by StandInServer
 * are solid squares coloured from their path's hash, which is what lets avatarColor tell two
 * members apart.
 */
package com.qs2.businessmanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qs2.businessmanager.AppTest;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.calc.CalcFragment;
import com.qs2.businessmanager.contact.ContactsFragment;
import com.qs2.businessmanager.contact.DownlineFragment;
import com.qs2.businessmanager.events_webinars.EventsAndWebinarsFragment;
import com.qs2.businessmanager.fna_notifications.FNADailyNotificationsFragment;
import com.qs2.businessmanager.product.ProductFragment;
import com.qs2.businessmanager.tools.SlidingDrawerImpl;
import com.qs2.businessmanager.tools.ToolsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

public class HomeTest extends AppTest {

	private ListView list() {
		return ((HomeFragment) screen()).getListView();
	}

	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	/**
	 * This reads the top-left pixel of a row's avatar, where 0 means no image has been set yet.
	 * Every pixel of a served avatar has the same colour, so one pixel stands for the whole image.
	 */
	private static int avatarColor(ViewGroup board, int row) {
		Drawable avatar = ((ImageView) board.getChildAt(row).findViewById(R.id.leaderboard_image)).getDrawable();
		return avatar == null ? 0 : ((BitmapDrawable) avatar).getBitmap().getPixel(0, 0);
	}

	@Test
	public void homeShowsCountsSponsorAndScroller() {
		signIn();
		assertEquals(9, list().getCount());
		// The badge counts arrive after sign-in, so the test waits for the first one before
		// reading the second.
		waitUntil(() -> "6".equals(((TextView) row(1).findViewById(R.id.home_icon)).getText().toString()));
		assertEquals("2", ((TextView) row(2).findViewById(R.id.home_icon)).getText().toString());
		assertNotNull(row(0).findViewById(R.id.home_icon).getBackground());
		assertEquals("Leaderboard", ((TextView) row(0).findViewById(R.id.home_item)).getText().toString());
		assertEquals("Victor Hale", DataManager.getInstance().getAssociates().getSponsor().getName());
		WebView scroller = (WebView) find(R.id.wvUrl);
		assertEquals(View.VISIBLE, scroller.getVisibility());
		// When online, the scroller WebView shows the remote page.
		assertEquals("http://www.company.example/qs2_manager_scroller.php", shadowOf(scroller).getLastLoadedUrl());
	}

	@Test
	public void homeWithoutNetworkShowsBundledPage() throws Exception {
		// Offline, the second WebView shows a page from the app's assets while the scroller is
		// hidden. The last line checks that the asset is really packaged.
		goOffline();
		signIn();
		WebView page = (WebView) find(R.id.wvUrl_two);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, find(R.id.wvUrl).getVisibility());
		assertEquals("file:///android_asset/nointernet.php", shadowOf(page).getLastLoadedUrl());
		assertNotNull(activity.getAssets().open("nointernet.php"));
	}

	@Test
	public void homeRowsOpenScreensAndLinks() {
		signIn();
		openRow(0);
		assertTrue(screen() instanceof LeaderboardFragment);
		waitUntil(() -> ((ViewGroup) find(R.id.leaderboard_list)).getChildCount() > 0);
		// popBackStackImmediate returns to home at once, so the next openRow acts on the home list
		// again.
		activity.getSupportFragmentManager().popBackStackImmediate();
		openRow(2);
		assertTrue(screen() instanceof FNADailyNotificationsFragment);
		assertEquals(R.drawable.btn_tools_hl, background(R.id.tab_tools));
		waitUntil(() -> ((FNADailyNotificationsFragment) screen()).getListAdapter().getCount() > 0);
		activity.getSupportFragmentManager().popBackStackImmediate();
		openRow(3);
		assertTrue(screen() instanceof EventsAndWebinarsFragment);
		activity.getSupportFragmentManager().popBackStackImmediate();

		// Rows 4 to 6 open these pages in this order with a view intent. Row 8 opens the contest
		// page, and row 7, the newsletter, is tested separately.
		String[] links = { "http://www.company.example/qs2quickstart", "http://www.company.example/qs2leadership",
				"http://www.company.example/qs2training" };
		for (int i = 0; i < links.length; i++) {
			openRow(4 + i);
			Intent view = nextIntent();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(links[i], view.getDataString());
		}
		openRow(8);
		assertEquals("http://www.company.example/hawaiicontest", nextIntent().getDataString());

		// Row 1 leads to the downline and highlights the contacts tab.
		openRow(1);
		assertTrue(screen() instanceof DownlineFragment);
		assertEquals(R.drawable.btn_contact_hl, background(R.id.tab_contact));
	}

	@Test
	public void leaderboardRanksEachBoard() {
		signIn();
		openRow(0);
		ViewGroup board = (ViewGroup) find(R.id.leaderboard_list);
		// Nine members give nine rows on the first board.
		waitUntil(() -> board.getChildCount() == 9);
		// The sixth row shows "tied" in place of a number, and the member after it goes on at 6,
		// so a tie uses up no rank.
		String[] ranks = { "1", "2", "3", "4", "5", "tied", "6", "7", "8" };
		for (int i = 0; i < ranks.length; i++)
			assertEquals(ranks[i], ((TextView) board.getChildAt(i).findViewById(R.id.leaderboard_rank)).getText().toString());
		assertEquals("Nora Quinn", ((TextView) board.getChildAt(0).findViewById(R.id.leaderboard_name)).getText().toString());
		assertEquals("OK", ((TextView) board.getChildAt(0).findViewById(R.id.leaderboard_state)).getText().toString());
		// Each member's avatar is their own.
		waitUntil(() -> avatarColor(board, 0) != 0 && avatarColor(board, 1) != 0);
		assertNotEquals(avatarColor(board, 0), avatarColor(board, 1));

		tap(find(R.id.leaderboard_menu));
		ViewGroup menu = (ViewGroup) find(R.id.leaderboard_dropdown_menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The fifth menu entry switches the board and closes the menu, and its label becomes the
		// menu button's text.
		tap(menu.getChildAt(4));
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals("Quantum Total", ((TextView) find(R.id.leaderboard_menu)).getText().toString());
		assertEquals("Helen Marsh", ((TextView) board.getChildAt(0).findViewById(R.id.leaderboard_name)).getText().toString());
		assertEquals("Victor Hale", ((TextView) board.getChildAt(1).findViewById(R.id.leaderboard_name)).getText().toString());
		// On this board the second place is a plain 2, with no tie.
		assertEquals("2", ((TextView) board.getChildAt(1).findViewById(R.id.leaderboard_rank)).getText().toString());
	}

	/** Left before its reply, or with no reply at all, the leaderboard leaves no spinner behind. */
	@Test
	public void leaderboardWithoutReplyClosesSpinner() {
		signIn();
		openRow(0);
		// Leaving before the reply arrives, then settling, covers a reply that comes after its
		// screen is gone.
		pressBack();
		settle();
		// With the server stopped, the second request is refused and never gets a reply.
		StandInServer.stop();
		openRow(0);
		waitForSpinners();
	}

	@Test
	public void newsletterDialogSharesCurrentIssue() {
		signIn();
		openRow(7);
		waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("newsletter_dialog") != null);
		// Rotation recreates the activity, so the dialog is looked up again by its tag instead of
		// reusing the reference from before.
		rotate();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("newsletter_dialog");
		String link = "http://www.company.example/newsletters/current.pdf";
		// The newsletter uses the notification dialog's layout with its call button hidden. Text,
		// email and open all carry the same link.
		assertEquals(View.GONE, dialog.getView().findViewById(R.id.fna_daily_notifications_call).getVisibility());
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_txt));
		assertEquals(link, nextIntent().getStringExtra("sms_body"));
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_email));
		assertEquals(link, nextIntent().getStringExtra(Intent.EXTRA_TEXT));
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_open));
		assertEquals(link, nextIntent().getDataString());
		// The open button also dismisses the dialog.
		assertTrue(!dialog.isAdded());
	}

	@Test
	public void tabsHighlightAndSwapScreens() {
		signIn();
		touch(R.id.tab_calc);
		assertTrue(screen() instanceof CalcFragment);
		assertEquals(R.drawable.btn_home, background(R.id.tab_home));
		touch(R.id.tab_product);
		assertTrue(screen() instanceof ProductFragment);
		assertEquals(R.drawable.btn_calc, background(R.id.tab_calc));
		touch(R.id.tab_contact);
		assertTrue(screen() instanceof ContactsFragment);
		touch(R.id.tab_tools);
		assertTrue(screen() instanceof ToolsFragment);
		// Tabs replace one another on a single back-stack entry, and returning home empties the
		// stack.
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
		touch(R.id.tab_home);
		assertTrue(screen() instanceof HomeFragment);
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		// Only the selected tab has its highlighted drawable, so the tools tab loses its highlight
		// here.
		assertEquals(R.drawable.btn_home_hl, background(R.id.tab_home));
		assertEquals(R.drawable.btn_tools, background(R.id.tab_tools));
	}

	@Test
	public void drawerTogglesCallsAndAsksBeforeExit() {
		signIn();
		SlidingDrawerImpl drawer = (SlidingDrawerImpl) activity.findViewById(R.id.slider);
		// The key is fed straight to the activity's onKeyDown, the same path a hardware menu key
		// takes.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		waitUntil(drawer::isOpened);
		// While the drawer is open, back only closes it and raises no exit dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil(() -> !drawer.isOpened());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());

		tap(activity.findViewById(R.id.slider_call));
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-301-1001", call.getDataString());
		tap(activity.findViewById(R.id.slider_conference));
		// The conference number and its code travel in one tel URI, separated by a comma.
		assertEquals("tel:1-555-010-0000,000000", nextIntent().getDataString());
		tap(activity.findViewById(R.id.slider_presentation));
		assertEquals("http://www.company.example/presentation", nextIntent().getDataString());

		// With the drawer closed, back asks before leaving, using the login_msg_exit text.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(activity.getString(R.string.login_msg_exit), shadowOf(exit).getMessage().toString());
	}
}
