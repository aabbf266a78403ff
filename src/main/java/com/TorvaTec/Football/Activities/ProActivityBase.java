package com.TorvaTec.Football.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Go Pro screen: purchase opens the Pro app's store page, goBack closes the screen.
 */
public class ProActivityBase extends Activity
{
	/**
	 * Opens the store page in whichever app handles the view intent; this screen stays open.
	 */
	void purchase()
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.TorvaTec.Football.Pro")));
	}

	void goBack()
	{
		finish();
	}
}
