/*
 * Caches the child views of one article row, so a recycled row is rebound without looking them up
 * again.
 */
package com.TorvaTec.Football.RSS;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ArticleViewHolder {
	final ArticleAdapter adapter;
	public ArticleViewHolder(ArticleAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleView;							
	TextView dateView;
	TextView contentView;
	TextView attributionView;
	LinearLayout fantasySection;
	TextView fantasyImpactView;
	TextView fantasySourceView;
}
