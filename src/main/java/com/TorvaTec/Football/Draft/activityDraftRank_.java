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

public final class activityDraftRank_
  extends DraftRankActivity
  implements a.a.a.a.a_2, a.a.a.a.b
{
  private final a.a.a.a.c viewHelper = new a.a.a.a.c();
  private Handler uiHandler_ = new Handler(Looper.getMainLooper());

  public static DraftRankIntentBuilder intentFor(Context context)
  {
    return new DraftRankIntentBuilder(context);
  }
  
  private void initialize(Bundle savedInstanceState)
  {
    a.a.a.a.c.a((a.a.a.a.b) this);
    refreshStatusText();
  }
  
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
  
  @Override
  public void a(a.a.a.a.a_2 views)
  {
    this.statusText = ((TextView)views.findViewById(R.id.draft_filtertext));
    this.draftSpinner = ((Spinner)views.findViewById(R.id.draft_rank_rankings));
    this.shiftOthersCheckBox = ((CheckBox)views.findViewById(R.id.draft_rank_with_insert));
    
    this.playerList = ((ListView)views.findViewById(R.id.draft_playerlist));
    View resetView = views.findViewById(R.id.draft_resetdraft);
    if (resetView != null) {
      resetView.setOnClickListener(new DraftResetClickListener(this));
    }
    setupViews();
  }
  
  @Override
  public void loadDraftModel()
  {
    a.a.a.a_2.a(new DraftRankTask(this, "", 0, ""));
  }
  
  @Override
  public void bindPlayerAdapter()
  {
    this.uiHandler_.post(new DraftRankRefresher(this));
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    a.a.a.a.c previousViewHelper = a.a.a.a.c.a(this.viewHelper);
    initialize(savedInstanceState);
    super.onCreate(savedInstanceState);
    a.a.a.a.c.a(previousViewHelper);
    setContentView(R.layout.draft_customize);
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
    refreshStatusText();
  }
}
