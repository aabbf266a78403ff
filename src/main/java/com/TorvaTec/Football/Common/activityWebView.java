/*
 * Shows one web page inside the app. The URL, title and options come from the launching intent's
 * extras, and the page loads in a JavaScript-enabled WebView whose two clients are given this
 * activity. The options menu offers sharing the page through a chooser, which then closes the
 * screen, and an exit item. Back steps through page history unless forceExitOnBack is set or there
 * is no history; in either of those cases the screen finishes.
 */
package com.TorvaTec.Football.Common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TorvaTec.Football.Pro.R;

public class activityWebView extends Activity
{
	String url;
	String title;
	boolean hideShare;
	WebView webView;
	ProgressBar progressBar;
	boolean forceExitOnBack; // Send back button to previous activity (as opposed to history).
	com.google.android.gms.ads.AdView adView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rss_webview);

		CommonUtils.applyScreenOrientation(this, 4);

		Bundle bundle = getIntent().getExtras();
		// Extras must be present. hideShare is false when its key is absent, and forceExitOnBack
		// stays false unless its key is supplied.
		url = bundle.getString("URL");
		title = bundle.getString("Title");
		this.hideShare = bundle.getBoolean("hideShare");
		
		if (bundle.containsKey("forceExitOnBack"))
		{
			forceExitOnBack = bundle.getBoolean("forceExitOnBack");
		}
		
		progressBar = ((ProgressBar)findViewById(R.id.rss_progressbar));
		TextView tv = (TextView)findViewById(R.id.pressmenu);
		tv.setHeight(1);
		
		webView = (WebView)findViewById(R.id.rss_webView);
		webView.setWebViewClient(new UrlLoadingWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// Every page request carries this fixed mobile user-agent string instead of the WebView
		// default.
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		webView.loadUrl(url); 

		// AdFactory.createAdView returns null, so the adView guards in onDestroy, onPause and
		// onResume skip their calls.
		adView = AdFactory.createAdView(this);
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		setVisible(false);
	};
	
	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		if (!hideShare)
		{
			// Share uses item id 1 and is added only when hideShare is false; exit uses id 2, and
			// its order of 0 places it before share.
			MenuItem shareItem = menu.add(0, 1, 1, getString(R.string.web_shareArticle));
			shareItem.setIcon(R.drawable.share);
		}
		MenuItem exitItem = menu.add(0, 2, 0, getString(R.string.web_exit));
		exitItem.setIcon(R.drawable.menuprevious); 
		
		// On API level 11 and above, each item is shown in the action bar when there is room.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			for (int i=0 ; i < menu.size() ; ++i)
			{
				MenuItem mi = menu.getItem(i);
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}

		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}		
		super.onDestroy();
	}

	
	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		SoundManager.playSound(1, 0.0f);
		
		boolean handled;
		
		switch (item.getItemId())
		{
			case 1:
			{
				String constructedUrl;
				
				// A URL containing "*" keeps only the text after the first "*", with "%3A" turned
				// back into ":"; for example "a*b%3Ac" shares "b:c".
				if (url.contains("*"))
				{
					constructedUrl = url.substring(url.indexOf("*")+1).replace("%3A", ":");
				}
				else
				{
					constructedUrl = url;
				}
				
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.web_checkoutarticle));
				// The built text puts the URL before a closing quote and bracket, then the title
				// and a closing anchor tag, then repeats the URL as plain text before the sign-off
				// string.
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(this.getString(R.string.main_checkoutArticle_long) + constructedUrl + "\">" + title + "</a><br>" 
						+ constructedUrl 
						+ this.getString(R.string.message_sent_by_gdm)
						));
				startActivity(Intent.createChooser(intent, this.getString(R.string.web_shareVia)));
			}
				// Falls through: the page is closed after sharing.
			
			case 2:

				// There is no break here, so finishing falls into case 21 and share, exit and id
				// 21 all report the item as handled.
				this.finish();
				
			case 21:
				handled = true;
				break;
				
			default:
				handled = false;
				break;
		}
		return handled;
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean processed = false;
    	
        // Back goes to the previous page only when history exists and forceExitOnBack is false;
        // only that case consumes the key and returns true.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !forceExitOnBack)
        {
        	webView.goBack();
        	processed = true;
        }
        else if ((keyCode == KeyEvent.KEYCODE_BACK) &&forceExitOnBack)
        {
        	// Other back presses finish the activity and still pass the key on to the superclass.
        	this.finish();
        }
        else if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
        	this.finish();
        }
        
        if (!processed)
        {
        	return super.onKeyDown(keyCode, event);
        }
        else
        {
        	return true;
        }
    }
	
    @Override
    protected void onPause()
    {
	    if (adView != null)
	    {
	    	adView.pause();
	    }
	    super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	if (adView != null)
    	{
    		adView.resume();
    	}
    	super.onResume();
    }
    
}
