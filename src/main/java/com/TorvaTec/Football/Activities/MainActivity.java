/*
 * Runs the app's main menu: it confirms the in-app subscription, loads the football data once in
 * the background and opens the feature screens from button clicks. onResume binds the billing
 * service unless the license is already valid; BillingServiceConnection2 then stores the service
 * and calls verifyLicense, which records the status and calls startInitialization.
 * startInitialization shows a progress dialog and hands off to loadData on a background thread,
 * which either shows the import prompt or fetches players, injuries, teams, week descriptions,
 * messages, version info, projections and schedules. The flags it sets decide what the click
 * handlers allow.
 */
package com.TorvaTec.Football.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.InjuryDataManager;
import com.TorvaTec.Football.Common.ListFetcher;
import com.TorvaTec.Football.Common.ListResult;
import com.TorvaTec.Football.Common.MessageChecker;
import com.TorvaTec.Football.Common.ProjectionsLoader;
import com.TorvaTec.Football.Common.PurchaseStatus;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Common.SubscriptionManager;
import com.TorvaTec.Football.Common.VersionInfo;
import com.TorvaTec.Football.Draft.activityDraftSelect_;
import com.TorvaTec.Football.FantasyScores.ActivityFantasyScores_;
import com.TorvaTec.Football.Notifications.NotificationSetupActivity_;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.PlayerClasses.activityPlayerProjections;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.RSS.RssFeedParser;
import com.TorvaTec.Football.RSS.activityRSSReader;
import com.TorvaTec.Football.Schedule.GameSchedule;
import com.TorvaTec.Football.Schedule.PositionKeys;
import com.TorvaTec.Football.Team.Team;
import com.TorvaTec.Football.Team.activityTeamSelect_;
import com.android.vending.billing.IInAppBillingService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.Calendar;

@EActivity
@NoTitle

public class MainActivity extends Activity
{	
	/**
	 * True from startInitialization until loadData finishes or reaches the import prompt;
	 * openFantasyScores and openTeamSelect refuse to open while it is set.
	 */
	private boolean initializing = false;
	/**
	 * Set only after loadData's full load has run; from then on startInitialization does nothing
	 * for this instance.
	 */
	private boolean initialized = false;
	/**
	 * Set by loadProjectionsAndSchedules on either branch; until then openProjections shows a
	 * still-loading alert.
	 */
	private boolean projectionsLoaded;
	/**
	 * Starts UNCHECKED so the first onResume binds the billing service; verifyLicense replaces it
	 * with the checked status, or VALID on the one exempt device.
	 */
	private PurchaseStatus licenseStatus = PurchaseStatus.UNCHECKED;
	/**
	 * Set by checkForUpdate when a newer build is marked required; from then canProceed blocks
	 * every guarded click with the update dialog.
	 */
	private boolean updateRequired = false;

	/**
	 * Shared GdmApp instance; it supplies the context for loading sounds and stores the device id
	 * in onCreate.
	 */
	GdmApp app = GdmApp.instance;
	
	@ViewById(R.id.news_headlines)
	Button newsButton;
	
	@ViewById(R.id.main_more)
	Button moreButton;

	/**
	 * Set by BillingServiceConnection2 on connect and cleared on disconnect; verifyLicense hands
	 * it to SubscriptionManager, and onDestroy unbinds only while it is non-null.
	 */
	IInAppBillingService billingService;
	/**
	 * Created by startInitialization; onPause, the alert paths and the end of loadData all dismiss
	 * it through CommonUtils.dismissDialog.
	 */
	ProgressDialog progressDialog;	
	
	/**
	 * Created with the activity, so the same connection object is used for every bind and unbind
	 * call.
	 */
	ServiceConnection billingConnection = new BillingServiceConnection2(this);

	/**
	 * With a VersionInfo, the message names its version followed by a blank line; canProceed
	 * passes null, which leaves that part out. UpdateRequiredListener opens the Play Store on any
	 * button.
	 */
	private void showUpdateRequiredDialog(VersionInfo versionInfo)
	{		
		String versionName = "";
		
		if (versionInfo != null)
		{
			versionName = getString(R.string.main_newVersion) + versionInfo.versionName + "\n\n";
		}
		
		dismissProgressDialog();
		CommonUtils.showAlert(this, getString(R.string.main_updateRequired), getString(R.string.main_updateRequired_part1) + versionName + getString(R.string.main_updateRequired_part2), new UpdateRequiredListener(this));
	}
	
	/**
	 * Called by BillingServiceConnection2 once the service is bound, so billingService is set when
	 * SubscriptionManager checks this package's subscription. Any status other than VALID opens
	 * subscription management, unbinds and finishes the activity.
	 */
	final void verifyLicense()
	{
		String androidId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		
		// A single known device skips the subscription check
		if (!androidId.contentEquals("YOUR_DEVICE_ANDROID_ID"))
		{
			PurchaseStatus newStatus;
			
			SubscriptionManager manager = new SubscriptionManager(billingService, getPackageName());
			
			newStatus = manager.checkStatus();
			
			if (newStatus != PurchaseStatus.VALID)
			{
				activitySubscriptionManagement_.create(this).launch();
				
				dismissProgressDialog();
				
				// unbindService throws IllegalArgumentException when the connection is not
				// registered; that failure, and any other, is ignored here.
				try
				{
					getApplicationContext().unbindService(billingConnection);
				}
				catch (Exception e)
				{
					
				}
				
				finish();
			}
			
			licenseStatus = newStatus;
		}
		else
		{
			licenseStatus = PurchaseStatus.VALID;
		}
		
		startInitialization();		
	}	
	
	/**
	 * Guard used by every click handler except openMore. It returns true unless checkForUpdate
	 * flagged a required update; in that case it shows the update dialog without a version name
	 * and returns false.
	 */
	private boolean canProceed()
	{
		boolean proceed = true;
		
		if (!updateRequired)
		{						
		}
		else
		{
			showUpdateRequiredDialog(null);
			proceed = false;
		}
		
		return proceed;
	}
	
	/**
	 * Runs after the views are injected, so newsButton is non-null here; registering it lets a
	 * long press, or showNewsMenu, open the news source menu.
	 */
	@AfterViews
	void registerNewsMenu()
	{
		registerForContextMenu(newsButton);
	}
	
	/**
	 * Compares version codes only, so an equal or older latest build does nothing. A required
	 * update sets the flag that canProceed reads and shows the dialog at once. An optional one is
	 * offered only when the stored timestamp is missing or older than the interval below: a
	 * timestamp 13 hours old passes, and one 11 hours old does not.
	 */
	public void checkForUpdate(VersionInfo latestVersion, VersionInfo installedVersion)
	{
		if (latestVersion.versionCode > installedVersion.versionCode)
		{
			if (latestVersion.updateRequired)
			{
				updateRequired = true;
				showUpdateRequiredDialog(latestVersion);
			}
			else
			{
				// A returned 0 counts as no earlier offer, so the first optional update is always
				// shown.
				long timestamp = CommonUtils.getTimestamp("Application", "Version");

				// Offer an optional update at most every 12 hours
				if ((timestamp == 0) || (System.currentTimeMillis() - timestamp > 43200000L))
				{
					// The time is stored before the alert appears, so the interval counts from the
					// offer, whatever the user answers.
					CommonUtils.storeTimestamp("Application", "Version");
					dismissProgressDialog();
					CommonUtils.showAlert(this, getString(R.string.main_updateAvailable), getString(R.string.main_updateAvailable_part1) + latestVersion.versionName + getString(R.string.main_importAvailable_part2), new UpdateAvailableListener(this), getString(R.string.yes), getString(R.string.no));
				}
			}
		}
	}
		
	@UiThread
	void showInitError(String error)
	{
		CommonUtils.dismissDialog(progressDialog);
		CommonUtils.showAlert(this, getString(R.string.main_initializationProblem), error);
	}

	@UiThread
	void showToast(String message, int duration)
	{
		Toast.makeText(this, message, duration).show();
	}
	
	/**
	 * Entry point from onResume, verifyLicense and ImportPromptListener. It runs on the caller's
	 * thread and shows the progress dialog before handing the work to loadData.
	 */
	void startInitialization()
	{
		// Any call while a load is running or after one has finished does nothing. The flag is
		// set here, so a second call before the background load starts does nothing either.
		if ((!initialized) && (!initializing))
		{
			initializing = true;
			progressDialog = ProgressDialog.show(this, getString(R.string.main_initializeingSystem), getString(R.string.main_pleaseWait), true);		
			loadData();
		}
	}
	
	/**
	 * Runs on a background thread. On first launch it stops at the import prompt. Otherwise each
	 * data set is imported from a newly fetched list when one is available, or loaded from stored
	 * data when not. Only a failed player list adds to the error text shown at the end.
	 */
	@Background
	void loadData()
	{
		String initErrors = "";
		
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 for January; February gives 2, which
		// still selects the previous year.
		int month = calendar.get(Calendar.MONTH) + 1;
		
		// January and February still belong to the previous year's season
		if (month > 2)
		{
			CommonUtils.releaseYear = year;
		}
		else
		{
			CommonUtils.releaseYear = year - 1;
		}
		
		// Skipped when SoundManager already reports its sounds as loaded, so repeated loads don't
		// reinitialize it.
		if (!SoundManager.soundsLoaded)
		{
			SoundManager.getInstance();
			SoundManager.init(app.getApplicationContext());
            SoundManager.loadSounds();
		}

		// A null state means the import prompt was never answered; ImportPromptListener stores
		// TRUE when the user skips it.
		if (DatabaseAccess.getActivityState("PRO", "ShowedImportMessage") == null)
		{
			// Cleared before the prompt, so the import prompt path leaves both flags false and
			// startInitialization can run again.
			initializing = false;
			showImportPrompt();
		}
		else
		{
			// Already true from startInitialization; it stays true through the full load, so the
			// guarded buttons keep showing the still-initializing alert.
			initializing = true;
			
			ListResult list = ListFetcher.fetchList("PlayersList");
			boolean proceed = false;
			
			if (list.available)
			{
				// The boolean from importRoster, or from loadCache below, decides whether the
				// player error text is added.
				proceed = PlayerRecord2.importRoster(list.content);
				showToast("New player list downloaded", Toast.LENGTH_SHORT);
			}
			else
			{
				proceed = PlayerRecord2.loadCache();
			}
			
			if (!proceed)
			{
				initErrors += getString(R.string.main_errorDownloadingPlayers);
			}
			
			// Injury data has no success check, so neither branch adds error text.
			list = ListFetcher.fetchList("Injuries");
			
			if (list.available)
			{
				InjuryDataManager.saveInjuries(list.content);
				showToast(getString(R.string.main_playerInjuryInformationUpdated), Toast.LENGTH_SHORT);
			}
			else
			{
				InjuryDataManager.loadInjuries();
			}
			
			Team.getTeams();
			
			list = ListFetcher.fetchList("WeekDescriptions");
			
			if (list.available)
			{
				// New week descriptions are stored first; loadWeekDescriptions then runs whether
				// or not a new list was applied.
				PositionKeys.reloadWeekDescriptions(list.content);	
			}
			
			PositionKeys.loadWeekDescriptions();
			
			// A new message opens the message page through showNewMessagesDialog, which also
			// dismisses the progress dialog.
			if (MessageChecker.checkMessages())
			{
				showNewMessagesDialog();
			}
			
			VersionInfo latestVersionInfo = VersionInfo.fetchLatest();
			VersionInfo installedVersionInfo = VersionInfo.getInstalled(this);
			
			// The update check is skipped when either VersionInfo is null.
			if ((latestVersionInfo != null) && (installedVersionInfo != null))
			{
				checkForUpdate(latestVersionInfo, installedVersionInfo);
			}
			
			// The flags flip before projections and schedules load, so the guarded buttons work
			// during that last stage; openProjections waits on projectionsLoaded instead.
			initializing = false;
			initialized = true;
			loadProjectionsAndSchedules();
						
			// initErrors only ever holds the player list message, so it is non-empty only when the
			// roster could be neither imported nor loaded from the cache.
			if (initErrors.length() > 0)
			{
				showInitError(initErrors);
			}
			
			dismissProgressDialog();
		}
	}

	/**
	 * Runs on loadData's background thread. Projections, schedule and bye weeks each come from a
	 * newly fetched list or from stored data; historical statistics are imported only when a new
	 * list exists.
	 */
	void loadProjectionsAndSchedules()
	{
		ListResult projections = ListFetcher.fetchList("Projections");

		if (projections.available)
		{
			ProjectionsLoader.applyProjections(projections.content);
			showToast(getString(R.string.main_newProjections), Toast.LENGTH_SHORT);	
			projectionsLoaded = true;
		}
		else
		{
			ProjectionsLoader.loadProjections();
			// Set on both branches, so openProjections proceeds once either has run.
			projectionsLoaded = true;
		}
		
		ListResult schedule = ListFetcher.fetchList("NFLSchedule");

		if (schedule.available)
		{
			GameSchedule.importSchedule(schedule.content);
		}
		else
		{
			GameSchedule.loadSchedule();			
		}
		
		schedule = ListFetcher.fetchList("ByeWeeks");
		
		if (schedule.available)
		{
			GameSchedule.importByeWeeks(schedule.content);
		}	
		else
		{
			GameSchedule.loadByeWeeks();
		}
		
		ListResult playerStats;
		playerStats = ListFetcher.fetchList("PlayerHistoricalStatistics");
		
		if (playerStats.available)
		{
			PlayerRecord2.importStatistics(playerStats.content);
			showToast(getString(R.string.main_newPlayerStats), Toast.LENGTH_SHORT);	
		}
		
		// Only whether this list is available matters; its content is never read. When it is,
		// every row of both cached statistics tables is deleted, because a null where clause
		// matches all rows.
		if (ListFetcher.fetchList("ClearPlayerStatsCache").available)
		{
			SQLiteDatabase db = DatabaseAccess.getWritableDb();
			db.delete("PlayerFantasyStatistics", null, null);
			db.delete("GameSummaries", null, null);
		}
	}
	
	/**
	 * Reached from loadData's background thread and run on the UI thread; the progress dialog is
	 * dismissed before the message page opens in a web view.
	 */
	@UiThread
	void showNewMessagesDialog()
	{
		dismissProgressDialog();
		CommonUtils.openWebView(this, getString(R.string.main_newMessages), MessageChecker.getMessageUrl(true), true, true);		
	}
	
	/**
	 * UI-thread wrapper, so the background load and showUpdateRequiredDialog can dismiss the
	 * progress dialog.
	 */
	@UiThread
	void dismissProgressDialog()
	{
		CommonUtils.dismissDialog(progressDialog);
	}
	
	/**
	 * The alert is skipped while the activity is finishing, as after verifyLicense rejects the
	 * subscription; ImportPromptListener handles the answer.
	 */
	@UiThread
	void showImportPrompt()
	{
		CommonUtils.dismissDialog(progressDialog);
		
		if (!isFinishing())
		{
			CommonUtils.showAlert(this, getString(R.string.main_importSettings), getString(R.string.main_importSettings_long), new ImportPromptListener(this), getString(R.string.main_yesImport), getString(R.string.main_noSkipImport));
		}
	}
	
	/**
	 * Besides canProceed, this handler and openTeamSelect also refuse while initializing is set;
	 * the other screens check only canProceed.
	 */
	@Click
	@UiThread
	void openFantasyScores()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			if (initializing)
			{
				CommonUtils.showAlert(this, getString(R.string.main_initializationInProgress), getString(R.string.main_stillInitializing));		
			}
			else
			{
				ActivityFantasyScores_.intent(this).launch();				
			}
		}
	}
	
	/**
	 * Same two guards as openFantasyScores before opening team selection.
	 */
	@Click
	@UiThread
	void openTeamSelect()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			if (initializing)
			{
				CommonUtils.showAlert(this, getString(R.string.main_initializationInProgress), getString(R.string.main_stillInitializing));		
			}
			else
			{
				activityTeamSelect_.newBuilder(this).start();
			}
		}
	}
	
	/**
	 * Each source's link and display name go through RssFeedParser.encodeLink and are joined into
	 * one string, which the RSS reader receives as the URLs extra along with the title.
	 */
	@Click
	@UiThread
	void openNewsHeadlines()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{		
			String encodedSources = "";
		
			encodedSources += RssFeedParser.encodeLink("http://www.nfl.com/rss/rsslanding?searchString=home", "NFL.com");
			encodedSources += RssFeedParser.encodeLink("http://sports.yahoo.com/nfl/rss.xml", "Yahoo! Sports");
			encodedSources += RssFeedParser.encodeLink("http://www.skysports.com/rss/0,20514,12118,00.xml", "Sky Sports");
			encodedSources += RssFeedParser.encodeLink("http://feeds.foxsports.com/feedout/syndicatedContent?categoryId=5", "FOX Sports");
			
			Intent rssIntent = new Intent(this, activityRSSReader.class);
			
			rssIntent.putExtra("Title", getString(R.string.main_nflNews));
			rssIntent.putExtra("URLs", encodedSources);
			
			startActivity(rssIntent);
		}
	}
	
	/**
	 * Same hand-off as openNewsHeadlines, with a single source.
	 */
	@Click
	@UiThread
	void openFantasyNews()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			String encodedSources = "";
			
			encodedSources += RssFeedParser.encodeLink("http://data.scoreboard.example/feeds/fantasyfeed.xml", "FFToday.com");

			Intent rssIntent = new Intent(this, activityRSSReader.class);
			
			rssIntent.putExtra("Title", getString(R.string.main_fantasyNews));
			rssIntent.putExtra("URLs", encodedSources);
			
			startActivity(rssIntent);
		}
	}
	
	@Click
	@UiThread
	void openStatistics()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			startActivity(new Intent(this, activityStatistics.class));
		}
	}
	
	@Click
	@UiThread
	void openTeamNews()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			startActivity(new Intent(this, activityTeamNewsSelect.class));
		}
	}
	
	/**
	 * The current week from PositionKeys becomes the URL fragment, so week 5 opens the page at
	 * "#5".
	 */
	@Click
	@UiThread
	void openSchedules()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			PositionKeys currentInfo = new PositionKeys();
			currentInfo.loadCurrentWeek();
			CommonUtils.openWebView(this, getString(R.string.main_scoresAndSchedules), "http://data.scoreboard.example/Schedule#" + String.valueOf(currentInfo.getWeek()), true, true);			
		}
	}
	
	@Click
	@UiThread
	void openDraft()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			activityDraftSelect_.createIntent(this).start();
		}
	}
	
	/**
	 * finish is called before the default back handling, so this activity always ends on back.
	 */
	@Override
	public void onBackPressed()
	{			
		finish();
		super.onBackPressed();
	}
	
	/**
	 * The two news entries call the same methods as their buttons and return true; any other item
	 * goes to the default handler, whose result is returned.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean selected = true;
		
		switch (item.getItemId())
		{
		case R.id.news_headlines:
			openNewsHeadlines();
			break;

		case R.id.news_team_news:
			openTeamNews();
			break;
			
		default:
			selected = super.onContextItemSelected(item);
		}
		
		return selected;
	}
	
	/**
	 * After applying the screen orientation setting, stores the device's secure Android ID on the
	 * shared GdmApp instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CommonUtils.applyScreenOrientation(this, 4);
		app.setDeviceId(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
	}

	
	/**
	 * Builds the news source menu opened by a long press on newsButton or by showNewsMenu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    menu.setHeaderTitle(getString(R.string.main_newsSources));
	    inflater.inflate(R.menu.menu_main_more_news, menu);		
	}

	/**
	 * Unbinds only while billingService is set. A failure, such as an unbind after verifyLicense
	 * already unbound without clearing the field, is ignored.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		try
		{
		if (billingService != null)
		{
			getApplicationContext().unbindService(billingConnection);
		}
		}
		catch (Exception e)
		{
			
		}
	}

	/**
	 * The progress dialog is dismissed on every pause; a later startInitialization that still has
	 * work shows a new one.
	 */
	@Override
	public void onPause()
	{
		CommonUtils.dismissDialog(progressDialog);
		super.onPause();
	}	
	
	/**
	 * An UNCHECKED or non-VALID license binds the billing service, whose connection runs
	 * verifyLicense and then startInitialization. A VALID license goes straight to
	 * startInitialization, which does nothing once loading has finished.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
       if  (licenseStatus == PurchaseStatus.UNCHECKED)
       {
	        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	        
	        // bindService needs an explicit intent on newer Android versions, so the package is
	        // set to the Play Store's.
	        serviceIntent.setPackage("com.android.vending");

	        getApplicationContext().bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);		        		       
       }
       else
       {
           if (licenseStatus != PurchaseStatus.VALID)
           {
               Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
               
               serviceIntent.setPackage("com.android.vending");

               getApplicationContext().bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);		        		       
           }
           else
           {
      		   startInitialization();
           }
       }
	}
	
	/**
	 * The only click handler here that skips canProceed, so it opens even when an update is
	 * required.
	 */
	@Click
	@UiThread
	void openMore()
	{
		SoundManager.playSound(1, 0.0F);
		startActivity(new Intent(this, activityMore.class));
	}
	
	/**
	 * Checks projectionsLoaded rather than initializing, because projections load after
	 * initializing has already been cleared.
	 */
	@Click
	@UiThread
	void openProjections()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			if (projectionsLoaded)
			{
				startActivity(new Intent(this, activityPlayerProjections.class));
			}
			else
			{
				CommonUtils.showAlert(this, getString(R.string.main_projectionsStillLoading), getString(R.string.main_projectionsStillLoading_long));
			}
		}
	}
	
	@Click
	@UiThread
	void openDepthCharts()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			CommonUtils.openWebView(this, getString(R.string.main_DepthCharts), "http://data.scoreboard.example/DepthChart/Get", true, true);
		}
	}
	
	@Click
	@UiThread
	void openNotificationSetup()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			NotificationSetupActivity_.newIntent(this).launch();
		}
	}
	
	@Click
	@UiThread
	void openStandings()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			CommonUtils.openWebView(this, getString(R.string.main_standings2), "http://data.scoreboard.example/Schedule/Standings", true, true);
		}
	}
	
	@Click
	@UiThread
	void openInjuryReport()
	{
		SoundManager.playSound(1, 0.0F);
		
		if (canProceed())
		{
			CommonUtils.openWebView(this, getString(R.string.main_InjuryReport), "http://data.scoreboard.example/InjuryReport/Get", true, true);
		}
	}
	
	/**
	 * Opens the news source menu registered in registerNewsMenu from code, without a long press.
	 */
	@UiThread
	void showNewsMenu()
	{
		openContextMenu(newsButton);
	}
}
