/*
 * Runs a bottom bar of five tab buttons. A touch highlights the touched tab, and lifting the
 * finger clears the whole back stack and loads that tab's fragment into R.id.tabcontent. The home
 * tab only clears the stack. A back-stack listener uses the clearKey flag to highlight home again
 * once the user backs out to an empty stack.
 */
package com.qs2.businessmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qs2.businessmanager.calc.CalcFragment;
import com.qs2.businessmanager.contact.ContactsFragment;
import com.qs2.businessmanager.product.ProductFragment;
import com.qs2.businessmanager.tools.ToolsFragment;

public class TabsFragment extends Fragment implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
	private Button calc;
	private Button product;
	private Button home;
	private Button contact;
	private Button tools;
	/**
	 * Set false by tabReleased just before it clears the stack, so the next back-stack change does
	 * not count as returning home; that change sets it true again.
	 */
	private boolean clearKey;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tabs_fragment, container, false);
    
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	calc = (Button) getView().findViewById(R.id.tab_calc);
    	calc.setOnTouchListener(tabListener);
    	product = (Button) getView().findViewById(R.id.tab_product);
    	product.setOnTouchListener(tabListener);
    	home = (Button) getView().findViewById(R.id.tab_home);
    	home.setOnTouchListener(tabListener);
    	contact = (Button) getView().findViewById(R.id.tab_contact);
    	contact.setOnTouchListener(tabListener);
    	tools = (Button) getView().findViewById(R.id.tab_tools);
    	tools.setOnTouchListener(tabListener);
    	
     	// The listener is registered on the same manager that tabReleased pops, so every pop and
     	// commit reaches onBackStackChanged.
     	getFragmentManager().addOnBackStackChangedListener(this);
    }
    
    /**
     * Every event first clears all highlights; DOWN and MOVE highlight the touched tab and UP
     * switches to it. Returning true consumes the event, so the buttons' own click handling never
     * runs, and a cancelled touch leaves no tab highlighted.
     */
    private View.OnTouchListener tabListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
        	clearPressed();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                	tabPressed(v.getId());
                    break;
                case MotionEvent.ACTION_UP:
                	tabReleased(v.getId());
                    break;
            }
            return true;
        }
    };
    
    public void onBackStackChanged() {
    	// Example: after the calc tab is released, clearKey is false and the first stack change
    	// sets it true. A later Back that empties the stack then relights home.
    	if (clearKey && getFragmentManager().getBackStackEntryCount() == 0) {
    		clearPressed();
    		home.setBackgroundResource(R.drawable.btn_home_hl);
    	} else
    		clearKey = true;
    }  
	
    public void clearPressed() {
    	calc.setBackgroundResource(R.drawable.btn_calc);
		product.setBackgroundResource(R.drawable.btn_product);
		home.setBackgroundResource(R.drawable.btn_home);
		contact.setBackgroundResource(R.drawable.btn_contact);
		tools.setBackgroundResource(R.drawable.btn_tools);
    }
    
	/**
	 * An id that matches no tab changes nothing, and all highlights stay cleared.
	 */
	public void tabPressed(int id) {
		switch (id) {
			case R.id.tab_calc:
				calc.setBackgroundResource(R.drawable.btn_calc_hl);
				break;
			case R.id.tab_product:
				product.setBackgroundResource(R.drawable.btn_product_hl);
				break;
			case R.id.tab_home:
				home.setBackgroundResource(R.drawable.btn_home_hl);
				break;
			case R.id.tab_contact:
				contact.setBackgroundResource(R.drawable.btn_contact_hl);
				break;
			case R.id.tab_tools:
				tools.setBackgroundResource(R.drawable.btn_tools_hl);
				break;
		}
	}
	
	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so each tab sits as a single
	 * entry above the empty root.
	 */
	public void tabReleased(int id) {
    	FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

		Fragment fragment = null;
		String tag = null;
		
		switch (id) {
			case R.id.tab_product:
				product.setBackgroundResource(R.drawable.btn_product_hl);
				fragment = new ProductFragment();
				tag = "product";
				break;
			case R.id.tab_tools:
				tools.setBackgroundResource(R.drawable.btn_tools_hl);
				fragment = new ToolsFragment();
				tag = "tools";
				break;
			case R.id.tab_calc:
				calc.setBackgroundResource(R.drawable.btn_calc_hl);
				fragment = new CalcFragment();
				tag = "calc";
				break;
			case R.id.tab_contact:
				contact.setBackgroundResource(R.drawable.btn_contact_hl);
				fragment = new ContactsFragment();
				tag = "contact";
				break;
			case R.id.tab_home:
				home.setBackgroundResource(R.drawable.btn_home_hl);
				clearKey = false;
				// Home pops the stack without adding a fragment, so whatever lies beneath all
				// back-stack entries is shown.
				getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);				
				break;
		}
		
		// Only the four non-home tabs set a tag, so only they clear the stack and add a new
		// back-stack entry here.
		if (tag != null) {
			clearKey = false;
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			ft.addToBackStack(tag);
		}
		// Commit happens only when a fragment was built, so home never commits this transaction.
		if (fragment != null) {
			ft.replace(R.id.tabcontent, fragment);
			ft.commit();
		}
	}
}
