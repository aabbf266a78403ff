/*
 * Builds the concrete draft ranking screen on top of DraftRankActivity. It reads the DraftKey
 * extra, then binds the filter text, rankings spinner, shift checkbox, player list and reset
 * control from the draft_customize layout before calling setupViews. loadDraftModel is moved onto
 * a background executor through DraftRankTask. bindPlayerAdapter is posted to the main thread
 * through DraftRankRefresher. Those helpers come back through static entry points that call the
 * base implementations directly, so the overrides are not re-entered.
 */
package com.TorvaTec.Football.Draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TorvaTec.Football.Pro.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class activityDraftRank_
  extends DraftRankActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
   */
  private Handler uiHandler_ = new Handler(Looper.getMainLooper());

  public static DraftRankIntentBuilder intentFor(Context context)
  {
    return new DraftRankIntentBuilder(context);
  }
  
  private void initialize(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    refreshStatusText();
  }
  
  /**
   * Copies the DraftKey extra into draftKey when present; an intent without it keeps the earlier
   * value.
   */
  private void refreshStatusText()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      if (extras_.containsKey("DraftKey")) {
        this.draftKey = extras_.getString("DraftKey");
      }
    }
  }
  
  public View findViewById(int id) { return super.findViewById(id); }
  
  @Override
  public void onViewChanged(HasViews views)
  {
    // These lookups run after every setContentView, so the fields track the current layout. A view
    // absent from the layout leaves its field null.
    this.statusText = ((TextView)views.findViewById(R.id.draft_filtertext));
    this.draftSpinner = ((Spinner)views.findViewById(R.id.draft_rank_rankings));
    this.shiftOthersCheckBox = ((CheckBox)views.findViewById(R.id.draft_rank_with_insert));
    
    this.playerList = ((ListView)views.findViewById(R.id.draft_playerlist));
    View resetView = views.findViewById(R.id.draft_resetdraft);
    // The reset listener is attached only when the layout contains the reset control.
    if (resetView != null) {
      resetView.setOnClickListener(new DraftResetClickListener(this));
    }
    // setupViews runs only after every field above has been assigned.
    setupViews();
  }
  
  // Entry points for DraftRankTask and DraftRankRefresher; each runs the base class implementation.
  static void initDraftRank(activityDraftRank_ activity)
  {
    // Going through the private bridge avoids the override below, which would only queue another
    // task instead of loading.
    activity.superLoadDraftModel();
  }
  
  static void showDraftRankQuickly(activityDraftRank_ activity)
  {
    activity.superBindPlayerAdapter();
  }
  
  private void superLoadDraftModel()
  {
    super.loadDraftModel();
  }
  
  private void superBindPlayerAdapter()
  {
    super.bindPlayerAdapter();
  }
  
  @Override
  public void loadDraftModel()
  {
    // Loading happens off the main thread; DraftRankTask calls back into initDraftRank to do the
    // actual load.
    BackgroundExecutor.execute(new DraftRankTask(this, "", 0, ""));
  }
  
  @Override
  public void bindPlayerAdapter()
  {
    // Binding touches views, so it is posted to the main looper and done by DraftRankRefresher
    // through showDraftRankQuickly. Even a call on the main thread is deferred until the posted
    // runnable runs.
    this.uiHandler_.post(new DraftRankRefresher(this));
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // This notifier is installed only while initialize and the base onCreate run, so the listener
    // registered in initialize attaches to it.
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    initialize(savedInstanceState);
    // initialize runs first, so draftKey is already taken from the intent when the base onCreate
    // runs.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    // Setting the layout triggers onViewChanged, which binds the view fields and calls setupViews.
    setContentView(R.layout.draft_customize);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.viewHelper.notifyViewChanged((HasViews) this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewHelper.notifyViewChanged((HasViews) this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewHelper.notifyViewChanged((HasViews) this);
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // A replacement intent refreshes draftKey from its extras.
    refreshStatusText();
  }
}
