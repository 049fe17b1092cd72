/*
 * Shows a list of jobs to choose from and saves the choice as soon as one is tapped. initJobList
 * builds JobItems from a string array and marks the one whose id matches the intent's "jobId".
 * onItemClick moves the mark, refreshes JobAdapter and calls saveChange, which sends the id
 * through the user profile service. The answer arrives as a ModifyAccountEvent at
 * modifySubscriber, which finishes with RESULT_OK on success or shows the failure in a toast. It
 * uses pendingRequests to unsubscribe once every request has been answered.
 */
package com.tencent.now.app.userinfomation.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ModifyJobActivity extends LiveCommonTitleActivity
  implements AdapterView.OnItemClickListener
{
  protected JobAdapter jobAdapter;
  protected ListView jobList;
  /**
   * -1 when the intent carries no "jobId".
   */
  protected int initialJobId = -1;
  /**
   * Number of save requests whose result event has not arrived yet.
   */
  private int pendingRequests;
  /**
   * This listener unsubscribes once every outstanding request has had its event, and saveChange
   * subscribes it again before each request.
   */
  private Subscriber<ModifyAccountEvent> modifySubscriber = new Subscriber<ModifyAccountEvent>()
  {
    public void onEvent(ModifyAccountEvent event)
    {
      LogUtil.i("ModifyJobActivity", "result=" + event.resultCode);
      // Each saveChange adds one and each event removes one; at 0 the subscriber unsubscribes, and
      // the clamp covers events that arrive with no request of this screen pending.
      if (--ModifyJobActivity.this.pendingRequests <= 0)
      {
        ModifyJobActivity.this.pendingRequests = 0;
        NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, ModifyJobActivity.this.modifySubscriber);
      }
      // The count is updated first so a finishing screen still unsubscribes, but it no longer
      // touches its dialog.
      if (ModifyJobActivity.this.isFinishing())
        return;
      if ((ModifyJobActivity.this.progressDialog != null) && (ModifyJobActivity.this.progressDialog.isShowing()))
        ModifyJobActivity.this.progressDialog.dismiss();
      if (event.resultCode == 0)
      {
        ModifyJobActivity.this.setResult(-1);
        ModifyJobActivity.this.finish();
        UIUtil.showToast(ModifyJobActivity.this.getString(R.string.modify_succeed), false, 2);
        return;
      }
      // On failure the list stays open with the new choice still marked, so another tap sends the
      // request again.
      String message = event.resultMessage;
      if (TextUtils.isEmpty(message))
        message = ModifyJobActivity.this.getString(R.string.modify_failed);
      UIUtil.showToast(message, false, 0);
    }
  };
  protected Dialog progressDialog;
  /**
   * Stays -1 when the initial id matches no item, until the user taps one.
   */
  protected int selectedJobId = -1;

  /**
   * Leaving never saves; a change is saved only by tapping an item.
   */
  public void onBackPressed()
  {
    finish();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_modify_job_activity);
    this.initialJobId = getIntent().getIntExtra("jobId", -1);
    initJobList();
  }

  protected void initJobList()
  {
    this.jobList = ((ListView)findViewById(R.id.job_list));
    setTitle("\u804C\u4E1A");
    this.jobList.setOnItemClickListener(this);
    String[] jobNames = getResources().getStringArray(R.array.job_items);
    ArrayList<JobItem> items = new ArrayList<>();
    // entry 0 of the array is skipped
    for (int i = 1; i < jobNames.length; i++)
    {
      JobItem item = new JobItem();
      // Ids equal the array index, so list position p holds id p+1; for example, a six-entry array
      // gives ids 1 to 5.
      item.jobId = i;
      item.jobName = jobNames[i];
      // If initialJobId is outside 1 to length-1, no item starts selected.
      if (i == this.initialJobId)
      {
        item.selected = true;
        this.selectedJobId = i;
      }
      else
      {
        item.selected = false;
      }
      items.add(item);
    }
    this.jobAdapter = new JobAdapter(this, items);
    this.jobList.setAdapter(this.jobAdapter);
  }

  public void onDestroy()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    super.onDestroy();
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    JobItem clickedItem = (JobItem)this.jobAdapter.getItem(position);
    // Walks the adapter's own list so the flags it draws from change in place; only the clicked id
    // ends up selected.
    Iterator iterator = this.jobAdapter.getItems().iterator();
    while (iterator.hasNext())
    {
      JobItem item = (JobItem)iterator.next();
      if (item.jobId == clickedItem.jobId)
      {
        this.selectedJobId = item.jobId;
        item.selected = true;
      }
      else
      {
        item.selected = false;
      }
    }
    // Refresh before saving so the mark moves at once, while the request is still pending.
    this.jobAdapter.notifyDataSetChanged();
    saveChange();
  }

  public void saveChange()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    SimpleUserProfile profile = (SimpleUserProfile)ProtocolContext.getInstance().get("user_service");
    if (profile == null)
    {
      LogUtil.w("ModifyJobActivity", "user is null");
      UIUtil.showToast(getString(R.string.modify_failed), false, 0);
      return;
    }
    this.progressDialog = UIUtil.showProgressDialog(this, false);
    NotificationCenter.getInstance().subscribe(ModifyAccountEvent.class, this.modifySubscriber);
    this.pendingRequests++;
    NewUserCenterInfo.UserDetailInfo detailInfo = new NewUserCenterInfo.UserDetailInfo();
    // Only the career field is filled in; the result comes back through the modifySubscriber
    // subscribed above.
    detailInfo.make_friend_career.set(this.selectedJobId);
    profile.modifyDetailInfo(detailInfo);
  }

  public static class JobAdapter extends BaseAdapter
  {
    protected int selectedColor = Color.parseColor("#2ad189");
    protected ArrayList<ModifyJobActivity.JobItem> items;
    protected LayoutInflater inflater;

    public JobAdapter(Context context, ArrayList<ModifyJobActivity.JobItem> list)
    {
      this.inflater = LayoutInflater.from(context);
      // Copies the list so later changes to the caller's list do not reach the adapter; the
      // JobItem objects themselves are shared.
      this.items = new ArrayList<>();
      if (list != null)
        this.items.addAll(list);
    }

    public int getCount()
    {
      return this.items.size();
    }

    public Object getItem(int position)
    {
      return this.items.get(position);
    }

    public long getItemId(int position)
    {
      return position;
    }

    public ArrayList<ModifyJobActivity.JobItem> getItems()
    {
      // Returns the internal list, not a copy; a caller that changes it must call
      // notifyDataSetChanged.
      return this.items;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      ModifyJobActivity.ViewHolder holder;
      // Rows are recycled: a new row is inflated and its views kept in a ViewHolder tag, and a
      // reused row takes the holder back from its tag.
      if (convertView == null)
      {
        convertView = this.inflater.inflate(R.layout.listitem_job, parent, false);
        holder = new ModifyJobActivity.ViewHolder();
        holder.nameView = ((TextView)convertView.findViewById(R.id.name));
        holder.selectIcon = ((ImageView)convertView.findViewById(R.id.select_icon));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ModifyJobActivity.ViewHolder)convertView.getTag();
      }
      ModifyJobActivity.JobItem item = this.items.get(position);
      holder.nameView.setText(item.jobName);
      // Both branches set the colour and the icon, because a recycled row may still show the other
      // state.
      if (item.selected)
      {
        holder.nameView.setTextColor(this.selectedColor);
        holder.selectIcon.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.nameView.setTextColor(-16777216);
        holder.selectIcon.setVisibility(View.INVISIBLE);
      }
      return convertView;
    }
  }

  public static class JobItem
  {
    public int jobId;
    public String jobName;
    public boolean selected;

    protected JobItem()
    {
    }
  }

  public static class ViewHolder
  {
    public TextView nameView;
    public ImageView selectIcon;

    protected ViewHolder()
    {
    }
  }
}
