/*
 * Builds an Intent for activityDraftSelect_ with no extras; start launches it from the
 * constructor's context.
 */
package com.TorvaTec.Football.Draft;

import android.content.Context;
import android.content.Intent;

public class DraftSelectIntentBuilder {
    private Context context;
    private final Intent intent;

    public DraftSelectIntentBuilder(Context context) {
        this.context = context;
        intent = new Intent(context, activityDraftSelect_.class);
    }

    public void start() {
        context.startActivity(intent);
    }

}
