/*
 * Holds at most one view model, which shows the act mapped to the current page. onPageChanged
 * looks up the page's act in ActWidgetDataMgr. It reuses the model when the act object is
 * unchanged, asks ViewModelFactory for a model otherwise, and hides and drops the model when the
 * page has no act. Source and slot are stored here so that a newly created model receives them.
 * Pushed data reaches the model only when it belongs to the act of the model's current page.
 * Callers attach and bindView before onPageChanged; release unsubscribes from pushes.
 */
package com.tencent.now.mainpage.bizplugin.actplugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.bizplugin.actplugin.data.ActData;
import com.tencent.now.mainpage.bizplugin.actplugin.data.ActWidgetDataMgr;
import com.tencent.now.mainpage.bizplugin.actplugin.data.IActDataListener;
import com.tencent.now.mainpage.bizplugin.actplugin.data.IActPushDataListener;
import com.tencent.now.mainpage.bizplugin.actplugin.data.ILoadActWidgetListener;
import com.tencent.now.mainpage.bizplugin.actplugin.viewmodel.IActWidgetViewModel;
import com.tencent.now.mainpage.bizplugin.actplugin.viewmodel.ViewModelFactory;

public class ActWidgetViewHelper implements IActPushDataListener {
    private Context context;
    private View view;
    private IActWidgetViewModel viewModel;
    /**
     * Both start at -1 and are handed to every model created later, even when no setter has run
     * yet.
     */
    private int source = -1;
    private int slot = -1;

    public void attach(Context context) {
        this.context = context;

        ActWidgetDataMgr dataMgr = AppRuntime.getComponent(ActWidgetDataMgr.class);
        dataMgr.addPushListener(this);
    }

    /**
     * Clearing view makes later onPageChanged calls return early, and removing the listener stops
     * onPushData.
     */
    public void release() {
        this.context = null;
        this.view = null;

        ActWidgetDataMgr dataMgr = AppRuntime.getComponent(ActWidgetDataMgr.class);
        dataMgr.removePushListener(this);

        if (this.viewModel != null) {
            this.viewModel.release();
        }
    }

    /**
     * This and resume are no-ops while no page with an act has been shown. The setters below keep
     * their value for the view model that the next page with an act makes.
     */
    public void pause() {
        if (this.viewModel != null) {
            this.viewModel.pause();
        }
    }

    public void resume() {
        if (this.viewModel != null) {
            this.viewModel.resume();
        }
    }

    /**
     * The value is stored even while no model exists, so the next created model gets it in
     * onPageChanged.
     */
    public void setSource(int source) {
        this.source = source;
        if (this.viewModel != null) {
            this.viewModel.setSource(source);
        }
    }

    public void setSlot(int slot) {
        this.slot = slot;
        if (this.viewModel != null) {
            this.viewModel.setSlot(slot);
        }
    }

    public void bindView(View view) {
        this.view = view;
    }

    /**
     * The result arrives asynchronously from the data manager's request callbacks and is passed
     * through unchanged; a failure is also logged.
     */
    public void loadData(@NonNull final ILoadActWidgetListener listener) {
        ActWidgetDataMgr dataMgr = AppRuntime.getComponent(ActWidgetDataMgr.class);
        dataMgr.fetchActData(new IActDataListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (!isSuccess) {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                    LogUtil.e("ActWidgetTag", "load act widget data is null");
                } else {
                    if (listener != null) {
                        listener.onResult(true);
                    }
                }
            }
        });
    }

    /**
     * False whenever no model exists, for example after moving to a page without an act.
     */
    public boolean isActivated() {
        return viewModel != null && viewModel.isActivated();
    }

    /**
     * A push is dropped if there is no model, if the data is null, if the model's page has no act,
     * or if the act ids differ. Example: the model is on page 3, which maps to act 7; a push for
     * act 9 is ignored.
     */
    @Override
    public void onPushData(ActData data) {
        if (viewModel == null) {
            LogUtil.e("ActWidgetTag", "push listener act widget model is null");
            return;
        }

        if (data == null) {
            LogUtil.e("ActWidgetTag", "push data is null");
            return;
        }

        // The position is the page id last given to the model by onPageChanged.
        int pid = viewModel.getPosition();
        ActWidgetDataMgr actWidgetDataMgr = AppRuntime.getComponent(ActWidgetDataMgr.class);

        ActData actData = actWidgetDataMgr.getActDataByPageId(pid);
        if (actData == null) {
            LogUtil.e("ActWidgetTag", "this page is no data");
            return;
        }

        if (data.actId != actData.actId) {
            LogUtil.e("ActWidgetTag", "there is not the current page data");
            return;
        }

        viewModel.setActData(data);
        viewModel.refresh();
    }

    public void onPageChanged(int pageId) {
        // The view is null before bindView and after release, and in both cases page changes are
        // ignored.
        if (view == null) {
            return;
        }

        LogUtil.i("ActWidgetTag", "onPageChanged--> pageId = " + pageId);
        ActWidgetDataMgr actWidgetDataMgr = AppRuntime.getComponent(ActWidgetDataMgr.class);
        ActData actData = actWidgetDataMgr.getActDataByPageId(pageId);
        if (actData == null) {
            LogUtil.i("ActWidgetTag", "onPageChanged--> current page no act");
            // There is no act in current page, release used viewModel;
            if (viewModel != null) {
                viewModel.hide();
                // With the model gone, isActivated is false and pause and resume do nothing until
                // a page with an act appears.
                viewModel = null;
            }
        } else {
            // lastActData is the act of the page the model showed before this change.
            ActData lastActData = null;
            if (viewModel != null) {
                lastActData = actWidgetDataMgr.getActDataByPageId(viewModel.getPosition());
            }

            // This compares references. Two pages that map to the same act id get the same object
            // from actIdMap, so only the position is updated. Example: pages 1 and 2 both map to
            // act 5, so moving between them creates no model and does no refresh.
            if (actData == lastActData && viewModel != null) {
                LogUtil.i("ActWidgetTag", "onPageChanged--> the current page["+pageId+
                    "] and the last page["+viewModel.getPosition()+"]use the same act");
                // Current page uses the same act from last page, do not need to create viewModel
                viewModel.setPosition(pageId);
            } else {
                // The factory receives the current model. If it returns that same instance, only
                // position, data and refresh run below. Otherwise the old model is hidden and the
                // new one is attached, bound, and given the stored source and slot.
                IActWidgetViewModel candidate = ViewModelFactory.create((int) actData.actId, viewModel);

                if (this.viewModel != candidate) {
                    if (viewModel != null) {
                        viewModel.hide();
                    }
                    this.viewModel = candidate;
                    viewModel.attach(context);
                    viewModel.bindView(view);
                    viewModel.setSource(source);
                    viewModel.setSlot(slot);
                }

                // The position is set before refresh so that later pushes compare against the new
                // page's act.
                viewModel.setPosition(pageId);
                viewModel.setActData(actData);
                viewModel.refresh();
            }
        }
    }
}
