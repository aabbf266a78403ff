/*
 * Plays short sounds on the notification stream through one static SoundPool. init must run before
 * loadSounds, which registers the click sound under key 1, and before playSound, which ignores any
 * error, including a pool that was never created.
 */
package com.TorvaTec.Football.Common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.TorvaTec.Football.Pro.R;

import java.util.HashMap;

public class SoundManager 	 
{ 
	private static SoundManager _instance = null; 

	private static SoundPool soundPool = null;
	private static HashMap soundIds = null;
	private static AudioManager audioManager = null;

	private static Context context = null;

	public static boolean soundsLoaded = false;

	private SoundManager() 	 
	{ 
	} 

	public synchronized static SoundManager getInstance() 	 
	{ 
		if (_instance == null) 	 
		{ 
			_instance = new SoundManager(); 
		} 
		
		return _instance; 
	} 


	public static void playSound(int soundId, float speed)
	{
		try 
		{
			float volume = 0.35f;
			
			// Scales 0.35 by the stream's share of its maximum: volume 5 of 10 gives 0.5 × 0.35 =
			// 0.175 on both channels.
			float volumeFloat = (float) audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * volume;
			soundPool.play((Integer) soundIds.get(soundId), volumeFloat, volumeFloat, 1, 0, speed);		
		}
		catch (Exception e)
		{
			
		}
	}
	
	@SuppressLint("UseSparseArrays")
	public static void init(Context context)
	{
		SoundManager.context = context;

		// Allows up to four sounds at once on the notification stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);

		soundIds = new HashMap();

		audioManager = (AudioManager) SoundManager.context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void loadSounds()
	{
		// Loads once per process; later calls do nothing.
		if (soundsLoaded == false)
		{
			soundIds.put(1, soundPool.load(context , R.raw.click, 1));

			soundsLoaded = true;
		}
	}
}
