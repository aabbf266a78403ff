/*
 * Holds the notification choices that NotificationStore reads and writes. getValidationError
 * requires at least one player group, one event type and one message part, and returns the
 * localized message for the first rule that fails, or an empty string when all pass.
 */
package com.TorvaTec.Football.Notifications;

import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Pro.R;

public class NotificationSettings {

    public boolean playersAllNFL;
    public boolean playersNFLTeams;
    public String playersNFLTeamList;
    public boolean playersFantasyTeams;
    public boolean playersOpponents;
    public boolean eventTouchdowns;
    public boolean eventExtraPoints;
    public boolean eventFieldGoals;
    public boolean eventFumbles;
    public boolean eventInterceptions;
    public boolean eventSafeties;
    public boolean eventTwoPointConversion;
    public boolean includeYardage;
    public boolean includeEvent;
    public boolean includePlayer;
    public boolean includeNFLTeam;
    public boolean includeFantasyTeam;
    public boolean speakNotifications;
    public boolean textNotifications;

    /**
     * Protected, so code outside this package and its subclasses gets instances from
     * NotificationStore.loadSettings.
     */
    protected NotificationSettings() {

    }

    public String getValidationError() {

        String ret = "";

        // The team-list group counts only when its flag is set and the list is non-null and
        // non-empty. For example, playersNFLTeams true with list '' and all other groups false
        // fails here.
        boolean hasGroup = playersAllNFL | playersFantasyTeams  | playersOpponents | (playersNFLTeams  && playersNFLTeamList != null && playersNFLTeamList.length() > 0);

        if (!hasGroup)
            return GdmApp.context.getString(R.string.notification_oneGroupRequired);

        boolean hasEvent = eventExtraPoints | eventSafeties | eventInterceptions | eventFumbles | eventTwoPointConversion | eventTouchdowns | eventFieldGoals;

        if (!hasEvent)
            return GdmApp.context.getString(R.string.notification_onEventRequired);

        boolean hasFormat = includeEvent | includeFantasyTeam | includeNFLTeam |  includePlayer | includeYardage;
        if (!hasFormat)
            return GdmApp.context.getString(R.string.notification_oneFormatOptionRequired);

        return ret;
    }
}
