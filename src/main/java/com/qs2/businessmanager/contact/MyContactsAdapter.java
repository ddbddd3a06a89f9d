/*
 * Backs the contacts list with a sectioned, filterable adapter. It keeps an unfiltered copy of the
 * contacts, the list currently shown, and a map from row position to section label. initHeaders
 * derives the labels from the shown list and the sort key, and getView shows a label only on rows
 * found in the map. The filter matches against the unfiltered copy on a worker thread.
 * publishResults then swaps the shown list and either sets a single search header or rebuilds the
 * letter headers.
 */
package com.qs2.businessmanager.contact;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.qs2.businessmanager.R;

import java.util.ArrayList;
import java.util.List;

public class MyContactsAdapter extends ArrayAdapter<Contact> {
	/**
	 * Copy of the constructor list that every filter pass reads from, so narrowing a search never
	 * loses contacts.
	 */
	private List<Contact> originalList;
	/**
	 * Rows currently shown. getCount, getItem, getView and initHeaders all read it, and
	 * publishResults replaces it.
	 */
	private List<Contact> contactsList;
	/**
	 * A position missing from the map means that row has no header.
	 */
	private SparseArray<String> headers;
	/**
	 * Expected to be MyContactsFragment.FIRSTNAME, LASTNAME or STATE. Any other value is grouped
	 * by state in initHeaders and gets an empty name in getView.
	 */
	private int sort_by;
	
	private ContactFilter filter;

	public MyContactsAdapter(Context context, int textViewResourceId,
			List<Contact> objects, int sort_by) {
		super(context, textViewResourceId, objects);
		// Both lists are separate copies, so the filter can replace contactsList while
		// originalList stays whole; e.g. three contacts filtered to one still leaves three here.
		this.originalList = new ArrayList<Contact>(objects);
		this.contactsList = new ArrayList<Contact>(objects);
		this.headers = new SparseArray<String>();
		this.sort_by = sort_by;
		
		initHeaders();
	}
	
	/**
	 * Rebuilds headers, keyed by row position. Groups are contiguous only if contactsList is
	 * ordered by the sort_by key; e.g. Adams, Allen, Baker gives {0:"A", 2:"B"}. The initial " "
	 * means row 0 always gets a header unless its value is empty or starts with, or equals, a space.
	 */
	private void initHeaders()
	{
		String currentLetter = " ";
		
		headers.clear();
		
		for(int i=0;i<contactsList.size();i++)
		{
			Contact contact = contactsList.get(i);
			if(this.sort_by==MyContactsFragment.FIRSTNAME)
			{
				// An empty first name has no letter, so its row gets no header and stays in the
				// group above. The same holds for last names below.
				if(contact.getFirst_name().length() > 0 && !contact.getFirst_name().startsWith(currentLetter))
				{
					currentLetter = "" + contact.getFirst_name().charAt(0);
					headers.put(i, currentLetter);
				}
			}
			else if(this.sort_by==MyContactsFragment.LASTNAME)
			{
				if(contact.getLast_name().length() > 0 && !contact.getLast_name().startsWith(currentLetter))
				{
					currentLetter = "" + contact.getLast_name().charAt(0);
					headers.put(i, currentLetter);
				}
			}
			else
			{
				// State grouping compares the whole value, not a first letter, so each change of
				// state, e.g. "CA" then "TX", opens a new header.
				if(!contact.getState().equals(currentLetter))
				{
					currentLetter = contact.getState();
					headers.put(i, currentLetter);
				}
			}
		}
	}
	
	public void setSortBy(int sort_by)
	{
		this.sort_by = sort_by;
		// Only the key and the headers change, and the rows keep their order, so the list must
		// already be ordered by the new key.
		initHeaders();
	}
	
	@Override
	public Filter getFilter()
	{
		// Created once and reused, so every filter call goes through the same instance.
		if (filter == null) {
			filter = new ContactFilter();
		}
		
		return filter;
	}
	
	@Override
	public int getCount()
	{
		return this.contactsList.size();
	}
	
	@Override
	public Contact getItem(int position)
	{
		return this.contactsList.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated for every position; convertView is not used.
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater
				.inflate(R.layout.mycontacts_row_list, null);
		
		TextView name = (TextView) view
				.findViewById(R.id.mycontacts_name);

		String display_name = "";
		// LASTNAME and STATE both show the last-name-first form. Any other sort value leaves the
		// name empty.
		switch (sort_by) {
		case MyContactsFragment.FIRSTNAME:
			display_name = this.contactsList.get(position).getFullNameByFirstname();
			break;
		case MyContactsFragment.LASTNAME:
		case MyContactsFragment.STATE:
			display_name = this.contactsList.get(position).getFullNameByLastname();
			break;
		}

		name.setText(display_name);
		
		String header = headers.get(position);
		TextView letter = (TextView) view.findViewById(R.id.mycontacts_letter);
		// Rows without a header hide the label with GONE, so it takes no space in the row.
		if(headers.get(position)!=null)
		{
			letter.setText(header);
			
			letter.setVisibility(View.VISIBLE);
		}
		else
		{
			letter.setVisibility(View.GONE);
		}
			
		return view;
	}
	
	private class ContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			
			// An empty query returns originalList itself, not a copy, so contactsList then refers
			// to the same list object as originalList.
			if (constraint == null || constraint.length() == 0) {
		        results.values = originalList;
		        results.count = originalList.size();
			}
			else
			{
				List<Contact> nContactList = new ArrayList<Contact>();
				 
	            for (Contact c : originalList) {
	                // The query is upper-cased before it is passed to Contact.startsWith, which
	                // decides the match.
	                if (c.startsWith(constraint.toString().toUpperCase())) {
	                	nContactList.add(c);
	                }
	            }
	            
	         results.values = nContactList;
	         results.count = nContactList.size();
			}
			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
	        // With no matches, contactsList becomes the empty result, headers are left as they were
	        // and the view is only invalidated.
	        if (results.count == 0)
	        {
	        	contactsList = (List<Contact>) results.values;
	        	notifyDataSetInvalidated();
	        }
	        else
	        {
	        	contactsList = (List<Contact>) results.values;
        	
	        	// A non-empty query puts a single "Search Results" header on row 0. An emptied
	        	// query that still has rows rebuilds the letter headers from the full list.
	        	if(constraint.length() > 0)
	        	{
	        		headers.clear();
	        		headers.put(0, "Search Results");
	        	}
	        	else
	        	{
	        		initHeaders();
	        	}
  	
	        	notifyDataSetChanged();
	        }
		}
		
	}

}
