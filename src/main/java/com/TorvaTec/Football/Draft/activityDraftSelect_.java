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

/**
 * Adds view wiring and threading on top of DraftListActivity; the list is only touched after the
 * content view exists.
 */
public final class activityDraftSelect_
    extends DraftListActivity
    implements a.a.a.a.a_2, a.a.a.a.b
{

    public activityDraftSelect_()
    {
        // Created in the constructor so onCreate can install it before any view lookup happens.
        viewNotifier = new a.a.a.a.c();
        // Bound to the main looper so showDraftList can be called from the background adapter
        // task.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static DraftSelectIntentBuilder createIntent(Context context)
    {
        return new DraftSelectIntentBuilder(context);
    }

    private void attachPresenter(Bundle bundle)
    {
        a.a.a.a.c.a((a.a.a.a.b) this);
    }

    /**
     * Runs after each setContentView; views missing from the layout are skipped, not treated as
     * errors.
     */
    public void a(a.a.a.a.a_2 contentviewlistener)
    {
        super.draftList = (ListView)contentviewlistener.findViewById(R.id.draft_description_list);
        View view = contentviewlistener.findViewById(R.id.draft_add_draft);
        if(view != null)
            view.setOnClickListener(new AddDraftClickListener(this));
        view = contentviewlistener.findViewById(R.id.draft_delete_draft);
        if(view != null)
            view.setOnClickListener(new DeleteHintClickListener(this));
        // The same list view gets both item listeners; a click opens a draft and a long press asks
        // to delete it.
        view = (AdapterView)contentviewlistener.findViewById(R.id.draft_description_list);
        if(view != null)
            ((AdapterView) (view)).setOnItemClickListener(new DraftItemClickListener(this));
        view = (AdapterView)contentviewlistener.findViewById(R.id.draft_description_list);
        if(view != null)
            ((AdapterView) (view)).setOnItemLongClickListener(new DraftItemLongClickListener(this));
        // Loading starts only here, after draftList is assigned, because showDraftList sets its
        // adapter.
        reloadDrafts();
    }

    public void initAdapter()
    {
        // The base initAdapter runs as a background task; any throwable goes to the default
        // handler instead of being swallowed.
        a.a.a.a_2.a(new a.a.a.b("", 0, "") {

            public void a()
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
        // The base showDraftList touches the ListView and the dialog, so it is posted to the main
        // thread.
        mainHandler.post(new Runnable() {

            public void run()
            {
                activityDraftSelect_.super.showDraftList();
            }

        });
    }

    public void onCreate(Bundle bundle)
    {
        // The activity's notifier is swapped in for super.onCreate, and the previous one is
        // restored afterwards.
        a.a.a.a.c previousNotifier = a.a.a.a.c.a(viewNotifier);
        attachPresenter(bundle);
        super.onCreate(bundle);
        a.a.a.a.c.a(previousNotifier);
        // Setting the layout here triggers the view callback a(), which wires the views and starts
        // loading.
        setContentView(R.layout.draft_select);
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Key code 4 is Back; the call happens only on the first press, not on repeats.
        if(a.a.a.c.a() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(i, keyevent);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        viewNotifier.a((a.a.a.a.a_2) this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.a((a.a.a.a.a_2) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewNotifier.a((a.a.a.a.a_2) this);
    }

    private final a.a.a.a.c viewNotifier;
    private Handler mainHandler;

}
