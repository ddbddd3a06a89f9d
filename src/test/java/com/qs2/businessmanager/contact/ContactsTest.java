package com.qs2.businessmanager.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qs2.businessmanager.AppTest;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.database.QS2_DBManager;
import com.qs2.businessmanager.fna_notifications.FNAQuestionaireFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

public class ContactsTest extends AppTest {

	/** Signs in and opens the Contacts tab. */
	private void contactsTab() {
		signIn();
		touch(R.id.tab_contact);
	}

	/**
	 * The adapter is null until a list has been set, which is why the waits test for null before
	 * counting.
	 */
	private ListAdapter rows() {
		return ((ListView) find(android.R.id.list)).getAdapter();
	}

	/** Each row as the list shows it: its header, if any, then its name. */
	private String shown(int position) {
		ListView list = (ListView) find(android.R.id.list);
		View row = rows().getView(position, null, list);
		TextView letter = (TextView) row.findViewById(R.id.mycontacts_letter);
		// For example, the first contact under A reads "A|Adams, Lena", while the next one under
		// the same letter has no header and reads "Adler, Derek".
		return (letter.getVisibility() == View.VISIBLE ? letter.getText() + "|" : "") + ((TextView) row.findViewById(R.id.mycontacts_name)).getText();
	}

	private void sortBy(int which) {
		tap(find(R.id.mycontacts_sort));
		// Picks an entry of the sort dialog by index; the assertions below show 0 orders by first
		// name and 2 groups by state.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		idle();
	}

	private void search(String text) {
		tap(find(R.id.mycontacts_search));
		// The search box becomes visible only after the search button is tapped.
		assertEquals(View.VISIBLE, find(R.id.mycontacts_search_text).getVisibility());
		((EditText) find(R.id.mycontacts_search_text)).setText(text);
	}

	private DialogFragment openListRow(int position) {
		openRow(position);
		// The row's dialog is looked up by its tag; it is null if the tap opened none.
		return dialog("notification_dialog");
	}

	@Test
	public void menuCountsAndDeletesAfterAsking() {
		contactsTab();
		ContactsFragment menu = (ContactsFragment) screen();
		// No list has been downloaded yet, so the count is 0.
		assertEquals("My Contacts ( 0 )", menu.getListAdapter().getItem(0));
		// Rows to open and to delete, and how many the opened list downloads.
		int[][] openAndDelete = { { 0, 5, 5 }, { 1, 6, 6 } };
		for (int[] rows : openAndDelete) {
			openRow(rows[0]);
			waitUntil(() -> rows() != null && rows().getCount() == rows[2]);
			// Waits for the downloads to finish before leaving, so no reply lands after the menu
			// is shown again.
			settle();
			activity.getSupportFragmentManager().popBackStackImmediate();
			assertTrue(((String) menu.getListAdapter().getItem(rows[0])).endsWith("( " + rows[2] + " )"));
			openRow(rows[1]);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(ask).getMessage().toString().startsWith("Do you want to delete your"));
			tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
			assertTrue(((String) menu.getListAdapter().getItem(rows[0])).endsWith("( 0 )"));
		}
	}

	@Test
	public void myContactsDownloadSortSearchAndDetail() {
		contactsTab();
		openRow(0);
		waitUntil(() -> rows() != null && rows().getCount() == 5);
		// The 5 downloaded contacts are also stored in the local database.
		assertEquals(5, new QS2_DBManager(activity).open().getContactsCount());
		assertEquals("A|Adams, Lena", shown(0));
		assertEquals("Adler, Derek", shown(1));
		assertEquals("S|Sato, Ann", shown(2));
		sortBy(0);
		// By first name, rows show the name first name first and take their header from it.
		assertEquals("A|Ann Sato", shown(0));
		assertEquals("D|Derek Adler", shown(1));
		sortBy(2);
		assertEquals("CO|Adams, Lena", shown(0));
		assertEquals("TX|Adler, Derek", shown(4));
		sortBy(1);
		search("st");
		waitUntil(() -> rows().getCount() == 1);
		// A search shows its results under a single "Search Results" header.
		assertEquals("Search Results|Stone, Paula", shown(0));
		tap(find(R.id.mycontacts_search_cancel));
		waitUntil(() -> rows().getCount() == 5);

		openListRow(4);
		// Rotating while the dialog is open must rebuild it for the same contact.
		rotate();
		DialogFragment dialog = dialog("notification_dialog");
		assertEquals("Paula Stone", ((TextView) dialog.getView().findViewById(R.id.fna_daily_notifications_dialog_title)).getText().toString());
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_call));
		assertEquals("tel:555-401-0001", nextIntent().getDataString());
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_email));
		assertEquals("paula.stone@mail.example", nextIntent().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_open));
		assertTrue(screen() instanceof MyContactsDetailFragment);
		rotate();
		assertEquals("Stone, Paula", text(R.id.mycontacts_detail_name));
		assertEquals("Met at the fair", text(R.id.mycontacts_detail_comment));
		tap(find(R.id.mycontacts_detail_sendtext));
		Intent sms = nextIntent();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:555-401-0001", sms.getDataString());
		tap(find(R.id.mycontacts_detail_back));
		assertTrue(screen() instanceof MyContactsFragment);

		// A member without contacts sees an empty list after one download.
		tap(activity.findViewById(R.id.slider_logout));
		submitLogin("bram", "prairie7");
		waitForHome();
		touch(R.id.tab_contact);
		openRow(0);
		waitUntil(() -> StandInServer.paths.contains("/api/users/103/contacts"));
		settle();
		assertEquals(0, rows().getCount());
		// An empty reply must not make the list request the contacts again.
		assertEquals(1, StandInServer.paths.stream().filter(path -> path.equals("/api/users/103/contacts")).count());
	}

	@Test
	public void contactWithoutLastNameIsListedWithoutLetter() {
		signIn();
		QS2_DBManager db = new QS2_DBManager(activity).open();
		// Cher has an empty last name, so her row has no letter header and sorts before Adams.
		for (String[] name : new String[][] { { "Cher", "" }, { "Lena", "Adams" } }) {
			Contact contact = new Contact();
			contact.setId(name[0]);
			contact.setFirst_name(name[0]);
			contact.setLast_name(name[1]);
			db.insertContact(contact);
		}
		db.close();
		touch(R.id.tab_contact);
		openRow(0);
		// An empty last name still leaves the comma that joins the two names.
		assertEquals(", Cher", shown(0));
		assertEquals("A|Adams, Lena", shown(1));
	}

	/** Each list closes its spinner when no reply comes, and My Contacts can be searched and sorted meanwhile. */
	@Test
	public void listsWithoutReplyCloseTheirSpinner() {
		contactsTab();
		StandInServer.stop();
		for (int row = 0; row < 4; row++) {
			openRow(row);
			waitForSpinners();
			if (row < 2)
				search("st");
			if (row == 0) {
				sortBy(0);
				waitForSpinners();
			}
			activity.getSupportFragmentManager().popBackStackImmediate();
		}
	}

	/** The associate services that come after their screen was left are kept all the same. */
	@Test
	public void associateServicesLeftBeforeReply() {
		contactsTab();
		// Rows 2 and 3 are both left before their reply; the reply must still fill the static
		// field and the database.
		for (int row : new int[] { 2, 3 }) {
			openRow(row);
			pressBack();
		}
		waitUntil(() -> AssociateServicesFragmentUpline.associateServices != null);
		QS2_DBManager db = new QS2_DBManager(activity).open();
		waitUntil(() -> db.getAssociateInfo() != null);
		db.close();
	}

	@Test
	public void downlineUpdatesSortsAndOpensDetail() {
		contactsTab();
		openRow(1);
		String saved = "downline_timestamp";
		// The downline counts as loaded only when it has 6 rows and its timestamp has been saved.
		waitUntil(() -> rows() != null && rows().getCount() == 6 && !DataManager.getInstance().getSharedPreferences().getString(saved, "").isEmpty());
		// The whole downline, then only what changed since its report date.
		settle();
		// Exactly two downline requests: the full download and the follow-up for changes.
		assertEquals(2, StandInServer.paths.stream().filter(path -> path.endsWith("/downline")).count());
		assertEquals("My Downline", text(R.id.mycontacts_title));
		assertEquals("A|Adams, Mina", shown(0));
		ListView list = (ListView) find(android.R.id.list);
		// Row 1's name is drawn in opaque red (0xffff0000).
		assertEquals(0xffff0000, ((TextView) rows().getView(1, null, list).findViewById(R.id.mycontacts_name)).getCurrentTextColor());

		// A tapped row leaves the list's database open, so the list can still be sorted.
		DialogFragment dialog = openListRow(2);
		assertEquals("Ivy Brooks", ((TextView) dialog.getView().findViewById(R.id.fna_daily_notifications_dialog_title)).getText().toString());
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_close));
		sortBy(2);
		// Grouped by state, the first header is "AZ".
		assertEquals("AZ|Adams, Mina", shown(0));
		search("ZZ");
		// A term that matches nothing leaves the list empty; "IVY" then finds Ivy Brooks despite
		// the different case.
		waitUntil(() -> rows().getCount() == 0);
		search("IVY");
		waitUntil(() -> rows().getCount() == 1);

		openListRow(0);
		rotate();
		dialog = dialog("notification_dialog");
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_txt));
		assertEquals("sms:555-301-1006", nextIntent().getDataString());
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_open));
		assertTrue(screen() instanceof DownlineDetailFragment);
		rotate();
		assertEquals("Q106", text(R.id.downline_detail_qs2id));
		assertEquals("Bram Avery", text(R.id.downline_detail_sponsor));
		tap(find(R.id.downline_detail_sponsor));
		assertEquals("Bram Avery", ((TextView) dialog("sponsor_dialog").getView().findViewById(R.id.fna_daily_notifications_dialog_title)).getText().toString());
		tap(dialog("sponsor_dialog").getView().findViewById(R.id.fna_daily_notifications_close));
		// An incomplete FNA is shown as text that, when tapped, opens the questionnaire filled
		// from this downline.
		assertEquals(activity.getString(R.string.fna_incomplete), text(R.id.downline_detail_fna));
		tap(find(R.id.downline_detail_fna));
		assertTrue(screen() instanceof FNAQuestionaireFragment);
		assertEquals("Brooks", text(R.id.fna_questionaire_lastname));
		// The phone's last digit group goes into the third phone field.
		assertEquals("1006", text(R.id.fna_questionaire_phone_3));
	}

	@Test
	public void uplineRowOpensItsDetail() {
		contactsTab();
		openRow(2);
		ViewGroup upline = (ViewGroup) find(R.id.associate_services_executive_team);
		waitUntil(() -> upline.getChildCount() == 2);
		assertEquals("Victor Hale", ((TextView) upline.getChildAt(0).findViewById(R.id.associate_title)).getText().toString());
		tap(upline.getChildAt(1));
		assertTrue(screen() instanceof UplineDetailFragment);
		assertEquals("Helen Marsh", text(R.id.downline_detail_name));
		// A person with no phone number shows "Unavailable".
		assertEquals("Unavailable", text(R.id.downline_detail_phone));
		tap(find(R.id.profile_lyt5));
		assertEquals("helen.marsh@mail.example", nextIntent().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Each row calls or texts the number it shows.
		pressBack();
		tap(((ViewGroup) find(R.id.associate_services_executive_team)).getChildAt(0));
		assertEquals("555-201-1001", text(R.id.downline_detail_phone));
		assertEquals("555-301-1001", text(R.id.downline_detail_sms));
		tap(find(R.id.profile_lyt1));
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-201-1001", call.getDataString());
		tap(find(R.id.profile_lyt3));
		assertEquals("sms:555-301-1001", nextIntent().getDataString());
	}

	@Test
	public void associateServicesAreStoredAndTicketIsMailed() {
		contactsTab();
		openRow(3);
		waitUntil(() -> "Victor Hale".equals(((TextView) find(R.id.associate_services_mysponsor).findViewById(R.id.mycontacts_name)).getText().toString()));
		assertEquals("1-555-010-0100 ext 2", text(R.id.associate_services_phone));
		tap(find(R.id.associate_services_phone));
		// The shown number carries an extension that the dial intent leaves out.
		assertEquals("tel:1-555-010-0100", nextIntent().getDataString());
		ViewGroup team = (ViewGroup) find(R.id.associate_services_executive_team);
		assertEquals(2, team.getChildCount());
		tap(team.getChildAt(0));
		DialogFragment person = dialog("associate_dialog");
		// The associate dialog hides the open button that list dialogs have.
		assertEquals(View.GONE, person.getView().findViewById(R.id.fna_daily_notifications_open).getVisibility());
		tap(person.getView().findViewById(R.id.fna_daily_notifications_call));
		assertEquals("tel:555-010-0201", nextIntent().getDataString());
		tap(person.getView().findViewById(R.id.fna_daily_notifications_close));
		tap(find(R.id.associate_services_mysponsor));
		tap(dialog("sponsor_dialog").getView().findViewById(R.id.fna_daily_notifications_email));
		assertEquals("victor.hale@mail.example", nextIntent().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		tap(dialog("sponsor_dialog").getView().findViewById(R.id.fna_daily_notifications_close));

		// The second visit reads the stored copy at once.
		activity.getSupportFragmentManager().popBackStackImmediate();
		openRow(3);
		assertEquals("Victor Hale", ((TextView) find(R.id.associate_services_mysponsor).findViewById(R.id.mycontacts_name)).getText().toString());
		assertEquals(2, ((ViewGroup) find(R.id.associate_services_executive_team)).getChildCount());

		tap(find(R.id.associate_services_create_ticket));
		assertTrue(screen() instanceof TicketFragment);
		assertEquals("Q102", text(R.id.associate_ticket_qs2id));
		((EditText) find(R.id.associate_ticket_subject)).setText("Login trouble");
		((EditText) find(R.id.associate_ticket_message)).setText("Please help");
		tap(find(R.id.tools_support_submit));
		Intent mail = nextIntent();
		assertEquals("Login trouble", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The mail body is the message, blank lines, the user's full name and the Q-prefixed id.
		assertEquals("Please help\n\n\n\n\nNora Quinn\n\nQ102", mail.getStringExtra(Intent.EXTRA_TEXT));
		tap(find(R.id.tools_support_clear));
		assertEquals("", text(R.id.associate_ticket_subject));
		assertEquals("", text(R.id.associate_ticket_message));
		// Clear empties subject and message but keeps the user's id.
		assertEquals("Q102", text(R.id.associate_ticket_qs2id));
	}

	@Test
	public void vendorsPageOrNoInternetText() {
		contactsTab();
		openRow(4);
		assertEquals(View.GONE, find(R.id.textNoInternet).getVisibility());
		// Online, the vendors page is loaded into the web view and the no-internet text stays
		// hidden.
		assertTrue(shadowOf((WebView) find(R.id.wvVendors)).getLastLoadedUrl().endsWith("/vendor_contacts.php"));
		activity.getSupportFragmentManager().popBackStackImmediate();
		goOffline();
		// Offline, the same row shows the no-internet text and hides the web view.
		openRow(4);
		assertEquals(View.VISIBLE, find(R.id.textNoInternet).getVisibility());
		assertEquals(View.GONE, find(R.id.wvVendors).getVisibility());
	}
}
