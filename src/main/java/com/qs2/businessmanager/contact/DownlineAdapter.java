/*
 * Feeds a ListView with Downline rows, showing a section header above the first row of each group
 * and letting the user narrow the list by a typed prefix. The constructor copies the given list
 * twice: originalList stays as the source for every filter pass, while contactsList holds the rows
 * currently shown and is replaced by ContactFilter. getCount, getItem and getView all read
 * contactsList, and headers maps a row position to its header text. Because of that, headers must
 * be rebuilt whenever contactsList or sort_by changes.
 */
package com.qs2.businessmanager.contact;

import android.content.Context;
import android.graphics.Color;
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

public class DownlineAdapter extends ArrayAdapter<Downline> {

	/**
	 * Snapshot taken at construction; each filter pass starts from it, so a search never narrows
	 * an earlier search result.
	 */
	private List<Downline> originalList;
	private List<Downline> contactsList;
	private ContactFilter filter;
	/**
	 * Row position to header text; positions without an entry get no header.
	 */
	private SparseArray<String> headers;
	//0 = first name, 1 = last name, 2 = STATE
	private int sort_by;
	
	public DownlineAdapter(Context context, int textViewResourceId,
			List<Downline> objects, int sort_by) {
		super(context, textViewResourceId, objects);
        this.originalList = new ArrayList<Downline>(objects);
		this.contactsList = new ArrayList<Downline>(objects);
		this.headers = new SparseArray<String>();
		this.sort_by = sort_by;
		initHeaders();		
	}

	/**
	 * Builds the header map keyed by row position. A header is stored only where the group key
	 * differs from the row before. Sorts 0 and 1 group by first letter; any other value groups by
	 * the whole state string. For example, last names Adams, Allen, Baker give "A" at 0 and "B" at
	 * 2. The list must already be in that order. A row with an empty name gets no header.
	 */
	private void initHeaders(){
		String header = " ";
		headers.clear();
		Downline contact;
		for(int i=0; i < contactsList.size(); i++){
			contact = contactsList.get(i);
			
			if(this.sort_by == 0){
				if(contact.getFirst_name().length() > 0 && !contact.getFirst_name().startsWith(header)){
					header = contact.getFirst_name().charAt(0)+"";
					headers.put(i, header);
				}	
			} else if (this.sort_by == 1){
				if(contact.getLast_name().length() > 0 && !contact.getLast_name().startsWith(header)){
					header = contact.getLast_name().charAt(0)+"";
					headers.put(i, header);
				}
			} else {
				// With states TX, TX, UT the headers fall at rows 0 and 2; the comparison is
				// exact, so any difference in case or spacing starts a new group.
				if(!contact.getState().equals(header)){
					header = contact.getState();
					headers.put(i, header);
				}
			}

		}
	}
	
	@Override
	public Filter getFilter() {
        if (filter == null){
            filter = new ContactFilter();
        }
        return filter;
	}

	@Override
	public int getCount() {
		return contactsList.size();
	}
	
	@Override 
	public Downline getItem(int position){ 
		return this.contactsList.get(position);
	}

	/**
	 * Only the headers are recomputed; the rows keep their order, so the caller must supply a list
	 * already sorted for the new value.
	 */
	public void setSortBy(int sort_by){
		this.sort_by = sort_by;
		initHeaders();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated for every position, so the red text set below for an incomplete
		// FNA cannot carry over into another contact's row.
		View view = mInflater.inflate(R.layout.mycontacts_row_list, null);
		
		TextView name = (TextView)view.findViewById(R.id.mycontacts_name);
		String nameStr = "";
		// Sort 0 shows names first-name first, 1 and 2 last-name first; any other value leaves the
		// name blank.
		switch(this.sort_by){
			case 0: 
				nameStr = contactsList.get(position).getFullNameByFirstname();
				break;
			case 1:
			case 2: 
				nameStr = contactsList.get(position).getFullNameByLastname();
				break;
		}
		
		name.setText(nameStr);
		if(!contactsList.get(position).isFna_complete()){
			name.setTextColor(Color.RED);
		}
		
		String initialString = headers.get(position);

		TextView initial = (TextView)view.findViewById(R.id.mycontacts_letter);
		if(headers.get(position) != null){
			initial.setText(initialString);
			initial.setVisibility(View.VISIBLE);
		} else {
			initial.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private class ContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs off the main thread per the Filter contract and only reads originalList, which
            // is assigned once in the constructor. The typed text is upper-cased before
            // Downline.startsWith is asked, so the match is made on that upper-cased prefix.
            if (constraint != null && constraint.length() != 0){            	
                List<Downline> nContactList = new ArrayList<Downline>();

                for (Downline c : originalList){
                    if (c.startsWith(constraint.toString().toUpperCase())){
                        nContactList.add(c);
                    }
                }
                results.values = nContactList;
                results.count = nContactList.size();
            }
            else
            {
                // An empty or null constraint hands back originalList itself, so clearing the
                // search restores every row.
                results.values = originalList;
                results.count = originalList.size();
            } 
            return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
            // With zero matches, contactsList becomes the empty result and an invalidation is
            // sent.
            if(results.count == 0){
                contactsList = (List<Downline>) results.values;
                notifyDataSetInvalidated();
            }else{
                contactsList = (List<Downline>) results.values;
                // While a search is active the usual grouping is dropped and a single "Search
                // Results" header sits on row 0; an empty constraint rebuilds the normal headers
                // for the full list.
                if(constraint.length() > 0){
    				headers.clear();
                	headers.put(0, "Search Results");
                } else {
                	initHeaders();
                }
                notifyDataSetChanged();
            }
		}
		
	}

}
