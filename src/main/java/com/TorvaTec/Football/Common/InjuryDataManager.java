/*
 * Keeps player injury details across runs by storing the raw injury text under the InjuryManager
 * activity state and applying it to the shared player map. saveInjuries applies then stores, and
 * loadInjuries reapplies the stored text, doing nothing when none is stored.
 */
package com.TorvaTec.Football.Common;

import com.TorvaTec.Football.Player.Injury;
import com.TorvaTec.Football.Player.PlayerRecord2;

import java.util.Map;

public class InjuryDataManager 
{

	public static void loadInjuries()
	{
		ActivityRecord projections = DatabaseAccess.getActivityState("InjuryManager", "Injuries");
		
		if ( (projections != null) && (projections.elementValue != null) && (projections.elementValue.length() > 0) )
		{
			applyInjuries(projections.elementValue);
		}
	}

	public static void saveInjuries(String injuryData)
	{
		// Applying first means text that throws while parsing is never stored.
		applyInjuries(injuryData);
	
		DatabaseAccess.saveActivityElement("InjuryManager", "Injuries", injuryData);
	}
	
	private static void applyInjuries(String injuryData)
	{
		Map<String,PlayerRecord2> playerMap = PlayerRecord2.getPlayers();
		
		// Expects CRLF-separated lines of four tab-separated fields: nflId, body part, status,
		// details. Empty trailing fields are kept; a line with fewer than four fields throws
		// ArrayIndexOutOfBoundsException.
		for (String injury : injuryData.split("\r\n"))
		{
			String[] n = injury.split("\t", -1);
			
			String nflId = n[0];
			String bodyPart = n[1];
			String status = n[2];
			String details = n[3];
			
			// Ids not in the map are skipped, and players absent from the text keep any injury set
			// earlier.
			if (playerMap.containsKey(nflId) == true)
			{
				PlayerRecord2 player = playerMap.get(nflId);
				player.injury = new Injury();
				player.injury.bodyPart = bodyPart;
				player.injury.status = status;
				player.injury.details = details;
			}
		}		
	}
}
