/*
 * Draft detail screen on top of DraftDetailActivity. onCreate registers this activity with its own
 * OnViewChangedNotifier and reads the "DraftKey" extra before the base onCreate. setContentView
 * then fires onViewChanged, which binds the description and date views, wires the rank and start
 * buttons and calls loadDraft, so draftKey is already set when loadDraft runs.
 */
package com.TorvaTec.Football.Draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.TorvaTec.Football.Pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class activityDraft_
    extends DraftDetailActivity
    implements HasViews, OnViewChangedListener
{

    public activityDraft_()
    {
        viewNotifier = new OnViewChangedNotifier();
    }

    public static DraftDetailIntentBuilder createIntent(Context context)
    {
        return new DraftDetailIntentBuilder(context);
    }

    private void attachPresenter(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadDraftKey();
    }

    private void loadDraftKey()
    {
        Bundle bundle = getIntent().getExtras();
        // Without the extra, draftKey keeps its prior value; an extra whose value is not a String
        // makes getString return null.
        if(bundle != null && bundle.containsKey("DraftKey"))
            draftKey = bundle.getString("DraftKey");
    }

    public View findViewById(int id) { return super.findViewById(id); }

    public void onViewChanged(HasViews hasViews)
    {
        // A missing id leaves these fields null, and each notify rebinds them to the current
        // layout.
        super.descriptionView = (TextView)hasViews.findViewById(R.id.draft_description);
        super.datePicker = (DatePicker)hasViews.findViewById(R.id.draft_date);
        View view = hasViews.findViewById(R.id.draft_customize_rank);
        if(view != null)
            view.setOnClickListener(new CustomizeRankClickListener(this));
        view = hasViews.findViewById(R.id.draft_start_draft);
        if(view != null)
            view.setOnClickListener(new StartDraftClickListener(this));
        loadDraft();
    }

    public void onCreate(Bundle bundle)
    {
        // The static register call targets the current notifier, so it must run while viewNotifier
        // is swapped in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        attachPresenter(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.draft);
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Key code 4 is KEYCODE_BACK; below API level 5 the first press is routed to onBackPressed
        // by hand.
        if(SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(i, keyevent);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    public void setIntent(Intent intent)
    {
        // A replacing intent updates draftKey, but the views are not reloaded here; loadDraft runs
        // only from onViewChanged.
        super.setIntent(intent);
        loadDraftKey();
    }

    private final OnViewChangedNotifier viewNotifier;
}
