/*
 * Runs periodically for NotificationService to fetch new scoring events and announce them. Each
 * run loads the stored settings, turns them into player group, player id and event type
 * parameters, and posts these with the service token. It then parses the reply into fixed width
 * records. A record is announced only if its key is absent from the ScoringEventCache table and
 * its player is known, after which the key is stored so later runs skip it. Service fields are
 * shared: running is checked per record, monitor holds a lazily created speaker, retries numbers
 * notifications, and lastRunTime marks the last successful request.
 */
package com.TorvaTec.Football.Notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.TorvaTec.Football.Activities.activityMain_;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.TextToSpeaker;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Team.Team;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ScoringEventsTask extends TimerTask {

	/**
	 * Owning service, whose token, flags and counters this task reads and updates on the Timer's
	 * thread.
	 */
	final NotificationService service;

	ScoringEventsTask(NotificationService service) {
		this.service = service;
	}


	/**
	 * Always starts with "0" so the list is never empty; with touchdowns and safeties on, the
	 * result is "0,1,7". The codes match the cases in buildEventText.
	 */
	private String buildEventFlags(NotificationSettings settings) {
		String events = "0";

		if (settings.eventTouchdowns) {
			events += ",1";
		}

		if (settings.eventExtraPoints) {
			events += ",2";
		}

		if (settings.eventFieldGoals) {
			events += ",3";
		}

		if (settings.eventTwoPointConversion) {
			events += ",4";
		}

		if (settings.eventFumbles) {
			events += ",5";
		}

		if (settings.eventInterceptions) {
			events += ",6";
		}

		if (settings.eventSafeties) {
			events += ",7";
		}

		return events;
	}

	/**
	 * Returns the event phrase for a type code, long form when asText is false and short form for
	 * the displayed text; unknown codes give an empty string, as does includeEvent being off.
	 */
	private String buildEventText(NotificationSettings settings, int type, boolean asText) {
		String eventText = "";

		if (settings.includeEvent) {
			// play event
			switch (type) {
				case 1:
					if (!asText) {
						eventText += "Touchdown! ";
					} else {
						eventText += "TD! ";
					}

					break;

				case 2:
					if (!asText) {
						eventText += "Extra Point is good. ";
					} else {
						eventText += "EP is good. ";
					}

					break;

				case 3:
					if (!asText) {
						eventText += "Field Goal is good. ";
					} else {
						eventText += "FG is good. ";
					}

					break;

				case 4:
					if (!asText) {
						eventText += "Two Point Conversion. ";
					} else {
						eventText += "2pt Conversion. ";
					}

					break;

				case 5:
					// Fumble and safety have no short form, so both outputs are the same.
					eventText += "Fumble! ";
					break;

				case 6:
					if (!asText) {
						eventText += "Interception! ";
					} else {
						eventText += "INT! ";
					}

					break;

				case 7:
					eventText += "Safety! ";
					break;
			}
		}

		return eventText;
	}

	/**
	 * Returns the ids of the map's players, each prefixed by a comma, so ids 12 and 40 give
	 * ",12,40" and an empty map gives "", ready to append to the "0" seed in run.
	 */
	private String joinPlayerNames(Map<String, ScoredPlayer> players) {
		String playerIds = "";

		for (ScoredPlayer scoredPlayer : players.values()) {
			playerIds += "," + scoredPlayer.id;
		}

		return playerIds;
	}

	private void processEvents(NotificationSettings settings, String eventsStr) {
		if (eventsStr.length() == 0) {
			return;
		}

		// Records are separated by semicolons; empty records are skipped below.
		String[] events = eventsStr.split(";");

		for (String eventStr : events) {
			String yardageStr;
			String spokenText = yardageStr = "";
			String displayedText = yardageStr;

			// Checked before each record, so a stop request ends a batch partway through.
			if (!NotificationService.running) {
				// notifications have been stopped, stop now
				return;
			}

			if (eventStr.length() != 0) {
				// get event data substrings
				int event = Integer.valueOf(eventStr.substring(0, 2).trim());
				String yardage = eventStr.substring(2, 5).trim();
				String playerId = eventStr.substring(5, 20).trim();
				String key = eventStr.substring(20, 50).trim();

				// check if new event
				if (!isNewEvent(key)) {
					// ignore duplicates
					continue;
				}




				// valid new event...

				// add play summary
				PlayerRecord2 player = PlayerRecord2.getPlayers().get(playerId);

				// Events for players missing from PlayerRecord2 are skipped without saving their
				// key, so they are checked again on every run.
				if (player != null) {
					// add yardage
					if (settings.includeYardage && yardage.length() != 0 && !yardage.equals("0")) {
						spokenText += yardage + " yard ";
						displayedText += yardage + " yard ";
					}

					// add play event
					spokenText += buildEventText(settings, event, false);
					displayedText += buildEventText(settings, event, true);
					// Long form event text, later trimmed into the notification title; it is empty
					// when includeEvent is off.
					String shortText = buildEventText(settings, event, false);

					if (settings.includePlayer) {
						spokenText += player.name + " ";
						displayedText += player.name + " ";
					}

					if (settings.includeNFLTeam) {
						spokenText += ", " + player.team + " ";
						displayedText += player.team + " ";
					}

					// Lists each fantasy team whose roster holds the player; every name keeps a
					// trailing ", ", so two teams give "A, B, ".
					if (settings.includeFantasyTeam) {
						// search for team names a player belongs to
						String teamNames = "";

						for (Team team : Team.getTeams()) {
							if (team.players.containsKey(player.id)) {
								teamNames += team.name + ", ";
							}
						}

						// append to spoken text and displayed text
						if (teamNames.length() != 0) {
							spokenText += " playing for " + teamNames;
							displayedText += " playing for " + teamNames;
						}
					}

					spokenText += ",,,"; // trailing pause


					// broadcast event
					if (settings.speakNotifications) {
						// The speaker is created once per service and reused; this loop polls
						// every 250 ms and holds the timer thread until the engine reports ready
						// or failed.
						if (service.monitor == null) {
							service.monitor = new TextToSpeaker(service.getApplicationContext());

							// block until the TextToSpeech engine is ready or has failed
							do {
								try {
									Thread.sleep(250);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} while ((!service.monitor.ready) & (!service.monitor.failed));
						}

						service.monitor.speak(spokenText, TextToSpeech.QUEUE_ADD, null);
					}

					if (settings.textNotifications) {
						// build text notification
						service.retries++;

						PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, new Intent(service.getApplicationContext(), activityMain_.class), 0);
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service.getApplicationContext())
								.setSmallIcon(R.drawable.firstdown)
								.setContentTitle(shortText.trim()) // short event string
								.setContentText(displayedText) // full string
								.setContentIntent(pendingIntent);
						NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
						mNotificationManager.notify(service.retries, mBuilder.getNotification());

						// play ringtone for notification
						try {
							Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							Ringtone r = RingtoneManager.getRingtone(service.getApplicationContext(), notification);
							r.play();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// remember event key
					try {
						// The key is stored only after the event is announced, and a store error
						// is reported rather than thrown, so the loop goes on to the next record.
						saveEventKey(key);
					} catch (Exception e) {
						CommonUtils.reportError(e, "Error Saving Event Key For Notifications");
					}
				}
			}
		}
	}

	/**
	 * A key counts as new when no ScoringEventCache row matches it; a null cursor also counts as
	 * new.
	 */
	private boolean isNewEvent(String eventKey) {
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		Cursor cursor = db.rawQuery("SELECT Key FROM ScoringEventCache WHERE Key = ?", new String[]{eventKey});
		boolean isNewEvent = true;

		if (cursor != null) {
			isNewEvent = cursor.getCount() == 0;
			cursor.close();
		}

		return isNewEvent;
	}

	private void saveEventKey(String eventKey) {
		SQLiteDatabase db = DatabaseAccess.getWritableDb();
		ContentValues values = new ContentValues();
		values.put("Key", eventKey);
		db.insert("ScoringEventCache", null, values);
	}


	@Override
	public void run() {
		try {
			Log.d("Notification", "Notification Service Run");
			Calendar calendar = Calendar.getInstance();

			// Uses device local time: from 02:00 to 02:09 on Tuesdays and Fridays, the run stops
			// notifications and the service instead of fetching.
			if (
					((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) || (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)) &&
							(calendar.get(Calendar.HOUR_OF_DAY) == 2) &&
							(calendar.get(Calendar.MINUTE) < 10)
					) {
				// shutoff notifications between 2:00am - 2:10am on Tuesdays and Fridays
				service.stopNotifications();
				service.stopSelf();
			}
			// active at all other times
			else {
				NotificationSettings settings = NotificationStore.loadSettings();
				String playerGroups = "";
				// The "0" seed keeps the players parameter non-empty when no ids are added.
				String playerIds = "0"; // defaults to having at least one id


				// Player Group Settings

				if (settings.playersAllNFL) {
					// playersAllNFL overrides the NFL team list and both roster options.
					playerGroups = "ALL_NFL";
				} else {
					if ((settings.playersNFLTeams) && (settings.playersNFLTeamList != null) && (settings.playersNFLTeamList.length() > 0)) {
						playerGroups += settings.playersNFLTeamList;
					}

					// One pass over all fantasy teams collects own rosters, opponent rosters or
					// both; a player on several rosters appears once per roster.
					if (settings.playersFantasyTeams | settings.playersOpponents) {
						for (Team team : Team.getTeams()) {
							// player groups
							if (settings.playersFantasyTeams) {
								playerIds += joinPlayerNames(team.players);
							}

							if (settings.playersOpponents) {
								playerIds += joinPlayerNames(team.getOpponent().players);
							}
						}
					}
				}

				// build the string of scoring event types that should be included
				String events = buildEventFlags(settings);

				// build web request
				List<NameValuePair> data = new ArrayList<NameValuePair>();

				data.add(new BasicNameValuePair("playerGroups", playerGroups));
				data.add(new BasicNameValuePair("players", playerIds));
				data.add(new BasicNameValuePair("events", events));
				data.add(new BasicNameValuePair("token", service.token.toString()));

				String scoringEvents = "";

				try {
					// make server request
					scoringEvents = CommonUtils.httpRequest("https://data.stats-host.example//Statistics/ScoringEventsV2", 0, data);
					// Set only after the request returns, and before its events are handled.
					service.lastRunTime = System.currentTimeMillis();
					processEvents(settings, scoringEvents);
				} catch (IOException ex) {
					// The report includes the reply text, which stays empty when the request
					// itself failed.
					CommonUtils.reportError(ex, "ServiceRun/Process Events Error - scoringEvents = " + scoringEvents);
				}
			}
		} catch (Exception e) {
			// Any other exception, including one from a malformed record, is reported here so it
			// does not escape run and end the Timer's thread.
			CommonUtils.reportError(e, "ServiceRun Error");
		}
	}
}
