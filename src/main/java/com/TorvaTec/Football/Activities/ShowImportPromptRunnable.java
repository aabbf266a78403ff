package com.TorvaTec.Football.Activities;

// Posted to the main thread; runs the base class implementation, not the override.
class ShowImportPromptRunnable implements Runnable {
    final activityMain_ activity;

    ShowImportPromptRunnable(activityMain_ activity) {
        this.activity = activity;
    }

    /**
     * Calling the subclass override here would post another runnable instead of showing the
     * prompt.
     */
    public void run() {
        activityMain_.invokeSuperShowImportPrompt(activity);
    }
}
