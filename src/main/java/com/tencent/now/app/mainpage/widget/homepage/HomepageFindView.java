/*
 * Inflates a layout containing a find button into this linear layout. Clicking the button opens
 * NewLiteFindActivity with a short popup transition and sends a "search"/"click" report.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.now.app.find.NewLiteFindActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class HomepageFindView
  extends LinearLayout
{
  public HomepageFindView(Context paramContext)
  {
    super(paramContext);
    initView();
  }
  
  private void initView()
  {
    inflate(getContext(), R.layout.layout_litelive_find, this).findViewById(R.id.litefindbtn).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        Intent localIntent = new Intent(HomepageFindView.this.getContext(), NewLiteFindActivity.class);
        // The transition override below casts the context to Activity, so this view must be
        // created with an Activity context. The override comes right after startActivity so it
        // applies to this launch.
        HomepageFindView.this.getContext().startActivity(localIntent);
        ((Activity)HomepageFindView.this.getContext()).overridePendingTransition(R.anim.activity_short_popup_in, com.tencent.room.R.anim.activity_stay);
        new ReportTask().setModule("search").setAction("click").send();
      }
    });
  }
}
