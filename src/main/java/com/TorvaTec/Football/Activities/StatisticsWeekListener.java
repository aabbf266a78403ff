package com.TorvaTec.Football.Activities;

import android.view.View;
import android.widget.AdapterView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SoundManager;

class StatisticsWeekListener
    implements AdapterView.OnItemSelectedListener
{

    StatisticsWeekListener(activityStatistics instatistics)
    {
        activity = instatistics;
    }

    /**
     * Position 0 is releaseYear, and each step down the list is one year earlier. For example,
     * position 2 is releaseYear - 2.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        //Save the year of the selected item
        activity.currentYear = CommonUtils.releaseYear - position;

        //If I just called setSelection, don't reload the stats
        if(activity.isLoading)
        {
            SoundManager.playSound(1, 0.0F);
            (new StatisticsLoadTask(activity)).execute(new String[] {
                ""
            });
        } else
        //If I called setSelection, don't trigger reloading stats, just allow it this time
        {
            // Re-arms the flag after a skipped programmatic selection.
            activity.isLoading = true;
        }
    }

	public void onNothingSelected(AdapterView parent)
    {
    }

    final activityStatistics activity;
}
