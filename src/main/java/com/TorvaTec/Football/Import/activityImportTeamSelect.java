/*
 * Shows the entry names stored in ImportSession.instance.leagues as a list and, on a tap, writes
 * the matching URL to session.url and finishes with RESULT_OK so the import screen can load that
 * team.
 */
package com.TorvaTec.Football.Import;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class activityImportTeamSelect extends Activity implements AdapterView.OnItemClickListener  {
	private ProgressDialog progressDialog;
	private ArrayAdapter<String> adapter;
	private int selectedIndex;
	private ImportSession session;

    /**This method runs the first time the activity is created.*/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_teamselect);
        CommonUtils.applyScreenOrientation(this, 4);
        session = ImportSession.instance;
    	ArrayList<String> teams = new ArrayList<String>();
    	// Only the keys are listed, in the HashMap's iteration order; the adapter position maps
    	// back to a name, not to a place in the map.
    	for (Map.Entry<String,String> e : (Set<Map.Entry<String,String>>) session.leagues.entrySet()) {
    		teams.add(e.getKey());
    	}
    	adapter = new ArrayAdapter<String>(this, R.layout.import_teamlistlayout, teams);
    	ListView listView = ((ListView)findViewById(R.id.import_teamlist));
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SoundManager.playSound(1, 0);
		selectedIndex = position;
        String teamName = adapter.getItem(selectedIndex);
        // The URL is looked up again by the tapped name and passed back through the shared
        // session, since the result carries no intent data.
        String url = (String) session.leagues.get(teamName);
        session.url = url;
        setResult(RESULT_OK);
        finish();
	}
    
	@Override
	public void onPause() {
		CommonUtils.dismissDialog(progressDialog);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
