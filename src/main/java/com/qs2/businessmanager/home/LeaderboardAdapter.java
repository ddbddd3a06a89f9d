/*
 * Adapts a list of Leader objects into leaderboard rows showing rank, avatar, name, level and
 * state. The rank shown is the list position.
 */
package com.qs2.businessmanager.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qs2.businessmanager.DrawableManager;
import com.qs2.businessmanager.R;

import java.util.List;

public class LeaderboardAdapter extends ArrayAdapter<Leader> {
	
	private DrawableManager DM = new DrawableManager();
	
	public LeaderboardAdapter(Context context, int textViewResourceId, List<Leader> objects) {
        super(context, textViewResourceId, objects);
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.leaderboard_row_list, null);
        
        TextView rank = (TextView) view.findViewById(R.id.leaderboard_rank);
        // Positions start at 0, so the first row shows rank "0".
        rank.setText(position + "");
        
        ImageView image = (ImageView) view.findViewById(R.id.leaderboard_image);
        // The avatar value and the target ImageView are passed to DrawableManager, which sets the
        // image.
        DM.fetchDrawableOnThread(getItem(position).getAvatar(), image, null);
        
        TextView leader = (TextView) view.findViewById(R.id.leaderboard_name);
        leader.setText(getItem(position).getDisplay_name());

        TextView promo = (TextView) view.findViewById(R.id.leaderboard_promotion);
        promo.setText(getItem(position).getLevel());

        TextView state = (TextView) view.findViewById(R.id.leaderboard_state);
        state.setText(getItem(position).getState());
        
        return view;
    }
}
