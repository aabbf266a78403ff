/*
 * Dialog button handler that, for any button, reports RESULT_OK from the import activity held by
 * the given players task and then closes that activity.
 */
package com.TorvaTec.Football.Import;

import android.app.Activity;
import android.content.DialogInterface;

class ImportDismissListener implements DialogInterface.OnClickListener {

    final ImportPlayersTask task;

    ImportDismissListener(ImportPlayersTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
    }
}
