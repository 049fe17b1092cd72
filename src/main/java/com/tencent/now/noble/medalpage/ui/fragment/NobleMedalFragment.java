/*
 * Shows one user's noble medal: its name, the auto-renewal offer, the time to expiry, an upgrade
 * button, the medal image and whether it is worn. When there is no medal it shows an empty panel
 * instead, and when loading fails it shows a retry line. The user id comes from the fragment
 * arguments, and each comparison with the logged-in account hides the controls only the owner may
 * use. Noble medal data decides which block is visible and fills the medal block through
 * bindNobleInfo, while medal data only updates the worn label. Taps on every interactive view go
 * to one onClick, and refreshPending carries a successful auto-renew into the next upgrade link.
 */
package com.tencent.now.noble.medalpage.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbenex.TupleTwo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mediasdk.nowsdk.video.AVCDecoderHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.ImageLoadHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.noble.CarAndMedalStateCallback;
import com.tencent.now.noble.NobleMedalDetailActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.datacenter.listener.IOperateNobleListener;
import com.tencent.now.noble.medalpage.data.IMedalDataUpdateNotify;
import com.tencent.now.noble.medalpage.data.INobleMedalDataUpdateNotify;
import com.tencent.now.noble.medalpage.data.MedalData;
import com.tencent.now.noble.medalpage.data.NobleMedalData;
import com.tencent.now.noble.medalpage.ui.BaseMedalFragment;
import com.tencent.now.noble.noblecenter.widget.NobleDialogUtil;

/**
 *贵族勋章
 */
public class NobleMedalFragment extends BaseMedalFragment
    implements View.OnClickListener, IMedalDataUpdateNotify, INobleMedalDataUpdateNotify
{

  private View emptyView;
  private TextView dateView;
  private TextView payDescView;
  private TextView titleView;
  private ImageView medalIconView;
  private LinearLayout networkErrorView;
  private TextView autoPayView;
  private Button upgradeButton;
  private TextView userMedalText;
  private RelativeLayout noItemLayout;
  private View medalLayout;

  private long uin = 0L;
  /**
   * Set from medal updates and from the detail screen's callback, and passed to that screen when
   * the icon is tapped.
   */
  private boolean medalWorn = false;
  /**
   * onActivityCreated already loads both data sets, so the first resume skips a second load and
   * later resumes reload them.
   */
  private boolean firstResume = true;
  private boolean viewsReady = false;
  /**
   * Becomes true after auto-renew succeeds and is sent as refresh=1 in the next upgrade link, then
   * cleared.
   */
  boolean refreshPending = false;

  /**
   * Caches decoded images in memory and uses RGB_565, which stores two bytes per pixel and drops
   * alpha.
   */
  protected DisplayImageOptions imageOptions =
      new DisplayImageOptions.Builder().cacheInMemory(true)
          .bitmapConfig(Bitmap.Config.RGB_565).build();

  /**
   * Copied from the last noble update with a non-zero level; read by bindNobleInfo and the icon
   * tap.
   */
  private SelfNoble selfNoble;
  private NobleInfo nobleInfo;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();

    if (dataHandler != null)
    {
      dataHandler.removeNobleMedalListener((INobleMedalDataUpdateNotify) this);
      dataHandler.removeMedalListener((IMedalDataUpdateNotify) this);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    if (v == null)
    {
      return null;
    }
    else
    {
      // Defaults to 0 when the arguments lack a uin entry.
      uin = getArguments().getLong("uin", 0L);
    }
    // Any failure while building the views is only logged. viewsReady goes back to false, which
    // turns the update callbacks and visibility helpers into no-ops. It is set before initViews,
    // whose last steps hide the retry line and the medal block through those helpers.
    try
    {
      viewsReady = true;
      initViews(v);
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
      viewsReady = false;
    }

    return v;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    if (dataHandler != null)
    {
      dataHandler.addNobleMedalListener((INobleMedalDataUpdateNotify) this);
      dataHandler.addMedalListener((IMedalDataUpdateNotify) this);
      // Both loads run here and are skipped on the first onResume. Results come back through
      // onNobleMedalUpdate and onMedalUpdate.
      dataHandler.loadNobleMedalInfo(uin, false);
      dataHandler.loadMedalInfo(uin, false);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (!firstResume)
    {
      if (dataHandler != null)
      {
        dataHandler.loadNobleMedalInfo(uin, false);
        dataHandler.loadMedalInfo(uin, false);
      }
    }
    else
    {
      firstResume = false;
    }
  }

  private void initViews(View root)
  {
    ViewGroup group = root.findViewById(R.id.noble_container);
    noItemLayout = root.findViewById(R.id.no_item_layout);
    ((ImageView) noItemLayout.findViewById(R.id.no_item_icon))
        .setImageResource(R.drawable.no_medal_icon);
    noItemLayout.setVisibility(View.GONE);

    // Both panels are inflated with a null parent and appended to the container after what it
    // already holds, the empty panel first.
    emptyView = LayoutInflater.from(getContext()).inflate(R.layout.noble_empty_layout, null);
    medalLayout = LayoutInflater.from(getContext()).inflate(R.layout.noble_medal_layout, null);
    group.addView(emptyView);
    group.addView(medalLayout);

    networkErrorView = root.findViewById(R.id.ll_network_error);

    titleView = medalLayout.findViewById(R.id.medal_title);
    dateView = medalLayout.findViewById(R.id.medal_date);
    payDescView = medalLayout.findViewById(R.id.pay_desc);
    upgradeButton = medalLayout.findViewById(R.id.upgrade_btn);
    upgradeButton.setOnClickListener(this);
    userMedalText = medalLayout.findViewById(R.id.user_medal_text);

    emptyView.findViewById(R.id.exchange_button).setOnClickListener(this);
    networkErrorView.setOnClickListener(this);

    autoPayView = medalLayout.findViewById(R.id.open_auto_pay);
    autoPayView.setOnClickListener(this);

    medalIconView = medalLayout.findViewById(R.id.medal_icon);
    medalIconView.setOnClickListener(this);

    // Every state panel starts hidden until the first noble update picks one.
    setNetworkErrorVisible(false);
    updateEmptyState(false);
    setMedalLayoutVisible(false);
  }

  private void updateEmptyState(boolean empty)
  {
    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    // For another user's page the title switches to the no-noble text and the exchange button
    // becomes INVISIBLE, which keeps its space. This runs on every call, even when empty is false.
    if (uin != AppRuntime.getAccountInfo().getUin())
    {
      ((TextView) emptyView.findViewById(R.id.noble_empty_title))
          .setText(
              getResources()
                  .getString(R.string.medal_no_noble));
      emptyView.findViewById(R.id.exchange_button).setVisibility(View.INVISIBLE);
    }
  }

  private void setNetworkErrorVisible(boolean visible)
  {
    if (viewsReady && networkErrorView != null)
      networkErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void setMedalLayoutVisible(boolean visible)
  {
    if (viewsReady && medalLayout != null)
      medalLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void bindNobleInfo(NobleInfo nobleInfo)
  {
    titleView.setText(nobleInfo.nobleName + "贵族");

    // A discount below 0.001 counts as none, so the label leaves out the discount part.
    if (nobleInfo.discount < 0.001f)
    {
      payDescView.setText("自动续费" + ":");
    }
    else
    {
      payDescView.setText("自动续费(" + String.valueOf(nobleInfo.getDisplayDiscount()) + "折优惠):");
    }

    if (selfNoble != null)
    {
      //过期时间显示
      long now = TimeUtil.getServerCurTime() / 1000;
      // Integer division floors the remaining time. With endTime 200000 seconds ahead, days is 2
      // and the text shows 2 days; with 100000 seconds, days is 1 and the text shows 100000 / 3600
      // = 27 hours. Under one day, or past expiry, the text stays empty.
      long days = (selfNoble.endTime - now) / (24 * 3600);
      String text = "";
      if (days > 1)
      {
        text = String.valueOf(days) + "天后到期";
      }
      else if (days == 1)
      {
        text = String.valueOf((selfNoble.endTime - now) / 3600) + "小时后到期";
      }
      dateView.setText(text);

      if (!selfNoble.autoContinue)
      {
        //显示自动续费提醒
        payDescView.setVisibility(View.VISIBLE);
        autoPayView.setVisibility(View.VISIBLE);
      }
      else
      {
        payDescView.setVisibility(View.INVISIBLE);
        autoPayView.setVisibility(View.INVISIBLE);
      }

      // Level 60 or higher hides the upgrade button.
      if (selfNoble.level >= 60)
      {
        upgradeButton.setVisibility(View.INVISIBLE);
      }
      else
      {
        upgradeButton.setVisibility(View.VISIBLE);
      }

      // Level 3 overrides the renewal views and the date set above, showing a permanent label
      // instead.
      if (selfNoble.level == 3)
      {
        //爵位不续费
        payDescView.setVisibility(View.INVISIBLE);
        autoPayView.setVisibility(View.INVISIBLE);
        dateView.setText("永久");
      }

      ImageLoadHelper.displayImage(selfNoble.faceBigger, medalIconView, imageOptions);
    }

    // Runs last, so another user's page hides upgrade and renewal whatever the level checks above
    // set.
    if (uin != AppRuntime.getAccountInfo().getUin())
    {
      upgradeButton.setVisibility(View.INVISIBLE);
      payDescView.setVisibility(View.INVISIBLE);
      autoPayView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == R.id.exchange_button)
    {
      // Falls back to level 0 when no noble info has arrived yet.
      int level = nobleInfo == null ? 0 : nobleInfo.type;
      AppRuntime.getNowHandler().dispatchUri("tnow://openpage/noble?level=" + String.valueOf(level), null);
      new ReportTask().setModule("medals_and_car").setAction("enter")
          .put("obj1", 2).send();
    }
    else if (id == R.id.upgrade_btn)
    {
      int level = nobleInfo == null ? 0 : nobleInfo.type;
      // refresh is 1 only after a successful auto-renew from the dialog below, and the flag is
      // cleared once the link is sent.
      AppRuntime.getNowHandler().dispatchUri("tnow://openpage/noble?level="
          + String.valueOf(level) + "&refresh=" + String.valueOf(refreshPending ? 1 : 0), null);
      new ReportTask().setModule("medals_and_car").setAction("enter")
          .put("obj1", 1).send();
      refreshPending = false;
    }
    else if (id == R.id.ll_network_error)
    {
      if (dataHandler != null)
      {
        // Retry reloads only the noble data, the stream that controls the error line.
        dataHandler.loadNobleMedalInfo(uin, false);
      }
    }
    else if (id == R.id.medal_icon)
    {
      // Needs both values from an earlier noble update; a tap before that does nothing.
      if (selfNoble != null && nobleInfo != null)
      {
        TupleTwo<String, String> twoUrls = getMedalIconUrls(nobleInfo);
        // medalId is narrowed to int. The callback keeps medalWorn and the label in step with
        // changes made on the detail screen.
        NobleMedalDetailActivity
            .startActivity(getContext(), (int) selfNoble.medalId, nobleInfo.nobleName, twoUrls.a, twoUrls.b,
                selfNoble.endTime,
                medalWorn, selfNoble.level, uin == AppRuntime.getAccountInfo().getUin(), new CarAndMedalStateCallback() {
                  @Override
                  public void onStateChanged(int type, boolean worn)
                  {
                    medalWorn = worn;
                    if (userMedalText != null)
                    {
                      userMedalText.setText(medalWorn ? "已佩戴" : "未佩戴");
                    }
                  }
                });
        // obj2 is 1 on the owner's own page and 2 on another user's page.
        new ReportTask().setModule("medals_and_car").setAction("detail")
            .put("obj1", nobleInfo.type)
            .put("obj2", uin == AppRuntime.getAccountInfo().getUin() ? 1 : 2)
            .put("obj3", 1).send();
      }
    }
    else if (id == R.id.open_auto_pay)
    {
      // Without noble info the dialog text uses empty strings for the name and the discount.
      String name = nobleInfo == null ? "" : nobleInfo.nobleName;
      String desc = nobleInfo == null ? "" : String.valueOf(nobleInfo.getDisplayDiscount());
      NobleDialogUtil
          .createConfirmDialog(getContext(), getString(R.string.noble_renewal_title, name),
              getString(R.string.noble_renewal_content, desc),
              getString(R.string.confirm), new View.OnClickListener()
              {
                @Override
                public void onClick(View view)
                {
                  NobleDataMgr.getNobleOperator().enableAutoContinue(new IOperateNobleListener()
                  {
                    @Override
                    public void onOperateCompleted(int uploadRet)
                    {
                      // Any non-zero result counts as failure and leaves the renewal views and the
                      // flag unchanged.
                      if (uploadRet != 0)
                      {
                        UIUtil.showToast("自动续费失败，请重试", false);
                        return;
                      }
                      // Success hides the renewal prompt without reloading and marks the next
                      // upgrade link for refresh.
                      payDescView.setVisibility(View.INVISIBLE);
                      autoPayView.setVisibility(View.INVISIBLE);
                      refreshPending = true;
                    }
                  });
                }
              }).show();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount)
  {

  }

  @Override
  public void onNobleMedalUpdate(NobleMedalData nobleMedalData)
  {
    if (!viewsReady)
    {
      return;
    }
    // A null result counts as a load failure: only the retry line is shown, and the other panels
    // keep their current state.
    if (nobleMedalData == null)
    {
      setNetworkErrorVisible(true);
    }
    else
    {
      setNetworkErrorVisible(false);
      // No selfNoble or level 0 means no noble, which shows the empty panel; the stored selfNoble
      // and nobleInfo are not updated in this case.
      if (nobleMedalData.selfNoble == null || nobleMedalData.selfNoble.level == 0)
      {
        updateEmptyState(true);
        setMedalLayoutVisible(false);
      }
      else
      {
        this.selfNoble = nobleMedalData.selfNoble;
        this.nobleInfo = nobleMedalData.nobleInfo;
        setNetworkErrorVisible(false);
        updateEmptyState(false);
        setMedalLayoutVisible(true);
        bindNobleInfo(nobleMedalData.nobleInfo);
      }
    }
  }

  @Override
  public void onMedalUpdate(MedalData data)
  {
    if (!viewsReady)
    {
      return;
    }
    // A null payload or medal leaves the worn label unchanged.
    if (data == null || data.medal == null)
    {
      return;
    }
    medalWorn = data.medal.worn;
    if (userMedalText != null)
    {
      userMedalText.setText(medalWorn ? "已佩戴" : "未佩戴");
    }
  }

  // High-resolution urls only for large screens that can decode AVC
  private TupleTwo<String, String> getMedalIconUrls(NobleInfo nobleInfo)
  {
    // Screen size is read from the top visible activity when there is one, otherwise from the
    // application context.
    Context context = AppRuntime.getActivityMgr().getTopVisibleActivity();
    if (context == null)
      context = AppRuntime.getContext();
    int screenWidth = DeviceManager.getScreenWidth(context);
    int screenHeight = DeviceManager.getScreenHeight(context);
    int level = 2;
    // Both sides must reach 720 by 1280. A 1080x1920 screen with AVC support gets the hd pair; a
    // 720x1280 screen without AVC, or any smaller screen, gets the sd pair.
    if (screenWidth >= 720 && screenHeight >= 1280)
      level = AVCDecoderHelper.isSupportAVCCodec() ? 1 : 2;
    if (level == 1)
      return new TupleTwo<>(nobleInfo.hdUrl, nobleInfo.hdExtraUrl);
    else
      return new TupleTwo<>(nobleInfo.sdUrl, nobleInfo.sdExtraUrl);
  }
}
