/*
 * Feeds a team's players into list rows. The constructor resorts the team's players and caches the
 * inflater and two colours from the activity. getView takes the ScoredPlayer that
 * CommonUtils.findTeamById returns for the row position and passes it, with the team's scoring
 * settings and the showProjections flag, to PlayerRowViews.bindScored. refresh resorts the players
 * before notifyDataSetChanged, so rows are redrawn in the new order. showProjections is read on
 * every getView call, so a change shows on the next redraw.
 */
package com.TorvaTec.Football.Player;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

public class PlayerListAdapter extends BaseAdapter implements ListAdapter {

    public boolean showProjections; // Flag which controls player projections and byes in view

    private Team team;

    final LayoutInflater inflater;
    int khakiColor;
    int whiteColor;

    public PlayerListAdapter(Team team, Activity a) {
        super();
        this.team = team;
        this.team.resortPlayers();
        inflater = a.getLayoutInflater();
        // Khaki is passed as the enabled colour and white as the disabled one, so benched rows are
        // drawn in khaki and all other rows in white.
        khakiColor = a.getResources().getColor(R.color.Khaki);
        whiteColor = a.getResources().getColor(R.color.White);
    }

    public ScoredPlayer getPlayer(int position) {
        return CommonUtils.findTeamById(team.players, position);
    }

    public void refresh() {
        team.resortPlayers();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return team.players.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlayer(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is also the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoredPlayer player = CommonUtils.findTeamById(team.players, position);

        // When the lookup returns null, the incoming convertView is returned unchanged.
        if (player != null) {
            convertView = PlayerRowViews.bindScored(player, team.scoring, convertView, inflater,
                    showProjections, khakiColor, whiteColor);
        }
        return convertView;
    }
}
