/*
 * Shows one sender's combo gift as an overlay with an avatar, nickname, caption, gift image and a
 * "*N" counter, animated in and out with YoYo animators. setDataSource must come before
 * runAnimation2, which returns early without a RoomContext. The first call while hidden fills
 * every view and plays the entry animation; later calls while visible only re-bounce the counter.
 * The gift's style from GiftDataProxy picks one of three size levels that move and scale the image
 * and counter, and a non-zero comboPoint sends a copy of the gift image along a parabola.
 * fadeOutAndHide, cancelAnimation and reset share animationListener to decide whether a pending
 * fade-out still hides the widget.
 */
package com.tencent.now.app.videoroom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.userinfomation.miniusercrad.CommonMiniUserDialogHandle;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.widget.CircleImageView;
import com.tencent.room.R;

import java.util.Iterator;
import java.util.List;

/**
 * 连送礼物动画控件
 */
public class ComboGiftAimationCtrl extends FrameLayout
{
  private View levelBackground;
  /**
   * Last event passed to runAnimation2; the click listener reads its uin and uName, so clicks do
   * nothing before the first run.
   */
  private GiftBroadcastEvent giftEvent;
  private TextView giftCount;
  private TextView senderName;
  private APngImageView giftImage;
  private ImageView giftImageAnimator;
  private TextView giftName;
  /**
   * Loaded on the first setComboCount call; being non-null also marks that the counter's font and
   * text size are already set.
   */
  private Typeface typeface;
  private GiftDataProxy giftDataProxy;
  private RoomContext roomContext;
  private String logTag = "ComboGiftAimationCtrl|combo_gift";
  private CircleImageView senderHeader;
  /**
   * Set by loadSenderHead before any user lookup, so roomContextListener can match the sender in a
   * later user list.
   */
  private long senderUin;


  /**
   * Base image side and left margin in pixels, read once in initViews; applyComboLevel scales the
   * image from these values.
   */
  private int giftSize;
  private int imageLeftMargin;
  /**
   * When false, dispatchTouchEvent drops every touch, so neither the widget nor the avatar can
   * open the profile card.
   */
  private boolean touchable = true;

  /**
   * Set on both the whole widget and the avatar, so either one opens the mini profile of the
   * current event's sender.
   */
  View.OnClickListener clickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      if (null != ComboGiftAimationCtrl.this.giftEvent) {
        ComboGiftAimationCtrl.this.showMiniUserDialog(ComboGiftAimationCtrl.this.giftEvent.uin, ComboGiftAimationCtrl.this.giftEvent.uName);
      }
    }
  };


  /**
   * 监听RoomContext
   */
  private RoomContext.OnRoomContextListener roomContextListener = new RoomContext.OnRoomContextListener()
  {
    @Override
    public void onUserListChanged(List<User> userList)
    {
      if (null != userList)
      {
        Iterator localIterator = userList.iterator();
        User user;
        // The loop returns when the list runs out without a match and leaves only on a non-null
        // user whose uin equals senderUin.
        do
        {
          if (!localIterator.hasNext()) {
            return;
          }
          user = (User)localIterator.next();
        } while ((null == user) || (user.uin != ComboGiftAimationCtrl.this.senderUin));
        if (!TextUtils.isEmpty(user.headUrl))
        {
          // headUrl takes priority; otherwise the URL is built from headKey with size 80, the same
          // order loadSenderHead uses.
          ImageLoader.getInstance().displayImage(user.headUrl, ComboGiftAimationCtrl.this.senderHeader, ImageUtil.getDisplayImageOptions(R.drawable.default_head_img));
        }
        else
        {
          ImageLoader.getInstance().displayImage(UrlConfig.getHeadUrl(user.headKey, 80), ComboGiftAimationCtrl.this.senderHeader, ImageUtil.getDisplayImageOptions(R.drawable.default_head_img));
        }


        ComboGiftAimationCtrl.this.roomContext.removeListener(ComboGiftAimationCtrl.this.roomContextListener);
      }
    }
  };

  /**
   * Non-null only while a fade-out started by fadeOutAndHide is pending; cancelAnimation and reset
   * null it so the fade's end callback neither hides the widget nor notifies.
   */
  private ComboGiftAimationListener animationListener = null;

  public ComboGiftAimationCtrl(Context context)
  {
    super(context);
    initViews(context);
  }

  public ComboGiftAimationCtrl(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }

  public ComboGiftAimationCtrl(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initViews(context);
  }

  /**
   * Without roomContext, runAnimation2 does nothing; without giftDataProxy, every gift falls back
   * to combo level 0.
   */
  public void setDataSource(RoomContext roomContext, GiftDataProxy giftDataProxy)
  {
    this.roomContext = roomContext;
    this.giftDataProxy = giftDataProxy;
  }

  /**
   * All three constructors run this, so every view field is non-null once construction finishes.
   * The layout is inflated straight into this FrameLayout.
   */
  private void initViews(Context context)
  {
    LayoutInflater.from(context).inflate(R.layout.item_native_combo_gift, this, true);
    this.senderHeader = ((CircleImageView)findViewById(R.id.sender_header));
    this.senderHeader.setBorderWidth(context.getResources().getDimensionPixelSize(R.dimen.head_border_width));
    this.senderName = ((TextView)findViewById(R.id.sender_name));
    this.giftName = ((TextView)findViewById(R.id.gift_name));
    this.giftCount = ((TextView)findViewById(R.id.gift_count));
    this.giftImage = ((APngImageView)findViewById(R.id.gift_image));
    this.giftImageAnimator = ((ImageView)findViewById(R.id.gift_image_animator));
    this.levelBackground = findViewById(R.id.background);




    // getDimension returns float pixels, and the cast truncates them.
    this.imageLeftMargin = ((int)getResources().getDimension(R.dimen.combo_gift_img_left_margin));
    this.giftSize = ((int)getResources().getDimension(R.dimen.combo_gift_size));
  }

  /**
   * Drops any pending fade callback, hides the widget and unregisters the room listener, so a
   * pending avatar lookup cannot write into a widget that is reused for another sender.
   */
  public void reset()
  {
    this.animationListener = null;
    setVisibility(INVISIBLE);
    ViewUtils.reset(this);
    if (this.roomContext != null) {
      this.roomContext.removeListener(this.roomContextListener);
    }
  }

  /**
   * comboCount is the number shown on the counter and is logged separately from event.comboCount.
   * Level and counter are refreshed on every call; names and images are set only when the widget
   * starts hidden.
   */
  public void runAnimation2(GiftBroadcastEvent event, int comboCount)
  {
    // check parameters
    if (event == null)
    {
      LogUtil.i(logTag, "run_animation_fail(null == giftEvent)", new Object[0]);
      return;
    }
    if (roomContext == null)
    {
      LogUtil.i(logTag, "runAnimation(null == mRoomContext)", new Object[0]);
      return;
    }
    // Draws this combo above sibling views in the parent.
    bringToFront();
    applyComboLevel(event.giftType, event.giftid);
    setComboCount(comboCount);
    this.giftEvent = event;
    if (TextUtils.isEmpty(event.uName)) {
      LogUtil.i(this.logTag, "nick name is null", new Object[0]);
    }
    setOnClickListener(this.clickListener);

    // A hidden widget means a new combo, which gets the full setup. A visible one means the same
    // combo continues, so only the counter pops.
    if (getVisibility() != VISIBLE)
    {
      LogUtil.i(logTag, "run_animation(in,id=%d, count=%d, show_count=%d, seq=%d)",
          new Object[] {event.giftid, event.comboCount,
              comboCount, event.comboSeq });

      loadSenderHead(event);
      // load gift logo
      if ((roomContext.roomType == 10001) && (event.giftIconBitmap != null))
      {
        BitmapDrawable bd = new BitmapDrawable(giftImage.getResources(), event.giftIconBitmap);
        giftImage.setImageDrawable(bd);
        // A null or (0,0) comboPoint means there is no fly target, so the flying copy stays
        // hidden.
        if ((event.comboPoint != null) && (!event.comboPoint.equals(0.0F, 0.0F)))
        {
          this.giftImageAnimator.setImageDrawable(bd);
          this.giftImageAnimator.setVisibility(View.VISIBLE);
        }
        else
        {
          this.giftImageAnimator.setVisibility(View.GONE);
        }

      }
      else
      {
        // static_logo is built from apngUrl; when apngUrl is empty it falls back to the giftIcon
        // URL with animation turned off.
        String gift_logo = UrlConfig.getGiftLogoUrl(event.giftIcon, event.giftTimestamp);
        String static_logo = UrlConfig.getGiftLogoUrl(event.apngUrl, event.giftTimestamp);
        boolean enableAnimation = true;
        if (TextUtils.isEmpty(event.apngUrl))
        {
          enableAnimation = false;
          static_logo = gift_logo;
        }
        // The default image shows until the URL load completes.
        this.giftImage.setImageResource(R.drawable.gift_default);
        this.giftImage.setImageUrl(static_logo, enableAnimation);
        LogUtil.i(logTag, "gift_logo=" + (static_logo == null ? "null" : static_logo), new Object[0]);
        if ((event.comboPoint != null) && (!event.comboPoint.equals(0.0F, 0.0F)))
        {
          this.giftImageAnimator.setImageResource(R.drawable.gift_default);
          // The flying copy always uses the giftIcon URL, even when the main image plays the apng.
          ImageLoader.getInstance().displayImage(gift_logo, this.giftImageAnimator, ImageUtil.getDisplayImageOptions(R.drawable.gift_default));
          this.giftImageAnimator.setVisibility(View.VISIBLE);
        }
        else
        {
          this.giftImageAnimator.setVisibility(View.GONE);
        }
      }
      setVisibility(VISIBLE);
      // set text
      this.senderName.setText(event.uName);
      // Picks the caption. Room types 6001 and 10001 name playName, with a separate format for
      // gift type 109. Otherwise a recipient who is neither the anchor nor 0, or room types 2001
      // and 3001, also name playName. The remaining cases name the gift, with a separate format
      // for type 106.
      if ((roomContext.roomType == 6001) || (roomContext.roomType == 10001))
      {
        if (event.giftType == 109) {
          this.giftName.setText("\u5e2e" + event.playName);
        } else {
          this.giftName.setText(String.format("\u9001\u7ed9%s", new Object[] { event.playName }));
        }
      }
      else if (((event.playUin != roomContext.getAnchorUid()) && (event.playUin != 0L)) || (roomContext.roomType == 2001) || (roomContext.roomType == 3001))
      {
        this.giftName.setText(String.format("\u9001\u7ed9%s", new Object[] { event.playName }));
      }
      else if (event.giftType == 106) {
        this.giftName.setText(String.format("\u652f\u6301%s", new Object[] { event.giftName }));
      }
      else {
        this.giftName.setText(String.format("\u9001\u4e00\u4e2a%s", new Object[] { event.giftName }));
      }


      // On the first count the whole widget bounces in from the left for 300 ms. Then either the
      // counter pops while the image flies, or the gift image bounces in and the counter pops
      // after it. A hidden widget with a higher count only pops the counter.
      if (comboCount == 1)
      {
        YoYo.with(Techniques.BounceInLeft).duration(300L).onEnd(new YoYo.AnimatorCallback()
        {
          @Override
          public void call(Animator animator)
          {
            if ((event.comboPoint != null) && (!event.comboPoint.equals(0.0F, 0.0F)))
            {
              YoYo.with(new ComboGiftAimationCtrl.BounceInFadeOutAnimator()).duration(300L).playOn(ComboGiftAimationCtrl.this.giftCount);

              ComboGiftAimationCtrl.this.playGiftFlyAnimation(event.comboPoint);
            }
            else
            {
              YoYo.with(Techniques.BounceInLeft).duration(300L).onEnd(new YoYo.AnimatorCallback()
              {
                @Override
                public void call(Animator animator)
                {
                  YoYo.with(new ComboGiftAimationCtrl.BounceInFadeOutAnimator()).duration(300L).playOn(ComboGiftAimationCtrl.this.giftCount);
                }
              }).playOn(ComboGiftAimationCtrl.this.giftImage);
            }
          }
        }).playOn(this);
      }
      else
      {
        YoYo.with(new BounceInFadeOutAnimator()).duration(300L).playOn(this.giftCount);
      }
    }
    else
    {
      LogUtil.i(logTag, "run_animation(vis,id=%d, count=%d, show_count=%d, seq=%d)",
          new Object[] {event.giftid, event.comboCount,
              comboCount, event.comboSeq });

      // Stops any earlier animation and resets the widget before a shorter 200 ms pop, so a
      // repeated combo restarts the counter effect.
      this.giftCount.clearAnimation();
      ViewUtils.reset(this);
      YoYo.with(new BounceInFadeOutAnimator()).duration(200L).playOn(this.giftCount);
    }
  }

  /**
   * 加载发送者头像
   */
  private void loadSenderHead(GiftBroadcastEvent event)
  {
    this.senderUin = event.uin;
    this.senderHeader.setOnClickListener(this.clickListener);
    if (!TextUtils.isEmpty(event.headUrl))
    {
      ImageLoader.getInstance().displayImage(event.headUrl, this.senderHeader, ImageUtil.getDisplayImageOptions(R.drawable.default_head_img));
    }
    else if (!TextUtils.isEmpty(event.headKey))
    {
      ImageLoader.getInstance().displayImage(UrlConfig.getHeadUrl(event.headKey, 80), this.senderHeader, ImageUtil.getDisplayImageOptions(R.drawable.default_head_img));
    }
    else
    {
      User senderInfo = this.roomContext.findUser(this.roomContextListener, event.uin);
      if (null != senderInfo)
      {
        event.headKey = senderInfo.headKey;
        event.headUrl = senderInfo.headUrl;
        if (!TextUtils.isEmpty(event.headUrl))
        {
          ImageLoader.getInstance().displayImage(event.headUrl, this.senderHeader, ImageUtil.getDisplayImageOptions(R.drawable.default_head_img));
        }
        else if (!TextUtils.isEmpty(event.headKey))
        {
          ImageLoader.getInstance().displayImage(UrlConfig.getHeadUrl(event.headKey, 80), this.senderHeader, ImageUtil.getDisplayImageOptions(R.drawable.default_head_img));
        }
        else
        {
          this.senderHeader.setImageResource(R.drawable.default_head_img);
        }
      }
      else {
        this.senderHeader.setImageResource(R.drawable.default_head_img);
      }
    }
  }
  /**
   * Clamps GiftInfo.style to 0–2, with 0 for an unknown gift. Each level sets a background, a
   * counter left margin of 170, 187 or 198 dp and the image gravity. Levels 1 and 2 also shift the
   * counter and scale the image by 1.28 or 3.
   */
  private void applyComboLevel(int giftType, long giftId){

    GiftInfo gift = findGiftInfo(giftType, giftId);

    int comboLevel = gift != null ? gift.style : 0;
    // For example, style 5 becomes 2 and style -1 becomes 0.
    comboLevel = Math.min(2, Math.max(0, comboLevel));

    float scale = 1.0f;

    FrameLayout.LayoutParams giftLp = (FrameLayout.LayoutParams)giftImage.getLayoutParams();
    FrameLayout.LayoutParams countLp = (FrameLayout.LayoutParams)giftCount.getLayoutParams();
    switch(comboLevel){
      case 1: {
        scale = 1.28f;
        this.levelBackground.setBackgroundResource(R.drawable.comb_gift_bkg_level1);
        countLp.leftMargin = DeviceManager.dip2px(getContext(), 170 + 17);
        giftCount.setTranslationX(DeviceManager.dip2px(getContext(), 18));
        giftLp.gravity = Gravity.START|Gravity.BOTTOM;
        break;
      }
      case 2: {
        scale = 3f;
        this.levelBackground.setBackgroundResource(R.drawable.comb_gift_bkg_level2);
        countLp.leftMargin = DeviceManager.dip2px(getContext(), 170 + 28);
        giftCount.setTranslationX(DeviceManager.dip2px(getContext(), 28));
        giftLp.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
        break;
      }
      default:
      case 0:  {
        scale = 1.0f;
        if ((roomContext != null) && (roomContext.roomType == 10001)) {
          this.levelBackground.setBackgroundResource(R.drawable.comb_gift_bkg_od);
        } else {
          this.levelBackground.setBackgroundResource(R.drawable.comb_gift_bkg);
        }
        countLp.leftMargin = DeviceManager.dip2px(getContext(), 170);
        giftLp.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
        break;
      }
    }

    // Changed layout params take effect only after they are set back on the view.
    giftCount.setLayoutParams(countLp);

    // The image stays a square of giftSize*scale, and its margin moves left by half the growth to
    // keep the centre in place. For example, giftSize 100 and imageLeftMargin 20 at level 2 give
    // side 300 and margin 20 - 100 = -80.
    int level1, leftMargin = 0;
    level1 = (int)(giftSize * scale);
    leftMargin = (imageLeftMargin - (level1 - giftSize) / 2);
    giftLp.leftMargin = (leftMargin);
    giftLp.height = (level1);
    giftLp.width = (level1);
    this.giftImage.setLayoutParams(giftLp);


  }
  /**
   * use to fade out animation
   *
   * @param listener use ComboGiftAimationListener
   */
  public void fadeOutAndHide(ComboGiftAimationListener listener)
  {
    this.animationListener = listener;

    YoYo.with(Techniques.FadeOutUp).duration(500L).onEnd(
        new YoYo.AnimatorCallback()
        {


          @Override
          public void call(Animator animator)
          {
            if (ComboGiftAimationCtrl.this.animationListener != null)
            {
              ComboGiftAimationCtrl.this.setVisibility(INVISIBLE);
              ComboGiftAimationCtrl.this.animationListener.onAnimationEnd();
            }
          }
        }).playOn(this);
  }

  /**
   * Acts only while a fade is pending. It drops the listener so the fade's callback does nothing,
   * stops the animation, resets the widget and makes it visible again so the combo can continue.
   */
  public void cancelAnimation()
  {
    if (this.animationListener != null)
    {
      this.animationListener = null;
      if (getAnimation() != null) {
        getAnimation().cancel();
      }
      clearAnimation();
      ViewUtils.reset(this);
      setVisibility(VISIBLE);
    }
  }

  /**
   * Colour bands are below 10, 10–66, 67–99 and 100 or more; for example, 50 gives
   * rgb(255,172,60). The text is "*" plus the count, such as "*12".
   */
  private void setComboCount(int comboCount)
  {
    if (this.typeface == null)
    {
      this.typeface = ViewUtils.getTypeface(getContext(), "GothamRounded-BookItalic.ttf");
      this.giftCount.setTypeface(this.typeface);
      this.giftCount.setTextSize(35.0F);
    }
    if (comboCount < 10) {
      this.giftCount.setTextColor(Color.rgb(255, 208, 0));
    } else if (comboCount < 67) {
      this.giftCount.setTextColor(Color.rgb(255, 172, 60));
    } else if (comboCount < 100) {
      this.giftCount.setTextColor(Color.rgb(255, 83, 74));
    } else {
      this.giftCount.setTextColor(Color.rgb(224, 103, 209));
    }
    this.giftCount.setText("*" + String.valueOf(comboCount));
  }

  /**
   * Flies giftImageAnimator from target to giftImage's on-screen position. target is used with
   * getLocationOnScreen values, so it must be a screen position. A null or (0,0) target does
   * nothing.
   */
  public void playGiftFlyAnimation(PointF target)
  {
    if ((target != null) && (!target.equals(0.0F, 0.0F)))
    {
      int[] point = new int[2];
      this.giftImage.getLocationOnScreen(point);

      this.giftImageAnimator.setVisibility(View.VISIBLE);
      new GiftAnimator().flyTo(this.giftImageAnimator, target, new PointF(point[0], point[1]));
    }
  }

  /**
   * Returns null when no proxy is set, which makes applyComboLevel use level 0.
   */
  private GiftInfo findGiftInfo(int giftType, long giftId)
  {
    return this.giftDataProxy == null ? null : this.giftDataProxy.getGiftInfo(giftType, giftId, true);
  }

  /**
   * Called once a fade-out started by fadeOutAndHide ends without being cancelled.
   */
  public static abstract interface ComboGiftAimationListener
  {
    public abstract void onAnimationEnd();
  }

  /**
   * 连送数字弹入动画
   * 
   */
  public class BounceInFadeOutAnimator extends BaseViewAnimator
  {
    /**
     * Clears any earlier animation, then plays alpha and both scales together over the caller's
     * duration of 200 or 300 ms. Alpha goes 0 to 1 in the first third, and scale goes 2 → 0.9 →
     * 1.05 → 0.8, so the counter ends at 0.8 scale.
     */
    @Override
    protected void prepare(View view)
    {
      view.clearAnimation();
      ObjectAnimator oaAlpha = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0F, 1.0F, 1.0F, 1.0F });
      ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 2.0F, 0.9F, 1.05F, 0.8F });
      ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 2.0F, 0.9F, 1.05F, 0.8F });
      getAnimatorAgent().playTogether(new Animator[] { oaAlpha, oaScaleX, oaScaleY });
    }
  }

  /**
   * 处理动画
   * 
   */
  public class GiftAnimator
  {
    public GiftAnimator() {}

    /**
     * 飞行执行方法
     * 
     * @param view
     *          执行飞行的view
     * @param comtrolPoint
     *          起点
     * @param endPoint
     *          结束点坐标
     */
    public void flyTo(final View view, PointF comtrolPoint, PointF endPoint)
    {
      // A null view does nothing.
      if (view != null)
      {
        GiftAnimator.PointEvaluator pointEvaluator = new GiftAnimator.PointEvaluator();
        // The parabola is fitted to the same two points that are given to ofObject below, so the
        // path starts at comtrolPoint and ends at endPoint.
        pointEvaluator.setControlPoints(comtrolPoint, endPoint);
        ValueAnimator valueAni = ValueAnimator.ofObject(pointEvaluator, new Object[] { comtrolPoint, endPoint });
        valueAni.setDuration(300L);
        valueAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
          @Override
          public void onAnimationUpdate(ValueAnimator animation)
          {
            // The evaluator returns offsets from endPoint, so the translation shrinks to (0,0) at
            // the end.
            PointF curPoint = (PointF)animation.getAnimatedValue();
            view.setTranslationX(curPoint.x);
            view.setTranslationY(curPoint.y);
            // scale = 1 - 0.8 x the animated fraction; e.g. 0.5 gives 0.6 and 1 gives 0.2.
            float scale = 1.0F - animation.getAnimatedFraction() * 40.0F / 50.0F;
            view.setScaleX(scale);
            view.setScaleY(scale);

            view.invalidate();
          }
        });
        valueAni.addListener(new Animator.AnimatorListener()
        {
          @Override
          public void onAnimationStart(Animator animator) {}

          @Override
          public void onAnimationEnd(Animator animator)
          {
            // Only a normal end hides the flying copy; a cancel leaves it as it is.
            view.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationCancel(Animator animator) {}

          @Override
          public void onAnimationRepeat(Animator animator) {}
        });
        valueAni.start();
      }
    }

    /**
     * 内部类抛物线类估值器，控制y=a*x^2 + b*x + c抛物线走向
     * 
     */
    public class PointEvaluator
        implements TypeEvaluator
    {
      /**
       * The coefficients stay 0, which gives a flat y = 0 path, if computeCoefficients returns
       * early.
       */
      private float coef_a = 0.0F;
      private float coef_b = 0.0F;
      private float coef_c = 0.0F;

      public PointEvaluator() {}

      /**
       * 必须执行此方法设置3个点坐标的初始三点坐标才能确定抛物线，设置x y坐标值
       */
      public void setControlPoints(PointF start, PointF end)
      {
        // The middle point lies halfway in x and 50 px above end.y. For example, start (0,400) and
        // end (200,100) give a middle point of (100,50).
        float midX = start.x + (end.x - start.x) / 2.0F;
        float midY = end.y - 50.0F;
        float[][] coordinate = { { start.x, start.y }, { midX, midY }, { end.x, end.y } };
        computeCoefficients(coordinate);
      }

      /**
       * 计算解析式系数
       * 
       * @param coordinate
       *          3个点的坐标组[[x1,y1],[x2,y2],[x3,y3]]
       */
      private void computeCoefficients(float[][] coordinate)
      {
        float x1 = coordinate[0][0];
        float y1 = coordinate[0][1];
        float x2 = coordinate[1][0];
        float y2 = coordinate[1][1];
        float x3 = coordinate[2][0];
        float y3 = coordinate[2][1];
        // Because midX is halfway between the others, x1 equals x2 or x3 only when all three
        // match, so this one check covers every zero divisor below. It keeps the earlier
        // coefficients.
        if ((x1 == x2) && (x1 == x3)) {
          return;
        }
        // Solves for the parabola through three points in closed form. With (0,400), (100,50) and
        // (200,100): a = -40000 / -2000000 = 0.02, b = (350 / -100) - 100*0.02 = -5.5, c = 400.
        // Checking x = 200 gives 800 - 1100 + 400 = 100.
        this.coef_a = ((y3 * (x1 - x2) + ((x2 - x3) * y1 + (x3 - x1) * y2)) / (x3 * x3 * (x1 - x2) + (x1 * x1 * (x2 - x3) + x2 * x2 * (x3 - x1))));
        this.coef_b = ((y1 - y2) / (x1 - x2) - (x2 + x1) * this.coef_a);
        this.coef_c = (y1 - x1 * x1 * this.coef_a - x1 * this.coef_b);
      }

      /**
       * y = a*x^2 + b*x + c
       * 
       * @param x
       *          x坐标
       * @return 二次方程解y
       */
      private float quadratic(float x, float a, float b, float c)
      {
        return a * x * x + b * x + c;
      }

      @Override
      public Object evaluate(float fraction, Object startValue, Object endValue)
      {
        PointF startCoordiante = (PointF)startValue;
        PointF endCoordiante = (PointF)endValue;
        // x moves linearly with fraction and y follows the parabola. With the example above,
        // fraction 0.5 gives (100,50) and returns the offset (-100,-50) from the end point.
        float x = startCoordiante.x + (endCoordiante.x - startCoordiante.x) * fraction;
        float y = quadratic(x, this.coef_a, this.coef_b, this.coef_c);

        PointF diffPoint = new PointF(0.0F, 0.0F);
        diffPoint.x = (x - endCoordiante.x);
        diffPoint.y = (y - endCoordiante.y);

        return diffPoint;
      }
    }
  }

  public void setTouchable(boolean touchable)
  {
    this.touchable = touchable;
  }

  /**
   * Returning false refuses the whole gesture for this widget and its children.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    if (!this.touchable)
    {
      return false;
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * 显示用户迷你资料卡
   * 
   * @param uin
   *          用户uin
   * @param passivityNickName
   *          用户昵称
   */
  private void showMiniUserDialog(final long uin, String passivityNickName)
  {
    if (((AppRuntime.getActivityMgr().getTopVisibleActivity() == null) || (AppRuntime.getActivityMgr().getTopVisibleActivity().getRequestedOrientation() != 0)) && ((this.roomContext == null) || (this.roomContext.roomType != 8001)) && (uin != 0L))
    {
      Activity act = AppRuntime.getActivityMgr().getTopVisibleActivity();
      if ((act instanceof FragmentActivity)) {
        // 软键盘关闭
        InputMethodManager inputMethodManager = (InputMethodManager)act
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && act.getCurrentFocus() != null)
        {
          inputMethodManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
        // Opens the card only when no fragment tagged "mini_user_info_dialog" exists, so repeated
        // clicks do not stack cards.
        if (((FragmentActivity) act).getSupportFragmentManager().findFragmentByTag("mini_user_info_dialog") == null)
        {
          CommonMiniUserDialogHandle.showMiniCard(uin, AppConfig.getCardType(), roomContext);
        }
      }
    }
  }
}
