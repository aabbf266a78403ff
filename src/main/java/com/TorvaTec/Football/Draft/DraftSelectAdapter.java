/*
 * List adapter over the drafts held by the DraftManager singleton. getCount reads the size of the
 * drafts collection, while getItem and getView index into getSortedDrafts, so positions follow the
 * sorted order. Rows reuse their views through a DraftSelectRowHolder kept in the view tag and
 * show the description and the draft date.
 */
package com.TorvaTec.Football.Draft;

import org.joda.time.DateTime;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TorvaTec.Football.Pro.R;

public class DraftSelectAdapter extends BaseAdapter
{
    DraftManager manager;
    LayoutInflater inflater;

    public DraftSelectAdapter(Activity activity)
    {
        manager = DraftManager.getInstance();
        inflater = activity.getLayoutInflater();
    }

    public int getCount()
    {
        return manager.drafts.size();
    }

    public Object getItem(int i)
    {
        return manager.getSortedDrafts().get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
        {
            DraftSelectRowHolder draftselectrowholder = new DraftSelectRowHolder(this);
            view = inflater.inflate(R.layout.draft_select_item, null);
            draftselectrowholder.nameView = (TextView)view.findViewById(R.id.draft_select_description);
            draftselectrowholder.dateView = (TextView)view.findViewById(R.id.draft_select_date);
            view.setTag(draftselectrowholder);
        }
        DraftSelectRowHolder draftselectrowholder = (DraftSelectRowHolder)view.getTag();
        Draft draft = (Draft)manager.getSortedDrafts().get(i);
        // If Joda cannot build a DateTime from draftDate, the exception is swallowed and the date
        // view keeps whatever text it already had, for example "09/02" from a recycled row.
        try
        {
            DateTime date = new DateTime(draft.draftDate);
            draftselectrowholder.dateView.setText(date.toString("MM/dd"));
        }
        catch(Exception exception) { }
        draftselectrowholder.nameView.setText(draft.description);
        return view;
    }
}
