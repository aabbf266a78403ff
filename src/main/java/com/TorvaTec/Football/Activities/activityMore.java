/*
 * Shows the "more" menu. onCreate inflates main_more, applies the screen orientation, hides the
 * donation row and makes this activity the click listener for six rows. onClick plays a sound,
 * then switches on the view id. It opens a mail chooser through an ACTION_SEND intent, opens a web
 * page or store listing through an ACTION_VIEW intent, or launches the import settings screen.
 */
package com.TorvaTec.Football.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorvaTec.Football.Common.CommonUtils;
import com.TorvaTec.Football.Common.DatabaseAccess;
import com.TorvaTec.Football.Common.SoundManager;
import com.TorvaTec.Football.Pro.R;

public class activityMore extends Activity implements View.OnClickListener {
	// Invoked when the Activity is created.
    public void onCreate(Bundle savedInstanceState) {
		RelativeLayout theLayout;
    	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_more);
        // The layout mode this call returns is ignored here, whereas activityStatistics keeps it.
        CommonUtils.applyScreenOrientation(this, 4);

        // Each lookup is cast to RelativeLayout and used without a null check. Every id here must
        // exist in main_more as a RelativeLayout, or onCreate throws.
        theLayout = (RelativeLayout) findViewById(R.id.more_submitReview);
        theLayout.setOnClickListener(this);

        theLayout = (RelativeLayout) findViewById(R.id.more_submitFeatureRequest);
	    theLayout.setOnClickListener(this);
			    
        theLayout = (RelativeLayout) findViewById(R.id.more_contactDeveloper);
	    theLayout.setOnClickListener(this);

        theLayout = (RelativeLayout) findViewById(R.id.more_makeDonation);
        // The donation row is hidden and gets no listener.
        theLayout.setVisibility(View.GONE);

        theLayout = (RelativeLayout) findViewById(R.id.more_releasenotes);
	    theLayout.setOnClickListener(this);

        theLayout = (RelativeLayout) findViewById(R.id.more_twitter);
	    theLayout.setOnClickListener(this);

        theLayout = (RelativeLayout) findViewById(R.id.more_importSettings);
	    theLayout.setOnClickListener(this);
	    
        TextView tv = (TextView) findViewById(R.id.more_dumpDatabase);
        
    }
	
    // Called when a View has been clicked.
    public void onClick(View v) {
    	
        // Every click plays the sound before the id is matched, including ids that have no case
        // below.
        SoundManager.playSound(1, (float) 0.0);
        switch (v.getId()) {
       	
	        case R.id.more_contactDeveloper: {
	        	// Wrapping ACTION_SEND in a chooser lets the user pick the mail app. Recipient,
	        	// subject and an empty body go in as standard intent extras.
	        	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	emailIntent.setType("plain/text");
	        	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@scoreapp.example"});
	        	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Game Day Monitor Question/Problem/Comment" + " PRO");
	        	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	        	this.startActivity(android.content.Intent.createChooser(emailIntent, "Send mail..."));		        	
	        	break;
	        }
	        
	        case R.id.more_submitFeatureRequest: {
	        	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	emailIntent.setType("plain/text");
	        	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@scoreapp.example"});
	        	// Same mail flow as the contact case; only the subject text differs.
	        	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Game Day Monitor Feature Request" + " PRO");
	        	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	        	this.startActivity(android.content.Intent.createChooser(emailIntent, "Send mail..."));		        	
	        	break;
	        }
        
	        case R.id.more_submitReview: {
	        	// Opens this package's store listing in whatever app handles the VIEW intent.
	        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.TorvaTec.Football.Pro")));
	        	break;
	        }
	        
	        case R.id.more_twitter: {
	        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/scoreappdev")));
	        	break;
	        }
	        
	        case R.id.more_makeDonation: {
	        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.scoreapp.example/donate.html")));
	        	break;
	        }
	        
	        case R.id.more_releasenotes: {
	        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.scoreapp.example/releasenotes.html")));
	        	break;
	        }
	        
	        case R.id.more_goPro: {
	        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.TorvaTec.Football.Pro")));
	        	break;
	        }
	        
	        case R.id.more_importSettings: {
	        	// Uses the launcher, so the import screen runs as activityImportSettings_ with its
	        	// main-thread and background wrappers.
	        	activityImportSettings_.create(this).launch();
	        	break;
	        }
	        
	        case R.id.more_dumpDatabase: {
	        	DatabaseAccess.hasBackup();
	        	break;
	        }
	        
	    }
    }
}
