/*
 * Draft-select screen on top of DraftListActivity that wires its views and threads. onCreate
 * registers this activity with its own OnViewChangedNotifier, then setContentView fires
 * onViewChanged, which binds the list, attaches four listeners and calls reloadDrafts. initAdapter
 * runs on BackgroundExecutor, and the showDraftList it ends with is posted back to the main
 * thread, so the adapter is built off the UI thread but attached on it.
 */
package com.TorvaTec.Football.Draft;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.TorvaTec.Football.Pro.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class activityDraftSelect_
    extends DraftListActivity
    implements HasViews, OnViewChangedListener
{

    public activityDraftSelect_()
    {
        viewNotifier = new OnViewChangedNotifier();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static DraftSelectIntentBuilder createIntent(Context context)
    {
        return new DraftSelectIntentBuilder(context);
    }

    private void attachPresenter(Bundle bundle)
    {
        // The static register call adds this listener to whichever notifier is current, and
        // onCreate has just made that viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    public View findViewById(int id) { return super.findViewById(id); }

    public void onViewChanged(HasViews hasViews)
    {
        super.draftList = (ListView)hasViews.findViewById(R.id.draft_description_list);
        View view = hasViews.findViewById(R.id.draft_add_draft);
        if(view != null)
            view.setOnClickListener(new AddDraftClickListener(this));
        view = hasViews.findViewById(R.id.draft_delete_draft);
        if(view != null)
            view.setOnClickListener(new DeleteHintClickListener(this));
        view = hasViews.findViewById(R.id.draft_description_list);
        if(view != null)
            ((AdapterView) view).setOnItemClickListener(new DraftItemClickListener(this));
        view = hasViews.findViewById(R.id.draft_description_list);
        if(view != null)
            ((AdapterView) view).setOnItemLongClickListener(new DraftItemLongClickListener(this));
        // The load starts only after draftList is bound, because showDraftList sets the adapter on
        // it.
        reloadDrafts();
    }

    public void initAdapter()
    {
        // super.initAdapter builds the adapter and then calls the overridden showDraftList, all on
        // the executor's thread; failures go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute()
            {
                try
                {
                    activityDraftSelect_.super.initAdapter();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    public void showDraftList()
    {
        // Setting the adapter and dismissing the dialog touch views, so the base work is posted to
        // the main looper.
        mainHandler.post(new Runnable() {

            public void run()
            {
                activityDraftSelect_.super.showDraftList();
            }

        });
    }

    public void onCreate(Bundle bundle)
    {
        // Registration must fall between swapping in viewNotifier and restoring the previous
        // notifier; setContentView later notifies viewNotifier directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        attachPresenter(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.draft_select);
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

    private final OnViewChangedNotifier viewNotifier;
    private Handler mainHandler;

}
