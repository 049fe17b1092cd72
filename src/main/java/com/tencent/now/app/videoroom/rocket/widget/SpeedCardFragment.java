/*
 * Shows two pages, the rocket list and the usage record, in a ViewPager under a tab strip, either
 * as a dialog at the bottom of the screen or embedded in an activity. setDataMgr and
 * setRoomContext must be called before onCreate, which builds both page fragments, passes those on
 * and registers the pages with the data manager at positions 0 and 1. The arguments Bundle must be
 * present. Its "first" flag set to false opens the second page. On dismissal it asks the data
 * manager to refresh all pages and tells the dismiss listener.
 */
package com.tencent.now.app.videoroom.rocket.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.WrapDialogFragment;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

public class SpeedCardFragment extends WrapDialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

  private int[] layoutIds = new int[]{R.layout.layout_speed_card_item, R.layout.layout_speed_card_record_item};
  private View rootView;
  private NewPagerSlidingTabStrip tabStrip;
  private ViewPager viewPager;
  private ImageView closeButton;
  private SpeedCardPagerAdapter pagerAdapter;

  private Dialog dialog;
  private SpeedCardDataMgr dataMgr;
  private RoomContext roomContext;
  private DismissListener dismissListener;
  /**
   * Read from the arguments; false makes onCreateView select page 1.
   */
  private boolean first = true;

  public interface DismissListener{
    void onDismiss2();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.layout_speed_card, container, false);

    tabStrip = (NewPagerSlidingTabStrip) rootView.findViewById(R.id.speed_card_tabs);
    // Sizes are given in dp and converted to pixels for the current screen.
    tabStrip.setIndicatorHeight(DeviceManager.dip2px(getContext(), 3.0f));
    tabStrip.setIndictorTopMargin(DeviceManager.dip2px(getContext(),1.0f));
    tabStrip.setIndicatorColor(0xff05d380);
    tabStrip.setTextSize(DeviceManager.dip2px(getContext(), 18.0f));
    tabStrip.setTextColor(0xff05d380);
    tabStrip.setTypeface(null, Typeface.NORMAL);
    tabStrip.setUnSelectedTextColor(Color.BLACK);
    tabStrip.setTabBackground(0);

    closeButton = (ImageView) rootView.findViewById(R.id.speed_card_close);
    closeButton.setOnClickListener(this);

    viewPager = (ViewPager) rootView.findViewById(R.id.speed_card_pager);
    // The adapter was built in onCreate, which runs before onCreateView.
    viewPager.setAdapter(pagerAdapter);
    tabStrip.setViewPager(viewPager);
    tabStrip.setOnPageChangeListener(this);

   // In dialog mode the close button dismisses the dialog, replacing the earlier listener;
   // embedded, it is hidden.
   if(getShowsDialog()){// show dialog
     rootView.setAlpha(1.0f);
     dialog = getDialog();
     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     dialog.getWindow().setWindowAnimations(com.tencent.av.R.style.DialogAnimationStyle);
     dialog.setCanceledOnTouchOutside(true);
     closeButton.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
         dismiss();
       }
     });
   }else{ // add to activity
     closeButton.setVisibility(View.GONE);
   }

    if(!first){
      viewPager.setCurrentItem(1);
    }


    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();

    // A missing "first" key reads as false.
    first = bundle.getBoolean("first");

    List<SpeedCardFragmentPager> cardFragmentPagers = new ArrayList<>();
    SpeedCardFragmentPager rocketCardPager = new SpeedCardFragmentPager();
    rocketCardPager.setRoomContext(roomContext);
    SpeedCardFragmentPager rocketRecordPager = new SpeedCardFragmentPager();
    rocketRecordPager.setRoomContext(roomContext);
    // Without a data manager the pages are still created, but they have no data source and receive
    // no results.
    if(dataMgr != null){
      dataMgr.registerRefreshListener(0, rocketCardPager);
      dataMgr.registerRefreshListener(1, rocketRecordPager);
      rocketCardPager.setDataMgr(dataMgr);
      rocketRecordPager.setDataMgr(dataMgr);
    }
    cardFragmentPagers.add(rocketCardPager);
    cardFragmentPagers.add(rocketRecordPager);
    // In a dialog the pages nest inside this fragment, so the child manager is used; embedded, the
    // fragment's own manager is used.
    pagerAdapter = new SpeedCardPagerAdapter(selectFragmentManager(getShowsDialog(),this), cardFragmentPagers);

  }

  @Override
  public void onResume() {
    super.onResume();
    // The window exists by now. It is sized to the full screen width and half the height, so a
    // 1080x1920 screen gives 1080x960.
    if(getShowsDialog()){
      Window window = dialog.getWindow();
      window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
      DisplayMetrics dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      window.setLayout(dm.widthPixels, dm.heightPixels/2);
      //设置dialog的位置在底部
      window.setGravity(Gravity.BOTTOM);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    dismissListener = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Page 0 is reported as "list_exposure" and page 1 as "used_exposure"; the room id is -1
    // without a room context.
    new ReportTask().setModule("rocket")
            .setAction(position == 0 ? "list_exposure" : "used_exposure")
            .put("anchor", AppRuntime.getAccountInfo().getUid())
            .put("roomid", roomContext != null ? roomContext.getMainRoomId() : -1L)
            .send();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.speed_card_close:
        // Removes this fragment directly; commitAllowingStateLoss lets it run even after the
        // activity has saved its state.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
        break;
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    try{
      // An exception from the base dismissal is only logged, so the refresh and the listener still
      // run.
      super.onDismiss(dialog);
    }catch (Exception e){
      LogUtil.logException(e);
    }
    LogUtil.i("SpeedCardFragment", "onDismiss");
    if(dataMgr != null){
      dataMgr.refreshAll();
    }

    if(dismissListener != null){
      dismissListener.onDismiss2();
    }
  }

  @Override
  public void dismiss() {
    LogUtil.e("SpeedCardFragment", "dismiss");
    super.dismiss();
  }

  class SpeedCardPagerAdapter extends FragmentPagerAdapter{

    private List<String> titles = new ArrayList<>();
    private List<SpeedCardFragmentPager> pagers;

    public SpeedCardPagerAdapter(FragmentManager fm, List<SpeedCardFragmentPager> pagers) {
      super(fm);
      titles.add("火箭列表");
      titles.add("使用记录");
      this.pagers = pagers;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    @Override
    public int getCount() {
      return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
      // Each call tags page 0 with "first" true and the other page with false, and returns the
      // instance built in onCreate.
      SpeedCardFragmentPager pager = pagers.get(position);
      Bundle bundle = new Bundle();
      if(position == 0){
        bundle.putBoolean("first",true);
      }else{
        bundle.putBoolean("first", false);
      }
      pager.setArguments(bundle);
      return pagers.get(position);
    }
  }

  private FragmentManager selectFragmentManager(boolean dialog, Fragment fragment){
    // Dialog mode uses the child fragment manager; otherwise the fragment's own manager is used.
    return dialog ? fragment.getChildFragmentManager() : fragment.getFragmentManager();
  }

  public void setDataMgr(SpeedCardDataMgr mgr){
    dataMgr = mgr;
  }

  public void setRoomContext(RoomContext roomContext) {
    this.roomContext = roomContext;
  }

  public void setDismissListener(DismissListener listener){
    dismissListener = listener;
  }
}
