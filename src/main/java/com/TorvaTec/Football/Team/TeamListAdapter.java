package com.TorvaTec.Football.Team;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TorvaTec.Football.Pro.R;

import java.util.List;

/**
 * List adapter over a list of teams, one row with the name per team. It reads the given list
 * itself, so adds and removes show after notifyDataSetChanged.
 */
public class TeamListAdapter extends BaseAdapter {

    private List teams;

    final LayoutInflater inflater;

    public TeamListAdapter(List teams, Activity a) {
        super();
        this.teams = teams;
        inflater = a.getLayoutInflater();
    }

    /**
     * The list is raw, so a non-Team element throws ClassCastException here.
     */
    public Team getTeam(int position) {
        return (Team) teams.get(position);
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int position) {
        return getTeam(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the layout's root must be a TextView for the
        // cast below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.import_teamlistlayout, parent, false);
        }
        ((TextView) convertView).setText(getTeam(position).name);
        return convertView;
    }
}
