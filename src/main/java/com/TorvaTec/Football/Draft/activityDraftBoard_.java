package com.TorvaTec.Football.Draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.TorvaTec.Football.Pro.R;

public final class activityDraftBoard_
  extends DraftBoardActivity
  implements a.a.a.a.a_2, a.a.a.a.b
{
  private final a.a.a.a.c viewHelper = new a.a.a.a.c();
  
  public static DraftBoardIntentBuilder intentFor(Context context)
  {
    return new DraftBoardIntentBuilder(context);
  }
  
  private void initialize(Bundle savedInstanceState)
  {
    saveDraft();
    a.a.a.a.c.a((a.a.a.a.b) this);
  }
  
  private void saveDraft()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      if (extras_.containsKey("DraftKey")) {
        this.draftKey = extras_.getString("DraftKey");
      }
    }
  }
  
  @Override
  public void a(a.a.a.a.a_2 views)
  {
    setupViews();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    a.a.a.a.c previousViewHelper = a.a.a.a.c.a(this.viewHelper);
    initialize(savedInstanceState);
    super.onCreate(savedInstanceState);
    a.a.a.a.c.a(previousViewHelper);
    setContentView(R.layout.draft_drafter);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((a.a.a.c.a() < 5) && 
      (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.viewHelper.a((a.a.a.a.a_2) this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewHelper.a((a.a.a.a.a_2) this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewHelper.a((a.a.a.a.a_2) this);
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    saveDraft();
  }
}
