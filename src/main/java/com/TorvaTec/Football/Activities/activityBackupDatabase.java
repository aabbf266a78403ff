/*
 * Runs a database backup as a screenless activity, driven by the launching intent's "action"
 * extra, and finishes at once. The backup file name goes back to the caller as the activity
 * result.
 */
package com.TorvaTec.Football.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;

public class activityBackupDatabase extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // action to be performed
                String action = b.getString("action");
                // A missing action, or any action other than "backup", falls through without
                // calling setResult.
                if (action != null) {
                    if (action.equals("backup")) {
                        String retval = DatabaseAccess.backupDatabase();
                        // On success the file name goes back on the same intent under
                        // DatabaseFileName. A null return gives RESULT_CANCELED.
                        if (retval != null) {
                            getIntent().putExtra("DatabaseFileName", retval);
                            setResult(RESULT_OK, getIntent());
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                    }
                }
            } else {
                setResult(RESULT_CANCELED);
            }
        } catch (Exception theException) {
            // Any exception is reported and turned into RESULT_CANCELED, and finish() below still
            // runs.
            CommonUtils.reportError(theException, "Error Backing up database in ActivityBackupDatabase");

            setResult(RESULT_CANCELED);
        }

        finish();
    }
}
