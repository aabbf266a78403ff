/*
 * Parses a semicolon-separated projections string into player records, copies each onto the
 * matching player returned by CommonUtils.findPlayerById, then stores the string under the
 * ProjectionsManager activity state. loadProjections replays the stored string, which stores it
 * again.
 */
package com.TorvaTec.Football.Common;

import android.util.Log;

import com.TorvaTec.Football.Player.PlayerRecord2;

public class ProjectionsLoader 
{

	public static void loadProjections()
	{
		ActivityRecord projections = DatabaseAccess.getActivityState("ProjectionsManager", "Projections");
		
		if ( (projections != null) && (projections.elementValue != null) && (projections.elementValue.length() > 0) )
		{
			applyProjections(projections.elementValue);
		}
	}

	public static void applyProjections(String projectionsData)
	{
		String[] projections = projectionsData.split(";");
		
		for (int currentPlayer=0; currentPlayer < projections.length; currentPlayer++)
		{
			PlayerRecord2 player = new PlayerRecord2();

			// If an entry fails to parse, the empty record made above is still looked up, so one
			// bad entry does not stop the rest.
			try
			{
				player = new PlayerRecord2(projections[currentPlayer], true);
			}
			catch (Exception e)
			{
			}

			try 
			{
				PlayerRecord2 dataLinkPlayer = CommonUtils.findPlayerById(player);
				if (dataLinkPlayer != null)
				{
					dataLinkPlayer.copyProfile(player, true);
				}
			}
			catch (Exception e)
			{
				// Log.e throws on a null message, so a null getMessage() is logged as "null".
				Log.e("Error finding original player in data link", String.valueOf(e.getMessage()));
			}
		}
		
		DatabaseAccess.saveActivityElement("ProjectionsManager", "Projections", projectionsData);		
	}
	
}
