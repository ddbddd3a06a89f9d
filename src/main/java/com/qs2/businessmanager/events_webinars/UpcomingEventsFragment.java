/*
 * Shows a list of upcoming events. On first display it asks the server for them through a
 * ServerThread; when the reply arrives it parses the JSON into UpcomingEvent objects and adds one
 * tappable row per event to a LinearLayout. The events list belongs to the fragment instance, not
 * to its view. So when the view is built again, for example on return from the back stack, the
 * rows are rebuilt from memory and no new request is sent. Tapping a row opens EventInfoFragment
 * for that event, and the view-all button opens AllUpcomingEventsFragment; both replace the tab
 * content and go on the back stack.
 */
package com.qs2.businessmanager.events_webinars;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class UpcomingEventsFragment extends Fragment implements Server.ServerResponseListener
{
    private ServerThread thread;
    private Handler handler;
    
    /**
     * Cache of fetched events, filled only by onServerResponse; while it is empty,
     * loadUpcomingEvents sends a request instead of drawing rows.
     */
    private LinkedList<UpcomingEvent> events;
    
    private Button back;
    private Button view_all;
    private LinearLayout list;
    
    /**
     * Shown when a request is queued and hidden in onServerResponse.
     */
    private SpinnerDialog loading;
    
    /**
     * Builds the state that must outlive the view. The Handler is made here, on the thread running
     * lifecycle callbacks, so runnables posted to it later run on that same thread.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        events = new LinkedList<UpcomingEvent>();
        thread = new ServerThread(this);
        handler = new Handler();
        loading = new SpinnerDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.upcoming_events_fragment, container, false);
        
        return v;
    }
    
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);
        
        // Views are looked up here, not in onCreate, because getView() only returns the layout
        // after onCreateView has run.
        back = (Button)getView().findViewById(R.id.upcoming_back);
        back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        
        view_all = (Button)getView().findViewById(R.id.upcoming_events_view_all);
        view_all.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AllUpcomingEventsFragment all = new AllUpcomingEventsFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Replacing the tab content and adding to the back stack lets the back button's
                // popBackStack return here, which runs onActivityCreated and this load again.
                ft.replace(R.id.tabcontent, all);
                ft.addToBackStack("all");
                ft.commit();
            } 
        });
        
        list = (LinearLayout)getView().findViewById(R.id.upcoming_events_list);
        
        loadUpcomingEvents();
    }
    
    /**
     * Takes the network path only when nothing is cached; otherwise it redraws from the events
     * already held.
     */
    private void loadUpcomingEvents()
    {
        if (events.size() == 0)
        {
            loading.showDialog();
            
            HashMap<String, String> params = new HashMap<String, String>();
            // All query values are sent as strings; limit asks for at most 20 events.
            params.put("ordered", "true");
            params.put("sixty", "true");
            params.put("limit", "20");
            
            ServerTask task = new ServerTask(getActivity(), ServerTaskType.Events, params);
            thread.enqueueRequest(task);
        }
        else
        {
            // Drops any existing rows first so that refilling does not show each event twice.
            list.removeAllViews();
            
            fillData();
        }
    }
    
    private void fillData()
    {
        LayoutInflater infalInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        for (final UpcomingEvent ue : events)
        {
            // Inflating with a null parent means the row takes its layout params from addView, not
            // from the layout file's root attributes.
            View convertView = infalInflater.inflate(R.layout.upcoming_events_row_list, null);
            
            TextView event = (TextView)convertView.findViewById(R.id.upcoming_events_event);
            event.setText(ue.getTitle());
            TextView date = (TextView)convertView.findViewById(R.id.upcoming_events_date);
            // Shows only the text before the first "T": "YYYY-MM-DDThh:mm:ss" becomes
            // "YYYY-MM-DD", and a value with no "T" is shown whole.
            date.setText(ue.getStart_at().split("T")[0]);
            
            convertView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // ue is the final loop variable captured by this listener, so each row opens
                    // its own event.
                    EventInfoFragment info = new EventInfoFragment(ue);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.tabcontent, info);
                    ft.addToBackStack("event_info");
                    ft.commit();
                }
            });
            
            list.addView(convertView);
        }
    }
    
    /**
     * Runs when the queued request finishes. Parsing and view work are posted to the handler so
     * they run on the thread that created it. A null response skips parsing. The spinner is hidden
     * right away in both cases, before the posted work has run.
     */
    @Override
    public void onServerResponse(final String response, ServerTaskType requestType)
    {
        
        if(response != null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        //Parse server response with Gson lib
                        UpcomingEventsResponse upcoming = new Gson().fromJson(response, UpcomingEventsResponse.class);
                      
                        // Replaces the cache with the parsed list instead of adding to it.
                        events.clear();
                        events.addAll(upcoming.getEvents());
                        
                        fillData();
                        
                        System.out.println("UpcomingeventFragmentAsOfToday");                        
                       
                    }
                    catch (Exception e) 
                    {
                       
                    }
                }
            });
        }
        
        loading.hideDialog();
    }
}
