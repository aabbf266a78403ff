package com.TorvaTec.Football.FantasyScores;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Player.PlayerRecord2;
import com.TorvaTec.Football.Player.ScoredPlayer;
import com.TorvaTec.Football.Schedule.GameSchedule;

import java.util.List;
import java.util.Map;

public class FantasyScoreHelper {

    // Loops over all players, updates them with status changes, stats changes and any notified scoring
    // Returns the total of the players not benched
    // This methods maintains a cache that it uses to keep performance high
    public static double computeTotalScore(int scheduleWeek, Map<String, ScoreCacheEntry> scoreCache, Map<String, GameStatus> gameStatusMap, FantasyTeamScore matchup, Map<String, ScoredPlayer> players, Map<String, PlayerRecord2> records) {
        double lineupTotal = 0; // add up points of the line-up

        for(ScoredPlayer player:players.values()){
            PlayerRecord2 record = records.get(player.id);
            if(record == null){
                // no player record: only refresh the game status
                ScoreCacheEntry additionalScore = new ScoreCacheEntry();
                // The entry stored here carries the player's texts, so a later pass for the same
                // player, once it has a record, restores its status and notes from them.
                String status = describeStatus(gameStatusMap.get(player.positionIndex),GameSchedule.getSchedules().get(GameSchedule.buildKey(scheduleWeek,player.positionIndex)));
                if(!status.equals(player.status)) {
                    player.status = status;
                    player.showStats = true;
                    additionalScore.statusChanged = true;
                    additionalScore.playerId = player.id;
                    additionalScore.statusText = status;
                    additionalScore.scoreText = player.notes;
                    scoreCache.put(player.id,additionalScore);
                }
                continue;
            }

            double thisPlayerScore;
            // Load from cache first
            if(scoreCache.containsKey(player.id)){
                ScoreCacheEntry entry = scoreCache.get(player.id);
                player.status = entry.statusText;
                // Reusing the cached flags replays the original change flags on every later pass
                // until the cache entry is replaced.
                player.showStats = entry.statusChanged;
                player.notes = entry.scoreText;
                player.enabled = entry.scoreChanged;
            } else {
                // Update the player if it changed
                ScoreCacheEntry additionalScore = new ScoreCacheEntry();
                String status = describeStatus(gameStatusMap.get(player.positionIndex),GameSchedule.getSchedules().get(GameSchedule.buildKey(scheduleWeek,player.positionIndex)));
                if(!status.equals(player.status)) {
                    player.status = status;
                    player.showStats = true;
                    additionalScore.statusChanged = true;
                }

                String description = matchup.scoring.describePlayer(player, record.ownProfile, "");

                // update the notes if the description changed
                if (!description.equals(player.notes)) {
                    player.notes = description;
                    player.enabled = true;
                    additionalScore.scoreChanged = true;
                }
                additionalScore.playerId = player.id;
                additionalScore.statusText = status;
                additionalScore.scoreText = description;
                scoreCache.put(player.id,additionalScore);  //store it in the cache doesn't matter if it's changed
            }

            // Points are recalculated every pass, even when the texts came from the cache.
            thisPlayerScore = matchup.scoring.calculatePoints(player, record.ownProfile);

            PlayerScoreState pl = player.writeRoster(matchup.getMatchupKey());
            // Exact double comparison; any difference, however small, marks the points
            // highlighted.
            if (pl.points != thisPlayerScore) {
                pl.points = thisPlayerScore;
                // highlight player points as changed
                pl.wasHighlighted = true;
            }

            // mark the matchup dirty if anything about the player changed
            if (player.showStats | pl.wasHighlighted | player.enabled) {
                matchup.dirty=true;
            }
            // Benched players are skipped here, so the returned total covers the line-up only.
            if (player.benched){
                continue;
            }
            // if we got here we have the points to add to the score
            lineupTotal+=thisPlayerScore;
        }
        // The total is rounded through CommonUtils.roundDouble with arguments 1 and 4.
        return CommonUtils.roundDouble(lineupTotal, 1, 4);
    }

        public static String describeStatus(GameStatus gameStatus, GameSchedule gameSchedule) {
        // Halftime is any code ending in "H"; other codes are shown as a quarter with the clock,
        // e.g. "Q2  07:15" for code "2".
        String status ="";  // blank if neither the game status nor the schedule is known
        if (gameStatus != null) {
            if (gameStatus.statusCode.equals("F")) {
                status += "Final";
            } else if (gameStatus.statusCode.equals("P")) {
                status = "Pre-Game";
            } else if (gameStatus.statusCode.endsWith("H")) {
                status = "Halftime";
            } else {
                String time;
                time = gameStatus.clock;
                status = "Q" + gameStatus.statusCode + "  " + time;
            }
        } else if (gameSchedule != null){
            status = gameSchedule.getStatusText(true);
        }

        return status;
        }

    // Updates player status if it's not already filled in...
    private static void fillStatus(int scheduleWeek, ScoredPlayer player) {
        // Only blank statuses are filled; a missing schedule makes the lookup throw, and the
        // status then stays blank.
        if(player.status==null || player.status.length()==0)
            try {
                GameSchedule gameSchedule = GameSchedule.getSchedules().get(GameSchedule.buildKey(scheduleWeek,player.positionIndex));
                player.status = gameSchedule.getStatusText(true);
            } catch (Exception e){
                // NPE if game schedule hasn't been loaded..
            }
    }

    // Updates player status for all players if it's not already filled in
    public static void fillAllStatus(int scheduleWeek, List<FantasyTeamScore> matchups) {
        for(FantasyTeamScore m:matchups){
            for(ScoredPlayer p:m.team.players.values()){
                fillStatus(scheduleWeek,p);
            }
            for(ScoredPlayer p:m.getTeam().players.values()){
                fillStatus(scheduleWeek,p);
            }
        }
    }

    public static void shareScores(Display display, View myView, Activity activity,  FantasyPlayerAdapter playerAdapter) {
        try {
            // Build up screen views for snapshot capture
            View bannerImage = myView.findViewById(R.id.fantasybannerimage);
            bannerImage.setVisibility(View.VISIBLE);
            View indicator= myView.findViewById(R.id.Page_Indicator_Container);
            indicator.setVisibility(View.GONE);
            View playerList = myView.findViewById(R.id.fantasyScoringPlayerList);
            playerList.setVisibility(View.GONE);

            LinearLayout wrapper = (LinearLayout) myView.findViewById(R.id.wrapper);
            LinearLayout placeHolder = (LinearLayout) myView.findViewById(R.id.fantasyScoringPlaceHolder);
            placeHolder.setVisibility(View.VISIBLE);
            // Every adapter row is inflated fresh into the placeholder so the image contains all
            // players, not just the visible ones.
            for(int i = 0; i< playerAdapter.getCount(); ++i) {
                placeHolder.addView((RelativeLayout)playerAdapter.getView(i, null, null));
            }

            // Build a snapshot of the screen from the views added
            int width = display.getWidth();
            // Height 0 with UNSPECIFIED lets each view measure to its full content height.
            int height = 0;
            int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
            wrapper.measure(measuredWidth, measuredHeight);
            placeHolder.measure(measuredWidth, measuredHeight);
            wrapper.layout(0, 0, wrapper.getMeasuredWidth(), wrapper.getMeasuredHeight());
            placeHolder.layout(0, 0, placeHolder.getMeasuredWidth(), placeHolder.getMeasuredHeight());
            // The image stacks the placeholder under the wrapper; its height is the sum of both.
            int totalHeight = wrapper.getHeight() + placeHolder.getHeight();
            int totalWidth = myView.getWidth ();
            Bitmap bitmap = CommonUtils.createBitmap(totalWidth,totalHeight);

            CommonUtils.drawViewOnBitmap(bitmap,wrapper,0,0, wrapper.getWidth(),wrapper.getHeight());
            CommonUtils.drawViewOnBitmap(bitmap,placeHolder,0,wrapper.getHeight(),placeHolder.getWidth(),placeHolder.getHeight());
            Uri uri =  CommonUtils.saveBitmapToFile(bitmap, activity);

            // Share the image now that we have it on a File
            if(uri!=null) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.fantasy_getGDM));
                activity.startActivity(Intent.createChooser(intent, "share"));
            } else {
                CommonUtils.showAlert(activity, activity.getString(R.string.fantasy_cantShare), activity.getString(R.string.fantasy_cantShare_long));
            }
            // Put the screen back the way it was now that we're done with it...
            bannerImage.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            playerList.setVisibility(View.VISIBLE);
            placeHolder.removeAllViews();
            placeHolder.setVisibility(View.GONE);
            myView.invalidate();
        } catch (Exception e) {
            CommonUtils.showAlert(activity, activity.getString(R.string.fantasy_cantShare), activity.getString(R.string.fantasy_cantShare_long));
        }
        // Delete old screenshots
        try {
            CommonUtils.deleteOldScreenshots(activity.getBaseContext());
        } catch (Exception e){}
    }
}
