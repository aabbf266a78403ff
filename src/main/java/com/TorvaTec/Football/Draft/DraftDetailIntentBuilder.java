/*
 * Fluent builder for an Intent that opens activityDraft_: withDraftKey stores the key under the
 * "DraftKey" extra, which activityDraft_ reads back, and start launches it from the held context.
 */
package com.TorvaTec.Football.Draft;

import android.content.Context;
import android.content.Intent;

public class DraftDetailIntentBuilder {
    private Context context;
    private final Intent intent;

    public DraftDetailIntentBuilder(Context context) {
        this.context = context;
        intent = new Intent(context, activityDraft_.class);
    }

    public DraftDetailIntentBuilder withDraftKey(String draftKey) {
        intent.putExtra("DraftKey", draftKey);
        return this;
    }

    public void start() {
        context.startActivity(intent);
    }

}
