/*
 * Lists the user's downline contacts from the local database, in an order the user picks, and
 * keeps them in step with the server. loadDownline reads the stored list for sort_by. If that list
 * is empty, it starts a full download behind a spinner; otherwise the list is shown at once and a
 * request for changes since the saved timestamp is queued. onServerResponse posts to handler and
 * then either saves a returned batch on a worker thread and reloads, or, when the server answers
 * with a queued job, asks again after 10 seconds. The search field filters the current
 * DownlineAdapter by prefix, and a tapped row opens a DownlineDialogFragment.
 */
package com.qs2.businessmanager.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.database.QS2_DBManager;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThread;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DownlineFragment extends ListFragment implements Server.ServerResponseListener {
	private QS2_DBManager db;
	private LinkedList<Downline> recruits;
	private ArrayAdapter<Downline> adapter;
	private Button search;
	private Button sort;
	private Button search_cancel;
	private EditText search_text;
	/**
	 * Starts at 1, which loads db.getDownline() and groups headers by last-name initial; 0, 1 and
	 * 2 are the item positions in R.array.array_sort.
	 */
	private int sort_by = 1;
	private Handler handler;
	private ServerThread thread;
	private SpinnerDialog loading;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recruits = new LinkedList<Downline>();
        thread = new ServerThread(this);
        // Created on the main thread in onCreate, so runnables posted to it run on the main
        // thread.
        handler = new Handler();
        loading = new SpinnerDialog(getActivity());
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mycontacts_fragment, container, false);
        return view;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView title = (TextView)getView().findViewById(R.id.mycontacts_title);
        title.setText(R.string.mydownline);
        
		search = (Button)getView().findViewById(R.id.mycontacts_search);
		search.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				search_text.setVisibility(View.VISIBLE);
				search_cancel.setVisibility(View.VISIBLE);
			}
		});
		
		sort = (Button)getView().findViewById(R.id.mycontacts_sort);
		sort.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
		        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		        builder.setTitle(R.string.mycontacts_sort)
		               .setItems(R.array.array_sort, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) {
		                	   // The chosen item position becomes the sort order, and loadDownline
		                	   // rereads the database in that order and also queues another server
		                	   // request.
		                	   sort_by = which; 
		                	   loadDownline();
		                   }
		            });

		        builder.create();
                builder.show();
			}
			
		});
		
		search_cancel = (Button)getView().findViewById(R.id.mycontacts_search_cancel);
		search_cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
		        search_text.setVisibility(View.GONE);
		        search_cancel.setVisibility(View.GONE);
		        // Clearing the text fires onTextChanged with an empty string, which restores the
		        // full list and its headers.
		        search_text.setText("");
			}
			
		});
		
		search_text = (EditText)getView().findViewById(R.id.mycontacts_search_text);
		search_text.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke re-filters against the adapter's full snapshot, not the previous
				// result. There is nothing to filter before the first list is shown.
				if (adapter != null)
					adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		// Opened before the first loadDownline, which reads from it; onDestroyView closes it.
		db = new QS2_DBManager(getActivity());
		db.open();
		loadDownline();
    }
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		System.out.println("onDestroyView");
		db.close();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id){
		
		// The adapter's getItem reads its filtered list, so during a search the position maps to
		// the row as shown.
		Downline recruit = adapter.getItem(position);
		
		DownlineDialogFragment dialog = new DownlineDialogFragment(recruit);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        dialog.show(ft, "notification_dialog");
	}
	
	private void loadDownline(){
		List<Downline> downline = null;
		// A sort_by outside 0 to 2 leaves downline null and takes the full-download path.
		switch(sort_by){
			case 0: downline = db.getDownlineByFirstName(); break;
			case 1: downline = db.getDownline(); break;
			case 2: downline = db.getDownlineByState(); break;
		}
		
		if(downline == null || downline.size() == 0){
			loading.setText("Downloading Contacts");
			loading.showDialog();

			// No api_updated_at is sent here, unlike the branch below.
			ServerTask task = new ServerTask(getActivity(),ServerTaskType.Downline);
			thread.enqueueRequest(task);			
		} else {

			// false keeps the database's order, which the adapter's headers rely on.
			fillData(downline, false);
			// The saved report date goes out as api_updated_at; before any save it is the empty
			// string.
			String timeStamp = DataManager.getInstance().getSharedPreferences().getString("downline_timestamp", "");
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("api_updated_at", timeStamp);
			ServerTask task = new ServerTask(getActivity(),ServerTaskType.Downline, params);
			thread.enqueueRequest(task);

		}
	}
	
	@Override
	public void onServerResponse(final String response, final ServerTaskType requestType)
	{
		// A null response skips the handler and hides the spinner directly.
		if (response != null)
		{
			handler.post(new Runnable() {
				public void run() 
				{					
					try{
						switch(requestType){
                        	case Downline: 
                        		// The same body is parsed first as a contact batch and, when that
                        		// has no contacts, again as a DownlineQueue.
                        		final DownlineResponse downline = new Gson().fromJson(response, DownlineResponse.class);
                        		
                        		if(downline.getDownline() != null && downline.getDownline().size() > 0){
                        			
                        			// Inserts run on a separate thread so the main thread is not
                        			// held for the whole batch, through their own connection, which
                        			// stays open if the screen is left meanwhile.
                        			final QS2_DBManager saveDb = new QS2_DBManager(getActivity()).open();
                        			new Thread(new Runnable(){

										@Override
										public void run() {
                        		    		for(int i=0; i < downline.getDownline().size(); i++){
                        		    			Downline recruit = downline.getDownline().get(i);
                        		    			
                        		    			loading.setText("Saving " + (i+1) + " of " + downline.getDownline().size() + " contacts");

                        		    			saveDb.insertDownline(recruit);
                        		    		}
                        		    		saveDb.close();
                        		    		
                        		    		// The screen may have been left while saving; with no
                        		    		// activity the timestamp is not saved and the spinner
                        		    		// is left as it is.
                        		    		if(getActivity() != null){
	                        		    		getActivity().runOnUiThread(new Runnable(){
	
													@Override
													public void run() {
														// saveTimeStamp runs before the reload, so the
														// follow-up request it sends carries the new
														// report date. A list whose view is gone reloads
														// when the view comes back.
														saveTimeStamp(downline.getReport_date());
														if(getView() != null)
															loadDownline();
														loading.hideDialog();
														
													}
	                        		    			
	                        		    		});
                        		    		}
										}
                        			}).start();
                        			
    
                        		} else {
                        			// the server queued the download; ask again later
                        			final DownlineQueue queue = new Gson().fromJson(response, DownlineQueue.class);
                        			// A job ID means the server is still preparing the download.
                        			// The remaining count goes on the spinner, and a fresh request
                        			// is queued 10000 ms (10 seconds) later, but only if thread
                        			// and the activity still exist by then. A response with
                        			// neither contacts nor a job ID does nothing further.
                        			if(queue.getJob_id() != null && queue.getJob_id().length() > 0){
                        				loading.setText(queue.getDownline_size() + " contacts remaining");

                        				handler.postDelayed(new Runnable(){

											@Override
											public void run() {
												if(thread != null && getActivity() != null){
													ServerTask task = new ServerTask(getActivity(),ServerTaskType.Downline);
													thread.enqueueRequest(task);
												}
											} 
                        				}, 10000);
                        			}
                        		}
                        		break;
					           
					        default:
					            
					            break;
					    }
                	} catch (Exception e){
                		// Any parse or runtime error inside the posted runnable is printed and
                		// closes the spinner.
                		System.out.println(e);
                		loading.hideDialog();		                		
                	}
				}
			});
		}
		else
			loading.hideDialog();
	}
	
	private String getTimeStamp(){
		String timeStamp;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Date now = new Date();
		timeStamp = sdf.format(now);
		
		return timeStamp;
	}
	
	private String saveTimeStamp(String timeStamp){
		SharedPreferences.Editor editor = DataManager.getInstance().getSharedPreferences().edit();
		editor.putString("downline_timestamp", timeStamp);
		// commit writes synchronously, so the next loadDownline reads the new date.
		editor.commit();
		return timeStamp;
	}
	
	/**
	 * When sort is true, the list is ordered by the last-name-first full name with
	 * String.compareTo, which is case-sensitive.
	 */
	private void fillData(List<Downline> downline, boolean sort){
		if(downline != null){

			if(sort){
				Collections.sort(downline, new Comparator<Downline>(){

					@Override
					public int compare(Downline lhs, Downline rhs) {
						return lhs.getFullNameByLastname().compareTo(rhs.getFullNameByLastname());
					}
					
				});
			}
	        recruits.clear();
			recruits.addAll(downline);
			System.out.println(recruits.size());
			
	        // A new adapter is built on every fill and copies recruits, so its filter starts from
	        // this data and any earlier search result is dropped.
	        adapter = new DownlineAdapter(getActivity(), R.layout.mycontacts_row_list, recruits, sort_by);
	        setListAdapter(adapter);
	        adapter.notifyDataSetChanged();
		}
	}
	
}
