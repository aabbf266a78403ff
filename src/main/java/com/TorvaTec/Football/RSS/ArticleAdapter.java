/*
 * Builds one list row per article and reuses recycled rows through a view holder kept in the row's
 * tag. Each row shows title, date, description and author. A clickable fantasy section appears
 * only when the impact text is non-blank. The fantasy views carry the article in their tags, so
 * the activity's link listener knows which article was tapped. Text sizes come from three public
 * fields and are reapplied only when the title size no longer matches.
 */
package com.TorvaTec.Football.RSS;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.TorvaTec.Football.Pro.R;

import java.util.List;

/**
 * List adapter over the articles FetchThread hands over on the UI thread; the three sizes are
 * changed by the zoom listeners.
 */
public class ArticleAdapter extends BaseAdapter implements ListAdapter {	
	/**
	 * The zoom listeners move all three sizes by one per step, so content stays two below the
	 * title and meta stays five below.
	 */
	public int titleTextSize = 14;
	public int contentTextSize = 12;
	public int metaTextSize = 9;
	private activityRSSReader activity;
	public List articles;
	
	public ArticleAdapter(List articles, activityRSSReader activity) {
		this.articles = articles;
		this.activity = activity;
	}

	/**
	 * A position past the end returns null instead of throwing.
	 */
	public Article getArticle(int position) {
		if (position >= this.articles.size()) {
			return null;
		}
		
		return (Article)this.articles.get(position);
	}
	
	@Override
	public int getCount() {
		return this.articles.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getArticle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {						
		try {					
			// A position past the end gives no row. Any exception while binding is swallowed
			// below, and the partly filled view is returned.
			if (position >= this.articles.size()) {
				return null;
			}
			
			Article a = (Article)this.articles.get(position);
			
			ArticleViewHolder viewHolder = null;
			// A new row is inflated and its child views are looked up once; recycled rows get them
			// back from the tag.
			if (convertView == null) {
				convertView = this.activity.getLayoutInflater().inflate(R.layout.rss_messageitem, null);
				
				viewHolder = new ArticleViewHolder(this);
				viewHolder.titleView = (TextView)convertView.findViewById(R.id.rss_title);							
				viewHolder.dateView = (TextView)convertView.findViewById(R.id.rss_datetime);
				viewHolder.contentView = (TextView)convertView.findViewById(R.id.rss_content);
				viewHolder.attributionView = (TextView)convertView.findViewById(R.id.rss_attribution);
				viewHolder.fantasySection = (LinearLayout)convertView.findViewById(R.id.rss_fantasysection);
				viewHolder.fantasyImpactView = (TextView)convertView.findViewById(R.id.rss_fantasyImpact);
				viewHolder.fantasySourceView = (TextView)convertView.findViewById(R.id.rss_fantasysource);
				
				viewHolder.fantasySection.setOnClickListener(this.activity.linkClickListener);
				viewHolder.fantasyImpactView.setOnClickListener(this.activity.linkClickListener);
				viewHolder.fantasySourceView.setOnClickListener(this.activity.linkClickListener);
				
				try {
					convertView.setTag(viewHolder);
				} catch (Exception e) {
					// If the tag cannot be set, the bare inflated row is returned without content.
					return convertView;
				}
			} else {
				viewHolder = (ArticleViewHolder)convertView.getTag();
			}
			
			float currentTitleSize = viewHolder.titleView.getTextSize();
			boolean textSizeChanged = false;
			// Sizes are pushed to the views only when the title's current size differs from
			// titleTextSize. The fantasy views are resized only in that same case.
			if (currentTitleSize != this.titleTextSize) {
				textSizeChanged = true;
				viewHolder.titleView.setTextSize(this.titleTextSize);
				viewHolder.contentView.setTextSize(this.contentTextSize);
				viewHolder.dateView.setTextSize(this.metaTextSize);
				viewHolder.attributionView.setTextSize(this.metaTextSize);
			}
			viewHolder.titleView.setText(a.getTitle());
			viewHolder.dateView.setText(a.getDate());
			viewHolder.contentView.setText(a.getDescription());
			viewHolder.attributionView.setText(a.getAuthor());
			
			// Tags are reset on every bind because a recycled row may still point at the article
			// it showed before.
			viewHolder.fantasySection.setTag(a);
			viewHolder.fantasyImpactView.setTag(a);
			viewHolder.fantasySourceView.setTag(a);
			
			if (a.getFantasyImpact() != null && a.getFantasyImpact().trim().length() > 0) {
				viewHolder.fantasyImpactView.setText(a.getFantasyImpact());    					
				viewHolder.fantasySourceView.setText(a.getFantasySource());
				if (textSizeChanged) {
					viewHolder.fantasyImpactView.setTextSize(this.contentTextSize);					
					viewHolder.fantasySourceView.setTextSize(this.metaTextSize);
				}
				
				// Visibility is changed only when it differs, with an invalidate so the recycled
				// row redraws.
				if (viewHolder.fantasySection.getVisibility() == View.GONE) {
					viewHolder.fantasySection.setVisibility(View.VISIBLE);
					convertView.invalidate();
				}
			} else {
				if (viewHolder.fantasySection.getVisibility() == View.VISIBLE) {
					viewHolder.fantasySection.setVisibility(View.GONE);
					convertView.invalidate();
				}
			}
		} catch (Exception e) {
		}
		
		if (convertView != null) {
			return convertView;
		} else {
			return null;
		}
	}		
}
