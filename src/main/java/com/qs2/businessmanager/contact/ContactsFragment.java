/*
 * Shows the contacts menu from R.array.array_contacts and opens the matching screen when an item
 * is tapped. After the activity is created, the first two labels get counts from QS2_DBManager
 * appended. Items 5 and 6 ask for confirmation, then delete contacts or downline and refresh the
 * counts. Each screen that is opened replaces the tab content and goes on the back stack under its
 * own tag.
 */
package com.qs2.businessmanager.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.qs2.businessmanager.R;
import com.qs2.businessmanager.database.QS2_DBManager;

public class ContactsFragment extends ListFragment {
	
	private String[] menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menu = getResources().getStringArray(R.array.array_contacts);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This shows the plain labels first; setNumberContacts replaces the adapter with counted
		// labels once the activity exists.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(inflater.getContext(), R.layout.tools_row_list, menu);
		setListAdapter(adapter);
		
		return inflater.inflate(R.layout.contacts_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setNumberContacts();
	}
	
	private void setNumberContacts() {
		// Counts are added to a copy, so menu keeps the base labels and a later refresh does not
		// stack counts. For example, "Contacts" becomes "Contacts ( 12 )".
		String[] newMenu = new String[menu.length];
		for (int i = 0; i < newMenu.length; i++)
			newMenu[i] = menu[i];
		
		QS2_DBManager db = new QS2_DBManager(getActivity());
		try {
			// The finally block closes the database even if a count query throws.
			db.open();
			
			// This assumes the array has at least two entries, with contacts first and downline
			// second.
			newMenu[0] = menu[0] + " ( "+db.getContactsCount()+" )";
			newMenu[1] = menu[1] + " ( "+db.getDownlineCount()+" )";
		}
		finally {
			db.close();
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.tools_row_list, newMenu);
		setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment fragment = null; String tag = null;
		// The cases follow the order of the entries in R.array.array_contacts.
		switch (position) {
		case 0:
			fragment = new MyContactsFragment();
			tag = "my_contacts";
			break;
		case 1:
			fragment = new DownlineFragment();
			tag = "downline";
			break;
		case 2:
			// Clearing the static cache makes the new upline screen fetch fresh data instead of
			// reusing an earlier reply.
			AssociateServicesFragmentUpline.associateServices = null;
			fragment = new AssociateServicesFragmentUpline();
			tag = "upline";
			break;
		case 3:
			fragment = new AssociateServicesFragment();
			tag = "associate_services";
			break;
		case 4:
			fragment = new ProductVendorsFragment();
			tag = "product_vendors";
			break;
		// Both positions share one dialog: position 5 deletes contacts and position 6 deletes
		// downline.
		case 5:
		case 6:
			AlertDialog.Builder delete = new AlertDialog.Builder(getActivity())
				.setTitle("Delete Downline")
				.setMessage("Do you want to delete your "+(position == 5 ? "contacts" : "downline")+"?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						QS2_DBManager db = new QS2_DBManager(getActivity());
						try {
							db.open();
							
							if (position == 5) {
								db.deleteContacts();
								Toast.makeText(getActivity(), "Contacts deleted succesfully", Toast.LENGTH_SHORT).show();
							}
							else {
								db.deleteDownline();
								Toast.makeText(getActivity(), "Downline deleted succesfully", Toast.LENGTH_SHORT).show();
							}
							// Recomputes the counts so the menu labels show the state after the
							// delete.
							setNumberContacts();
						}
						finally {
							db.close();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			
			delete.show();
			break;
		}
		
		// The delete cases leave fragment null, so no transaction is committed for them.
		if (fragment != null && tag != null) {
			ft.replace(R.id.tabcontent, fragment);
			ft.addToBackStack(tag);
			ft.commit();
		}
	}
}
