/*
 * Caches one row's child views so PlayerRowViews finds them only once per inflated row. The holder
 * is stored as the row view's tag and read back when the view is recycled.
 */
package com.TorvaTec.Football.Player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlayerViewHolder {
    public TextView name;
    public TextView position;
    public TextView team;
    public LinearLayout benchSection;
    public RelativeLayout projectionsSection;
    public TextView fantasyStats;
    public TextView fantasyPoints;
    public TextView byeWeek;
    public TextView scheduleText;
    public TextView injuryStatus;
    public ImageView injuryIcon;
    public RelativeLayout injurySection;
}
