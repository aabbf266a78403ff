/*
 * Builds an Intent for activityDraftBoard_, optionally adds the draft key under the "DraftKey"
 * extra, and starts it from the given context.
 */
package com.TorvaTec.Football.Draft;

import android.content.Context;
import android.content.Intent;

public class DraftBoardIntentBuilder {


    private final Intent intent;
    private Context context;

    public DraftBoardIntentBuilder(Context context) {
        this.context = context;
        intent = new Intent(context, activityDraftBoard_.class);
    }

    public DraftBoardIntentBuilder withDraftKey(String key)
    {
        intent.putExtra("DraftKey", key);
        return this;
    }

    public void start() {
        context.startActivity(intent);
    }
}
