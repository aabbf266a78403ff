/*
 * Feeds a list of ScoringRange objects to an Android list view, one row per range. getView
 * inflates the range row layout and fills the start, end, points and label fields from the range
 * at that position. A null list is treated as empty by getCount and getRange, and positions double
 * as item ids.
 */
package com.TorvaTec.Football.Scoring;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

import java.util.List;

public class RangeAdapter 
extends BaseAdapter 
implements ListAdapter 
{
    private List ranges;
    private Activity activity;

    public RangeAdapter(List ranges, Activity a )
    {
        this.ranges = ranges;
        activity = a;
    }
    
    public ScoringRange getRange(int position)
    {
    	if (ranges == null)
    		return null;
    	
    	else
    		return (ScoringRange)ranges.get(position);	
    }

    @Override
    public int getCount() 
    {
    	if (ranges == null)
    		return 0;
    	else
    		return ranges.size();   	
    }

    @Override
    public Object getItem(int position) 
    {
    	return getRange(position);
    }

    @Override
    public long getItemId(int position) 
    {
        // Ids are just positions, so they shift when ranges are added or removed.
        return position;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {

        // A new row is inflated on each call, and convertView is not used.
        View view = activity.getLayoutInflater().inflate(R.layout.displayitem_range, null);
        
        TextView rangeStart = (TextView)view.findViewById(R.id.range_start);        
        // Start and end go through CommonUtils.roundDouble before display, while the points value
        // on the following lines is shown as stored.
        rangeStart.setText(String.valueOf(CommonUtils.roundDouble(((ScoringRange)ranges.get(position)).from,1,4))); 

        TextView rangeFinish  = (TextView)view.findViewById(R.id.range_finish);        
        rangeFinish.setText(String.valueOf(CommonUtils.roundDouble(((ScoringRange)ranges.get(position)).to,1,4))); 
        
        TextView rangePoints  = (TextView)view.findViewById(R.id.range_points);        
        rangePoints.setText(String.valueOf(((ScoringRange)ranges.get(position)).points)); 

        TextView rangeUnits  = (TextView)view.findViewById(R.id.range_unitofmeasure);        
        rangeUnits.setText(((ScoringRange)ranges.get(position)).label); 

        return view;
    }

}
