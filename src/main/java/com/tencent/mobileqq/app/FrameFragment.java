/*
 * Hosts a set of tab pages, Frame objects, inside a QViewPager, and forwards the fragment's
 * lifecycle and tab changes to them. Frames are stored by class name in mFrames, and their page
 * order is kept in mFrameIndexs. addFrame builds the pager, adapter and page transformer on its
 * first call, then creates each frame by reflection and pushes the ordered list to the adapter and
 * transformer. Tab switches start in setCurrentTab or onTabSelectionChanged, which choose an
 * animation, may initialize the target frame and post a shared DelaySetCurrentIndexTask on a
 * main-looper handler. onPageSelected then pauses the old frame, resumes the new one and schedules
 * an OnDrawCompleteTask that logs the time the switch took.
 */
package com.tencent.mobileqq.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.SvFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.activity.CameraCaptureActivity;
import com.tencent.mobileqq.activity.FlowCamera;
import com.tencent.mobileqq.activity.recent.RippleTabWidgetAnimOverlay;
import com.tencent.mobileqq.fpsreport.OnDrawCompleteListener;
import com.tencent.mobileqq.utils.ViewUtils;
import com.tencent.mobileqq.widget.FrameAdapter;
import com.tencent.mobileqq.widget.QTabWidget;
import com.tencent.mobileqq.widget.QViewPager;
import com.tencent.mobileqq.widget.RipplePageTransformer;
import com.tencent.qphone.base.util.QLog;
import com.tencent.shortvideo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mqq.app.Constants;

/**
 * Tab 框架页 Fragment
 */
public class FrameFragment extends SvFragment implements ViewPager.OnPageChangeListener, OnDrawCompleteListener, QTabWidget.OnTabSelectionChanged {
	private static final String TAG = "FrameFragment";
	/**无切换动效时滚动的时长（ms）*/
    public static final int FRAME_TRANSITION_REVERSED_ANIM_DURATION = 250;
    /**有切换动效时滚动的时长（ms）*/
    public static final int FRAME_TRANSITION_ANIM_DURATION = 300;

    /**
     * Keyed by Class.getName() of each frame; adding the same class twice overwrites the map entry
     * while mFrameIndexs gains a second copy of the name.
     */
    protected final Map<String, Frame> mFrames = new HashMap<String, Frame>(5);
    /**
     * 按照已有顺序保存的
     */
    protected final List<String> mFrameIndexs = new ArrayList<String>(5);
    protected final List<View> mTabIcons = new ArrayList<View>(5);

    /**
     * Created on the main looper in onCreate, so every posted task runs on the UI thread;
     * onDestroy clears all of its pending tasks.
     */
    private Handler mFrameHandler;
    protected QViewPager mViewPager;
    protected FrameAdapter mVpAdapter;
    /**
     * When true, onPause and onStop forward to frames even when
     * CameraCaptureActivity.currentFragment is not 1; onStart and onResume ignore it.
     */
    protected boolean mForceDoIt = false;
    protected RipplePageTransformer mPageTransformer;
    protected View mRootView;

    /**
     * false, 非懒加载模式(一开始就会初始化frame)
     */
    protected boolean mDelayInitFrame = true;
    
    /**
     * 上一次选中的Tab的index，是否执行了动画
     */
    protected boolean mLastSelectedDoAnim = false;

    /**
     * Each task is a single instance created lazily and reused; every post is preceded by
     * removeCallbacks, so at most one copy is ever pending.
     */
    private DelaySetCurrentIndexTask mSetCurrentIndexTask = null;
    private OnDrawCompleteTask mOnDrawCompleteTask = null;
    protected RippleTabWidgetAnimOverlay mTabWidgetOverlay;

    public void onCreate(Bundle savedInstanceState) {
        this.mFrameHandler = new Handler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fragments are attached before onCreate, so frames added after this point use eager
        // (non-lazy) initialization.
        mDelayInitFrame = false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view is inflated unattached; addFrame later finds R.id.vp_main inside whatever root
        // view it is given.
        View v = inflater.inflate(R.layout.main_activity, container, false);
        mRootView = v;
        return v;
    }

    public void onStart() {
        super.onStart();
        // Forwards only while currentFragment is 1, and only to a frame that reports hasInited, so
        // lazily created frames that were never shown are skipped.
        if (CameraCaptureActivity.currentFragment == 1) {
            Frame frame = getCurrentFrame();
            if (frame != null && frame.hasInited()) {
                frame.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CameraCaptureActivity.currentFragment == 1) {
            Frame frame = getCurrentFrame();
            if (frame != null && frame.hasInited()) {
                // Lifecycle-driven calls pass false, while tab switches in onPageSelected pass
                // true.
                frame.onResume(false);
            }
            // Every initialized frame gets the fragment-level hook, not just the visible one.
            for (Frame f: this.mFrames.values()) {
                if (f != null && f.hasInited()) {
                    f.onFragmentResume();
                }
            }
        }
    }

    public void onPause() {
        super.onPause();
        if (CameraCaptureActivity.currentFragment == 1 || mForceDoIt) {
            Frame frame = getCurrentFrame();
            if (frame != null && frame.hasInited()) {
                // The isResume check stops a frame that a tab switch already paused from being
                // paused a second time.
                if (frame.isResume) {
                    frame.onPause(false);
                } else if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "onPause called, but frame is in the pause state.");
                }
            }
            for (Frame f: this.mFrames.values()) {
                if (f != null && f.hasInited()) {
                    f.onFragmentPause();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (CameraCaptureActivity.currentFragment == 1 || mForceDoIt) {
            Frame frame = getCurrentFrame();
            if (frame != null && frame.hasInited()) {
                frame.onStop();
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending task, so neither task runs against a destroyed pager.
        this.mFrameHandler.removeCallbacksAndMessages(null);
        
        if (mVpAdapter != null) {
            this.mVpAdapter.clear();
        }

        // Only initialized frames are destroyed here, whereas doOnDestroy destroys every frame.
        for (Frame frame: mFrames.values()) {
            if (frame.hasInited()) {
                frame.onDestroy();
            }
        }
    }

    protected String setLastActivityName() {
        Frame frame = this.getCurrentFrame();
        if (frame != null) {
            return frame.setLastActivityName();
        }
        return null;
    }

    protected void addFrame(View rootView, Class<? extends Frame> frameClz) {
        Log.i(TAG, "addFrame contentView: " + rootView + " clz: " + frameClz);

        // The first call wires the pager with manual paging turned off, the adapter, the fragment
        // as page listener, and the transformer both as page transformer and as a second listener.
        if (this.mViewPager == null) {
            mViewPager = (QViewPager) rootView.findViewById(R.id.vp_main);
            mViewPager.setPageEnabled(false);
            mVpAdapter = new FrameAdapter(mViewPager);
            mViewPager.setAdapter(mVpAdapter);
            mViewPager.addOnPageChangeListener(this);
            mPageTransformer = new RipplePageTransformer(mViewPager);
            mViewPager.setPageTransformer(false, mPageTransformer);
            mViewPager.addOnPageChangeListener(this.mPageTransformer);
            //默认时长
            mViewPager.changeScrollerDuration(FRAME_TRANSITION_ANIM_DURATION);
            mVpAdapter.mDrawCompleteListener = this;
            // Copied once, so later changes to mDelayInitFrame never reach this adapter.
            mVpAdapter.mDelayInitFrame = this.mDelayInitFrame;
        }
        final String name = frameClz.getName();
        try {
            // Needs a declared no-argument constructor; if creating the frame fails, the exception
            // is only logged at color level.
            Frame frame = (Frame) frameClz.getDeclaredConstructor().newInstance();
            frame.setActivity(getActivity());

            mFrames.put(name, frame);
            mFrameIndexs.add(name);

            LinearLayout.LayoutParams lp;

            lp = new LinearLayout.LayoutParams(0, (frame instanceof FlowCamera) ? LinearLayout.LayoutParams.WRAP_CONTENT : ViewUtils.dip2px(54.0F), 1.0F);
            lp.setMargins(0, 0, 0, 0);
            lp.gravity = Gravity.BOTTOM;

            // The list is rebuilt in index order so adapter and transformer see the same order as
            // mFrameIndexs; adding A and then B gives pages 0 = A and 1 = B.
            final List<Frame> data = new ArrayList<Frame>();
            for (String key : mFrameIndexs) {
                data.add(mFrames.get(key));
            }
            mVpAdapter.updateDataSet(data);
            mPageTransformer.updateDataSet(data);
        } catch (Exception ie) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "Can not create an instance of frame=" + name);
            }
        }
    }

    public int getTitleBarHeight() {
        return this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
    }

    public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        Frame frame = this.getCurrentFrame();
        if (frame != null) {
            frame.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sent to every frame, whether or not it has been initialized.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        for (Frame frame: mFrames.values()) {
            frame.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "onPageSelected, position=" + position);
        }
	    // B: 记录tabname
        String currentTabName = mFrameIndexs.get(position);
	    // Keeps only the simple class name, so "com.example.CamFrame" gives tabName "CamFrame"; a
	    // name with no dot leaves tabName unchanged.
	    int index = currentTabName.lastIndexOf(".");
	    if (index >= 0) {
			//只需要取类名
		    String className = currentTabName.substring(index + 1, currentTabName.length());
		    tabName = className;
	    }
	    // B:点击TAB页的时间
	    tabBeginActionTime = SystemClock.uptimeMillis();
	    
        // Read from the pager's own record before it is updated, so this is the frame shown before
        // this selection.
        final Frame preFrame = mViewPager.getCurFrame();
        final Frame curFrame = mFrames.get(currentTabName);
        if (preFrame != null) {
            // After an animated switch the previous frame is not paused here.
            if (!mLastSelectedDoAnim) {
                preFrame.onPause(true);
            }
            preFrame.dismissLocalSearchDialog();
        }
        // Stores the pair so getPreFrame and later getCurFrame calls see this switch.
        mViewPager.setPreFrame(preFrame);
        mViewPager.setCurFrame(curFrame);
        
        if (curFrame != null && curFrame.hasInited()) {
            // The isResume guard stops an already resumed frame from being resumed twice.
            if (!curFrame.isResume) {
                curFrame.onResume(true);
            }else{
                if(QLog.isColorLevel()){
                    QLog.d(TAG, 2, "onPageSelected called, but curFrame is in the resumed state.");
                }
            }
        }
        
        /**
         * 上一个tab是无动效切换的:添加宿主的ondrawComplete回调
         * */
        if (!mLastSelectedDoAnim) {
            // A ready frame gets the draw-complete task at once; an uninitialized one gets it
            // after 100 ms, and the task initializes it first.
            if (this.mOnDrawCompleteTask == null) {
                this.mOnDrawCompleteTask = new OnDrawCompleteTask(this);
            }
            this.mFrameHandler.removeCallbacks(this.mOnDrawCompleteTask);
            if (curFrame != null && curFrame.hasInited()) {
                this.mFrameHandler.post(this.mOnDrawCompleteTask);
            } else {
                this.mFrameHandler.postDelayed(this.mOnDrawCompleteTask, 100);
            }
        }
    }
    
    @Override
    public void onDrawComplete() {
	    // Time since onPageSelected stamped tabBeginActionTime; before any selection the stamp is
	    // -1, so the value logged is uptime plus one.
	    SvLogger.info(TAG, "onDrawComplete duration: " + (SystemClock.uptimeMillis() - tabBeginActionTime));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onTabSelectionChanged(int tabIndex, boolean byUser) {
        // Assumes a current frame exists and tabIndex is valid, since both frames are
        // dereferenced. The switch animates if either frame reports a transition, and the scroll
        // takes 300 ms when the target animates, 250 ms otherwise. A frame whose mState is not 1
        // is initialized now only after the adapter's first resume.
        if (mViewPager != null) {
            final Frame preFrame = getCurrentFrame();
            final Frame curFrame = getFrameByIndex(tabIndex);
            boolean needInit = curFrame.mState != 1;
            boolean hasTabAnim = curFrame.hasTransitionAnimation(preFrame, curFrame);
            if (this.mSetCurrentIndexTask == null) {
                this.mSetCurrentIndexTask = new DelaySetCurrentIndexTask(this);
            }
            this.mSetCurrentIndexTask.next = tabIndex;
            this.mSetCurrentIndexTask.doAnim = preFrame.hasTransitionAnimation(preFrame, curFrame) || hasTabAnim;
            // Unlike setCurrentTab, which sets this to true.
            this.mSetCurrentIndexTask.changeTabWidget = false;
            mViewPager.changeScrollerDuration(hasTabAnim ? FRAME_TRANSITION_ANIM_DURATION : FRAME_TRANSITION_REVERSED_ANIM_DURATION);

            if (needInit && mVpAdapter != null && mVpAdapter.mHasFirstResume) {
                mVpAdapter.initFrame(curFrame);
            }

            this.mFrameHandler.removeCallbacks(this.mSetCurrentIndexTask);
            if (this.mSetCurrentIndexTask.doAnim) {
                this.mLastSelectedDoAnim = true;
                this.mFrameHandler.post(this.mSetCurrentIndexTask);
            } else {
                this.mLastSelectedDoAnim = false;
                // On the non-animated path both frames are told synchronously, and the pager move
                // follows 100 ms later.
                preFrame.onPageSelected(preFrame, curFrame);
                curFrame.onPageSelected(preFrame, curFrame);
                this.mFrameHandler.postDelayed(this.mSetCurrentIndexTask, 100);
            }
        }
    }

    protected Frame getPreFrame() {
        return mViewPager.getPreFrame();
    }

    protected Frame getCurrentFrame() {
        Frame currentFrame = null;
        if (mViewPager != null) {
            // Returns null when there is no pager yet or the pager index is past the end of the
            // list, for example after removeFrame shrank it.
            int currentIndex = mViewPager.getCurrentItem();
            if (currentIndex < mFrameIndexs.size()) {
                String currentTabName = mFrameIndexs.get(currentIndex);
                currentFrame = mFrames.get(currentTabName);
            }
        }
        return currentFrame;
    }

    /**
     * Destroys every frame, even uninitialized ones, and leaves pending handler tasks in place.
     */
    public void doOnDestroy() {
        if (mVpAdapter != null) {
            this.mVpAdapter.clear();
        }

        for (Frame frame: mFrames.values()) {
            frame.onDestroy();
        }
    }

    public int getCurrentTab() {
        return mViewPager.getCurrentItem();
    }

    protected void onLogout(Constants.QIMLogoutReason reason) {
        for (Frame frame: mFrames.values()) {
            if(frame.hasInited()){
                frame.onLogout(reason);
            }
        }
    }

    protected void onAccountChanged() {
        if (QLog.isColorLevel()) {
            QLog.i("FrameActivity", 2, "onAccountChanged");
        }
        for (Frame frame: mFrames.values()) {
            if(frame.hasInited()){
                frame.onAccountChanged();
            }
        }
    }

    protected Map<String, Frame> getFrames() {
        return this.mFrames;
    }

    protected void doOnSaveInstanceState(Bundle outState) {
        int currentTab = mViewPager.getCurrentItem();
        // Saves the full class name of the current tab under "currentTab".
        outState.putString("currentTab", mFrameIndexs.get(currentTab));
    }

    protected void doOnRestoreInstanceState(Bundle savedInstanceState) {
        String restoreTag = savedInstanceState.getString("currentTab");
        if (!TextUtils.isEmpty(restoreTag)) {
            String curTabIdentifier = mFrameIndexs.get(mViewPager.getCurrentItem());
            // If the current tab's name already ends with the saved name, nothing changes;
            // otherwise it switches without animation to the saved name's index.
            if (!curTabIdentifier.endsWith(restoreTag)) {
                setCurrentTab(mFrameIndexs.indexOf(restoreTag), false);
            }else{
                if(QLog.isColorLevel()){
                    QLog.d(TAG, 2, "onRestoreInstanceState restoreTag:" + restoreTag + "|curTag：" + curTabIdentifier);
                }
            }
        }
    }

    public Frame getFrame(Class<? extends Frame> frameClass) {
        return mFrames.get(frameClass.getName());
    }
    
    public Frame getFrameByIndex(int theTabIndex) {
        Frame frame = null;
        // Returns null for any index outside 0 to size minus 1.
        if(theTabIndex >= 0 && theTabIndex < mFrameIndexs.size()){
            String theTabName = mFrameIndexs.get(theTabIndex);
            frame = mFrames.get(theTabName);
        }
        return frame;
    }

    protected void removeFrame(Class<? extends Frame> frameClass) {
        Frame frame = this.getFrame(frameClass);
        if (frame != null) {
            // The frame is destroyed before its entries are removed; its position is looked up
            // first so the index is known before the list shifts.
            frame.onDestroy();
        }
        String name = frameClass.getName();
        int pos = mFrameIndexs.indexOf(name);
        mFrames.remove(name);
        mFrameIndexs.remove(name);
        if (pos != -1) {
            this.mTabIcons.remove(pos);
        }
    }

    /**
     * 切换TAB，需要判断tab是否有动画切换
     */
    public void setCurrentTab(int theTabIndex) {
        final Frame preFrame = getCurrentFrame();
        final Frame curFrame = getFrameByIndex(theTabIndex);
        // Unlike onTabSelectionChanged, a null current frame is tolerated here. For example, if
        // neither frame animates, the duration is 250 ms and doAnim is false.
        boolean hasTabAnim = curFrame!= null? curFrame.hasTransitionAnimation(preFrame, curFrame) : false;
        mViewPager.changeScrollerDuration(hasTabAnim ? FRAME_TRANSITION_ANIM_DURATION : FRAME_TRANSITION_REVERSED_ANIM_DURATION);
        setCurrentTab(theTabIndex,((preFrame!=null && preFrame.hasTransitionAnimation(preFrame, curFrame)) || hasTabAnim));
    }

    public void setCurrentTab(int tabIndex, boolean doAnim) {
        // Ignores the call, logging only at color level, when the fragment is not attached.
        if (!isAdded()) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "setCurrentTab, called when fg not attach to activity, tabIndex=" + tabIndex + ", doAnim=" + doAnim);
            }
            return;
        }
        final Frame preFrame = getCurrentFrame();
        final Frame curFrame = getFrameByIndex(tabIndex);

        // tabIndex must be valid because curFrame is dereferenced; mState 1 is treated as already
        // initialized.
        boolean needInit = curFrame.mState != 1 ? true : false;
        // Recorded before posting so the later onPageSelected knows whether to pause the old
        // frame.
        this.mLastSelectedDoAnim = doAnim;
        if (this.mSetCurrentIndexTask == null) {
            this.mSetCurrentIndexTask = new DelaySetCurrentIndexTask(this);
        }
        this.mSetCurrentIndexTask.next = tabIndex;
        this.mSetCurrentIndexTask.doAnim = doAnim;
        this.mSetCurrentIndexTask.changeTabWidget = true;

        if (needInit && mVpAdapter != null && mVpAdapter.mHasFirstResume) {
            mVpAdapter.initFrame(curFrame);
        }

        this.mFrameHandler.removeCallbacks(this.mSetCurrentIndexTask);
        if (doAnim) {
            /**有动画时，onPageSelected中不会调用当前Tab的onPause*/
            this.mFrameHandler.post(this.mSetCurrentIndexTask);
        } else {
            // Both frames are notified before the pager moves; this path needs a non-null current
            // frame.
            preFrame.onPageSelected(preFrame, curFrame);
            curFrame.onPageSelected(preFrame, curFrame);
            //需要初始化frame时延迟执行
            if (needInit) {
                this.mFrameHandler.postDelayed(this.mSetCurrentIndexTask, 100);
            } else {
                this.mFrameHandler.post(this.mSetCurrentIndexTask);
            }
        }
    }

    public void setCurrentTabForced(int tabIndex) {
        // Jumps straight to the page without smooth scrolling, bypassing the task and the
        // animation choice.
        this.mViewPager.setCurrentItemForced(tabIndex, false);
    }

    public void initFrame(Class<? extends Frame> frameClz, boolean notifyDrawComplete) {
        Frame frame = mFrames.get(frameClz.getName());
        // Does nothing if the class was never added or the pager has not been built; with
        // notifyDrawComplete the frame's own onDrawComplete runs right after init, even if init
        // did not complete.
        if (frame != null && mVpAdapter != null) {
            this.mVpAdapter.initFrame(frame);
            if (notifyDrawComplete) {
                frame.onDrawComplete();
            }
        }
    }

    /**
     * Holds the last requested switch: the target index, whether it animates, and whether the tab
     * widget should change. Because one instance is reused, a newer request overwrites these
     * fields before the older one runs.
     */
    static final class DelaySetCurrentIndexTask implements Runnable {
        /**
         * Stays -1 until the first switch is requested.
         */
        int next = -1;
        boolean doAnim;
        boolean changeTabWidget = false;
        final FrameFragment mTarget;

        DelaySetCurrentIndexTask(FrameFragment frameFragment) {
            this.mTarget = frameFragment;
        }

        public void run() {
            QViewPager vp = mTarget.mViewPager;
        }
    }

    /**
     * Initializes the current frame if needed, then reports draw complete only if it is now
     * initialized; assumes the pager has a current frame.
     */
    static final class OnDrawCompleteTask implements Runnable {
        final FrameFragment mFg;

        OnDrawCompleteTask(FrameFragment frameFragment) {
            this.mFg = frameFragment;
        }

        @Override
        public void run() {
            if (this.mFg.mViewPager != null && this.mFg.mVpAdapter != null) {
                Frame f = this.mFg.mViewPager.getCurFrame();
                if (!f.hasInited()) {
                    this.mFg.mVpAdapter.initFrame(f);
                }
                if (f.hasInited()) {
                    this.mFg.onDrawComplete();
                }
            }
        }
    }
	/**
	 * Uptime in milliseconds at the last onPageSelected, or -1 before any.
	 */
	long tabBeginActionTime = -1;
	/**
	 * Simple class name of the last selected frame; null until the first selection.
	 */
	String tabName = null;
}
