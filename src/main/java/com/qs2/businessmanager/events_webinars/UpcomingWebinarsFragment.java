/*
 * Lists upcoming webinars in the same way the events screen lists events. On first display it
 * queues a Webinars request; it parses the reply on the handler's thread and adds one row per
 * webinar, and it reuses the in-memory list when the view is rebuilt. It reuses the event row
 * layout and list id. Tapping a row shows UpcomingWebinarDialogFragment over this screen instead
 * of replacing the tab content.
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

public class UpcomingWebinarsFragment extends Fragment implements Server.ServerResponseListener
{
    private ServerThread thread;
    private Handler handler;
    
    /**
     * Held by the fragment, not the view, so webinars fetched once survive view rebuilding; an
     * empty list triggers a new request.
     */
    private LinkedList<UpcomingWebinar> webinars;
    
    private Button back;
    private LinearLayout list;
    
    private SpinnerDialog loading;
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        webinars = new LinkedList<UpcomingWebinar>();
        // The fragment itself is the response listener, so the finished request comes back to
        // onServerResponse.
        thread = new ServerThread(this);
        handler = new Handler();
        loading = new SpinnerDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.upcoming_webinars_fragment, container, false);
        
        return v;
    }
    
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);
        
        back = (Button)getView().findViewById(R.id.upcoming_back);
        back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        
        // The webinar layout reuses the events list id for its row container.
        list = (LinearLayout)getView().findViewById(R.id.upcoming_events_list);
        
        loadUpcomingWebinars();
    }
    
    private void loadUpcomingWebinars()
    {
        // Only an empty cache sends a request. A reply that parses to no webinars leaves it empty,
        // so the next display asks again.
        if (webinars.size() == 0)
        {
            loading.showDialog();
            
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ordered", "true");
            // Unlike the events request, no limit is sent, so the reply's own size decides the
            // number of rows.
            params.put("upcoming", "true");
            
            ServerTask task = new ServerTask(getActivity(), ServerTaskType.Webinars, params);
            thread.enqueueRequest(task);
        }
        else
        {
            // Clears old rows before refilling so that entries are not duplicated.
            list.removeAllViews();
            
            fillData();
        }
    }
    
    private void fillData()
    {
        LayoutInflater infalInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        for (final UpcomingWebinar uw : webinars)
        {
            View convertView = infalInflater.inflate(R.layout.upcoming_events_row_list, null);
            
            TextView event = (TextView)convertView.findViewById(R.id.upcoming_events_event);
            event.setText(uw.getTitle());
            TextView date = (TextView)convertView.findViewById(R.id.upcoming_events_date);
            // Keeps the date part before the first "T"; a timestamp "YYYY-MM-DDThh:mm" shows as
            // "YYYY-MM-DD".
            date.setText(uw.getStart_at().split("T")[0]);
            
            convertView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The dialog gets the captured webinar through its constructor, which stores
                    // it in its arguments.
                    UpcomingWebinarDialogFragment dialog = new UpcomingWebinarDialogFragment(uw);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // show adds and commits the dialog in this transaction, with no back stack
                    // entry.
                    dialog.show(ft, "upcoming_webinars_dialog");
                }
            });
            
            list.addView(convertView);
        }
    }
    
    /**
     * Hides the spinner at once and posts parsing to the handler, so list and view changes happen
     * on the handler's thread. A null response leaves the list and rows as they were.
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
                        UpcomingWebinarsResponse upcoming = new Gson().fromJson(response, UpcomingWebinarsResponse.class);
                        // Clearing before adding makes the cache equal to the latest reply.
                        webinars.clear();
                        webinars.addAll(upcoming.getWebinars());
                        
                        fillData();
                       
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
