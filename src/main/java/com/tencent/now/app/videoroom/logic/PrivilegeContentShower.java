/*
 * Shows privilege announcements one at a time in a single TextView, each as a "name:content" line
 * decorated with rank and medal icons. enqueue files each event into a queue for the current user
 * or one for everyone else, and starts a show chain only when none is running. showTask takes the
 * next item, renders it and slides it in for 400 ms; after a 2 s hold, hideTask slides it out for
 * 200 ms and then either posts showTask again or hides the text and clears isShowing. Items from
 * the current user are taken before any others, and others that have waited 30 s or more are
 * dropped. Medal icons start as placeholder spans and are replaced when ImageLoader delivers them;
 * showSeq keeps late results off a newer item.
 */
package com.tencent.now.app.videoroom.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.hy.module.room.PrivilegeEvent;
import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr.Effect;
import com.tencent.ilive_special_chat_effects_svr.ilive_special_chat_effects_svr.EffectElement;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Implements HandlerKeyable so that this instance can be passed as the key for every UI task it
 * posts through ThreadCenter.
 */
public class PrivilegeContentShower implements ThreadCenter.HandlerKeyable
{
  private View container;
  private TextView privilegeText;
  private View tipView;

  /**
   * Each medal takes one prefix of leading text, and its icon span covers the first of those
   * characters. That is why span offsets step by 2: medal i sits at i*2 in showMedalText, and at
   * 2+i*2 in showRankText after the rank icon.
   */
  private String prefix = AppConfig.isMedalSpaceDisabled() ? "" : "  ";
  /**
   * Indexed by item.type - 1, so rank types 1 to 5 map to these five entries in order; type 1
   * selects rank_gold.
   */
  private int[] rankIcons = new int[]{
      R.drawable.rank_gold,
      R.drawable.rank_silver,
      R.drawable.rank_copper,
      R.drawable.no_4,
      R.drawable.no_5
  };

  /**
   * Built on first use by getImageOptions and then shared by every icon load.
   */
  private DisplayImageOptions imageOptions = null;
  /**
   * True from the first enqueue until the queues drain after a hide animation, or until showTask
   * finds nothing to show. It stops enqueue from starting a second show chain.
   */
  private boolean isShowing = false;
  /**
   * Counts shown items so icon loads started for an earlier item are ignored.
   */
  private int showSeq = 0;

  /**
   * Items whose uid equals the logged-in user's uin; pollNext drains this queue before looking at
   * otherQueue.
   */
  private Queue<ShowItem> selfQueue = new LinkedList<ShowItem>();
  /**
   * Everyone else's items; pollNext discards entries from here once they are 30 s old or more.
   */
  private Queue<ShowItem> otherQueue = new LinkedList<ShowItem>();

  class ShowItem
  {
    public long uid;
    public int type;
    public long time;
    public String name;
    public String content;
    public MedalInfo medal;
    public Effect effect;

    public ShowItem()
    {
      reset();
    }

    /**
     * Stamps time with the current clock; pollNext measures the 30 s age limit from this value.
     */
    public void reset()
    {
      uid = 0;
      type = 0;
      time = System.currentTimeMillis();
      name = "";
      content = "";
      medal = null;
    }
  }

  /**
   * 绑定跑马灯主视图和提示view
   *
   * @param root 跑马灯视图
   * @param tipView 提示 gone
   */
  public void bindViews(View root, View tipView)
  {
    // A null root is ignored, so the views bound earlier stay in place; privilegeText is searched
    // only inside root.
    if (root != null)
    {
      this.container = root;
      this.tipView = tipView;
      this.privilegeText = (TextView)container.findViewById(R.id.privilege_shower);
    }
  }

  /**
   * 控制跑马灯整体是否显示
   */
  public void setContainerVisible(boolean visible)
  {
    if (container != null)
    {
      // INVISIBLE, unlike GONE, keeps the container's layout space while it is hidden.
      container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Runs 3 s after the tip is shown. It stores the seen flag, so every later setTipVisible call
   * does nothing.
   */
  private Runnable hideTipTask = new Runnable()
  {
    @Override
    public void run()
    {
      // 标记用户已见过提示
      if (!StoreMgr.getBoolean("show_privilege_tip", false))
      {
        StoreMgr.saveBoolean("show_privilege_tip", true);
      }
      if (tipView != null)
      {
        tipView.setVisibility(View.GONE);
      }
    }
  };

  public void setTipVisible(boolean visible)
  {
    // Acts only until the tip has been seen once and only after bindViews has supplied a tip view.
    if (!StoreMgr.getBoolean("show_privilege_tip", false) && tipView != null)
    {
      tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
      if (visible)
      {
        // Removing before posting restarts the 3 s countdown, so repeated calls leave only one
        // pending hide.
        ThreadCenter.removeUITask(this, hideTipTask);
        ThreadCenter.postDelayedUITask(this, hideTipTask, 3000);
      }
    }
  }

  public void enqueue(PrivilegeEvent event)
  {
    // Events past 1000 items across both queues are dropped silently, which caps memory if
    // announcements arrive faster than about one every 2.6 s.
    if (event == null
      || selfQueue.size() + otherQueue.size() >= 1000)
    {
      return;
    }

    PrivilegeContentShower.ShowItem temp = new PrivilegeContentShower.ShowItem();
    temp.uid = event.uin;
    temp.type = event.type;
    temp.name = new String((event.name));
    temp.content = new String((event.desc));
    temp.time = System.currentTimeMillis();
    temp.medal = event.medalInfo;
    temp.effect = event.effect;
    LogUtil.i("Privilege", "in queue：name=" + temp.name + " content=" + temp.content);

    // Routing by uin decides priority: the current user's own announcements jump ahead of every
    // waiting item from others.
    if (UserManager.getInstance().getCurrentUser().getUin() == temp.uid)
    {
      selfQueue.offer(temp);
    }
    else
    {
      otherQueue.offer(temp);
    }
    // isShowing stays true for the whole chain, so events that arrive during a show only queue up,
    // and the chain itself picks them up in hideTask.
    if (!isShowing)
    {
      isShowing = true;
      ThreadCenter.postUITask(PrivilegeContentShower.this, showTask);
    }
  }

  private Runnable showTask = new Runnable()
  {
    public void run()
    {
      // With no bound text view, or nothing queued, the chain ends here so that the next enqueue
      // can start a new one.
      if (privilegeText == null ||
        (selfQueue.size() == 0 && otherQueue.size() == 0))
      {
        isShowing = false;
        return;
      }
      isShowing = true;
      // Can return null even with a non-empty otherQueue when every waiting entry there is stale;
      // the chain then stops.
      ShowItem item = pollNext();
      if (item == null)
      {
        isShowing = false;
        return;
      }
      // Raised before rendering so that icon loads still running for the previous item see a
      // different sequence number and discard their result.
      showSeq++;
      LogUtil.i("Privilege", "out queue & show：name=" + item.name + " content=" + item.content);

      privilegeText.setVisibility(View.VISIBLE);

      // An item whose first medal is type 5 always takes the medal layout, even with a rank type;
      // otherwise types 1 to 5 get a rank icon.
      if (item.medal != null && item.medal.medalItems != null &&
        item.medal.medalItems.size() > 0 && item.medal.medalItems.get(0).medalType == 5)
      {
        showMedalText(item);
      }
      else if (item.type >= 1 && item.type <= 5)
        showRankText(item);
      else
        showMedalText(item);

      YoYo.with(Techniques.SlideInUp)
        .duration(400).onEnd(new YoYo.AnimatorCallback()
      {
        @Override
        public void call(Animator animator)
        {
          // The 2 s hold counts from the end of the slide-in, so each item stays fully visible for
          // 2 s.
          ThreadCenter.postDelayedUITask(PrivilegeContentShower.this, hideTask, 2 * 1000);
        }
      }).playOn(privilegeText);
    }
  };

  private Runnable hideTask = new Runnable()
  {
    @Override
    public void run()
    {
      if (privilegeText != null)
      {
        YoYo.with(Techniques.SlideOutUp)
          .duration(200).onEnd(new YoYo.AnimatorCallback()
        {
          @Override
          public void call(Animator animator)
          {
            if (privilegeText != null)
            {
              // The next item is posted only after the slide-out finishes, so two animations never
              // run on the view at once.
              if (selfQueue.size() > 0 || otherQueue.size() > 0)
              {
                ThreadCenter.postUITask(PrivilegeContentShower.this, showTask);
              }
              else
              {
                privilegeText.setVisibility(View.GONE);
                isShowing = false;
              }
            }
          }
        }).playOn(privilegeText);
      }
    }
  };

  /**
   * Returns the head of selfQueue if any; otherwise the first item from otherQueue younger than 30
   * s, or null once otherQueue is used up.
   */
  private ShowItem pollNext()
  {
    ShowItem item = null;
    // 自己的消息优先显示
    if (selfQueue.size() > 0)
    {
      item = selfQueue.poll();
      return item;
    }
    else if (otherQueue.size() > 0)
    {
      // 超过30s，直接扔掉
      while (otherQueue.size() > 0)
      {
        item = otherQueue.poll();
        if (item == null) continue;
        long now = System.currentTimeMillis();
        long waitMs = now - item.time;
        // Whole seconds are compared, so an item that has waited 29 999 ms (29 s) is shown and one
        // at 30 000 ms (30 s) is dropped.
        if (waitMs / 1000 >= 30)
          item = null;
        else break;
      }
      return item;
    }
    return item;
  }

  public void showMedalText(ShowItem item)
  {
    int color = getEffectColor(item.effect);
    privilegeText.setTextColor(color);
    // With no medals, the line is plain "name:content" without word breaking or spans; only the
    // effect color applies.
    if (item.medal == null || item.medal.medalItems == null || item.medal.medalItems.size() <= 0)
    {
      privilegeText.setText(item.name + ":" + item.content);

      return;
    }
    //设置勋章信息
    List<MedalItem> items = item.medal.medalItems;
    int medalNum = items.size();
    if (medalNum <= 0)
    {
      privilegeText.setText(item.name + ":" + item.content);
      return;
    }

    // With three medals and a two-space prefix this yields six spaces, and the spans cover indexes
    // 0, 2 and 4.
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < medalNum; i++)
    {
      builder.append(prefix);
    }
    String message = builder.toString() + item.name + ":" + item.content;
    // Word breaking runs on the whole text, leading spaces included, before any span is placed.
    message = LongWordBreaker.breakLongWords(message);

    SpannableString spannableString = new SpannableString(message);
    for (int i = 0; i < medalNum; i++)
    {
      MedalItem medalItem = items.get(i);
      // Type 4 medals are drawn locally from their level, name, background and frame, and
      // loadMedalIcons skips them; a zero bitmap dimension falls back to 15 dp.
      if (medalItem.medalType == 4)
      {
        Bitmap shortMedal = MedalInfoMgr.createMedalBitmap(medalItem.medalLevel, medalItem.medalName,
          medalItem.medalBg, medalItem.medalFrame,
          MedalInfoMgr.getInstance().getMedalAttribute(4).height);
        if (shortMedal != null)
        {
          Drawable drawable = new BitmapDrawable(shortMedal);
          drawable.setBounds(0, 0, shortMedal.getWidth() == 0 ? DeviceManager.dip2px(
            AppRuntime.getContext(), 15f) : shortMedal.getWidth(),
            shortMedal.getHeight() == 0 ? DeviceManager.dip2px(
              AppRuntime.getContext(), 15f) : shortMedal.getHeight());
          spannableString.setSpan(new CenterIconImageSpan(drawable), i * 2,
            i * 2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
      }
      else
      {
        Drawable drawable = null;
        if (medalItem.medalType == 5)
        {
          // Type 5 gets a 48x22 dp honor placeholder; every other remote type gets an 18x18 dp
          // business placeholder until its real icon loads.
          drawable =
            AppRuntime.getContext().getResources().getDrawable(R.drawable.room_default_honor_medal);
          drawable.setBounds(0, 0, DeviceManager.dip2px(AppRuntime.getContext(), 48f),
            DeviceManager.dip2px(AppRuntime.getContext(), 22f));
        }
        else
        {
          drawable =
            AppRuntime.getContext().getResources().getDrawable(R.drawable.room_default_business_medal);
          drawable.setBounds(0, 0, DeviceManager.dip2px(AppRuntime.getContext(), 18f),
            DeviceManager.dip2px(AppRuntime.getContext(), 18f));
        }
        spannableString.setSpan(new CenterIconImageSpan(drawable), i * 2,
          i * 2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
    privilegeText.setText(spannableString);

    // Offset 0 because medal spans start at the beginning of the text here.
    loadMedalIcons(0, items);
  }


  /**
   * Loads each medal icon except type 4. When an icon arrives while the same item is shown, it
   * replaces the placeholder span at offset + index*2 in the current text. Failures and
   * cancellations keep the placeholder.
   */
  private void loadMedalIcons(final int offset, List<MedalItem> items)
  {
    // Captured once for all loads started by this call and compared to the live showSeq when each
    // load completes.
    final int seq = showSeq;
    for (int i = 0; i < items.size(); i++)
    {
      final MedalItem item = items.get(i);

      String picStr = buildMedalUrl(item.medalId, items.get(i).medalVersion);
      // The URL is built before this check, but type 4 medals never reach the loader.
      if (item.medalType == 4)
        continue;
      final int itemIndex = i;
      ImageLoader.getInstance().loadImage(picStr, getImageOptions(),
        new ImageLoadingListener()
        {
          @Override
          public void onLoadingStarted(String imageUri, View view)
          {
          }

          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason)
          {
          }

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
          {
            Drawable drawable =
              new BitmapDrawable(AppRuntime.getContext().getResources(), loadedImage);
            // Halves the bitmap, then scales to the medal type's height and keeps the aspect
            // ratio. For example, 96x44 pixels gives 48x22; if attr.height is 22, the width
            // becomes 22*48/22 = 48.
            int width = loadedImage.getWidth() / 2;
            int height = loadedImage.getHeight() / 2;
            MedalInfoMgr.MedalAttribute attr = MedalInfoMgr.getInstance().getMedalAttribute(item.medalType);
            // Multiplying before dividing keeps integer precision. A zero-sized result falls back
            // to the type's configured width.
            width = (width > 0 && height > 0 ? attr.height * width / height : attr.width);
            height = attr.height;
            drawable.setBounds(0, 0, DeviceManager.dip2px(AppRuntime.getContext(), width),
              DeviceManager.dip2px(AppRuntime.getContext(), height));
            // 已经不可见、view已经销毁的情况（提前没有remove掉）
            if (container == null || privilegeText == null || seq != showSeq)
            {
              return;
            }
            // Rebuilds from the text as it is now, so spans already swapped in by earlier loads
            // are kept while this index is replaced.
            SpannableString spannableString = new SpannableString(privilegeText.getText());
            spannableString.setSpan(new CenterIconImageSpan(drawable), offset + itemIndex * 2,
              offset + itemIndex * 2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            privilegeText.setText(spannableString);
          }

          @Override
          public void onLoadingCancelled(String imageUri, View view)
          {
          }
        });
    }
  }

  /**
   * For rank types, the rank icon takes offset 0 and medals follow from offset 2; any other type
   * is handed to showMedalText.
   */
  public void showRankText(ShowItem item)
  {
    int color = getEffectColor(item.effect);
    privilegeText.setTextColor(color);

    if (item.type >= 1 && item.type <= 5)
    {
      Drawable drawable = AppRuntime.getContext().getResources().getDrawable(rankIcons[item.type - 1]);
      drawable.setBounds(0, 0, DeviceManager.dip2px(AppRuntime.getContext(), 19), DeviceManager.dip2px(AppRuntime.getContext(), 19));
      CenterIconImageSpan span = new CenterIconImageSpan(drawable);
      if (item.medal != null && item.medal.medalItems != null && item.medal.medalItems.size() > 0)
      {
        int medalNum = item.medal.medalItems.size();
        // Starts with one prefix for the rank icon, then adds one per medal. With two medals and a
        // two-space prefix, the rank sits at 0 and the medals at 2 and 4.
        StringBuilder builder = new StringBuilder(prefix);
        for (int i =0; i < medalNum;i++)
        {
          builder.append(prefix);
        }
        String message = builder.toString() + item.name + ":" + item.content;
        message = LongWordBreaker.breakLongWords(message);
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 先拼element并显示出来
        for (int i = 0; i < medalNum; i++)
        {
          MedalItem medalItem = item.medal.medalItems.get(i);
          if (medalItem.medalType == 4)
          {
            Bitmap shortMedal = MedalInfoMgr.createMedalBitmap(medalItem.medalLevel, medalItem.medalName,
              medalItem.medalBg, medalItem.medalFrame,
              MedalInfoMgr.getInstance().getMedalAttribute(4).height);

            if (shortMedal != null)
            {
              Drawable drawable1 = new BitmapDrawable(shortMedal);
              drawable1.setBounds(0, 0, shortMedal.getWidth() == 0 ? DeviceManager.dip2px(AppRuntime.getContext(), 15f) : shortMedal.getWidth(),
                shortMedal.getHeight() == 0 ? DeviceManager.dip2px(AppRuntime.getContext(), 15f) : shortMedal.getHeight());
              spannableString.setSpan(new CenterIconImageSpan(drawable1), 2 + i * 2, 2 + i * 2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
          } else
          {
            // Here every non-type-4 medal, type 5 included, gets the 18x18 dp business
            // placeholder.
            Drawable drawable1 = AppRuntime.getContext().getResources().getDrawable(R.drawable.room_default_business_medal);
            drawable1.setBounds(0, 0, DeviceManager.dip2px(AppRuntime.getContext(), 18f), DeviceManager.dip2px(AppRuntime.getContext(), 18f));
            spannableString.setSpan(new CenterIconImageSpan(drawable1), 2 * i + 2, 2 * i + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
        }
        privilegeText.setText(spannableString);
        // Offset 2 matches the rank icon's leading prefix, so loaded icons land on the same
        // characters as the placeholders.
        loadMedalIcons(2, item.medal.medalItems);
      } else
      {
        // With no medals, only the rank icon is shown, over the first prefix character.
        String message = prefix + item.name + ":" + item.content;
        message = LongWordBreaker.breakLongWords(message);
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privilegeText.setText(spannableString);
      }
    }
    else
    {
      showMedalText(item);
    }
  }


  /**
   * Appends "small_<id>.png?version=<v>" to the configured medal_pic domain; the version query
   * gives each icon version its own URL.
   */
  private String buildMedalUrl(int medalId, int v)
  {
    StringBuilder builder = new StringBuilder(AppRuntime.getDomain("medal_pic"));
    builder.append("small_").append(medalId).append(".png").append("?version=").append(v);
    return builder.toString();
  }

  private DisplayImageOptions getImageOptions()
  {
    if (imageOptions == null)
    {
      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      // Caches in memory and on disk. RGB_565 stores two bytes per pixel without alpha.
      builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1);
      builder.displayer(new SimpleBitmapDisplayer());
      imageOptions = builder.build();
    }
    return imageOptions;
  }

  /**
   * Opaque 0xFFFFE891 is the default; the first element of type 1 or 2 replaces it with its
   * foreground color, and later elements are ignored.
   */
  private int getEffectColor(Effect effect)
  {
    int color = 0xFFFFE891;
    if (null == effect)
      return color;

    // A null element list is treated like an empty one, so the default color is kept.
    List<EffectElement> elements = effect.elements.get();

    int i, count = 0;
    if (elements == null)
    {
      count = 0;
    }
    else
    {
      count = elements.size();
    }

    for (i = 0; i < count; i++)
    {
      EffectElement tmpelement = elements.get(i);
      if (tmpelement.el_type.get() == 1)
      {
        color = tmpelement.el_fg_color.get();
        break;
      }
      else if (tmpelement.el_type.get() == 2)
      {
        color = tmpelement.el_fg_color.get();
        break;
      }
    }
    return color;
  }
}
