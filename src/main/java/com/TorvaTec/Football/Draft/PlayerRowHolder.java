package com.TorvaTec.Football.Draft;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a player row's child views so that DraftPlayerAdapter.getView looks them up once per
 * inflated row and then reuses them through the view tag.
 */
class PlayerRowHolder {
	TextView nameView;
	TextView adpView;
    TextView sevenDayView;    
    TextView rankView;
    LinearLayout interestView;	
    RelativeLayout injurySection;
    TextView injuryStatus;
    ImageView injuryIcon;
}
