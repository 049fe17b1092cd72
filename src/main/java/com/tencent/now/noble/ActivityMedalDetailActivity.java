/*
 * Full-screen detail page for one medal, launched through startActivity with every medal attribute
 * packed into intent extras. onCreate reads those extras into fields and then builds the views,
 * choosing an anchor-fans layout for medal type 4 and a business layout for other types. The medal
 * views start invisible and slide in once the icon load finishes or fails. For the viewer's own
 * medal, the wear button asks MedalCenter to adorn or unadorn it. The answer comes back through
 * onOperateCompleted, which flips the button and reports the new state to the callback held in a
 * static weak reference.
 */
package com.tencent.now.noble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.SystemBarTintManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.widget.MedalAnimationFragment;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.noble.datacenter.MedalCenter;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.listener.IOperateMedalListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public class ActivityMedalDetailActivity extends AppActivity implements
    IOperateMedalListener {

    public static final String TAG = ActivityMedalDetailActivity.class.getName();
    private View medalLink;
    private View medalLayout;
    private ImageView medalIcon;
    /**
     * Fetched once, when the activity object is constructed, and used for both the adorn and the
     * unadorn request.
     */
    private MedalCenter medalCenter = NobleDataMgr.getMedalCenter();
    private int medalId;
    private int medalType;
    private String medalImageUrl;
    private String medalName;
    private TextView wearButton;
    private TextView medalNameView;
    private boolean isSelf;
    private boolean isUse;
    private MedalAnimationFragment animationFragment;


  private View fansMedalLayout;
  private TextView fansMedalName;
  private TextView fansMedalLevel;
  private int level;

  private View fansAnchorLayout;
  private View businessMedalLayout;
  private TextView fansAnchorName;
  private String anchorNick;
  private long anchorUid;
  private TextView fansAnchorDetail;

  public static int CANCEL = 1;
  public static int SELECT = 2;

  public static String MEDAL_ID = "medal_id";
  public static String MEDAL_TYPE = "medal_type";
  public static String MEDAL_INDEX = "medal_index";
  /**
   * Caches icons in memory and on disk, and shows the default medal drawable while loading and
   * when the URL is empty.
   */
  DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.wear_medal_default)
          .showImageForEmptyUri(R.drawable.wear_medal_default)
          .build();
  private String anchorLogoUrl;

  /**
   * Expiry time in seconds, since every use multiplies it by 1000 before comparing or formatting
   * it as milliseconds; 0 or less means no expiry.
   */
  private long endTime;
  private String desc;
  /**
   * Static, so it is shared by every instance of this page. It is replaced only when a non-null
   * callback is passed, and onDestroy clears its referent.
   */
  private static WeakReference<CarAndMedalStateCallback> stateCallback;

  /**
   * The extra keys written here must match those read in readIntentExtras.
   */
  public static void startActivity(Context context, int id, String name,
                                   int medalType, String faceBigger, long endTime, String desc, boolean isUse,
                                   boolean isSelf, long anchorUid, String anchorNick, String anchorLogoUrl, int level,CarAndMedalStateCallback carAndMedalStateCallback) {
        Intent intent = new Intent(context, ActivityMedalDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("medalType", medalType);
        intent.putExtra("faceBigger", faceBigger);
        intent.putExtra("endTime", endTime);
        intent.putExtra("desc", desc);
        intent.putExtra("isUse", isUse);
        intent.putExtra("isSelf", isSelf);
    intent.putExtra("anchorUid",anchorUid);
    intent.putExtra("anchorNick",anchorNick);
    intent.putExtra("anchorLogoUrl",anchorLogoUrl);
    intent.putExtra("level",level);
    if (carAndMedalStateCallback != null) {
      stateCallback = new WeakReference<>(carAndMedalStateCallback);
    }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Missing extras fall back to 0, false or null, so a bare intent yields medal id 0 and a page
     * that is neither self nor in use.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        medalId = intent.getIntExtra("id", 0);
        medalName = intent.getStringExtra("name");
        medalType = intent.getIntExtra("medalType", 0);
        medalImageUrl = intent.getStringExtra("faceBigger");
        endTime = intent.getLongExtra("endTime", 0);
        desc = intent.getStringExtra("desc");
        isUse = intent.getBooleanExtra("isUse", false);
        isSelf = intent.getBooleanExtra("isSelf", false);
    anchorUid = intent.getLongExtra("anchorUid", 0);
    anchorNick = intent.getStringExtra("anchorNick");
    anchorLogoUrl = intent.getStringExtra("anchorLogoUrl");
    level = intent.getIntExtra("level",0);
    }

    /**
     * Depends on readIntentExtras having already filled the fields it reads.
     */
    private void initViews() {
    LogUtil.i(TAG,
        "id:" + medalId + " name:" + medalName + " medalType:" + medalType + " faceBigger:" + medalImageUrl + " endTime:" + endTime + " desc:" + desc + " isUse:"
            + isUse + " isSelf:" + isSelf + " anchorUid:" + anchorUid + " anchorNick:"
            + anchorNick + " anchorLogoUrl:" + anchorLogoUrl);
        animationFragment = (MedalAnimationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.wear_medal_bkg);
        wearButton = (TextView) findViewById(R.id.wear);
        medalNameView = (TextView) findViewById(R.id.medal_name);
        TextView activityName = (TextView) findViewById(R.id.activ_name);
        TextView deadline = (TextView) findViewById(R.id.deadline);

      fansAnchorLayout = findViewById(R.id.fans_anchor_layout);
      fansAnchorName = (TextView)findViewById(R.id.fans_anchor_name);
    fansAnchorDetail = (TextView) findViewById(R.id.fans_anchor_detail_tv);

      businessMedalLayout = findViewById(R.id.business_medal_layout);
        medalIcon = (ImageView) findViewById(R.id.medal_icon);
        medalLink = findViewById(R.id.medal_link);
        medalLayout = findViewById(R.id.medal_layout);
      fansMedalLayout = findViewById(R.id.fans_medal_layout);
      fansMedalName = (TextView)findViewById(R.id.fans_medal_name);
      fansMedalLevel = (TextView)findViewById(R.id.fans_medal_level);

        // Both medal views stay invisible until startAnimation's start callback sets their alpha
        // to 1, so they never show at their final place before sliding in.
        medalLink.setAlpha(0);
        medalLayout.setAlpha(0);

       if(medalType == 4){
         activityName.setVisibility(View.GONE);
         fansAnchorLayout.setVisibility(View.VISIBLE);
         businessMedalLayout.setVisibility(View.GONE);
         // The nickname may span the screen width minus 5 pixels, since the first margin is 0.
         int width = DeviceManager.getScreenWidth(this);
         int nameTextXMargin = 0;
         int secondTextMargin = 5;
         width = width-nameTextXMargin-secondTextMargin;
         fansAnchorName.setMaxWidth(width);
         fansAnchorName.setText(anchorNick);
        fansAnchorDetail.setVisibility(View.VISIBLE);
        fansAnchorDetail.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
           String anchorUidStr = String.valueOf(anchorUid);
            if(!TextUtils.isEmpty(anchorUidStr)) {
              // Opens the anchor's personal page through the app's own URL handler.
              final String url = "tnow://openpage/personalcenter?uid=" + anchorUidStr;
              AppRuntime.getNowHandler().dispatch(Uri.parse(url), null);
            }
          }
        });
       }else{
         fansMedalLayout.setVisibility(View.GONE);
         fansAnchorName.setVisibility(View.GONE);
         fansAnchorDetail.setVisibility(View.GONE);
         businessMedalLayout.setVisibility(View.VISIBLE);
         activityName.setText(desc);
         medalNameView.setText(medalName);
       }
        // Type 4 never shows a deadline. For example, endTime 86400 is formatted from 86,400,000
        // ms. The multiplication is done in long arithmetic, so it cannot overflow int.
        if (medalType != 4 && endTime > 0) {
            SimpleDateFormat df = new SimpleDateFormat("有效期至: yyyy/MM/dd");
            String formatv = df.format(endTime*1000);
            deadline.setVisibility(View.VISIBLE);
            deadline.setText(formatv);
        } else {
            deadline.setVisibility(View.GONE);
      }

      ImageLoader.getInstance().displayImage(medalImageUrl, medalIcon, displayOptions,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {

            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                // On failure the default icon is set and the slide-in still runs, so the page
                // never stays blank. A cancelled load starts no animation.
                medalIcon.setImageResource(R.drawable.wear_medal_default);
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation();
                    }
                });
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
            // For type 4 the fans medal block appears only after a successful load, and its level
            // and name are filled only when the medal name is non-empty.
            if (medalType == 4) {
              fansMedalLayout.setVisibility(View.VISIBLE);
              if (!TextUtils.isEmpty(medalName)) {
                fansMedalLevel.setText(String.valueOf(level));
                fansMedalName.setText(medalName);
              }
            }
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation();
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {

            }
        });

        if (isSelf) {
            // Only type 2 medals can show as expired, once the current time in milliseconds passes
            // endTime times 1000. An expired medal gets no click listener, so it cannot be worn or
            // removed.
            if (endTime > 0 && medalType == 2 && System.currentTimeMillis() > endTime * 1000) {
                wearButton.setBackground(null);
                wearButton.setText(getString(R.string.medal_expired));
            } else {
                if (isUse) {
                    wearButton.setText(getString(R.string.medal_cancel));
                    wearButton.setBackgroundResource(
                            R.drawable.btn_bottom_selector_white);
                } else {
                    wearButton.setText(getString(R.string.wear_medal));
                    wearButton.setBackgroundResource(
                            R.drawable.btn_bottom_selector_green);
                }

                wearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isUse) {
                            // This activity is passed as the listener, so the outcome arrives in
                            // onOperateCompleted. The button is left unchanged until then.
                            medalCenter.unadornMedal(medalId,
                                    ActivityMedalDetailActivity.this);
                        } else {
                            medalCenter.adornMedal(medalId,
                                    ActivityMedalDetailActivity.this);
                        }

                        if (medalType == 2) {
                        } else if (medalType == 4) {
                        }
                    }
                });
            }
        } else {
            wearButton.setVisibility(View.GONE);

        }
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
    }

    /**
     * Slides the medal and its link down over 500 ms, speeding up as it goes. With a layout height
     * of 200 px, padding is 100 and deltaY is -400, so the layout moves from -400 px to 96 dp
     * minus 100 px.
     */
    private void startAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new AccelerateInterpolator());
        int padding = (medalLayout.getHeight() / 2);
        int deltaY = -(medalLayout.getHeight() * 2);
        // layout not measured yet, fall back to fixed offsets
        if (deltaY == 0) {
          padding = DeviceManager.dip2px(AppRuntime.getContext(), 110);
          deltaY = DeviceManager.dip2px(AppRuntime.getContext(), -440);
        }
        ObjectAnimator linkAnim = ObjectAnimator.ofFloat(medalLink, "translationY",
          DeviceManager.dip2px(AppRuntime.getContext(), -176), DeviceManager.dip2px(AppRuntime.getContext(), -16));
        ObjectAnimator layoutAnim = ObjectAnimator.ofFloat(medalLayout, "translationY",
                deltaY, DeviceManager.dip2px(AppRuntime.getContext(), 96) - padding);
        set.playTogether(linkAnim, layoutAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                medalLink.setAlpha(1f);
                medalLayout.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        set.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            SystemBarTintManager t = new SystemBarTintManager(this);
            t.setStatusBarTintEnabled(true);
            // Makes the status bar tint fully transparent, so the page draws under the status bar
            // on KitKat and later.
            t.setStatusBarAlpha(0.0f);
        }
        setContentView(R.layout.biz_noble_ui_activity_activity_medal_detail);

        readIntentExtras();
        initViews();

    }

    public void onDismiss() {
        // Pauses the background animation before the activity finishes.
        if (animationFragment != null) animationFragment.pause();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both resources turns off the closing transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
      if(medalIcon != null){
        // Cancelling the pending load stops its listener from touching views or starting
        // animations after the page is gone.
        ImageLoader.getInstance().cancelDisplayTask(medalIcon);
      }

      if(stateCallback != null){
        // Clears the shared referent, so a later page opened without a callback reports to nobody.
        stateCallback.clear();
      }
    }

    @Override
    public void onOperateCompleted(int result, int medalId) {

        LogUtil.i(TAG, "onOperateCompleted: result=" + result + ",medalId="
                + medalId);
        // A non-zero result means failure: a network toast is shown and both isUse and the button
        // stay as they were.
        if (result != 0) {
            UIUtil.showToast(R.string.network_not_available_click, false, 0);
        } else {
            if (isUse) {
                isUse = false;
                wearButton.setText(getString(R.string.wear_medal));
                wearButton.setBackgroundResource(
                        R.drawable.btn_bottom_selector_green);
            } else {
                isUse = true;
                wearButton.setText(getString(R.string.medal_cancel));
                wearButton.setBackgroundResource(
                        R.drawable.btn_bottom_selector_white);
            }
        if (stateCallback != null && stateCallback.get() != null) {
          // Reports the medal id received from MedalCenter together with the just-flipped isUse
          // value.
          stateCallback.get().onStateChanged(medalId,isUse);
        }
      }
    }

}
