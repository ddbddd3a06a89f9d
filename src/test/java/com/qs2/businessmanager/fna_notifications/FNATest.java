/*
 * These tests drive the FNA screens through AppTest's helpers against StandInServer. They cover
 * opening a daily notification, a refused request that leaves the list empty, and submitting a
 * full questionnaire, after which the member drops out of the notifications and loses the red name
 * colour in the downline. They also check that an incomplete form is never sent. Rows are read by
 * asking the list's adapter for new views, and what reached the server is checked through
 * StandInServer.submissions and StandInServer.paths, which fill as requests come in.
 */
package com.qs2.businessmanager.fna_notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.qs2.businessmanager.AppTest;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.login.UserCredentials;
import com.qs2.businessmanager.tools.ToolsFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class FNATest extends AppTest {
	/**
	 * These are the nine numeric fields in the order fillAmounts fills them, so the first gets 100
	 * and the last, the years field, gets 900.
	 */
	private static final int[] AMOUNTS = { R.id.fna_questionaire_current_death_benefit, R.id.fna_questionaire_current_anual_premium,
			R.id.fna_questionaire_debt, R.id.fna_questionaire_current_mortage_debt, R.id.fna_questionaire_education,
			R.id.fna_questionaire_num_members, R.id.fna_questionaire_retirement, R.id.fna_questionaire_income, R.id.fna_questionaire_years };

	private ListView list() {
		return (ListView) find(android.R.id.list);
	}

	/**
	 * The row view is built fresh from the adapter with no view to reuse, not read from the
	 * ListView's children, so any position can be read whether or not it is laid out.
	 */
	private String name(int position) {
		return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(R.id.mycontacts_name)).getText().toString();
	}

	private int nameColor(int position) {
		return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(R.id.mycontacts_name)).getCurrentTextColor();
	}

	/**
	 * Field i gets (i + 1) * 100, so every amount is filled and distinct: death benefit 100,
	 * annual premium 200, and so on up to years 900. The submit test finds two of these again as
	 * dime[current_death_benefit] and dime[income_years].
	 */
	private void fillAmounts() {
		for (int i = 0; i < AMOUNTS.length; i++)
			type(AMOUNTS[i], "" + (i + 1) * 100);
	}

	@Test
	public void notificationOpensPrefilledQuestionnaire() {
		signIn();
		openRow(2);
		// Home row 2 opens the daily notifications. The server lists every downline member, at any
		// depth, whose FNA is not complete, and the test waits until all three have arrived.
		waitUntil(() -> list().getAdapter().getCount() == 3);
		assertEquals("Bram Avery", ((TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.fna_daily_notifications_name)).getText().toString());
		openRow(0);
		DialogFragment dialog = dialog("notification_dialog");
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_call));
		// The call button gives the notification's phone number to a dial intent, and the same
		// dialog is then used for the open button.
		assertEquals("tel:555-301-1003", nextIntent().getDataString());
		tap(dialog.getView().findViewById(R.id.fna_daily_notifications_open));
		assertTrue(screen() instanceof FNAQuestionaireFragment);
		// The questionnaire arrives filled from the notification, with the phone number split at
		// its dashes into three fields.
		assertEquals("Q103", text(R.id.fna_questionaire_qs2id));
		assertEquals("Bram", text(R.id.fna_questionaire_firstname));
		assertEquals("Avery", text(R.id.fna_questionaire_lastname));
		assertEquals("555", text(R.id.fna_questionaire_phone_1));
		assertEquals("301", text(R.id.fna_questionaire_phone_2));
		assertEquals("1003", text(R.id.fna_questionaire_phone_3));
		assertEquals("bram.avery@mail.example", text(R.id.fna_questionaire_email));
	}

	/** A sign-in that has run out gets an error in place of the list, which stays empty. */
	@Test
	public void notificationsRefusedStayEmpty() {
		signIn();
		// This token was never issued by the server, so the notifications request is answered with
		// 401.
		DataManager.getInstance().setCredentials(new UserCredentials("102", "expired"));
		openRow(2);
		// Waiting for the path proves the request was made, so the empty list below comes from the
		// refusal and not from a request that has not happened yet.
		waitUntil(() -> StandInServer.paths.contains("/api/users/102/fna_notifications"));
		settle();
		waitForSpinners();
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void submittedFormCompletesThatMembersFna() {
		signIn();
		openRow(1);
		// The list and its adapter may not exist yet when the downline screen first shows, hence
		// the null checks before counting.
		waitUntil(() -> list() != null && list().getAdapter() != null && list().getAdapter().getCount() == 6);
		settle();
		assertEquals("Avery, Bram", name(1));
		// 0xffff0000 is opaque red as an ARGB colour int. Bram Avery's FNA is still open at this
		// point.
		assertEquals(0xffff0000, nameColor(1));
		pressBack();

		touch(R.id.tab_tools);
		openRow(4);
		type(R.id.fna_questionaire_qs2id, "Q103");
		type(R.id.fna_questionaire_firstname, "Bram");
		type(R.id.fna_questionaire_lastname, "Avery");
		type(R.id.fna_questionaire_phone_1, "555");
		type(R.id.fna_questionaire_phone_2, "301");
		type(R.id.fna_questionaire_phone_3, "1003");
		type(R.id.fna_questionaire_email, "bram.avery@mail.example");
		fillAmounts();
		tap(find(R.id.fna_questionaire_submit));
		// The form is sent in the background. When the server stores it, it also marks Q103's FNA
		// complete and stamps the member as updated now.
		waitUntil(() -> StandInServer.submissions.size() == 1);
		Map<String, String> form = StandInServer.submissions.get(0);
		assertEquals("Q103", form.get("dime[associate]"));
		// The three phone fields are joined back with dashes.
		assertEquals("555-301-1003", form.get("dime[phone]"));
		assertEquals("100", form.get("dime[current_death_benefit]"));
		assertEquals("900", form.get("dime[income_years]"));
		settle();

		// The profile is loaded again, so the video's email still signs with it.
		pressBack();
		openRow(0);
		tap(find(R.id.tools_video_email));
		assertTrue(nextIntent().getStringExtra(Intent.EXTRA_TEXT).contains("Nora Quinn"));
		pressBack();
		pressBack();
		// With Q103 complete, the notifications drop from three to two. Because the server stamped
		// the change with the current time, a downline fetch since the last update still returns
		// the member, now without the red name.
		openRow(2);
		waitUntil(() -> list().getAdapter().getCount() == 2);
		pressBack();
		openRow(1);
		waitUntil(() -> list().getAdapter().getCount() == 6 && nameColor(1) != 0xffff0000);
		assertEquals("Avery, Bram", name(1));
	}

	@Test
	public void incompleteFormIsNotSentAndClearEmptiesIt() {
		signIn();
		touch(R.id.tab_tools);
		openRow(4);
		type(R.id.fna_questionaire_qs2id, "Q105");
		type(R.id.fna_questionaire_firstname, "Omar");
		type(R.id.fna_questionaire_lastname, "Ellis");
		type(R.id.fna_questionaire_phone_1, "555");
		type(R.id.fna_questionaire_phone_2, "301");
		type(R.id.fna_questionaire_email, "omar.ellis@mail.example");
		fillAmounts();
		tap(find(R.id.fna_questionaire_submit));
		assertEquals("One or more fields are empty. Please verify and try again", ShadowToast.getTextOfLatestToast());
		// Five digits in the last phone part still fail. This gives a second toast, and neither
		// attempt reaches the server.
		type(R.id.fna_questionaire_phone_3, "10055");
		tap(find(R.id.fna_questionaire_submit));
		assertEquals(2, ShadowToast.shownToastCount());
		settle();
		assertEquals(0, StandInServer.submissions.size());

		tap(find(R.id.fna_questionaire_clear));
		assertEquals("All field were cleared", ShadowToast.getTextOfLatestToast());
		// This samples an id, a phone part, the email and an amount; each must be empty after
		// clear.
		for (int id : new int[] { R.id.fna_questionaire_qs2id, R.id.fna_questionaire_phone_3, R.id.fna_questionaire_email, R.id.fna_questionaire_years })
			assertEquals("", text(id));
		// Cancel and the back button both leave the questionnaire for the tools screen.
		tap(find(R.id.fna_questionaire_cancel));
		assertTrue(screen() instanceof ToolsFragment);
		openRow(4);
		tap(find(R.id.fna_questionaire_back));
		assertTrue(screen() instanceof ToolsFragment);
	}
}
