package com.TorvaTec.Football.Activities;

// Posted to the main thread; runs the base class implementation, not the override.
class MainShowMessageRunnable implements Runnable {
    final activityMain_ activity;
    final String message;
    final int duration;

    /**
     * The duration is passed unchanged to the base showToast as its toastHandling argument.
     */
    MainShowMessageRunnable(activityMain_ activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    /**
     * Runs the base class showToast on the main thread.
     */
    public void run() {
        activityMain_.invokeSuperShowToast(activity, message, duration);
    }
}
