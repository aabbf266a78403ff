/*
 * Restores this app's database from a backup made by the companion package com.TorvaTec.Football.
 * startImport launches that package's backup activity for a result with request code 1003.
 * onActivityResult takes the returned file name, has DatabaseHelper restore it and checks that NFL
 * players exist. It then shows either a success alert whose button restarts the app, or an error
 * alert that is also reported. Failures before launch go through showMessage.
 */
package com.TorvaTec.Football.Activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.TorvaTec.Football.Common.AppUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.DatabaseHelper;
import com.TorvaTec.Football.FantasyScores.DialogFinishListener;
import com.TorvaTec.Football.Pro.R;

public class ImportSettingsBaseActivity extends Activity
{
	void startImport()
	{
		// prompt for backup restore.
		requestBackup();
	}

	// The screen closes when the message is dismissed, so the message stays until then.
	void showMessage(String title, String message)
	{
		AppUtils.showAlert(this, title, message, new DialogFinishListener(this));
	}

	void requestBackup()
	{
		// A version code of 0 for the companion package is treated as that package being absent,
		// so nothing is launched.
		if (AppUtils.getVersionCode("com.TorvaTec.Football") == 0)
		{
			showMessage(getString(R.string.importSettings_Missing_Free_version), getString(R.string.importSettings_Missing_Free_Version_Long));
		}

		else
		{
			// Set up the backup intent.
			Intent request = new Intent(Intent.ACTION_MAIN);
			// Targets the backup activity by explicit package and class name, so only that
			// component can answer; the extra 'action' is set to 'backup'.
			request.setComponent(new ComponentName("com.TorvaTec.Football", "com.TorvaTec.Football.Activities.activityBackupDatabase"));
			request.putExtra("action", "backup");

			// Launch it.
			try
			{
				// 1003 must match the request code checked in onActivityResult.
				startActivityForResult(request, 1003);
			}
			catch(Exception ex)
			{
				// The launch failed. If this package's version code is higher than the
				// companion's, for example 12 against 10, the wrong-version message is shown; an
				// equal or higher companion code gives the generic error.
				int currentVersionCode = AppUtils.getVersionCode("com.TorvaTec.Football.Pro");
				int backupVersionCode = AppUtils.getVersionCode("com.TorvaTec.Football");
				if(currentVersionCode > backupVersionCode)
				{
					showMessage(getString(R.string.importSettings_wrongVersion), getString(R.string.importSettings_wrongVersion_long));
				}
				else
				{
					showMessage(getString(R.string.importSettings_errorImportingSettings), getString(R.string.importSettings_errorImportingSettings_long));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes get only the superclass handling.
		if (requestCode == 1003)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				try
				{
					// A null or empty file name skips the restore and every alert and goes
					// straight to finish().
					String filename = data.getStringExtra("DatabaseFileName");
					if(filename != null && filename.length() > 0)
					{
						DatabaseHelper helper = DatabaseAccess.getDbHelper();

						boolean result = false;
						try
						{
							// An exception here leaves result false, which leads to the same error
							// alert as a false return.
							result = helper.restoreFromBackup(filename);
						}
						catch (Exception e2)
						{
							//In this case, we'll kick out to the error message below.
						}
						
						if(result)
						{
							// Now that it's copied, verify it.
							if(!DatabaseAccess.hasNflPlayers())
							{
								// If we don't have NflPlayers, it wasn't created properly.
								AppUtils.showAlert(this, getString(R.string.importSettings_errorImportingSettings), getString(R.string.importSettings_errorImportingSettings_long));
								AppUtils.reportError(null, "Database didn't exist after import of settings.");
							}
							else
							{
								// The success alert's button restarts the app through
								// ImportSettingsDialogListener.
								AppUtils.showAlert(this, getString(R.string.importSettings_settingsImported), getString(R.string.importSettings_settingsImported_long), new ImportSettingsDialogListener(this));
								
								// Records in the activity element store, under PRO, that the
								// import message was shown.
								DatabaseAccess.saveActivityElement("PRO", "ShowedImportMessage", "TRUE");
								// Returning skips finish(), so the activity stays up behind the
								// success alert until its button restarts the app; every other
								// path through the 1003 branch ends at finish().
								return;
							}
						}
						else
						{
							AppUtils.showAlert(this, getString(R.string.importSettings_errorImportingSettings), getString(R.string.importSettings_errorImportingSettings_long));
							AppUtils.reportError(null, "Import database returned false");
						}
					}
				}
				catch(Exception ex)
				{
					//In this case, couldn't delete or copy the old file - let the user know.
					AppUtils.showAlert(this, getString(R.string.importSettings_errorImportingSettings), getString(R.string.importSettings_errorImportingSettings_long));
					AppUtils.reportError(ex, "Exception thrown while trying to overwrite current database.");
				}
			}

			else
			{
				AppUtils.showAlert(this, getString(R.string.importSettings_errorImportingSettings), getString(R.string.importSettings_errorImportingSettings_long));
				AppUtils.reportError(null, "Backup/Restore intent did not return RESULT_OK");
			}
			
			finish();
		}
	}

	/**
	 * Does no setup of its own; the import begins only when startImport is called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
