/*
 * Offers a form of contact and financial fields and submits it to the server. When opened with an
 * entry through setFNA, the form is prefilled with the id, names, email and a phone number split
 * into three parts. Submit checks the fields and builds a map of "dime[...]" parameters. It then
 * queues a submit task and a profile reload on one submit thread. Both replies come back through
 * onServerResponse and are handled on the main thread through the handler. Back and cancel both
 * pop the back stack, and clear empties every field.
 */
package com.qs2.businessmanager.fna_notifications;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qs2.businessmanager.DataManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.UserResponse;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskFNASubmit;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThreadFNASubmit;

import java.util.HashMap;

public class FNAQuestionaireFragment extends Fragment implements Server.ServerResponseListener{

	private Button back;
	private Button submit;
	private Button clear;
	private Button cancel;
	/**
	 * One thread carries both the submit task and the profile reload that follows it, in the order
	 * they are queued.
	 */
	private ServerThreadFNASubmit thread;
	private Handler handler;
	private EditText qs2id;
	private EditText firstname;
	private EditText lastname;
	private EditText phone1;
	private EditText phone2;
	private EditText phone3;
	private EditText email;
	private EditText currentDeathBenefit;
	private EditText currentAnualPremium;
	private EditText debt;
	private EditText mortgage;
	private EditText education;
	private EditText numMembers;
	private EditText retirement;
	private EditText income;
	private EditText incomeYears;
	/**
	 * Set through setFNA before the fragment is shown. It stays null when the form is opened
	 * without an entry, and it is not kept in arguments, so a rebuilt fragment starts with an
	 * empty form.
	 */
	private FNAChildren fna;
	private SpinnerDialog loading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thread = new ServerThreadFNASubmit(this);
		// Created during onCreate on the main thread, so posted runnables touch DataManager on
		// that thread.
		handler = new Handler();
		loading = new SpinnerDialog(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fna_daily_notifications_questionaire_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		back = (Button)getView().findViewById(R.id.fna_questionaire_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		submit = (Button)getView().findViewById(R.id.fna_questionaire_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation runs before the spinner is shown, so invalid input only produces the
				// toast and sends nothing.
				if(validateFields()){
					loading.showDialog();
					HashMap<String, String> p = new HashMap<String, String>();
					p.put("dime[first_name]", firstname.getText().toString());
					p.put("dime[associate]", qs2id.getText().toString()); 
					p.put("dime[last_name]", lastname.getText().toString());
					// Joins the three phone parts with dashes; for example "555", "123" and "4567"
					// become "555-123-4567", the same form that fillData splits back apart.
					p.put("dime[phone]", phone1.getText().toString() + "-" + phone2.getText().toString() + "-" + phone3.getText().toString());
					p.put("dime[email]", email.getText().toString());
					p.put("dime[current_death_benefit]", currentDeathBenefit.getText().toString());
					p.put("dime[current_annual_premium]", currentAnualPremium.getText().toString());
					p.put("dime[debt]", debt.getText().toString());
					p.put("dime[mortgage]", mortgage.getText().toString());
					p.put("dime[education]", education.getText().toString());
					p.put("dime[members_needing_education]", numMembers.getText().toString());
					p.put("dime[retirement]", retirement.getText().toString());
					p.put("dime[income]", income.getText().toString());
					p.put("dime[income_years]", incomeYears.getText().toString());
					ServerTaskFNASubmit task = new ServerTaskFNASubmit(getActivity(), p);
					thread.enqueueRequest(task);
					// Then loads the profile again, whose FNA count follows the submit.
					thread.enqueueRequest(new ServerTask(getActivity(), ServerTaskType.UserProfile));
				}else{
					Toast.makeText(getActivity(), "One or more fields are empty. Please verify and try again", Toast.LENGTH_SHORT).show();
				}
			}
		});
		clear = (Button)getView().findViewById(R.id.fna_questionaire_clear);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearFields();
				Toast.makeText(getActivity(), "All field were cleared", Toast.LENGTH_SHORT).show();
			}
		});
		cancel = (Button)getView().findViewById(R.id.fna_questionaire_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		// The fields must be looked up before fillData below, which writes into them. The click
		// listeners above read them only on a later click.
		qs2id = (EditText)getView().findViewById(R.id.fna_questionaire_qs2id);
		firstname = (EditText)getView().findViewById(R.id.fna_questionaire_firstname);
		lastname = (EditText)getView().findViewById(R.id.fna_questionaire_lastname);
		phone1 = (EditText)getView().findViewById(R.id.fna_questionaire_phone_1);
		phone2 = (EditText)getView().findViewById(R.id.fna_questionaire_phone_2);
		phone3 = (EditText)getView().findViewById(R.id.fna_questionaire_phone_3);
		email = (EditText)getView().findViewById(R.id.fna_questionaire_email);
		currentDeathBenefit = (EditText)getView().findViewById(R.id.fna_questionaire_current_death_benefit);
		currentAnualPremium = (EditText)getView().findViewById(R.id.fna_questionaire_current_anual_premium);
		debt = (EditText)getView().findViewById(R.id.fna_questionaire_debt);
		mortgage = (EditText)getView().findViewById(R.id.fna_questionaire_current_mortage_debt);
		education = (EditText)getView().findViewById(R.id.fna_questionaire_education);
		numMembers = (EditText)getView().findViewById(R.id.fna_questionaire_num_members);
		retirement = (EditText)getView().findViewById(R.id.fna_questionaire_retirement);
		income = (EditText)getView().findViewById(R.id.fna_questionaire_income);
		incomeYears = (EditText)getView().findViewById(R.id.fna_questionaire_years);
		// Prefills only when setFNA supplied an entry. The financial fields always start empty.
		if(fna != null){
			fillData();
		}
	}
	
	/**
	 * Must be called before onActivityCreated for the prefill to happen; the dialog fragment calls
	 * it before committing the transaction.
	 */
	public void setFNA(FNAChildren f){
		fna = f;
	}
	
	private void fillData(){
		qs2id.setText(fna.getQs2_id());
		firstname.setText(fna.getFirst_name());
		lastname.setText(fna.getLast_name());
		// Strips dashes and splits only a 10-character result as 3, 3 and 4; for example
		// "555-123-4567" becomes "5551234567", then 555, 123 and 4567. Any other length leaves the
		// phone parts empty.
		String phone = fna.getPhone().replaceAll("-", "");
		if(phone.length() == 10){
			phone1.setText(phone.substring(0, 3));
			phone2.setText(phone.substring(3, 6));
			phone3.setText(phone.substring(6));
		}
		email.setText(fna.getEmail());
	}
	
	/**
	 * Every field must be non-empty, and the phone parts must be exactly 3, 3 and 4 characters
	 * long, matching the split in fillData. Only lengths are checked.
	 */
	private boolean validateFields(){
		return (qs2id.getText().toString().length() != 0 && firstname.getText().toString().length() != 0 && lastname.getText().toString().length() != 0 && phone1.getText().toString().length() > 0
				&& phone1.getText().toString().length() == 3 && phone2.getText().toString().length() > 0 && phone2.getText().toString().length() == 3 && phone3.getText().toString().length() > 0 && phone3.getText().toString().length() == 4
				&& email.getText().toString().length() != 0 && currentDeathBenefit.getText().toString().length() != 0 && currentAnualPremium.getText().toString().length() != 0 && debt.getText().toString().length() != 0
				&& mortgage.getText().toString().length() != 0 && education.getText().toString().length() != 0 && numMembers.getText().toString().length() != 0 && retirement.getText().toString().length() != 0
				&& income.getText().toString().length() != 0 && incomeYears.getText().toString().length() != 0);
	}
	
	/**
	 * Empties the inputs only. The fna field is left as it is, and nothing refills the form until
	 * the view is created again.
	 */
	private void clearFields(){
		qs2id.setText("");
		firstname.setText("");
		lastname.setText("");
		phone1.setText("");
		phone2.setText("");
		phone3.setText("");
		email.setText("");
		currentDeathBenefit.setText("");
		currentAnualPremium.setText("");
		debt.setText("");
		mortgage.setText("");
		education.setText("");
		numMembers.setText("");
		retirement.setText("");
		income.setText("");
		incomeYears.setText("");
	}

	@Override
	public void onServerResponse(final String response, final ServerTaskType requestType) {
		// A null response skips parsing, but the spinner below is still hidden.
		if(response != null){
			// On a non-null response, keeps the reloaded profile in DataManager, on the handler's
			// thread.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// Both queued tasks answer here, and requestType tells them apart. Any reply
					// other than the profile is parsed as the submit reply.
					if(requestType == ServerTaskType.UserProfile)
						DataManager.getInstance().setProfile(new Gson().fromJson(response, UserResponse.class));
					else {
						FNASubmitResponse f = new Gson().fromJson(response, FNASubmitResponse.class);
					}
				}
			});
		}
		// Runs on every callback, null or not, so the first reply to arrive already hides the
		// spinner that was shown once on submit.
		loading.hideDialog();
	}
}
