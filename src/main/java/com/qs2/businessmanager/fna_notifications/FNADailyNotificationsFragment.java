/*
 * Lists the daily notification entries fetched from the server and opens a dialog for the tapped
 * one. onCreate makes the backing list, the server thread, a Handler on the main thread and the
 * spinner. onCreateView binds the adapter to that same list, and onActivityCreated wires the back
 * button and requests a load. onServerResponse posts the parsed reply through the handler, which
 * refills the shared list and refreshes the adapter.
 */
package com.qs2.businessmanager.fna_notifications;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThread;

import java.util.LinkedList;

public class FNADailyNotificationsFragment extends ListFragment implements Server.ServerResponseListener{
	
	private Button back;
	private LinkedList<FNAChildren> notifications;
	private FNANotificationAdapter adapter;
	private ServerThread thread;
	private Handler handler;
	private SpinnerDialog loading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, and the adapter wraps this same list, so the clear
		// and addAll in onServerResponse update the rows in place.
		notifications = new LinkedList<FNAChildren>();
		thread = new ServerThread(this);
		// Created in onCreate on the main thread, so runnables posted to it change the list and
		// adapter on that thread.
		handler = new Handler();
		loading = new SpinnerDialog(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		adapter = new FNANotificationAdapter(inflater.getContext(), R.layout.fna_daily_notifications_row_list, notifications);
		setListAdapter(adapter);
		return inflater.inflate(R.layout.fna_daily_notifications_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		back = (Button)getView().findViewById(R.id.fna_daily_notifications_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		loadNotifications();
	}
	
	private void loadNotifications(){
		// Fetches only while the list is empty, so a view rebuilt on return from the back stack
		// reuses the rows already loaded. An empty reply means the next view creation asks again.
		if(notifications.size() == 0){
			loading.showDialog();
			ServerTask task = new ServerTask(getActivity(), ServerTaskType.FNA);
			thread.enqueueRequest(task);
		}
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes notifications directly, because the adapter is backed by the same
		// list.
		FNADailyNotificationsDialogFragment f = new FNADailyNotificationsDialogFragment(notifications.get(position));
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		f.show(ft, "notification_dialog");
	}

	@Override
	public void onServerResponse(final String response, ServerTaskType requestType) {
		if(response != null){
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// A reply that is not the list, such as an error, adds no rows.
					try {
						FNANotificationResponse fna = new Gson().fromJson(response, FNANotificationResponse.class);
						// Clears first so a repeated reply replaces the rows instead of appending
						// duplicates.
						notifications.clear();
						notifications.addAll(fna.getFna_children());
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						System.out.println(e);
					}
				}
			});
		}
		// Runs whether or not the response is null, so a failed fetch still takes the spinner
		// down.
		loading.hideDialog();
	}

}
