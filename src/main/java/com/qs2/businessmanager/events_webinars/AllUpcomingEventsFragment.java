/*
 * Shows one page of upcoming events in a list, fetched from the server twenty at a time.
 * onActivityCreated wires the back, previous and next buttons and asks for the first page. The
 * fragment passes itself to its ServerThread as the listener, and results come back through
 * onServerResponse. That method posts to the UI handler, which parses the JSON with Gson, works
 * out the page count once, updates the "current/total" label and refills the events list that the
 * adapter shows. currentPage is shared by the button handlers and the response handler, and
 * tapping a row opens a dialog for that event.
 */
package com.qs2.businessmanager.events_webinars;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThread;

import java.util.HashMap;
import java.util.LinkedList;

public class AllUpcomingEventsFragment extends ListFragment implements Server.ServerResponseListener {

	private ServerThread thread;
	private Handler handler;
	
	private LinkedList<UpcomingEvent> events;
	private UpcomingEventsAdapter adapter;
	private Button back;
	private Button previous;
	private Button next;
	private LinearLayout pageCountLayout;
	private TextView pageCount;
	
	/**
	 * -1 means the page count has not been worked out yet; the first parsed response replaces it.
	 */
	private int numPages = -1;
	/**
	 * Zero-based page index; the request offset is currentPage*MAX_EVENTS, so page 2 asks for
	 * offset 40.
	 */
	private int currentPage;
	/**
	 * Page size: the "limit" request parameter and the divisor used for the page count.
	 */
	private static final int MAX_EVENTS = 20;
	
	private SpinnerDialog loading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		events = new LinkedList<UpcomingEvent>();
		thread = new ServerThread(this);
		handler = new Handler();
		loading = new SpinnerDialog(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapter wraps this same events instance, so clearing and refilling it in place, then
		// calling notifyDataSetChanged, redraws the rows without a new adapter.
		adapter = new UpcomingEventsAdapter(inflater.getContext(), R.layout.upcoming_events_row_list, events);
		setListAdapter(adapter); 
		return inflater.inflate(R.layout.all_upcoming_events_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		back = (Button) getView().findViewById(R.id.upcoming_back);	
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		previous = (Button) getView().findViewById(R.id.all_upcoming_events_previous);
		previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The counter is decremented first and restored if it drops below zero, so a tap
				// on page 0 leaves currentPage at 0 and sends no request.
				currentPage--;
				if(currentPage >= 0) {
					loadUpcomingEvents(currentPage*MAX_EVENTS);
				} else {
					currentPage = 0;
				}
			}
		});
		
		next = (Button) getView().findViewById(R.id.all_upcoming_events_next);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With numPages 3 and currentPage 2, the increment gives 3, no request is sent and
				// currentPage is set back to 2.
				currentPage++;
				if(currentPage < numPages) {
					loadUpcomingEvents(currentPage*MAX_EVENTS);
				} else {
					currentPage = numPages-1;
				}
			}
		});
		
		pageCountLayout = (LinearLayout) getView().findViewById(R.id.all_upcoming_events_page_count_layout);
		pageCount = (TextView) getView().findViewById(R.id.all_upcoming_events_page_count);
		
		// currentPage is still 0 here, so the first request uses offset 0.
		loadUpcomingEvents(currentPage*MAX_EVENTS);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		System.out.println("All upcoming events fragment.");
		// position indexes events directly, because the adapter shows that list in order.
		UpcomingEventDialogFragment dialog = new UpcomingEventDialogFragment(events.get(position));
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		dialog.show(ft, "all_upcoming_events_dialog");
	}
	
	private void loadUpcomingEvents(int offset) {
		// The spinner is shown before the request is queued, and onServerResponse hides it.
		loading.showDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ordered", "true");
		params.put("upcoming", "true");
		params.put("limit", String.valueOf(MAX_EVENTS));
		params.put("offset", String.valueOf(offset));
		
		ServerTask task = new ServerTask(getActivity(), ServerTaskType.Events, params);
		thread.enqueueRequest(task);	
	}

	@Override
	public void onServerResponse(final String response, ServerTaskType requestType) {
		// A null response leaves the list and page label as they were; only the spinner is hidden.
		if(response != null) {
			// The Handler was made in onCreate, so the parsing and view updates run on that thread
			// and not on the listener's thread.
			handler.post(new Runnable() {
				public void run() {
					UpcomingEventsResponse upcoming = 	new Gson().fromJson(response, UpcomingEventsResponse.class);
					
					if(numPages == -1) {
						// Integer division plus one for any remainder: a total_count of 45 gives
						// 45/20 = 2, remainder 5, so numPages is 3.
						numPages = upcoming.getTotal_count()/MAX_EVENTS;
						// a partly filled last page still counts as a page
						if(upcoming.getTotal_count()%MAX_EVENTS != 0) {
							numPages++;
						}
						currentPage = 0;
					}
					
					if(pageCountLayout.getVisibility() == View.INVISIBLE) {
						pageCountLayout.setVisibility(View.VISIBLE);
					}
					// The label is one-based, so the first page shows as "1/3".
					pageCount.setText((currentPage+1) + "/" + numPages);
					
					// The list is replaced, not appended to, so it only ever holds the page just
					// fetched.
					events.clear();
					events.addAll(upcoming.getEvents());
					adapter.notifyDataSetChanged();
				}
			});				
		}
		
		loading.hideDialog();
	}
}
