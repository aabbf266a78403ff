/*
 * Shows a season statistics list with three spinners: stat type, sort column and year. onCreate
 * builds the adapter first, because the sort spinner's labels come from playerAdapter.labelLists.
 * It then wires each spinner to its listener and creates the ad view. Every onResume starts a
 * StatisticsLoadTask, so the data reloads each time the screen returns to the foreground. The ad
 * view is resumed, paused and destroyed along with the activity.
 */
package com.TorvaTec.Football.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TorvaTec.Football.Common.AdFactory;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;

import java.util.ArrayList;

public class activityStatistics extends Activity {
    private Spinner sortSpinner;
    StatsAdapter playerAdapter;
    int statTypeIndex = 0;
    TextView statHeader;
    ProgressDialog progressDialog;
    /**
     * Starts at the release year, which is the first entry of the year spinner.
     */
    int currentYear = CommonUtils.releaseYear;
    /**
     * The sort spinner index selected each time setupSortSpinner builds it. Index 3 is the fourth
     * label of the current list.
     */
    int defaultSortPosition = 3;
    boolean resumed = false;
    boolean isLoading = false;
    boolean hasLoaded = false;
    boolean dataDirty = false;
    com.google.android.gms.ads.AdView adView;
    int layoutMode=0;
    
    // called on start of the activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.statistics);
        // Only layout mode 2 looks up the stat header. In other modes statHeader stays null, so
        // code that uses it must check for null.
        layoutMode = CommonUtils.applyScreenOrientation(this, 4);
        if (layoutMode==2) {
        	statHeader = (TextView) findViewById(R.id.stats_statHeader);
        }
        
        ListView pl = (ListView) findViewById(R.id.statistics_playerlist);
        playerAdapter = new StatsAdapter(this);
        pl.setAdapter(playerAdapter);
        registerForContextMenu(pl);

        // Must come after the adapter is created above, since it reads playerAdapter.labelLists.
        setupSortSpinner();

        // Stat type selection
        ArrayList<String> typeArray = new ArrayList<String>();
        // The order gives the index that StatisticsSplitListener receives and that statTypeIndex
        // selects a label list with.
        typeArray.add("Passing");
        typeArray.add("Rushing");
        typeArray.add("Receiving");
        typeArray.add("Kicking");
        Spinner typeSpinner = (Spinner) findViewById(R.id.statistics_stattype);
        ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner, typeArray);
        typeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeArrayAdapter);
        typeSpinner.setOnItemSelectedListener(new StatisticsSplitListener(this));

        // Year selection, newest first, covering the last ten years
        ArrayList<String> yearArray = new ArrayList<String>();
        // The bounds are inclusive, giving eleven entries. For a release year Y the list runs from
        // Y down to Y-10.
        for (int year = CommonUtils.releaseYear; year >= CommonUtils.releaseYear - 10; year--) {
            yearArray.add(String.valueOf(year));
        }
        Spinner yearSpinner = (Spinner) findViewById(R.id.statistics_year);
        ArrayAdapter<String> yearArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner, yearArray);
        yearArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearArrayAdapter);
        yearSpinner.setOnItemSelectedListener(new StatisticsWeekListener(this));
        
        // Setup ad views
        adView = AdFactory.createAdView(this);
        
    }

    @Override
    public void onResume() {
        super.onResume();

        // adView is null-checked in each lifecycle method, so a missing ad view is tolerated.
        if (adView!=null) {
            adView.resume();
        }
        
        // The flag is set before loading starts. A new load task, given one empty string argument,
        // runs on every resume, including the first after onCreate.
        resumed = true;
        // reload statistics
        (new StatisticsLoadTask(this)).execute(new String[] {""});
    }

    @Override
    protected void onPause() {
    	
    	if (adView!=null) {
            adView.pause();
        }	
    	
        super.onPause();
    }

    @Override
    protected void onDestroy() {
    	// The ad view is torn down before super.onDestroy.
    	if (adView != null) adView.destroy();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back finishes the activity explicitly, and the key is still passed on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, msg);
    }

    final void setupSortSpinner() {
        // Sort selection
    	ArrayList<String> spinnerArray = new ArrayList<String>();
    	// The cast expects labelLists to hold String arrays at the positions the type spinner
    	// produces, 0 for Passing through 3 for Kicking.
    	String[] labels = (String[]) playerAdapter.labelLists.get(statTypeIndex);
    	for (String s : labels) {
    	    spinnerArray.add(s);
    	}

        // Each call builds a fresh adapter and listener, so calling it again after statTypeIndex
        // changes swaps in that type's sort labels.
        sortSpinner = (Spinner) findViewById(R.id.statistics_sort);
    	ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner, spinnerArray);
    	spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(spinnerArrayAdapter);
        sortSpinner.setSelection(defaultSortPosition);
        sortSpinner.setOnItemSelectedListener(new StatisticsSeasonListener(this));
    }

}
