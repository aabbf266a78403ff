package com.TorvaTec.Football.Activities;

import android.view.View;
import android.widget.AdapterView;

import com.TorvaTec.Football.Common.SoundManager;

class StatisticsSplitListener
    implements AdapterView.OnItemSelectedListener
{

    StatisticsSplitListener(activityStatistics instatistics)
    {
        activity = instatistics;
    }

    /**
     * The index is stored even when no reload follows, so later loads use it.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        //Save the position of the selected item
        activity.statTypeIndex = position;

        ///If I just called setSelection, don't reload the stats
        if(activity.dataDirty)
        {
            SoundManager.playSound(1, 0.0F);

            //Set sort preferences for this stat
            switch(activity.statTypeIndex)
            {
            // Each split picks its default sort column: 0 gives 3, 1 gives 2, 2 gives 1, 3 gives
            // 0. Other positions keep the previous sort.
            case 0:	activity.defaultSortPosition = 3;	break;
            case 1:	activity.defaultSortPosition = 2;	break;
            case 2:	activity.defaultSortPosition = 1;	break;
            case 3:	activity.defaultSortPosition = 0;	break;
            default:	break;
            }
            // Clearing hasLoaded makes the season listener skip the one selection event that
            // setupSortSpinner may fire, so only one load runs.
            activity.hasLoaded = false;
            activity.setupSortSpinner();

            //Reload the stats based on the new split
            (new StatisticsLoadTask(activity)).execute(new String[] {
                ""
            });
        } else
        //If I called setSelection, don't trigger reloading stats, just allow it this time
        {
            // A programmatic selection is skipped once, and then the next user selection reloads.
            activity.dataDirty = true;
        }
    }

	public void onNothingSelected(AdapterView parent)
    {
    }

    final activityStatistics activity;
}
