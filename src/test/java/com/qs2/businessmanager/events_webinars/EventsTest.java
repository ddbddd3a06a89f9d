package com.qs2.businessmanager.events_webinars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qs2.businessmanager.AppTest;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.home.HomeFragment;

import java.time.LocalDate;

import org.junit.Test;

public class EventsTest extends AppTest {

	private void eventsMenu() {
		signIn();
		// Row 3 of the home list opens the events menu.
		openRow(3);
	}

	private String rowText(ViewGroup row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void clickDialog(DialogFragment dialog, int button) {
		tap(dialog.getView().findViewById(button));
	}

	@Test
	public void menuOpensEventsAndWebinarsAndBackReturns() {
		eventsMenu();
		openRow(0);
		assertTrue(screen() instanceof UpcomingEventsFragment);
		pressBack();
		assertTrue(screen() instanceof EventsAndWebinarsFragment);
		openRow(1);
		assertTrue(screen() instanceof UpcomingWebinarsFragment);
		tap(find(R.id.upcoming_back));
		assertTrue(screen() instanceof EventsAndWebinarsFragment);
		pressBack();
		assertTrue(screen() instanceof HomeFragment);
	}

	@Test
	public void nextSixtyDaysInOrderWithSharableInfo() {
		eventsMenu();
		openRow(0);
		ViewGroup list = (ViewGroup) find(R.id.upcoming_events_list);
		waitUntil(() -> list.getChildCount() > 0);
		// The list shows 20 events dated from two days ahead to 59 days ahead, earliest first.
		assertEquals(20, list.getChildCount());
		assertEquals(LocalDate.now().plusDays(2).toString(), rowText((ViewGroup) list.getChildAt(0), R.id.upcoming_events_date));
		assertEquals(LocalDate.now().plusDays(59).toString(), rowText((ViewGroup) list.getChildAt(19), R.id.upcoming_events_date));
		assertEquals("Tulsa Business Briefing 4", rowText((ViewGroup) list.getChildAt(0), R.id.upcoming_events_event));

		tap(list.getChildAt(0));
		assertTrue(screen() instanceof EventInfoFragment);
		rotate();
		assertEquals("Tulsa Business Briefing 4", text(R.id.event_info_name));
		// The start time ends with the event's year and 6:00 PM.
		assertTrue(text(R.id.event_info_start_time).endsWith(LocalDate.now().plusDays(2).getYear() + " 6:00 PM"));
		assertTrue(text(R.id.event_info_end_time).endsWith(" 8:00 PM"));
		assertEquals("Grand Hall", text(R.id.event_info_location));
		assertEquals("100 Center St\nTulsa, OK 74103", text(R.id.event_info_address));
		tap(find(R.id.sms));
		assertTrue(nextIntent().getStringExtra("sms_body").startsWith("Tulsa Business Briefing 4\nGrand Hall\n100 Center St\n"));
		tap(find(R.id.email));
		String mail = nextIntent().getStringExtra(Intent.EXTRA_TEXT);
		// The mail ends with the signed-in user's name, phone, mail address and site from the
		// profile.
		assertTrue(mail, mail.endsWith("Regards,\nNora Quinn\n555-301-1002\nnora.quinn@mail.example\nhttp://www.company.example/nora"));
	}

	@Test
	public void viewAllPagesTwentyAtATime() {
		eventsMenu();
		openRow(0);
		tap(find(R.id.upcoming_events_view_all));
		assertTrue(screen() instanceof AllUpcomingEventsFragment);
		ListView list = (ListView) find(android.R.id.list);
		// 25 events split into pages: 20 on page 1 and 5 on page 2.
		waitUntil(() -> "1/2".equals(text(R.id.all_upcoming_events_page_count)));
		assertEquals(20, list.getAdapter().getCount());
		tap(find(R.id.all_upcoming_events_next));
		waitUntil(() -> "2/2".equals(text(R.id.all_upcoming_events_page_count)));
		assertEquals(5, list.getAdapter().getCount());
		tap(find(R.id.all_upcoming_events_next));
		// Next on the last page changes nothing; settle lets any request it started finish before
		// the page count is checked.
		settle();
		assertEquals("2/2", text(R.id.all_upcoming_events_page_count));

		openRow(0);
		DialogFragment dialog = dialog("all_upcoming_events_dialog");
		clickDialog(dialog, R.id.fna_daily_notifications_txt);
		// The text message is the event name followed by its address lines.
		assertEquals("Denver Business Briefing 24\n8 Peak Ave\nDenver, CO 80202", nextIntent().getStringExtra("sms_body"));
		clickDialog(dialog, R.id.fna_daily_notifications_email);
		assertEquals("Denver Business Briefing 24", nextIntent().getStringExtra(Intent.EXTRA_SUBJECT));
		clickDialog(dialog, R.id.fna_daily_notifications_open);
		// Opening from the dialog dismisses the dialog before the info screen shows.
		assertFalse(dialog.isAdded());
		assertTrue(screen() instanceof EventInfoFragment);
		assertEquals("Summit Hotel", text(R.id.event_info_location));

		// Back shows the page that was left, and paging goes on from it.
		pressBack();
		// The page count is empty until the list has been reloaded after back.
		waitUntil(() -> !text(R.id.all_upcoming_events_page_count).isEmpty());
		assertEquals("2/2", text(R.id.all_upcoming_events_page_count));
		assertEquals(5, ((ListView) find(android.R.id.list)).getAdapter().getCount());
		tap(find(R.id.all_upcoming_events_previous));
		waitUntil(() -> "1/2".equals(text(R.id.all_upcoming_events_page_count)));

		openRow(0);
		rotate();
		dialog = dialog("all_upcoming_events_dialog");
		// Rotated, the dialog must come back with the first event of page 1.
		assertEquals("Tulsa Business Briefing 4", ((TextView) dialog.getView().findViewById(R.id.fna_daily_notifications_dialog_title)).getText().toString());
		clickDialog(dialog, R.id.fna_daily_notifications_open);
		assertEquals("Grand Hall", text(R.id.event_info_location));
	}

	@Test
	public void webinarDialogOpensAndSharesLink() {
		eventsMenu();
		openRow(1);
		ViewGroup list = (ViewGroup) find(R.id.upcoming_events_list);
		waitUntil(() -> list.getChildCount() == 3);
		assertEquals("Annuities Basics", rowText((ViewGroup) list.getChildAt(0), R.id.upcoming_events_event));
		tap(list.getChildAt(0));
		rotate();
		DialogFragment dialog = dialog("upcoming_webinars_dialog");
		String link = "http://webinars.company.example/2";
		clickDialog(dialog, R.id.fna_daily_notifications_txt);
		// The text message is the webinar name and its link on the next line.
		assertEquals("Annuities Basics\n" + link, nextIntent().getStringExtra("sms_body"));
		clickDialog(dialog, R.id.fna_daily_notifications_email);
		assertTrue(nextIntent().getStringExtra(Intent.EXTRA_TEXT).contains(link + "\n\nRegards,\nNora Quinn"));
		clickDialog(dialog, R.id.fna_daily_notifications_open);
		Intent browse = nextIntent();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(link, browse.getDataString());
	}
}
