/*
 * Lets the user choose which scoring notifications to receive and how they read, and starts or
 * stops the background NotificationService. Settings flow from NotificationStore into the
 * checkboxes in onResume, and back from the checkboxes into the store on every checkbox click, on
 * pause, and before toggling or testing, so loadSettings must run before any save. The
 * notificationService field is filled in by NotificationServiceConnection once a bind completes,
 * and stopService clears it. The NFL team list is edited only in a separate selection activity,
 * whose result is saved straight to the store and shown again when onResume reloads.
 */
package com.TorvaTec.Football.Notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.TorvaTec.Football.Activities.activityMain_;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.TextToSpeaker;
import com.TorvaTec.Football.Pro.R;

public class NotificationSetupActivity extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Request code passed to startActivityForResult in selectTeams and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_SELECT_TEAM = 1002;
	ToggleButton serviceToggle;

	// message type
	CheckBox speakCheckBox;
	CheckBox textCheckBox;

	// player groups
	CheckBox playersAllNFLCheckBox;
	CheckBox playersNFLTeamsCheckBox;
	CheckBox playersFantasyCheckBox;
	CheckBox playersOpponentsCheckBox;

	// scoring events
	CheckBox touchdownCheckBox;
	CheckBox extraPointCheckBox;
	CheckBox fieldGoalCheckBox;
	CheckBox fumbleCheckBox;
	CheckBox interceptionCheckBox;
	CheckBox safetyCheckBox;

	// format
	CheckBox yardageCheckBox;
	CheckBox eventCheckBox;
	CheckBox playerCheckBox;
	CheckBox nflTeamCheckBox;
	CheckBox fantasyTeamCheckBox;

    Button selectTeamsButton;
	TextView teamsText;
	Button testButton;

	TextToSpeaker notifier;
	// notification service connection
	private ServiceConnection serviceConnection = new NotificationServiceConnection(this);

	/**
	 * Null until NotificationServiceConnection reports a connection, and null again after
	 * stopService; it is written by that connection, not by the bind calls here.
	 */
	NotificationService notificationService;
	/**
	 * Incremented before each test post, so the first test uses id 1 and later tests add new
	 * notifications instead of replacing the previous one.
	 */
	private int notificationId = 0;
	/**
	 * Null until the first loadSettings in onResume; every method that reads or writes it depends
	 * on that call having run.
	 */
	private NotificationSettings settings;
	/**
	 * One listener shared by all checkboxes, so any click saves the whole settings object again.
	 */
	View.OnClickListener checkListener = new SetupCheckListener(this);


    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// check if teams were selected
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_SELECT_TEAM:
					// The picker returns a comma separated list in the "teams" extra; Android
					// calls onResume after this method, so loadSettings reads the saved list back
					// and refreshes teamsText.
					settings.playersNFLTeamList = data.getStringExtra("teams");

					try {
						NotificationStore.saveSettings(settings);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// create text to speech engine
		notifier = new TextToSpeaker(getApplicationContext());
	}

	@Override
	public void onInit(int status) {
		// nothing to do for this page
	}

	@Override
	protected void onPause() {
		// Saving before unbinding keeps the latest checkbox state even if the screen is not shown
		// again; unbinding errors are swallowed in unbindNotificationService.
		saveSettings();
		unbindNotificationService();
		super.onPause();
	}

    /**
     * Splits on commas and skips empty entries, so "A,,B" gives the names for A and B each
     * followed by a newline, and an empty input returns an empty string.
     */
    private String formatTeamList(String teamList) {
        String listText = "";

        String[] teams = teamList.split(",");

        for (int i = 0; i < teams.length; i++) {
            if (teams[i].length() != 0) {
                String teamName = CommonUtils.toTeamName(teams[i]);
                listText += teamName + "\n";
            }
        }

        return listText;
    }

	private void loadSettings() {
		settings = NotificationStore.loadSettings();

		// restore type settings
		playersAllNFLCheckBox.setChecked(settings.playersAllNFL);
		playersNFLTeamsCheckBox.setChecked(settings.playersNFLTeams);

        // A null or empty team list shows placeholder text instead of an empty label.
        if (settings.playersNFLTeamList == null || settings.playersNFLTeamList.length() == 0) {
            teamsText.setText("Example: New York Giants");
        } else {
            teamsText.setText(formatTeamList(settings.playersNFLTeamList));
        }

        speakCheckBox.setChecked(settings.speakNotifications);
		textCheckBox.setChecked(settings.textNotifications);

		// restore player group settings
		playersFantasyCheckBox.setChecked(settings.playersFantasyTeams);
		playersOpponentsCheckBox.setChecked(settings.playersOpponents);

		// restore event type settings
		touchdownCheckBox.setChecked(settings.eventTouchdowns);
		extraPointCheckBox.setChecked(settings.eventExtraPoints);
		fieldGoalCheckBox.setChecked(settings.eventFieldGoals);
		fumbleCheckBox.setChecked(settings.eventFumbles);
		interceptionCheckBox.setChecked(settings.eventInterceptions);
		safetyCheckBox.setChecked(settings.eventSafeties);

		// restore message format settings
		yardageCheckBox.setChecked(settings.includeYardage);
		eventCheckBox.setChecked(settings.includeEvent);
		playerCheckBox.setChecked(settings.includePlayer);
		nflTeamCheckBox.setChecked(settings.includeNFLTeam);
		fantasyTeamCheckBox.setChecked(settings.includeFantasyTeam);
	}

	/**
	 * Fields with no checkbox here, such as playersNFLTeamList, keep whatever was loaded or set in
	 * onActivityResult; store errors are discarded, so a failed save is not shown to the user.
	 */
	final void saveSettings() {
		// save field values
		settings.speakNotifications = speakCheckBox.isChecked();
		settings.textNotifications = textCheckBox.isChecked();
		settings.playersAllNFL = playersAllNFLCheckBox.isChecked();
		settings.playersNFLTeams = playersNFLTeamsCheckBox.isChecked();
		settings.playersFantasyTeams = playersFantasyCheckBox.isChecked();
		settings.playersOpponents = playersOpponentsCheckBox.isChecked();
		settings.eventTouchdowns = touchdownCheckBox.isChecked();
		settings.eventExtraPoints = extraPointCheckBox.isChecked();
		settings.eventFieldGoals = fieldGoalCheckBox.isChecked();
		settings.eventFumbles = fumbleCheckBox.isChecked();
		settings.eventInterceptions = interceptionCheckBox.isChecked();
		settings.eventSafeties = safetyCheckBox.isChecked();
		settings.includeYardage = yardageCheckBox.isChecked();
		settings.includeEvent = eventCheckBox.isChecked();
		settings.includePlayer = playerCheckBox.isChecked();
		settings.includeNFLTeam = nflTeamCheckBox.isChecked();
		settings.includeFantasyTeam = fantasyTeamCheckBox.isChecked();

		try {
			NotificationStore.saveSettings(settings);
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Binding delivers the service reference through serviceConnection, while the separate start
	 * request keeps the service running after this screen unbinds in onPause.
	 */
	private void startService() {
		Intent intent = new Intent(this, NotificationService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		super.startService(intent);
		Log.d("Notifications", "Starting Notifications Service");
	}

	/**
	 * Notifications are stopped through the bound instance before unbinding, because the reference
	 * is dropped afterwards; all steps share one try, so an exception at any step skips the steps
	 * after it.
	 */
	private void stopService() {
		try {
			// disconnect from service
			if (notificationService != null) {
				notificationService.stopNotifications();
				notificationService = null;
			}

			if (serviceConnection != null) {
				unbindService(serviceConnection);
			}

			// stop service
			Intent intent = new Intent(this, NotificationService.class);
			super.stopService(intent);
			Log.d("Notifications", "Stopping Notifications Service");
		} catch (Exception ex) {
			// service may not be running, so ignore exceptions
		}
	}

	/**
	 * Releases only the binding, so a started service keeps running while the screen is paused.
	 */
	private void unbindNotificationService() {
		try {
			if (serviceConnection != null) {
				unbindService(serviceConnection);
			}
		} catch (Exception e) {
			// exception is thrown if service has stopped
		}
	}

	/**
	 * BIND_AUTO_CREATE lets notificationService be filled even when the service was not started;
	 * the static running flag can only turn the toggle on here, never off.
	 */
	void bindListeners() {
		// Service Toggle
		Intent serviceIntent = new Intent(this, NotificationService.class);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		if (NotificationService.running) {
			serviceToggle.setChecked(true);
		}

		// message type
		textCheckBox.setOnClickListener(checkListener);
		speakCheckBox.setOnClickListener(checkListener);

		// player groups
		playersAllNFLCheckBox.setOnClickListener(checkListener);
		playersNFLTeamsCheckBox.setOnClickListener(checkListener);
		playersFantasyCheckBox.setOnClickListener(checkListener);
		playersOpponentsCheckBox.setOnClickListener(checkListener);

		// events
		touchdownCheckBox.setOnClickListener(checkListener);
		extraPointCheckBox.setOnClickListener(checkListener);
		fieldGoalCheckBox.setOnClickListener(checkListener);
		fumbleCheckBox.setOnClickListener(checkListener);
		interceptionCheckBox.setOnClickListener(checkListener);
		safetyCheckBox.setOnClickListener(checkListener);

		// format
		yardageCheckBox.setOnClickListener(checkListener);
		eventCheckBox.setOnClickListener(checkListener);
		playerCheckBox.setOnClickListener(checkListener);
		nflTeamCheckBox.setOnClickListener(checkListener);
		fantasyTeamCheckBox.setOnClickListener(checkListener);
	}

	/**
	 * Runs after the toggle has already changed state, so isChecked gives the state the user asked
	 * for.
	 */
	void toggleService() {
		if (serviceToggle.isChecked()) {
			// Saving first means the validation below checks the current checkboxes.
			saveSettings();

			// start the notification service
			String error = settings.getValidationError();

			// An empty string from getValidationError means the settings are valid; otherwise the
			// toggle is turned back off and the message is shown in an alert.
			if (error.length() == 0) {
				startService();
				Toast.makeText(this, getString(R.string.notification_serviceStarted), Toast.LENGTH_SHORT).show();
			} else {
				serviceToggle.setChecked(false);
				CommonUtils.showAlert(this, getString(R.string.notification_incorrectConfig), error);
			}
		} else {
			// stop the notification service
			stopService();
			Toast.makeText(this, getString(R.string.notification_serviceStopped), Toast.LENGTH_SHORT).show();
		}
	}

    void selectTeams() {
        Intent intent = new Intent(this, NFLTeamSelectActivity_.class);
        // The current list goes out in the same "teams" extra that the result comes back in.
        intent.putExtra("teams", settings.playersNFLTeamList);
        startActivityForResult(intent, REQUEST_SELECT_TEAM);
    }

	/**
	 * Saves the checkboxes first so the sample follows what is on screen, then sends a fixed
	 * sample message through the chosen channels.
	 */
	void sendTestNotification() {
		saveSettings();

		// build the message format
		String spokenText = "";
		String displayedText = spokenText;

		// Each enabled format flag appends one fixed piece; with only yardage and event on,
		// spokenText is "25 yard TouchDown " and displayedText is "25 yard TD ".
		if (settings.includeYardage) {
			spokenText += "25 yard ";
			displayedText += "25 yard ";
		}

		if (settings.includeEvent) {
			spokenText += "TouchDown ";
			displayedText += "TD ";
		}

		if (settings.includePlayer) {
			spokenText += "Walter Payton ";
			displayedText += "Walter Payton ";
		}

		if (settings.includeNFLTeam) {
			spokenText += "Chicago Bears ";
			displayedText += "Chicago Bears ";
		}

		if (settings.includeFantasyTeam) {
			spokenText += " playing for the Dream Crushers";
			displayedText += "Dream Crushers";
		}

		// Only the spoken text gets a fallback, so with no format option set the written
		// notification has empty content text.
		if (spokenText.length() == 0) {
			spokenText = "No format options specified.  Please select a format option and try again!";
		}


		// check if valid notification types selected
		if (!settings.textNotifications && !settings.speakNotifications) {
			new AlertDialog.Builder(this)
					.setTitle("Notification Type Missing")
					.setMessage("You must choose to receive 'Spoken' or 'Written' text messages to test.")
					.setNeutralButton("Close", null)
					.show();
		}

		// at least one valid notification type selected
		else {
			// speak the test notification
			if (settings.speakNotifications) {
				// QUEUE_ADD places the sample after any speech already in progress instead of
				// cutting it off.
				notifier.speak(spokenText, TextToSpeech.QUEUE_ADD, null);
			}

			// show the test notification
			if (settings.textNotifications) {
				notificationId++;


				// build text notification
				PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), activityMain_.class), 0);

				NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(this)
								.setSmallIcon(R.drawable.firstdown)
								.setContentTitle("Touchdown!")
								.setContentText(displayedText)
								.setContentIntent(pendingIntent);

				NotificationManager mNotificationManager =
						(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				// display text message
				try {
					// The post and the ringtone share one try, so a failed post also skips the
					// sound.
					mNotificationManager.notify(notificationId, mBuilder.getNotification());

					// play ringtone for notification
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
					r.play();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// Reloads before each display so the checkboxes reflect saved changes, including a team
		// list stored by onActivityResult.
		loadSettings();
		super.onResume();
	}

}
