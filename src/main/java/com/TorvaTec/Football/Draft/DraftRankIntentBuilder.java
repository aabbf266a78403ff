/*
 * Fluent builder for an Intent that opens activityDraftRank_: withDraftKey puts the key in the
 * "DraftKey" extra, and start launches it from the held context.
 */
package com.TorvaTec.Football.Draft;

import android.content.Context;
import android.content.Intent;

public class DraftRankIntentBuilder {
    private Context context;
    private final Intent intent;

    public DraftRankIntentBuilder(Context context) {
        this.context = context;
        intent = new Intent(context, activityDraftRank_.class);
    }

    public DraftRankIntentBuilder withDraftKey(String draftKey) {
        intent.putExtra("DraftKey", draftKey);
        return this;
    }

    public void start() {
        context.startActivity(intent);
    }

}
