/*
 * Wraps a TextToSpeech engine whose setup finishes asynchronously in onInit; until that reports
 * success, speak and stopSpeaking do nothing, so messages sent earlier are dropped.
 */
package com.TorvaTec.Football.Common;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

public class TextToSpeaker implements TextToSpeech.OnInitListener
{

	private TextToSpeech tts;
	
	public boolean ready = false;
	public boolean failed = false;
	
	public TextToSpeaker(Context context)
	{
		tts = new TextToSpeech(context, this);
		tts.setLanguage(Locale.US);
	}
	
	public void stopSpeaking()
	{
		if (ready == true)
		{
			tts.stop();
		}	
	}
	
	public void speak(String message, int queueMode, HashMap params)
	{
		if (ready == true)
		{
			tts.speak(message, queueMode, params);
		}
	}
	
    @Override
    public void onInit(int status) {
        // failed lets callers tell a failed setup from one still pending, which leaves both flags
        // false.
        if (status == TextToSpeech.SUCCESS) 
        {
            // The language set in the constructor may be ignored while the engine initialises.
            tts.setLanguage(Locale.US);
            ready = true;
            failed = false;
        } else {
            ready = false; 
            failed = true;
        }
    }
	
}
