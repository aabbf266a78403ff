package com.TorvaTec.Football.Activities;

import android.content.Context;
import android.content.Intent;

/**
 * Class used to quickly launch the main activity.
 */
public class MainLauncher 
{
    private Context context;
    private final Intent launchIntent;

    /**
     * Create a new launch helper using the specified context.
     * @param from Context used to launch the main activity.
     */
    public MainLauncher(Context from) 
    {
        context = from;
        // The intent is built once and reused on every start() call.
        launchIntent = new Intent(from, activityMain_.class);
    }
    
    /**
     * Start the main activity.
     */
    public void start() 
    {
        // Starts from the context given at construction; nothing here adds intent flags.
        context.startActivity(launchIntent);
     }
}
