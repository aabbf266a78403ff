package com.TorvaTec.Football.Activities;

// Posted to the main thread; runs the base class implementation, not the override.
class DismissProgressDialogRunnable implements Runnable {
    final activityMain_ activity;

    DismissProgressDialogRunnable(activityMain_ activity) {
        this.activity = activity;
    }

    /**
     * Calling the subclass override here would just post the runnable again.
     */
    public void run() {
        activityMain_.invokeSuperDismissProgressDialog(activity);
    }
}
