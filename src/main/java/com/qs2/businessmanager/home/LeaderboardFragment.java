/*
 * Shows a leaderboard screen: it fetches the leaderboard once through ServerThread, keeps the
 * parsed LeaderboardResponse, and rebuilds the row layout for the category chosen in a dropdown.
 * Each dropdown child is tagged with its index, and clicking one stores that index in
 * currentLeader before showLeaders redraws. A touch on the container or the list closes an open
 * dropdown, and the back button pops the fragment back stack.
 */
package com.qs2.businessmanager.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qs2.businessmanager.DrawableManager;
import com.qs2.businessmanager.R;
import com.qs2.businessmanager.SpinnerDialog;
import com.qs2.businessmanager.server.Server;
import com.qs2.businessmanager.server.ServerTask;
import com.qs2.businessmanager.server.ServerTaskType;
import com.qs2.businessmanager.server.ServerThread;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class LeaderboardFragment extends Fragment implements Server.ServerResponseListener {
	
	private DrawableManager DM = new DrawableManager();
	
	private View container;
	private LinearLayout dropdown_menu;
	private TextView menu;
	private Button back;
	private LinearLayout list;
	private LeaderboardResponse leaderboard;
	private LinkedList<Leader> leaders;
	private SpinnerDialog loading;
	private Handler handler;
	private ServerThread thread;
	/**
	 * Index 0 to 4 selects personal, qbase, qbase_1, qbase_6 or qbase_total in showLeaders; it
	 * starts at 0, so the first display is personal.
	 */
	private int currentLeader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leaders = new LinkedList<Leader>();
		thread = new ServerThread(this);
		handler = new Handler();
		loading = new SpinnerDialog(getActivity());
		currentLeader = 0;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.leaderboard_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		container = getView().findViewById(R.id.leaderboard_container);
		
		dropdown_menu = (LinearLayout) getView().findViewById(R.id.leaderboard_dropdown_menu);
		for(int x = 0; x < dropdown_menu.getChildCount(); x++) {
			// The tag records the child's index for the click handler, which also casts each child
			// to TextView.
			dropdown_menu.getChildAt(x).setTag(x);
			dropdown_menu.getChildAt(x).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView item = (TextView)v;
					// menu is assigned further down in this method, but clicks can only arrive
					// after the method returns, so it is set by then.
					menu.setText(item.getText());
					dropdown_menu.setVisibility(View.GONE);
					currentLeader = (Integer)v.getTag();
					showLeaders();
				}
			});
		}
		
		menu = (TextView) getView().findViewById(R.id.leaderboard_menu);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropdown_menu.setVisibility(dropdown_menu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});
		
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dropdown_menu.getVisibility() == View.VISIBLE)
					dropdown_menu.setVisibility(View.GONE);
			}
		});
		
		list = (LinearLayout) getView().findViewById(R.id.leaderboard_list);
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch is consumed only when it closes the dropdown; otherwise it passes on
				// to the list as usual.
				boolean handled = false;
				if (dropdown_menu.getVisibility() == View.VISIBLE) {
					dropdown_menu.setVisibility(View.GONE);
					handled = true;
				}
				return handled;
			}
		});
		
		back = (Button) getView().findViewById(R.id.leaderboard_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		loadLeaders();
	}
	
	private void loadLeaders() {
		loading.showDialog();
		ServerTask leaderboard = new ServerTask(getActivity(), ServerTaskType.Leaderboard);
		thread.enqueueRequest(leaderboard);
	}
	
	private void showLeaders() {
		// Until a reply has been parsed, leaderboard is null and nothing is drawn.
		if (leaderboard != null) {
			leaders.clear();
			list.removeAllViews();
			// An index outside 0 to 4 adds nothing, so the list is left empty.
			switch(currentLeader) {
			case 0:
				leaders.addAll(leaderboard.getPersonal());
				break;
			case 1:
				leaders.addAll(leaderboard.getQbase());
				break;
			case 2:
				leaders.addAll(leaderboard.getQbase_1());
				break;
			case 3:
				leaders.addAll(leaderboard.getQbase_6());
				break;
			case 4:
				leaders.addAll(leaderboard.getQbase_total());
				break;
			}
			
			if (leaders != null && leaders.size() != 0) {
				
				// Sort leaders by total, highest first
				Collections.sort(leaders, new Comparator<Leader>() {
					@Override
					public int compare(Leader lhs, Leader rhs) {
						// Subtracting the totals sorts the list in descending order.
						return rhs.getTotal() - lhs.getTotal();
					}
				});
				
				String rank = "";
				// current starts at -1, so a first total of 0 or more takes the greater-than
				// branch and gets rank "1". For totals 50, 40, 40, 30 the ranks shown are "1",
				// "2", "tied", "3".
				int rankCount = 1, current = -1;
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for(Leader l : leaders) {
					// Rows are added directly to the LinearLayout rather than through an adapter,
					// and the whole list is rebuilt on each call.
					View view = inflater.inflate(R.layout.leaderboard_row_list, null);
					if (l.getTotal() < current) {
						current = l.getTotal();
						rank = ++rankCount + "";
					}
					else if (l.getTotal() > current) {
						current = l.getTotal();
						rank = rankCount + "";
					}
					else
						rank = "tied";
					
					TextView tvRank = (TextView) view.findViewById(R.id.leaderboard_rank);
			        tvRank.setText(rank);
			        
			        ImageView image = (ImageView) view.findViewById(R.id.leaderboard_image);
			        DM.fetchDrawableOnThread(l.getAvatar(), image, null);
			        
			        TextView leader = (TextView) view.findViewById(R.id.leaderboard_name);
			        leader.setText(l.getDisplay_name());
	
			        TextView promo = (TextView) view.findViewById(R.id.leaderboard_promotion);
			        promo.setText(l.getLevel());
	
			        TextView state = (TextView) view.findViewById(R.id.leaderboard_state);
			        state.setText(l.getState());
			        
			        list.addView(view);
				}
			}
		}
	}

	@Override
	public void onServerResponse(final String response, ServerTaskType requestType) {
		if (response != null) {
			handler.post(new Runnable() {
				@Override
				public void run() { 
					// Without an attached activity, showLeaders is skipped, but the spinner is
					// still hidden.
					leaderboard = new Gson().fromJson(response, LeaderboardResponse.class);
					// A screen already left shows nothing.
					if (getActivity() != null)
						showLeaders();
					loading.hideDialog();
				}
			});
		}
		else
			loading.hideDialog();
	}
}
