/*
 * Shows a news list built from several feeds. onCreate reads the feed list and title from the
 * intent, shows a progress dialog and installs an empty adapter. While the adapter is empty,
 * onResume posts a FetchStarter; its thread downloads the feeds and posts adapter refreshes or the
 * error task back through the shared handler. Tapping an item opens its link as a web page, a long
 * press shares it, and the zoom controls resize the text. stopRefresh runs on destroy and on back;
 * it cancels the timer and releases the interstitial loader.
 */
package com.TorvaTec.Football.RSS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;
import android.widget.ZoomControls;

import com.TorvaTec.Football.Common.AdFactory;
import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.GdmApp;
import com.TorvaTec.Football.Common.InterstitialAds;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class activityRSSReader extends Activity implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ZoomButtonsController.OnZoomListener {	
	/**
	 * Shown while the first feeds load; the fetch thread dismisses it, and so does onPause.
	 */
	ProgressDialog progressDialog;					
	
    GdmApp app = GdmApp.instance;
	ListView listView;
	ArticleAdapter adapter;
	List feeds = new ArrayList();
	ZoomControls zoomControls;
	Timer refreshTimer;
	
	com.google.android.gms.ads.AdView adView;
	final int refreshIntervalMs = 120000;
	final int timeoutMs = 20000;
	
	/**
	 * Created during construction on the UI thread, so runnables posted from the fetch thread run
	 * there.
	 */
	Handler handler = new Handler();
	private Runnable refreshTask = new FetchStarter(this);
	/**
	 * The fetch thread replaces this with each new batch and removes the old one from the handler
	 * first, so only the latest list is applied.
	 */
	Runnable notifyTask = new AdapterRefreshTask(this, new ArrayList());	
	Runnable errorTask = new ErrorTask(this);
	public View.OnClickListener linkClickListener = new ArticleLinkClickListener(this);
	  
	InterstitialAds adLoader = new InterstitialAds();
	private Runnable loadAdTask =  new AdLoadTask(this); 
	
	private void stopRefresh() {
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer.purge();
		}
		this.refreshTimer = null;
		this.adLoader.release();
	}
		
	final void openArticle(Article a, String url) {
		CommonUtils.showWebPage(this, a.getTitle(), url);			
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		this.setContentView(R.layout.rss_feeddisplay);				
		CommonUtils.applyScreenOrientation(this, 4);

		Bundle extras = this.getIntent().getExtras();
		// The "URLs" extra is the backtick-joined URL/source-name list written by FeedLink.serialize();
		// a missing extras bundle would throw here.
		this.feeds = FeedLink.parseList(extras.getString("URLs"));		
		
		((TextView)this.findViewById(R.id.rss_feed_title)).setText(extras.getString("Title"));			

		
		this.listView = (ListView)this.findViewById(R.id.rss_listview);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		
		// adapter starts null on each new instance, so this block runs on every create.
		if (this.adapter == null) {
			this.progressDialog = ProgressDialog.show(this, getString(R.string.rss_loading), getString(R.string.PleaseWait), true);
			this.progressDialog.setOnDismissListener(this);
			this.adapter = new ArticleAdapter(new ArrayList(), this);
			this.listView.setAdapter(this.adapter);
		}
		
		this.zoomControls = (ZoomControls)this.findViewById(R.id.rss_zoomControls);
		this.zoomControls.setOnZoomInClickListener(new ZoomInListener(this));
		this.zoomControls.setOnZoomOutClickListener(new ZoomOutListener(this));	
		this.adView = AdFactory.createAdView(this);
	}

	@Override
	protected void onDestroy() {
		this.stopRefresh();
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {		
	}

	@Override
	public void onClick(View v) {	
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		SoundManager.playSound(1, 0);
		Article a = (Article)adapter.articles.get(position);
		this.openArticle(a, a.getLink().toString());		
	}


	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		
		SoundManager.playSound(1, 0);
		Article a = (Article)adapter.articles.get(position);
		String url = a.getLink().toString();
		// For a link containing *, only the text after the first * is shared, with %3A turned back
		// into a colon; a*b%3Ac becomes b:c.
		if (url.contains("*")) {
			url = url.substring(url.indexOf("*") + 1).replace("%3A", ":");
		} else {
			url = a.getLink().toString();
		}
			        
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/html");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.rss_checkout));
        // The share text is assembled as HTML from string resources around the url and title, then
        // flattened by Html.fromHtml.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.rss_checkout_long) + url + "\">" + a.getTitle() + "</a><br>" + url + getString(R.string.message_sent_by_gdm)));
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.rss_shareVia)));
        
		return false;

	}
	
	
	@Override
	public void onPause() {		
		if (this.adView != null) {
			this.adView.pause();
		}
		
		// Dismissing here keeps the dialog from staying on screen after the activity pauses.
		CommonUtils.dismissDialog(this.progressDialog);		
		
		super.onPause();
	}

	@Override
	public void onResume() {
		// A fetch is posted only while no articles are shown, so returning to a loaded list keeps
		// it. removeCallbacks first prevents a double post.
		if (this.adapter.articles.size() == 0) {
			this.handler.removeCallbacks(this.refreshTask);
			this.handler.postDelayed(this.refreshTask, 400);
		}
		
		if (this.adView != null) {
			this.adView.resume();
		}
		super.onResume();		
	}

	@Override
	public void onVisibilityChanged(boolean visible) {		
	}

	@Override
	public void onZoom(boolean zoomIn) {		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back stops the timer and the ad loader before finishing, then still passes the key
			// on to the default handling.
			this.stopRefresh();
			this.finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}		
}
