/*
 * Opens the player profile screen when a half of a fantasy row is tapped, passing the view's tag
 * as the playerID extra; the click sound plays on every tap.
 */
package com.TorvaTec.Football.FantasyScores;

import android.content.Intent;
import android.view.View;

import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Player.activityPlayerProfile;

class PlayerProfileClickListener implements View.OnClickListener
{

    final FantasyPlayerAdapter adapter;

    PlayerProfileClickListener(FantasyPlayerAdapter fantasyplayeradapter)
    {
        adapter = fantasyplayeradapter;
    }

    @Override
    public void onClick(View v)
    {
        SoundManager.playSound(1, 0.0F);
        // Blank halves carry an empty-string tag from the adapter, so taps there open nothing.
        if (((String)v.getTag()).length() != 0)
        {
            Intent requestIntent = new Intent(adapter.activity, activityPlayerProfile.class);
            requestIntent.putExtra("playerID", (String)v.getTag());
            adapter.activity.startActivity(requestIntent);
        }
    }
}
