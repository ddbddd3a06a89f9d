/*
 * Shows the stored contacts as a searchable, sortable list and opens a dialog for a tapped
 * contact. Contacts come from the local database in the chosen order. When the database has none,
 * a ServerThread request runs, and its response is parsed with Gson, saved, sorted and shown. Each
 * load builds a new MyContactsAdapter over one shared list. The search box feeds the adapter's
 * filter, and the sort dialog changes sort_by and then reloads. The database is opened in
 * onActivityCreated and closed in onDestroyView.
 */
package com.qs2.businessmanager.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.database.QS2_DBManager;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThread;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MyContactsFragment extends ListFragment implements Server.ServerResponseListener {

	/**
	 * One list instance kept for every load; fillData clears and refills it before building a new
	 * adapter.
	 */
	private LinkedList<Contact> contacts;
	private QS2_DBManager db;
	
	private MyContactsAdapter adapter;
	
	private Button search;
	private EditText search_text;
	private Button search_cancel;
	private Button sort;
	
	/**
	 * Built with this fragment as its listener, so server replies arrive in onServerResponse.
	 */
	private ServerThread thread;
	/**
	 * Created in onCreate on the main thread, so posted runnables run on the UI thread.
	 */
	private Handler handler;
	
	private SpinnerDialog loading;
	
	private int sort_by = MyContactsFragment.LASTNAME;
	
	/**
	 * The sort dialog stores the chosen item index directly in sort_by, so R.array.array_sort must
	 * list first name, last name and state in this order.
	 */
	public static final int FIRSTNAME = 0;
	public static final int LASTNAME = 1;
	public static final int STATE = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.contacts = new LinkedList<Contact>();
		
		this.thread = new ServerThread(this);
		
		this.handler = new Handler();
		
		this.loading = new SpinnerDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mycontacts_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		search = (Button) getView().findViewById(R.id.mycontacts_search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only shows the field; filtering starts once text is typed.
				search_text.setVisibility(View.VISIBLE);
				search_cancel.setVisibility(View.VISIBLE);
			}
		});
		
		sort = (Button) getView().findViewById(R.id.mycontacts_sort);
		sort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.mycontacts_sort)
						.setItems(R.array.array_sort, new DialogInterface.OnClickListener() {
					 	@Override
						public void onClick(DialogInterface dialog, int which) {
							// sort_by is set before loadContacts so the database query uses the
							// new order, and fillData then builds a new adapter with the same key.
							sort_by = which;
							if (adapter != null)
								adapter.setSortBy(which);
							loadContacts();
					   }
				});
				
				builder.create();
				builder.show();
			}
		});
		
		search_cancel = (Button) getView().findViewById(R.id.mycontacts_search_cancel);
		search_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_text.setVisibility(View.GONE);
				search_cancel.setVisibility(View.GONE);
				
				// Clearing the text fires onTextChanged with empty text, which makes the filter
				// restore the full list.
				search_text.setText("");
			}
		});
		
		search_text = (EditText) getView().findViewById(R.id.mycontacts_search_text);
		search_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filter runs the matching on a worker thread and publishes results on the UI
				// thread. There is nothing to filter before the first list is shown.
				if (adapter != null)
					adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		// Opened before loadContacts, which queries it.
		db = new QS2_DBManager(getActivity());
		db.open();
		loadContacts();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		db.close();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The position refers to the adapter's current list, so it picks the tapped contact even
		// while a search is active.
		MyContactsDialogFragment dialog = new MyContactsDialogFragment(this.adapter.getItem(position));
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		
		dialog.show(ft, "notification_dialog");
	}

	/**
	 * Queries the database in the current sort order. An empty or null result starts a server
	 * download, and the response handler saves the contacts and shows them, sorted.
	 */
	private void loadContacts()
	{
		
		List<Contact> contactsList = null;
		
		switch (sort_by) {
		case MyContactsFragment.FIRSTNAME:
			contactsList = this.db.getContactsByFirstName();
			break;
		case MyContactsFragment.LASTNAME:
			contactsList = this.db.getContacts();
			break;
		case MyContactsFragment.STATE:
			contactsList = this.db.getContactsByState();
			break;
		}
		
		// Downloaded contacts are saved to the database, so later loads read them locally.
		if(contactsList==null || contactsList.size() == 0)
		{
			// nothing stored locally - fetch contacts from server
			loading.showDialog();
			
			ServerTask task = new ServerTask(getActivity(), ServerTaskType.Contacts);
			thread.enqueueRequest(task);
		}
		else
		{
			fillData(contactsList);
		}

	}

	private void fillData(List<Contact> list) {
		if (list != null) {
			this.contacts.clear();
			this.contacts.addAll(list);
			
			// Each load gets a fresh adapter with headers built from the full list.
			this.adapter = new MyContactsAdapter(getActivity(), R.layout.mycontacts_row_list, this.contacts, this.sort_by);
			this.setListAdapter(adapter);
			this.adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sorts the list in place using Contact's comparison for the current key. Server results pass
	 * through here before display so that the adapter's headers form contiguous groups.
	 */
	private void sort(List<Contact> list)
	{
		Comparator<Contact> comparator = null;

		switch(this.sort_by)
		{
		case MyContactsFragment.FIRSTNAME:
			comparator = new Comparator<Contact>() {
				
				@Override
				public int compare(Contact lhs, Contact rhs) {
					return lhs.compareByFirstname(rhs);
				}
			};
			break;
		case MyContactsFragment.LASTNAME:
			comparator = new Comparator<Contact>() {
				
				@Override
				public int compare(Contact lhs, Contact rhs) {
					return lhs.compareByLastname(rhs);
				}
			};
			break;
		case MyContactsFragment.STATE:
			comparator = new Comparator<Contact>() {
				
				@Override
				public int compare(Contact lhs, Contact rhs) {
					return lhs.compareByState(rhs);
				}
			};
			break;
		}
		
		Collections.sort(list, comparator);
	}

	@Override
	public void onServerResponse(final String response, ServerTaskType requestType) {
		// A null response only hides the spinner.
		if (response != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						final ContactsResponse contactsResponse = new Gson()
								.fromJson(response, ContactsResponse.class);
						
						// Inserts run on a separate thread so the UI stays responsive, through their
						// own connection, which stays open if the screen is left meanwhile. Showing
						// the contacts and hiding the spinner go back to the UI thread because they
						// touch views.
						final QS2_DBManager saveDb = new QS2_DBManager(getActivity()).open();
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								for(int i=0;i<contactsResponse.getContacts().size();i++)
								{
									Contact contact = contactsResponse.getContacts().get(i);
									
									// e.g. i = 2 with ten contacts shows "Saving 3 of 10
									// contacts".
									loading.setText("Saving " + (i+1) + " of " + contactsResponse.getContacts().size() + " contacts");
									
									saveDb.insertContact(contact);
								}
								saveDb.close();
		
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										// The fragment may have been detached while saving; the
										// list update is then skipped, but the spinner is still
										// hidden.
										if (getActivity() != null) {
											sort(contactsResponse.getContacts());
											fillData(contactsResponse.getContacts());
										}
										loading.hideDialog();
									}
								});
							}
						}).start();
					} catch (Exception e) {
						// Any parse or setup exception is printed and hides the spinner, and no
						// contacts are shown.
						System.out.println(e);
						loading.hideDialog();
					}
				}
			});
		}
		else
			loading.hideDialog();
	}
	
}
