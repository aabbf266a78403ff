/*
 * Collects import credentials and options for one team, stores them as ImportSettings, and starts
 * the import. A click checks that both fields are filled, saves the settings and hands them as
 * session.login to ImportLoginTask. When a later activity returns with request code 3 and no
 * cancel, the team URL chosen into ImportSession.instance is remembered if asked, and
 * ImportPlayersTask runs on that shared session. Settings are loaded for the team in onCreate and
 * saved again on every pause.
 */
package com.TorvaTec.Football.Import;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

public class activityImportSelect extends Activity implements View.OnClickListener {
	private String username;
	private String password;
	
	private EditText usernameField;
	private EditText passwordField;
	
	private CheckBox savePasswordBox;
	private CheckBox rememberTeamBox;
	private CheckBox benchBox;
	private CheckBox opponentBox;
	
	ProgressDialog progressDialog;
	
	private ImportSettings settings;
	
	Team team;

    GdmApp app = GdmApp.instance;

    private void showBetaDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.import_beta));
        builder.setMessage(getString(R.string.import_beta_long));
        builder.setPositiveButton("Continue",
                new IgnoreClickListener(this));
        builder.setNegativeButton("Cancel",
                new CancelClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

	/**
	 * Every field is read from the screen, so the stored settings match what is shown now;
	 * unticking remember-team also clears the stored team URL.
	 */
	private void saveSettings(ImportSettings settings) {
		if (settings == null) settings = new ImportSettings();
		try {
			// importSource stores the checked radio button's view id, which onCreate later passes
			// to findViewById to restore the choice.
			settings.importSource = ((RadioGroup)findViewById(R.id.import_importType)).getCheckedRadioButtonId();
			settings.username = usernameField.getText().toString().trim();
			settings.password = passwordField.getText().toString().trim();
			// hasCredentials only records the checkbox; the trimmed username and password are
			// stored either way, and onCreate shows them only when it is set.
			settings.hasCredentials = savePasswordBox.isChecked();
			
			settings.importOpponents = opponentBox.isChecked();
			settings.includeBench = benchBox.isChecked();
			settings.rememberTeam = rememberTeamBox.isChecked();
			if (!settings.rememberTeam) {
				settings.rememberedTeamUrl = "";
			}
			
			DatabaseAccess.saveTeamImportSettings(team.teamId, settings);
		} catch (Exception e) {
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// ImportSession.instance.url is the entry picked in the team list; it is saved only when
    	// remember-team is ticked.
    	if (requestCode == 3 && resultCode != RESULT_CANCELED) {
    		if(settings.rememberTeam) {
	    		settings.rememberedTeamUrl = ImportSession.instance.url;
				saveSettings(settings);
    		}
			new ImportPlayersTask(this).execute(ImportSession.instance);
    	}
    }
    
	@Override
	public void onClick(View arg0) {
		SoundManager.playSound(1, 0);
		username = usernameField.getText().toString().trim();
		password = passwordField.getText().toString().trim();
		if (username == null || password == null || username.length() == 0 || password.length() == 0) {
			Toast.makeText(this, getString(R.string.import_bothUsernameAndPassword),
   				 Toast.LENGTH_SHORT).show();
			return;
		}
		// Settings are saved first so the session carries the current checkbox values, which the
		// importers read through session.login.
		saveSettings(settings);
		ImportSession session = new ImportSession();
		session.login = settings;
		new ImportLoginTask(this).execute(session);
	}

    /**This method runs the first time the activity is created.*/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_importselect);
        CommonUtils.applyScreenOrientation(this, 4);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
        ((Button)findViewById(R.id.btnImport)).setOnClickListener(this);
        
        TextView passwordPolicy = (TextView) findViewById(R.id.passwordPolicy);
        passwordPolicy.setText(Html.fromHtml("<a href=" + "http://www.sportsapp.example/passwordpolicy.htm" + ">" +
        		"Password Policy"));
        passwordPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        
    	usernameField = (EditText) findViewById(R.id.username);
    	passwordField = (EditText) findViewById(R.id.password);
    	
    	savePasswordBox = (CheckBox) findViewById(R.id.savePassword);
    	
    	rememberTeamBox = (CheckBox) findViewById(R.id.import_importRememberTeam);
    	
    	benchBox = (CheckBox) findViewById(R.id.import_importBench);
    	opponentBox = (CheckBox) findViewById(R.id.import_importOpponent);
    	
    	// The launching intent must supply a teamId extra; the team found from it keys the stored
    	// settings.
    	Bundle extras = getIntent().getExtras();
    	int teamId = extras.getInt("teamId");
    	team = CommonUtils.findTeamById(Team.getTeams(),teamId);

    	//Configure last saved settings
        settings = DatabaseAccess.getTeamImportSettings(team.teamId);
        if(settings != null) {
        	// findViewById returns null when the stored id isn't a view in this layout, which
        	// leaves the default radio choice.
        	RadioButton rb = ((RadioButton)findViewById(settings.importSource));
        	if(rb != null) {
        		rb.setChecked(true);
        	}
        	if(settings.hasCredentials) {
        		usernameField.setText(settings.username);
        		passwordField.setText(settings.password);
        		savePasswordBox.setChecked(true);
        	}
        	else {
        		savePasswordBox.setChecked(false);
        	}
        	rememberTeamBox.setChecked(settings.rememberTeam);
        	opponentBox.setChecked(settings.importOpponents);
        	benchBox.setChecked(settings.includeBench);
        }
        else {
        	// With no stored settings a blank object is used, so settings is non-null once
        	// onCreate finishes.
        	settings = new ImportSettings();
        	savePasswordBox.setChecked(false);
        }

        // The beta notice is shown each time the activity is created.
        showBetaDialog();
        
    }
    
	@Override
	public void onPause() {
		// Dismisses any open progress dialog and saves the current form whenever the screen leaves
		// the foreground.
		CommonUtils.dismissDialog(progressDialog);
		saveSettings(settings);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
