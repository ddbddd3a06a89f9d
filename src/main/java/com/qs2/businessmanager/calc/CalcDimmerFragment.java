/*
 * Sums seven numeric inputs into one amount: debt, plus income times years, plus mortgage, plus
 * education cost times members, plus an extra amount. Pressing calculate parses every field,
 * stores the values in fields, computes the total and shows it with two decimals. Each help button
 * shows a toast chosen by its view id. Clear empties the inputs and resets the shown result.
 */
package com.qs2.businessmanager.calc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qs2.businessmanager.R;

import java.text.DecimalFormat;

public class CalcDimmerFragment extends Fragment{
	private EditText InputD;
	private EditText InputI;
	private EditText InputIYears;
	private EditText InputM;
	private EditText InputE;
	private EditText InputEMembers;
	private EditText InputPlus;
	
	private TextView OutPutDIME;
	private Button calc;
	private Button clear;
	
	private Button ButtonD;
	private Button ButtonI;
	private Button ButtonIYears;
	private Button ButtonM;
	private Button ButtonE;
	private Button ButtonEMembers;
	private Button ButtonPlus;
	
	/**
	 * These hold the values parsed on the last calculate press; the listener overwrites them on
	 * every press.
	 */
	private double DD;
	private double II;
	private double Years;
	private double MM;
	private double EE;
	private double Members;
	private double Plus;
	/**
	 * The total is valid only after Calculate() has run, and OutputResult reads it.
	 */
	private double AnsDIMEplus;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calc_dimmer_fragment, container, false);
        
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	InputD = (EditText) getView().findViewById(R.id.calc_dimmer_debt);
    	InputI = (EditText) getView().findViewById(R.id.calc_dimmer_income);
    	InputIYears = (EditText) getView().findViewById(R.id.calc_dimmer_income_years);
    	InputM = (EditText) getView().findViewById(R.id.calc_dimmer_mortgage);
    	InputE = (EditText) getView().findViewById(R.id.calc_dimmer_education);
    	InputEMembers = (EditText) getView().findViewById(R.id.calc_dimmer_education_members);
    	InputPlus = (EditText) getView().findViewById(R.id.calc_dimmer_plus);
    	
    	ButtonD = (Button) getView().findViewById(R.id.calc_dimmer_debt_help);
    	ButtonI = (Button) getView().findViewById(R.id.calc_dimmer_income_help);
    	ButtonIYears = (Button) getView().findViewById(R.id.calc_dimmer_income_years_help);
    	ButtonM = (Button) getView().findViewById(R.id.calc_dimmer_mortgage_help);
    	ButtonE = (Button) getView().findViewById(R.id.calc_dimmer_education_help);
    	ButtonEMembers = (Button) getView().findViewById(R.id.calc_dimmer_education_members_help);
    	ButtonPlus = (Button) getView().findViewById(R.id.calc_dimmer_plus_help);
    	
    	OutPutDIME = (TextView) getView().findViewById(R.id.calc_dimmer_result);
    	
    	calc = (Button) getView().findViewById(R.id.calc_dimmer_calculate_dime);
    	calc.setOnClickListener(calListener);
    	clear = (Button) getView().findViewById(R.id.calc_dimmer_clear_dime);
    	clear.setOnClickListener(clearListener);
    	
    	ButtonD.setOnClickListener(helpListener);
    	ButtonI.setOnClickListener(helpListener);
    	ButtonIYears.setOnClickListener(helpListener);
    	ButtonM.setOnClickListener(helpListener);
    	ButtonE.setOnClickListener(helpListener);
    	ButtonEMembers.setOnClickListener(helpListener);
    	ButtonPlus.setOnClickListener(helpListener);
    }
    
    /**
     * The order matters: all fields are parsed first, then Calculate() uses them, then
     * OutputResult() shows AnsDIMEplus.
     */
    private View.OnClickListener calListener = new View.OnClickListener()
    {
    	public void onClick(View v) {
    		DD = getTextValue(InputD);
    		II = getTextValue(InputI);
    		Years = getTextValue(InputIYears);
    		MM = getTextValue(InputM);
    		EE = getTextValue(InputE);
    		Members = getTextValue(InputEMembers);
    		Plus = getTextValue(InputPlus);
    		
    		// Step 1: Calculation
    		Calculate();
    		
    		// Step 2: Output
    		OutputResult();
    	}
    };
    
    private View.OnClickListener clearListener = new View.OnClickListener()
    {
    	public void onClick(View v) {
    		Clear();
    	}
    };
    
    private View.OnClickListener helpListener = new View.OnClickListener()
    {
    	public void onClick(View v) {
    		showHelp(v.getId());
    	}
    };
    
    /**
     * Maps each help button's id to its string resource; an unknown id leaves message null, and
     * nothing is shown.
     */
    private void showHelp(int id) {
    	String message = null;
    	switch (id) {
    		case R.id.calc_dimmer_debt_help:
    			message = getString(R.string.calc_dimmer_debt_help);
    			break;
    		case R.id.calc_dimmer_income_help:
    			message = getString(R.string.calc_dimmer_income_help);
    			break;
    		case R.id.calc_dimmer_income_years_help:
    			message = getString(R.string.calc_dimmer_years_help);
    			break;
    		case R.id.calc_dimmer_mortgage_help:
    			message = getString(R.string.calc_dimmer_mortgage_help);
    			break;
    		case R.id.calc_dimmer_education_help:
    			message = getString(R.string.calc_dimmer_education_cost_help);
    			break;
    		case R.id.calc_dimmer_education_members_help:
    			message = getString(R.string.calc_dimmer_number_kids_help);
    			break;
    		case R.id.calc_dimmer_plus_help:
    			message = getString(R.string.calc_dimmer_plus_help);
    			break;
    	}
    	
    	if (message != null) {
    		Toast.makeText(getActivity(), message,Toast.LENGTH_LONG).show();
    	}
    }
    
	/**
	 * Blank or non-numeric text, e.g. "" or "abc", gives 0.0, so an empty field adds nothing to
	 * the sum; "1e3" parses as 1000.
	 */
	private double getTextValue(EditText editText) {
		double value = 0.0;
		try {
			value = Double.parseDouble(editText.getText().toString());
		} catch (Exception e) {
		}
		return value;
	}	
	
	private void Calculate(){
		// Example: D=1000, I=500, Years=10, M=2000, E=300, Members=2, Plus=100 gives
		// 1000+5000+2000+600+100 = 8700.
		AnsDIMEplus = DD+(II*Years)+MM+(EE*Members)+Plus;
	}
	
	private void Clear(){
		InputD.setText("");
		InputI.setText("");
		InputIYears.setText("");
		InputM.setText("");
		InputE.setText("");
		InputEMembers.setText("");
		InputPlus.setText("");
		
		// "0.00" matches the two-decimal form that OutputResult writes.
		OutPutDIME.setText("0.00");
	}
	
	private void OutputResult(){
		// The pattern sets no minimum integer digit, and setMinimumFractionDigits(2) forces two
		// decimals, so 8700 shows as "8700.00" and 0.5 as ".50". Rounding uses DecimalFormat's
		// default HALF_EVEN mode.
		DecimalFormat df = new DecimalFormat(".##");
		df.setMinimumFractionDigits(2);
		String strOutputDIME = df.format(AnsDIMEplus);
		OutPutDIME.setText(strOutputDIME);
	}
}
