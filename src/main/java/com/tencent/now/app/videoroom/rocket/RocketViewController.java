/*
 * Connects a RocketPresenter to the room's speed-card UI. The presenter reports results through
 * the anonymous rocketView. That callback stores a list when its result is 0 and passes every list
 * to dispatchRocketData. dispatchRocketData sends the list to the open SpeedCardFragment through
 * the shared SpeedCardDataMgr. With no card open, it looks for a rocket in state 2 to show on the
 * SpeedCardShower. Eventor handlers react to CloseSpeedCardEvent, which uses a card, and
 * LoadRocketEvent, which reloads lists. attachSpeedCard must run before any callback or event that
 * reaches speedCardShower. close() drops handlers and pending UI tasks keyed to this controller.
 */
package com.tencent.now.app.videoroom.rocket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.rocket.entity.Rocket;
import com.tencent.now.app.videoroom.rocket.entity.RocketCache;
import com.tencent.now.app.videoroom.rocket.event.CloseSpeedCardEvent;
import com.tencent.now.app.videoroom.rocket.event.LoadRocketEvent;
import com.tencent.now.app.videoroom.rocket.presenter.IRocketPresenter;
import com.tencent.now.app.videoroom.rocket.presenter.RocketPresenter;
import com.tencent.now.app.videoroom.rocket.widget.SpeedCardDataMgr;
import com.tencent.now.app.videoroom.rocket.widget.SpeedCardFragment;
import com.tencent.now.app.videoroom.rocket.widget.SpeedCardShower;
import com.tencent.now.framework.report.ReportTask;

import java.util.List;

/**
 * 火箭的视图控制器，包含火箭的组件和界面
 */

public class RocketViewController  implements
        ThreadCenter.HandlerKeyable
{

    /**
     * Each flag is set to true once a loaded list of that kind is non-empty, and nothing in this
     * class resets it; hasRockets reads them.
     */
    private boolean hasUnusedRockets = false;
    private boolean hasUsedRockets = false;

    /**
     * These lists are returned by the data manager's loadRockets. A list is replaced only when a
     * callback arrives with result 0, so any other result leaves the previous list in place. Both
     * are null until the first such load.
     */
    private List<Rocket> unusedRockets = null;
    private List<Rocket> usedRockets = null;

    private RoomContext roomContext;
    private SpeedCardShower speedCardShower;
    private FragmentManager fragmentManager;
    private SpeedCardFragment speedCardFragment;
    private SpeedCardDataMgr speedCardDataMgr;
    private IRocketPresenter rocketPresenter;
    private RocketCache rocketCache;
    /**
     * Receives presenter results and hands them on with a type code: 0 for the unused list and 1
     * for the used list. dispatchRocketData and dispatchRocketError both read that code.
     */
    private IRocketView rocketView = new IRocketView()
    {
        @Override
        public void onLoadStart()
        {

        }

        @Override
        public void onLoadEnd()
        {

        }

        @Override
        public void onUnusedRocketsLoaded(int result, List<Rocket> rockets)
        {
            if (rockets!=null)
            {
                int size = rockets.size();
                LogUtil.i("RocketViewController","unused rockets data:" + size);
                if (size>0)
                {
                    hasUnusedRockets = true;
                }
            }
            // Only result 0 replaces the stored list. Other results are still dispatched, as
            // load-more pages, without being kept.
            if (result == 0)
            {
                unusedRockets = rockets;
            }
            dispatchRocketData(0,result,rockets);

        }

        @Override
        public void onUsedRocketsLoaded(int result, List<Rocket> rockets)
        {
            if (rockets!=null)
            {
                int size = rockets.size();
                LogUtil.i("RocketViewController","used rockets data:" + size);
                if (size>0)
                {
                    hasUsedRockets = true;
                }
            }
            if (result == 0)
            {
                usedRockets = rockets;
            }
            dispatchRocketData(1,result,rockets);
        }

        @Override
        public void onUnusedRocketsError(int errorCode, int result)
        {
            LogUtil.i("RocketViewController", "get unused rockets error: " + errorCode);
            dispatchRocketError(0,result,errorCode);
        }

        @Override
        public void onUsedRocketsError(int errorCode, int result)
        {
            LogUtil.i("RocketViewController", "get used rockets error: " + errorCode);
            dispatchRocketError(1,result,errorCode);
        }

        @Override
        public void onUseResult(int result)
        {
            // Result 0 marks the cache as loading and starts the circle progress from 0. Result 1
            // clears the cache and hides the shower. Result 2 marks the cache ready and plays the
            // default effect with value 0.
            switch (result)
            {
                case 0:
                    LogUtil.e("RocketViewController","Rocket use success, load rockets list");
                    // 正在生效的过程
                    rocketCache.markLoading();
                    speedCardShower.setCircleProgress(true,0L);
                    speedCardShower.setClickListener(speedCircleClickListener);
                    break;
                case 1:
                    LogUtil.e("RocketViewController","Rocket use fail");
                    rocketCache.clear();
                    speedCardShower.hide();
                    break;
                case 2:    // 获取生效的结果失败
                    LogUtil.e("RocketViewController","get rocket effect fail");
                    rocketCache.markReady();
                    // 播放默认效果
                    speedCardShower.playEffect(true,"人气提升",0);
                    break;

                default:
                    break;
            }
            // This runs after every result code, unknown ones included, so both lists reload with
            // report key 0 after any use attempt.
            rocketPresenter.loadRocketsByType(0);
            rocketPresenter.loadActiveRockets(0);
        }

        @Override
        public void onEffectLoaded(Rocket.PropertyUseEffect effect)
        {
            LogUtil.e("RocketViewController","get rocket effect success, load rockets list, effect = "
                                          + (effect != null ? effect.useResult : null));
            // A null effect skips the animation, but the cache is still marked ready and both
            // lists still reload.
            if(effect != null)
            {
                int useEffect = effect.useResult;
                String desc = "人气提升";
                speedCardShower.playEffect(true,desc,useEffect);
            }
            rocketCache.markReady();
            rocketPresenter.loadRocketsByType(0);
            rocketPresenter.loadActiveRockets(0);
        }
    };

    // 监听碎片生命周期中的消失事件，恢复显示speedCardShower
    private SpeedCardFragment.DismissListener dismissListener = new SpeedCardFragment.DismissListener()
    {
        @Override
        public void onDismiss2()
        {
            // Clearing the listeners and nulling speedCardFragment make later dispatchRocketData
            // calls take the shower path instead of the data-manager path.
            if (speedCardDataMgr!=null)
            {
                speedCardDataMgr.clearListeners();
            }
            speedCardFragment = null;
            if (speedCardShower!=null)
            {
                speedCardShower.togglePosition(300L);
            }
        }
    };

    private View.OnClickListener speedCircleClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            Bundle bundle = new Bundle();
            // With no effect running, the shower slides away and the card opens with first=true.
            // With an effect running, the shower is hidden and the card opens with first=false.
            // Either way the dialog is requested, and the click is then reported with the room id,
            // or -1 when there is no room context.
            if (speedCardShower != null && !speedCardShower.isEffectRunning())
            {
                speedCardShower.togglePosition(300L);
                bundle.putBoolean("first", true);
            }
            else
            {
                if (speedCardShower.isEffectRunning())
                {
                    LogUtil.e("RocketViewController", "mSpeedCircleClickListener --- count over");
                    bundle.putBoolean("first", false);
                    speedCardShower.hide();
                }
            }
            showSpeedCardFragment(bundle);
            // 上报
            new ReportTask()
                    .setModule("rocket")
                    .setAction("button_click")
                    .put("anchor", AppRuntime.getAccountInfo().getUid())
                    .put("roomid",
                            roomContext != null ? roomContext.getMainRoomId() : -1L)
                    .send();
        }
    };

    private SpeedCardShower.LoadEffectCallback loadEffectCallback = new SpeedCardShower.LoadEffectCallback()
    {
        @Override
        public void onEffectEnd(int speedCardId)
        {
            if (rocketPresenter !=null)
            {
                // 加速卡生效结束，请求生效结果
                rocketCache.markReady();
                // The cache is marked ready before the cancel request so the cache state no longer
                // shows the card as loading.
                rocketPresenter.cancelRocket(speedCardId);
            }
        }
    };

    //事件接管类
    private Eventor eventor = new Eventor()
            .addOnEvent(new OnEvent()
            {
                @Override
                public void onRecv(Object event) {
                    handleCloseSpeedCard((CloseSpeedCardEvent) event);
                }

                public void handleCloseSpeedCard(CloseSpeedCardEvent event) {
                    if(event==null )
                    {
                        return;
                    }
                    //收到事件，请求使用该加速卡
                    rocketPresenter.useRocket(event.speedCardId);
                    speedCardShower.setCountdownPaused(false);
                    speedCardShower.setCardId(event.speedCardId);
                    rocketCache.updateFrom(event.rocket);
                    if (speedCardFragment != null) {
                        speedCardFragment.dismiss();
                    }
                    //多显示2秒
                    speedCardShower.show(event.closeTime + 2000L);
                }
            })
            .addOnEvent(new OnEvent()
            {
                @Override
                public void onRecv(Object event)
                {
                    handleLoadRocket((LoadRocketEvent)event);
                }
                public void handleLoadRocket(final LoadRocketEvent event)
                {
                    if(event == null)
                    {
                        return;
                    }
                    LogUtil.e("RocketViewController","LoadRocketEvent --- load rockets list, delay = " + event.delay);
                    // A delayed load runs after 500 ms on the UI thread. It is keyed to this
                    // controller, so ThreadCenter.clear(this) in close() drops it if it has not
                    // yet run.
                    if (event.delay)
                    {
                        ThreadCenter.postDelayedUITask(RocketViewController.this, new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadRockets(event.type,event.reportKey);
                            }
                        },500L);
                    }
                    else
                    {
                        loadRockets(event.type,event.reportKey);
                    }
                }
            });

    /**
     * The presenter, cache and data manager are created here. speedCardShower and roomContext stay
     * null until attachSpeedCard is called.
     */
    public RocketViewController(FragmentManager manager) {
        this.fragmentManager = manager;
        rocketPresenter = new RocketPresenter(rocketView);
        rocketCache = new RocketCache();
        speedCardDataMgr = this.createDataMgr();
    }

    public void attachSpeedCard(ViewStub stub, Context context, RoomContext roomContext)
    {
        // The effect-end callback is registered here, so onEffectEnd can only fire once a shower
        // has been attached.
        speedCardShower = new SpeedCardShower(context, stub);
        speedCardShower.setLoadEffectCallback(loadEffectCallback);
        this.roomContext = roomContext;
    }

    public boolean hasRockets()
    {
        // This is true once either list has ever loaded non-empty, even if a later load returned
        // an empty list.
        return hasUnusedRockets || hasUsedRockets;
    }

    /**
     * This always opens the card with first=true and slides the shower away. Unlike the click
     * listener, it does not check whether an effect is running.
     */
    public void showFirstSpeedCard()
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("first",true);
        showSpeedCardFragment(bundle);

        if (speedCardShower != null)
        {
            speedCardShower.togglePosition(300L);
        }
    }

    public void close()
    {
        // Nulling fragmentManager turns any later showSpeedCardFragment call into a no-op. The
        // eventor handlers are removed, and ThreadCenter.clear drops the delayed loads posted with
        // this controller as key.
        this.fragmentManager = null;
        eventor.removeAll();
        //关闭效果
        speedCardShower.close();
        ThreadCenter.clear(this);
    }

    /**
     * 打开弹出式卡片
     */
    private void showSpeedCardFragment(Bundle bundle)
    {
        if (fragmentManager!=null)
        {
            Fragment fragment = fragmentManager.findFragmentByTag("speed_card_fragment");
            // An existing tagged DialogFragment blocks a new open only while its dialog is
            // showing. If no fragment has the tag, or the tagged fragment is not a DialogFragment,
            // a new card is opened.
            if (fragment instanceof DialogFragment) {// 保证dialog不会重复显示
                Dialog dialog = ((DialogFragment)fragment).getDialog();
                if (dialog == null || !dialog.isShowing()) {
                    openSpeedCardDialog(fragmentManager, bundle, dismissListener);
                }
            } else {
                openSpeedCardDialog(fragmentManager, bundle, dismissListener);
            }
        }
    }

    private void openSpeedCardDialog(FragmentManager fragmentManager, Bundle args,
                                     SpeedCardFragment.DismissListener dismissListener) {
        // Every open creates a new fragment and overwrites the field. The field is set back to
        // null on dismiss, so dispatchRocketData goes to the data manager only while a card is open.
        speedCardFragment = new SpeedCardFragment();
        speedCardFragment.setDismissListener(dismissListener);
        speedCardFragment.setRoomContext(roomContext);
        speedCardFragment.setDataMgr(speedCardDataMgr);
        speedCardFragment.setArguments(args);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        speedCardFragment.show(ft, "speed_card_fragment");
    }


    /**
     * With a card open, result 0 calls notifyRefresh and any other result calls notifyLoadMore,
     * both with success true and code 100. With no card open and the shower hidden, the first
     * rocket in state 2 restores the shower: paused countdown, its id, the cache, and a show time
     * of activeTime plus 2000. The method then returns. If no rocket is in state 2, the cache is
     * cleared. For example, in [state 1, state 2 with activeTime 30000], the second item is shown
     * for 32000. While the shower is showing, nothing happens.
     */
    private void dispatchRocketData(int type, int result, List<Rocket> rockets)
    {
        if (speedCardFragment != null)
        {
            if (result == 0)
            {
                speedCardDataMgr.notifyRefresh(true, rockets, type,100);
            }
            else
            {
                speedCardDataMgr.notifyLoadMore(true, rockets, type,100);
            }
        }
        else
        {
            if(!speedCardShower.isShowing() && rockets !=null)
            {
                int size = rockets.size();
                for(int i=0; i<size; i++)
                {
                    Rocket rocket = rockets.get(i);
                    if(rocket.state== 2)
                    {
                        speedCardShower.setCountdownPaused(true);
                        speedCardShower.setCardId(rocket.rocketId);
                        //更新缓存
                        rocketCache.updateFrom(rocket);
                        if (speedCardFragment != null) {
                            speedCardFragment.dismiss();
                        }
                        //多显示2秒
                        speedCardShower.show(rocket.activeTime + 2000L);
                        // Passing false with the remaining active time resumes the progress circle
                        // part-way, where onUseResult starts it at 0.
                        speedCardShower.setCircleProgress(false, rocket.getRemainingActiveTime());
                        speedCardShower.setClickListener(speedCircleClickListener);
                        return;
                    }
                }
                try
                {
                    rocketCache.clear();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (rocketCache == null)
                    {
                        rocketCache = new RocketCache();
                        rocketCache.clear();
                    }
                }
            }
        }
    }

    /**
     * Errors go to the data manager whether or not a card is open. They carry success false, a
     * null list, and the error code where a successful dispatch puts 100.
     */
    private void dispatchRocketError(int rockType, int result,int errorCode)
    {
        if (result == 0)
        {
            speedCardDataMgr.notifyRefresh(false, null, rockType,errorCode);
        }
        else
        {
            speedCardDataMgr.notifyLoadMore(false, null, rockType,errorCode);
        }
    }


    /************************************** 控制器操作 ********************************************/

    public void loadRockets(int type,int reportKey)
    {
        // Type 0 loads unused rockets and type 1 loads active ones, each with the caller's
        // reportKey. Type 2 loads both with report key 0, active first. Any other type does
        // nothing.
        switch (type)
        {
            case 0:
                // 加载未激活的火箭
                rocketPresenter.loadRocketsByType(reportKey);
                break;
            case 1:
                // 加载激活的火箭
                rocketPresenter.loadActiveRockets(reportKey);
                break;
            case 2:
                // 两种火箭列表都重新加载
                rocketPresenter.loadActiveRockets(0);
                rocketPresenter.loadRocketsByType(0);
                break;
            default:
                break;
        }
    }

    /**
     * 创建数据管理器
     */
    private SpeedCardDataMgr createDataMgr()
    {
        return new SpeedCardDataMgr()
        {
            @Override
            public List<Rocket> loadRockets(boolean isUnUsed)
            {
                // This returns the live field, so the fragment sees whichever list was stored
                // last, or null before the first load with result 0.
                return isUnUsed ? unusedRockets : usedRockets;
            }
            @Override
            public RocketCache getRocketCache()
            {
                return rocketCache;
            }
        };
    }


}
