/*
 * These tests cover the tools tab: the screen behind each row, the sharing buttons of the video
 * and opportunity screens, and the join path into recruiting with the sponsor filled in. They also
 * cover the training page, the profile and membership screens, including fetching a missing
 * profile, and the support email. Every test starts with toolsTab, which signs in and selects the
 * tab. Shared emails must end with SIGNATURE, so those checks depend on the signed-in user's
 * profile being loaded.
 */
package com.qs2.businessmanager.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.qs2.businessmanager.AppTest;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.events_webinars.EventsAndWebinarsFragment;
import com.qs2.businessmanager.events_webinars.UpcomingEventsFragment;
import com.qs2.businessmanager.fna_notifications.FNADailyNotificationsFragment;
import com.qs2.businessmanager.fna_notifications.FNAQuestionaireFragment;
import com.qs2.businessmanager.recruit.RecruitFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class ToolsTest extends AppTest {
	/**
	 * These are the signed-in user's name, mobile number, email and website, one per line, as they
	 * close a shared email.
	 */
	private static final String SIGNATURE = "Nora Quinn\n555-301-1002\nnora.quinn@mail.example\nhttp://www.company.example/nora";

	private void toolsTab() {
		signIn();
		touch(R.id.tab_tools);
	}

	@Test
	public void eachRowOpensItsScreenAndLastShowsVersion() {
		toolsTab();
		Class<?>[] screens = { VideoFragment.class, OpportunityFragment.class, QS2TrainingFragment.class, EventsAndWebinarsFragment.class,
				FNAQuestionaireFragment.class, FNADailyNotificationsFragment.class, ProfileFragment.class, MembershipFragment.class,
				SupportFragment.class };
		// Every row's screen must return to the tools list on back, or the next openRow would act
		// on the wrong list.
		for (int row = 0; row < screens.length; row++) {
			openRow(row);
			assertEquals(screens[row], screen().getClass());
			settle();
			pressBack();
			assertTrue(screen() instanceof ToolsFragment);
		}
		// Row 9 opens no screen and only shows the app's name and version as a toast.
		openRow(9);
		assertEquals("QS2 Business Manager 1.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoLinksAreSharedSignedAndEventsOpen() {
		toolsTab();
		openRow(0);
		String link = "http://www.presentations.example/recordedbop.php";
		tap(find(R.id.tools_video_button));
		assertEquals(link, nextIntent().getDataString());
		tap(find(R.id.tools_video_sms));
		// The SMS body ends with the link. The email instead ends with the signature, after
		// "Regards," and three line breaks.
		assertTrue(nextIntent().getStringExtra("sms_body").endsWith(link));
		tap(find(R.id.tools_video_email));
		assertTrue(nextIntent().getStringExtra(Intent.EXTRA_TEXT).endsWith("Regards,\n\n\n" + SIGNATURE));
		tap(find(R.id.tools_video_view_upcoming_events));
		assertTrue(screen() instanceof UpcomingEventsFragment);
	}

	@Test
	public void opportunitySharesBrochureAndJoinPrefillsSponsor() {
		toolsTab();
		openRow(1);
		String brochure = "http://www.presentations.example/opportunity/opportunity.pdf";
		tap(find(R.id.tools_opportunity_sms));
		assertTrue(nextIntent().getStringExtra("sms_body").endsWith(brochure));
		tap(find(R.id.tools_opportunity_email));
		// Here the brochure link comes just before the regards, followed by a space and two line
		// breaks.
		assertTrue(nextIntent().getStringExtra(Intent.EXTRA_TEXT).contains(brochure + " \n\nRegards,\n\n\n" + SIGNATURE));
		tap(find(R.id.tools_opportunity_join));
		assertTrue(screen() instanceof RecruitFragment);
		// Join opens recruiting with the user's own QS2 id as the sponsor, and clear empties it.
		assertEquals("Q102", text(R.id.recruit_sponsor_id));
		tap(find(R.id.recruit_clear));
		assertEquals("", text(R.id.recruit_sponsor_id));
		tap(find(R.id.recruit_back));
		assertTrue(screen() instanceof OpportunityFragment);
	}

	@Test
	public void trainingPageLoadsAndBackReturns() {
		toolsTab();
		openRow(2);
		assertEquals("http://www.company.example/qs2training", shadowOf((WebView) find(R.id.wvUniversity)).getLastLoadedUrl());
		tap(find(R.id.university_back));
		assertTrue(screen() instanceof ToolsFragment);
	}

	@Test
	public void profileShowsUserAndContactsThem() {
		toolsTab();
		openRow(6);
		assertEquals("Nora Quinn", text(R.id.profile_name));
		assertEquals("Q102", text(R.id.profile_qs2_id));
		assertEquals("555-201-1002", text(R.id.profile_phone));
		assertEquals("555-301-1002", text(R.id.profile_cell));
		// 6 counts the whole downline through every level of sponsors, while 3 counts only the
		// members the user sponsored directly.
		assertEquals("6", text(R.id.profile_total_downline));
		assertEquals("3", text(R.id.profile_personal_recruits));
		assertEquals("Active", text(R.id.profile_status));
		// The picture arrives after the text fields, so the test waits for it.
		waitUntil(() -> ((ImageView) find(R.id.profile_picture)).getDrawable() != null);
		tap(find(R.id.profile_website));
		assertEquals("http://www.company.example/nora", nextIntent().getDataString());
		tap(find(R.id.profile_phone));
		assertEquals("tel:555-201-1002", nextIntent().getDataString());
		tap(find(R.id.profile_cell));
		assertEquals("tel:555-301-1002", nextIntent().getDataString());
		tap(find(R.id.profile_email));
		assertEquals("nora.quinn@mail.example", nextIntent().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	/** With no profile held, each screen fetches it and takes its spinner down once it is shown. */
	@Test
	public void profileAndMembershipFetchMissingProfile() {
		toolsTab();
		for (int row : new int[] { 6, 7 }) {
			// Clearing the held profile before each open makes the screen fetch it again, and the
			// test waits until that fetch has stored it.
			DataManager.getInstance().setProfile(null);
			openRow(row);
			waitUntil(() -> DataManager.getInstance().getProfile() != null);
			idle();
			// Once the profile is back and the main thread is idle, no spinner may remain.
			assertFalse(spinnerShows());
			if (row == 6)
				assertEquals(View.VISIBLE, find(R.id.profile_view).getVisibility());
			pressBack();
		}
		// Without a reply each spinner closes too.
		StandInServer.stop();
		for (int row : new int[] { 6, 7 }) {
			DataManager.getInstance().setProfile(null);
			openRow(row);
			waitForSpinners();
			pressBack();
		}
	}

	@Test
	public void membershipJoinOpensRegistration() {
		toolsTab();
		openRow(7);
		tap(find(R.id.tools_membership_join));
		// The registration link is the user's website with /account/register appended.
		assertEquals("http://www.company.example/nora/account/register", nextIntent().getDataString());
		tap(find(R.id.membership_back));
		assertTrue(screen() instanceof ToolsFragment);
	}

	@Test
	public void supportMailsSubjectMessageAndName() {
		toolsTab();
		openRow(8);
		type(R.id.tools_support_subject, "Question");
		type(R.id.tools_support_message, "How do I reset my password?");
		tap(find(R.id.tools_support_submit));
		Intent mail = nextIntent();
		assertEquals("support@presentations.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Question", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The message is followed by five line breaks and then the user's name.
		assertEquals("How do I reset my password?\n\n\n\n\nNora Quinn", mail.getStringExtra(Intent.EXTRA_TEXT));
		tap(find(R.id.tools_support_clear));
		assertEquals("", text(R.id.tools_support_subject));
		assertEquals("", text(R.id.tools_support_message));
		tap(find(R.id.tools_support_cancel));
		assertTrue(screen() instanceof ToolsFragment);
	}
}
