/*
 * Drives the two energy tank views of a PK match and the popup that explains the left tank's
 * bonus. setData turns the ratio config into a sorted list of EnergyStep entries and marks the
 * controller initialized. Popups come from a click on the left tank or from the delayed first tip,
 * and both paths go through showPopup. getNextThreshold and getNextLabel read the steps to fill
 * the popup's bar and texts. All delayed work is posted keyed to this object, so the clear calls
 * and cancelTasks cancel the first tip and the dismiss timer together.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.popup.CommonPopupWindow;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameConfig;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PowerTankCtrl implements ThreadCenter.HandlerKeyable
{
  private PowerTankView leftTank;
  private PowerTankView rightTank;
  private CommonPopupWindow popupWindow;
  private long maxEnergy;
  private boolean initialized = false;
  private boolean popupShowing = false;
  /**
   * Runs on the five-second timer or directly from showPopup; it nulls popupWindow, which the
   * posted build step in showPopup checks before showing.
   */
  private Runnable dismissRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      if (popupWindow != null)
      {
        popupWindow.dismiss();
        popupWindow = null;
      }
      popupShowing = false;
    }
  };

  private ArrayList<EnergyStep> steps = new ArrayList<>();

  /**
   * Sorts configs by ascending max; the cast truncates the difference to an int.
   */
  private Comparator<GameConfig.EnergyRatioConf> energyComparator = new Comparator<GameConfig.EnergyRatioConf>()
  {
    @Override
    public int compare(GameConfig.EnergyRatioConf o1, GameConfig.EnergyRatioConf o2)
    {
      return compareByThreshold(o1, o2);
    }

    public int compareByThreshold(GameConfig.EnergyRatioConf o1, GameConfig.EnergyRatioConf o2)
    {
      return (int)(o1.max - o2.max);
    }
  };

  public PowerTankCtrl(PowerTankView left, PowerTankView right)
  {
    leftTank = left;
    // Only the left tank gets the arrow and the click handler; the right tank is display-only.
    leftTank.setPosition(1);
    leftTank.setIsShowArrow(true);
    leftTank.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        showPopup(view.getContext());

        new ReportTask().setModule("now_mic")
            .setAction("bubble_click")
            .put("opername", "now_user")
            .put("obj1", 1)
            .send();
      }
    });
    rightTank = right;
    rightTank.setPosition(2);
    rightTank.setIsShowArrow(false);
    // Inflated once with no parent and reused by every popup, so its bar and texts are rewritten
    // on each show.
    popupView = LayoutInflater.from(leftTank.getContext()).inflate(R.layout.pk_power_tank_popup_layout, null);
    progressView = (FakeProgressView) popupView.findViewById(R.id.pk_fake_progress_id);
    tipText = ((TextView) popupView.findViewById(R.id.pk_tip_text_id));
    progressText = ((TextView) popupView.findViewById(R.id.pk_fake_progress_text));
  }

  public void scheduleFirstTip(final Context context)
  {
    // First tip 10 s later, once across processes. The flag is stored only when the tip is shown.
    ThreadCenter.postDelayedUITask(PowerTankCtrl.this, new Runnable()
    {
      @Override
      public void run()
      {
        if(MultiProcessStorageCenter.getBoolean("power_tank_tips_show", false))
        {
          LogUtil.i("PowerTankCtrl", "first is showed");
          return;
        }
        // A tip skipped here is not retried and the flag is not stored, so it can still appear in
        // a later session.
        if (!initialized || popupShowing)
        {
          return;
        }
        showPopup(context);
        MultiProcessStorageCenter.putBoolean("power_tank_tips_show", true);
      }
    }, 10*1000);
  }

  private View popupView;
  private FakeProgressView progressView;
  private TextView tipText;
  private TextView progressText;
  public void showPopup(final Context context)
  {
    // A call while showing or before setData cancels pending tasks, including the first tip and
    // the 5 s dismiss; a showing popup is dismissed.
    if (!initialized || popupShowing)
    {
      LogUtil.i("PowerTankCtrl", "popupWindow is showing!");
      ThreadCenter.clear(PowerTankCtrl.this);
      dismissRunnable.run();
      return;
    }

    popupShowing = true;
    ThreadCenter.clear(PowerTankCtrl.this);
    ThreadCenter.postDelayedUITask(PowerTankCtrl.this, dismissRunnable, 5000);

    long progress;
    // Progress is clamped to the tank's max, so the popup never shows more than a full tank.
    if (leftTank.getCurRealProgress() >= leftTank.getProgressMax())
    {
      progress = leftTank.getProgressMax();
    } else
    {
      progress = leftTank.getCurRealProgress();
    }
    // The bar's max is the next step's energy; e.g. with steps ending at 100, 300 and a last min
    // of 300, progress 150 gives a bar of 150/300.
    progressView.setProgress(getNextThreshold(progress), progress);
    String tipStr;
    // At a full tank the label reads as already earned, otherwise as the bonus for filling up.
    if (progress >= leftTank.getProgressMax()) {
      tipStr = String.format("已获得%s倍加成", new Object[]{getNextLabel(progress)});
    } else {
      tipStr = String.format("集满可获%s倍加成", new Object[]{getNextLabel(progress)});
    }
    tipText.setText(tipStr);

    progressText.setText(String.format(Locale.CANADA, "%d/%d", new Object[]{Long.valueOf(progress), Long.valueOf(getNextThreshold(progress))}));

    popupWindow = new CommonPopupWindow();
    if (leftTank != null) {
      // Building is posted to the tank's queue so the anchor is laid out before showAnchored
      // places the popup against it.
      leftTank.post(new Runnable() {
        public void run() {
          // popupWindow may have been nulled by dismissRunnable before this runs, in which case
          // nothing is shown.
          if ((PowerTankCtrl.this.leftTank != null) && (PowerTankCtrl.this.popupWindow != null))
          {
            PowerTankCtrl.this.leftTank.setIsShowArrow(false);
            PowerTankCtrl.this.popupWindow
                    .setContentView(context, PowerTankCtrl.this.popupView)
                    .setCustomTouch(true)
                    .build().setOnDismissListener(new PopupWindow.OnDismissListener()
            {
              // Clears the keyed tasks, which include the pending dismiss timer, then resets the
              // flag and brings back the arrow hidden during the show.
              public void onDismiss()
              {
                ThreadCenter.clear(PowerTankCtrl.this);
                PowerTankCtrl.this.popupShowing = false;
                PowerTankCtrl.this.leftTank.setIsShowArrow(true);
              }
            })
                    .showAnchored(PowerTankCtrl.this.leftTank, 2, 4, DeviceManager.dip2px(context, -24.0F), 0);
          }
        }
      });
    }
  }

  public void attachTo(@NonNull FrameLayout parent)
  {
    parent.addView(leftTank);
    parent.addView(rightTank);
  }

  public void setVisibility(int visibility)
  {
    leftTank.setVisibility(visibility);
    rightTank.setVisibility(visibility);
  }

  public void setData(List<GameConfig.EnergyRatioConf> ratioConfList)
  {
    // Only the first call with a non-empty list applies; later lists are ignored.
    if(!initialized)
    {
      // buildSteps sorts the caller's list in place, so both tanks then receive it in ascending
      // order of max.
      buildSteps(ratioConfList);
      initialized = !steps.isEmpty();
      leftTank.setEnergyRatios(ratioConfList);
      rightTank.setEnergyRatios(ratioConfList);
    }
  }

  /**
   * Example: confs (min 0, max 100, ratio 120), (100, 300, 150), (300, 500, 200) give steps (0,
   * 100, x1.2, next 100, x1.5), (100, 300, x1.5, next 300, x2.0) and (300, 300, x2.0, next 300,
   * x2.0), with maxEnergy 500.
   */
  private void buildSteps(List<GameConfig.EnergyRatioConf> ratioConfList)
  {
    steps.clear();
    Collections.sort(ratioConfList, energyComparator);
    final int c = ratioConfList.size();
    if(c < 1)
    {
      return;
    }

    for(int i = 0; i < c; i++)
    {
      GameConfig.EnergyRatioConf cur = ratioConfList.get(i);
      EnergyStep step = new EnergyStep();
      step.energy = cur.min;
      step.threshold = cur.max;
      // The ratio is in hundredths, so 150 formats as "x1.5".
      step.label = String.format(Locale.CANADA, "x%.1f", cur.ratio * 1f/100);
      if(i+1 < c)
      {
        GameConfig.EnergyRatioConf nextRatio = ratioConfList.get(i+1);
        step.nextEnergy = nextRatio.min;
        step.nextLabel = String.format(Locale.CANADA, "x%.1f", nextRatio.ratio * 1f/100);
      }else
      {
        // The last step has no successor, so its next values repeat its own.
        step.nextEnergy = step.energy;
        step.nextLabel = step.label;
      }
      steps.add(step);
    }
    GameConfig.EnergyRatioConf last = ratioConfList.get(c-1);
    // The last step's threshold becomes its min, so progress past it falls through the lookups
    // below.
    steps.get(c-1).threshold = last.min;
    maxEnergy = last.max;
  }

  /**
   * Returns the next energy of the first step whose threshold is at least progress; with the
   * example steps 50 gives 100, 300 gives 300, and 400 falls through to the last threshold, 300.
   * Steps must not be empty, or get(-1) throws.
   */
  public long getNextThreshold(long progress)
  {
    for(EnergyStep step : steps)
    {
      if(progress <= step.threshold)
      {
        return step.nextEnergy;
      }
    }
    int c = steps.size();
    return steps.get(c-1).threshold;
  }

  /**
   * Same scan as getNextThreshold; progress 50 gives x1.5, and a value past the last threshold
   * gets the last step's own label.
   */
  public String getNextLabel(long progress)
  {
    for(EnergyStep step : steps)
    {
      if(progress <= step.threshold)
      {
        return step.nextLabel;
      }
    }
    int c = steps.size();
    return steps.get(c-1).label;
  }

  public void setProgress(long leftProgress, long rightProgress)
  {
    // Each value is narrowed to int before it reaches the tank.
    leftTank.setCurProgressWithAnim((int)leftProgress);
    rightTank.setCurProgressWithAnim((int)rightProgress);
  }

  public void cancelTasks()
  {
    // Stops the first tip and the dismiss timer but does not close a popup already showing.
    ThreadCenter.clear(this);
  }

  /**
   * One energy band: energy is the band's min, threshold its max (its min for the last band), and
   * the next fields describe the following band.
   */
  static class EnergyStep
  {
    long energy;
    long threshold;
    String label;
    long nextEnergy;
    String nextLabel;

    private EnergyStep()
    {
    }
  }
}
