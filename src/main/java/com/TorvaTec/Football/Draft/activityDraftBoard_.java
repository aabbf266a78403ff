/*
 * Builds the concrete draft board screen on top of DraftBoardActivity. It reads the DraftKey extra
 * from the launching intent and sets the draft_drafter layout. It runs setupViews each time
 * content is set. An OnViewChangedNotifier links every setContentView overload to onViewChanged,
 * so each layout change reaches setupViews.
 */
package com.TorvaTec.Football.Draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.TorvaTec.Football.Pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class activityDraftBoard_
  extends DraftBoardActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Collects the view-changed listeners registered during onCreate and notifies them after each
   * setContentView.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  
  public static DraftBoardIntentBuilder intentFor(Context context)
  {
    return new DraftBoardIntentBuilder(context);
  }
  
  private void initialize(Bundle savedInstanceState)
  {
    saveDraft();
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
  }
  
  private void saveDraft()
  {
    // DraftKey is copied only when present, so an intent without it keeps the earlier draftKey.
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
    setupViews();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // This notifier is installed only while initialize and the base onCreate run, so listeners
    // registered then attach to it. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    initialize(savedInstanceState);
    // initialize runs before the base onCreate, so draftKey is already set from the intent when
    // the base class starts.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    // Setting the layout triggers notifyViewChanged and through it setupViews.
    setContentView(R.layout.draft_drafter);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // On SDK versions below 5, a first press of key code 4 (the back key) is also routed to
    // onBackPressed before normal key handling.
    if ((SdkVersionHelper.getSdkInt() < 5) && 
      (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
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
    saveDraft();
  }
}
