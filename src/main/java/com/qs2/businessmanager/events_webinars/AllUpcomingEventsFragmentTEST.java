/*
 * Shows upcoming events as rows inflated by hand into a LinearLayout, rather than through a list
 * adapter, and pages through them by offset with previous and next buttons. Requests go through a
 * ServerThread with the fragment as listener. onServerResponse posts to the UI handler, which
 * parses the result, works out the page count once from scoped_count, updates the page label,
 * refills events and rebuilds the rows. Tapping a row puts an EventInfoFragment in the tab content
 * and adds that change to the back stack. The static counter i decides whether old rows must be
 * removed before new ones are added.
 */
package com.qs2.businessmanager.events_webinars;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class AllUpcomingEventsFragmentTEST extends Fragment implements Server.ServerResponseListener {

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
	  * The container that fillData adds one inflated row view to for each event.
	  */
	 private LinearLayout list;
	
	/**
	 * -1 until the first response sets the page count.
	 */
	private int numPages = -1;
	private int currentPage;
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
		return inflater.inflate(R.layout.all_upcoming_events_fragment_test, container, false);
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
				// on page 0 sends no request.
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
				// On the last page, for example numPages 3 and currentPage 2, the increment gives
				// 3 and is set back to 2 without a request.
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
		// This must be found before the first request is made, because the response handler adds
		// rows to it.
		list = (LinearLayout) getView().findViewById(R.id.upcoming_events_list);
		
		loadUpcomingEvents(currentPage*MAX_EVENTS);
	}
	
	private void loadUpcomingEvents(int offset) {
		loading.showDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		// Only upcoming and offset are sent. The page size used on this side for offsets and for
		// numPages is MAX_EVENTS.
		params.put("upcoming", "true");
		params.put("offset", String.valueOf(offset));
		
		ServerTask task = new ServerTask(getActivity(), ServerTaskType.Events, params);
		thread.enqueueRequest(task);	
	}

	/**
	 * The counter is static, so all instances share it and it keeps its value when the fragment is
	 * created again; it counts the responses handled.
	 */
	static int i = 0;
	private void fillData() {
		// getActivity must be non-null here, which the response handler checks before calling.
		LayoutInflater infalInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(final UpcomingEvent ue : events) {
        	// The row is inflated without a parent, so addView later gives it the LinearLayout's
        	// default layout params.
        	View convertView = infalInflater.inflate(R.layout.upcoming_events_row_list, null);
    		
    		TextView event = (TextView) convertView.findViewById(R.id.upcoming_events_event);
    		event.setText(ue.getTitle());
    		
    		TextView date = (TextView) convertView.findViewById(R.id.upcoming_events_date);
    		// Only the text before the first "T" is kept, so a start_at of the form dateTtime
    		// shows just its date part, and a value with no T shows whole.
    		date.setText(ue.getStart_at().split("T")[0]);
    		
    		convertView.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				// ue is final in the loop, so each row's listener keeps its own event.
    				EventInfoFragment info = new EventInfoFragment(ue);
    				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
    				// This replaces whatever fills tabcontent; adding the change to the back stack
    				// lets Back return to this list.
    				ft.replace(R.id.tabcontent, info);
    				ft.addToBackStack("event_info");
    				ft.commit();
    			}
    		});
        	
    		list.addView(convertView);
        }
	}
	
	@Override
	public void onServerResponse(final String response, ServerTaskType requestType) {
		if(response != null) {
			handler.post(new Runnable() {
				public void run() {
					UpcomingEventsResponse upcoming = 	new Gson().fromJson(response, UpcomingEventsResponse.class);
					
					if(numPages == -1) {
						// The page count here comes from scoped_count, not total_count.
						System.out.println("total: " + upcoming.getScoped_count());
						// Integer division plus one for any remainder: a scoped_count of 41 gives
						// 2 full pages plus 1, so 3.
						numPages = upcoming.getScoped_count()/MAX_EVENTS;
						if(upcoming.getScoped_count()%MAX_EVENTS != 0) {
							numPages++;
						}
						System.out.println("numPages: " + numPages);
						currentPage = 0;
					}
					
					if(pageCountLayout.getVisibility() == View.INVISIBLE) {
						pageCountLayout.setVisibility(View.VISIBLE);
					}
					pageCount.setText((currentPage+1) + "/" + numPages);
					
					
					events.clear();
					events.addAll(upcoming.getEvents());
					
					// The first response has no rows to remove. Later responses drop the old rows
					// before fillData appends the new page. A screen already left shows nothing.
					if(i > 0) {
						list.removeAllViewsInLayout();
					}

					// The response may arrive after the fragment has left its activity; then
					// events is still updated but no rows are built.
					if(getActivity() != null)
						fillData();
					
					// i is incremented even when fillData was skipped.
					i++;
				}
			});				
		}
		
		// This runs for null responses too, so a failed request also clears the spinner.
		loading.hideDialog();
	}
}
