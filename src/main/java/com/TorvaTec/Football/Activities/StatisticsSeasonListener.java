package com.TorvaTec.Football.Activities;

import android.view.View;
import android.widget.AdapterView;

import com.TorvaTec.Football.Common.SoundManager;

class StatisticsSeasonListener
    implements AdapterView.OnItemSelectedListener
{

    StatisticsSeasonListener(activityStatistics instatistics)
    {
        activity = instatistics;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // The sort position is stored first, so a skipped event still changes the next load.
        activity.defaultSortPosition = position; //Save the position of the selected item

        //If I just called setSelection, don't reload the stats
        if(activity.hasLoaded)
        {
            SoundManager.playSound(1, 0.0F);
            (new StatisticsLoadTask(activity)).execute(new String[] {
                ""
            });
        } else
        //If I called setSelection, don't trigger reloading stats, just allow it this time
        {
            // Re-arms the flag after setupSortSpinner's selection event.
            activity.hasLoaded = true;
        }
    }

	public void onNothingSelected(AdapterView parent)
    {
    }

    final activityStatistics activity;
}
