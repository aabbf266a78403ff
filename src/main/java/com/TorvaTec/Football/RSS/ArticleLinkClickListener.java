/*
 * Click handler for an article's fantasy section: it reads the Article from the clicked view's tag
 * and opens a fixed news page titled with that article.
 */
package com.TorvaTec.Football.RSS;

import android.view.View;

import com.TorvaTec.Football.Common.SoundManager;

class ArticleLinkClickListener implements View.OnClickListener {
	final activityRSSReader activity;

	ArticleLinkClickListener(activityRSSReader a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		SoundManager.playSound(1, 0);
		
		Article a = (Article)v.getTag();		
		this.activity.openArticle(a, "http://www.fftoday.com/news/index.php");
	}

}
