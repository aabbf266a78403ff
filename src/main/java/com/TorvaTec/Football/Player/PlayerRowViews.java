/*
 * Binds a PlayerRecord2 or ScoredPlayer into a playerdisplayitem row, reusing a recycled view
 * through its PlayerViewHolder tag. When projections are shown, it looks up the full player record
 * and fills league-profile points, a stat description, the bye week, the current week's schedule
 * and the injury line. Otherwise those sections are hidden. Text colour and the bench header
 * depend on the benched flags, which only bindScored supplies.
 */
package com.TorvaTec.Football.Player;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Pro.R;
import com.TorvaTec.Football.Schedule.GameSchedule;
import com.TorvaTec.Football.Schedule.PositionKeys;
import com.TorvaTec.Football.Scoring.ScoringSettings;

public class PlayerRowViews {
    public static View bindRecord(PlayerRecord2 p, ScoringSettings s, View view,
                                  LayoutInflater inflater,
                                  boolean showProjections, int enabledColor,
                                  int disabledColor) {
        // Passes false for both bench flags, so plain records always use disabledColor and hide
        // the bench header.
        return bindRecordRow(p, s, view, inflater, showProjections, enabledColor, disabledColor, false, false);
    }

    /**
     * Benched players are drawn in the enabled colour; the first of them shows the bench section.
     */
    public static View bindScored(ScoredPlayer sp, ScoringSettings s, View view,
                                  LayoutInflater inflater,
                                  boolean showProjections, int enabledColor,
                                  int disabledColor) {
        return bindRecordRow(sp, s, view, inflater, showProjections, enabledColor, disabledColor, sp.benched, sp.firstBenched);
    }

    private static View bindRecordRow(PlayerRecord2 p, ScoringSettings s, View view,
                                    LayoutInflater inflater,
                                    boolean showProjections, int enabledColor,
                                    int disabledColor, boolean benched, boolean firstBenched) {
        PlayerViewHolder holder;

        // A recycled view must have been inflated by this method, because its tag is cast to
        // PlayerViewHolder.
        if (view == null) {
            holder = new PlayerViewHolder();
            view = inflater.inflate(R.layout.playerdisplayitem, null);
            holder.name = (TextView) view.findViewById(R.id.pd_name);
            holder.position = (TextView) view.findViewById(R.id.pd_position);
            holder.team = (TextView) view.findViewById(R.id.pd_team);
            holder.benchSection = (LinearLayout) view.findViewById(R.id.pd_BenchSection);

            holder.projectionsSection = (RelativeLayout) view.findViewById(R.id.pd_fantasyprojections);
            holder.fantasyPoints = (TextView) view.findViewById(R.id.pd_fantasypoints);
            holder.fantasyStats = (TextView) view.findViewById(R.id.pd_fantasystats);
            holder.byeWeek = (TextView) view.findViewById(R.id.pd_Bye);
            holder.scheduleText = (TextView) view.findViewById(R.id.pd_schedule);

            holder.injurySection = (RelativeLayout) view.findViewById(R.id.pd_injurySection);
            holder.injuryIcon = (ImageView) view.findViewById(R.id.pd_injuryIcon);
            holder.injuryStatus = (TextView) view.findViewById(R.id.pd_injuryStatus);

            view.setTag(holder);
        } else {
            holder = (PlayerViewHolder) view.getTag();
        }

        holder.name.setText(p.name);
        holder.position.setText(p.position);
        holder.team.setText(p.team);

        if (showProjections) {
            // Points and stats come from the record CommonUtils.findPlayerById returns for p. When
            // it returns null, the projections section is hidden and the texts from a previous
            // bind stay in the hidden views.
            PlayerRecord2 full = CommonUtils.findPlayerById(p);

            if (full != null) {

                holder.projectionsSection.setVisibility(View.VISIBLE);

                // Uses the full record's league profile, not p's own profile, for both points and
                // description.
                Double fpts = s.calculatePoints(full, full.leagueProfile);
                holder.fantasyPoints.setText(fpts.toString());

                String playerStatsText = s.describePlayer(full, full.leagueProfile, GdmApp.context.getString(R.string.playerDisplay_notProjected));
                holder.fantasyStats.setText(playerStatsText);

                holder.byeWeek.setText(GdmApp.context.getString(R.string.playerDisplay_byeWeek) + GameSchedule.byeWeeks().get(CommonUtils.toTeamAbbreviation(p.team)));

                GameSchedule gs;
                // The key combines the current week with positionIndex, which holds the team
                // abbreviation.
                gs = GameSchedule.getSchedules().get(GameSchedule.buildKey(PositionKeys.currentWeek(), p.positionIndex));
                if (gs != null) {
                    holder.scheduleText.setText(gs.displayText());
                }
                else {
                    // Clearing the text keeps a recycled row from showing the previous player's
                    // schedule.
                    holder.scheduleText.setText("");
                }
            }
            else {
                holder.projectionsSection.setVisibility(View.GONE);
            }
            // Injury rows are shown only when projections are on; otherwise they are hidden.
            if (p.injury != null) {
                holder.injurySection.setVisibility(View.VISIBLE);
                holder.injuryStatus.setText(String.format("%s - %s - %s", p.injury.status, p.injury.bodyPart, p.injury.details));
                holder.injuryStatus.setVisibility(View.VISIBLE);
                holder.injuryIcon.setVisibility(View.VISIBLE);

            }
            else {
                holder.injurySection.setVisibility(View.GONE);
                holder.injuryStatus.setVisibility(View.GONE);
                holder.injuryIcon.setVisibility(View.GONE);
            }
        }
        else {
            // Every branch sets each section's visibility explicitly, because a recycled row keeps
            // whatever state it was last given.
            holder.projectionsSection.setVisibility(View.GONE);
            holder.injurySection.setVisibility(View.GONE);
            holder.injuryStatus.setVisibility(View.GONE);
            holder.injuryIcon.setVisibility(View.GONE);
        }

        // Colours are set on every bind, including on hidden fields, so recycled rows never keep
        // the previous player's colours.
        if (benched) {
            holder.name.setTextColor(enabledColor);
            holder.position.setTextColor(enabledColor);
            holder.team.setTextColor((enabledColor));
            holder.fantasyPoints.setTextColor(enabledColor);
            holder.fantasyStats.setTextColor(enabledColor);
            holder.byeWeek.setTextColor(enabledColor);
            holder.scheduleText.setTextColor(enabledColor);
            holder.injuryStatus.setTextColor(enabledColor);
        }
        else {
            holder.name.setTextColor(disabledColor);
            holder.position.setTextColor(disabledColor);
            holder.team.setTextColor((disabledColor));
            holder.fantasyPoints.setTextColor(disabledColor);
            holder.fantasyStats.setTextColor(disabledColor);
            holder.byeWeek.setTextColor(disabledColor);
            holder.scheduleText.setTextColor(disabledColor);
            holder.injuryStatus.setTextColor(disabledColor);
        }

        // Only the first benched player shows the bench section, so it appears once as a header
        // above the benched rows.
        setSectionVisible(firstBenched, holder.benchSection);

        return view;
    }

    /**
     * Visibility is changed and invalidated only when it actually differs, which avoids redundant
     * redraw requests while binding rows.
     */
    private static void setSectionVisible(boolean visible, LinearLayout section) {
        if (visible) {
            if (section.getVisibility() != View.VISIBLE) {
                section.setVisibility(View.VISIBLE);
                section.invalidate();
            }
        } else {
            if (section.getVisibility() != View.GONE) {
                section.setVisibility(View.GONE);
                section.invalidate();
            }
        }
    }
}
