/*
 * Keeps the home-page feed list for one feed type, combining server pages with the current user's
 * uploading and failed video and picture posts. Each first-page load rebuilds the list in this
 * order: header entry, failed-upload summary and its rows, in-progress uploads, then server feeds.
 * Network changes, upload events and delete events edit the list in place and tell refreshListener
 * to redraw. statusListener hears about the empty and end states. Subclasses implement loadPage
 * and report back through onFeedsLoaded, while pageIndex and isEnd carry paging state between
 * calls.
 */
package com.tencent.now.app.mainpage.logic;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.ilive_feeds.ilive_feeds_tmem;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.followanchor.data.HorizontalViewData;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FailedFollowFeedData;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.mainpage.data.FollowNothingData;
import com.tencent.now.app.mainpage.data.UploadFollowFeedData;
import com.tencent.now.app.mainpage.data.UploadFollowFeedFailedData;
import com.tencent.now.app.mainpage.data.UserFeedFootBlankData;
import com.tencent.now.app.mainpage.event.UploadVideoEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.shortvideo.logic.ImageFeedsManager;
import com.tencent.now.app.shortvideo.logic.PhotoUploadEvent;
import com.tencent.now.app.shortvideo.logic.ShortVideoDataManager;
import com.tencent.now.app.shortvideo.logic.VideoFeedsManager;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader;
import com.tencent.now.framework.login.LoginEvent;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.shortvideoplayer.logic.DeleteFeedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * feed 数据获取逻辑的基类
 */
public abstract class BaseFeedDataMgr extends BaseLiteDataMgr implements ThreadCenter.HandlerKeyable
{
    /**
     * 数据状态（是否为空、是否已到底）回调
     */
    public interface FollowDataStatusListener
    {
        void onEmptyChanged(boolean isEmpty);

        void onEndChanged(boolean isEnd);
    }

    /**
     * Optional. Each null check below skips the callback when no listener is set.
     */
    private FollowDataStatusListener statusListener;

    /**
     * Next page to request. It is reset to 0 by requestData and set from the result in
     * onFeedsLoaded.
     */
    private int pageIndex = 0;

    /**
     * Set through setFeedType. Value 4 selects the fixed "no posts yet" text and the footer blank
     * row, and 0 versus anything else drives getFeedViewType.
     */
    private int feedType = 0;

    /**
     * Last end flag received in onFeedsLoaded. While it is true, loadMore does nothing.
     */
    private boolean isEnd;

    public Context context;

    /**
     * Feed owner's uin. Upload rows are only built when it equals the logged-in user's uin, so
     * they appear only in the user's own feed.
     */
    protected long uin;

    /**
     * Entry kept at position 0 by insertHeader. When it is null, no header row is added.
     */
    protected HorizontalViewData headerData;

    // 所有正在上传的视频、图文
    protected List<UploadFollowFeedData> uploadFeedList = new ArrayList<>();
    // 所有上传失败的视频、图文
    protected List<UploadFollowFeedFailedData> uploadFailedList = new ArrayList<>();
    /**
     * Summary row placed before the failed-upload rows. It is null when there are none, or after
     * decreaseFailedCount counts it down to zero.
     */
    private FailedFollowFeedData failedFeedData;
    private Eventor networkEventor, loginEventor;

    /**
     * 上传视频回调
     */
    private Eventor uploadVideoEventor = new Eventor().addOnEvent(new OnEvent()
    {
        @Override
        public void onRecv(Object o)
        {
            onUploadVideoEvent((UploadVideoEvent) o);
        }

        public void onUploadVideoEvent(UploadVideoEvent event)
        {
            if (event != null)
            {
                LogUtil.e("FollowFeed", " mUploadVideoEvent time:" + event.uploadInfo.videoCreatedSeq);
                UploadFollowFeedData feedData;
                // Result code 1 adds an in-progress row. It goes before the first FollowFeedData,
                // after the header and any failed or uploading rows. For example, with [header,
                // summary, failed, feed...] the index is 3. With no server feed at all, the index
                // equals the list size and the row is appended.
                if (event.resultCode == 1)
                {
                    feedData = new UploadFollowFeedData(event.uploadInfo);
                    if (!feedData.isValid())
                    {
                        return;
                    }
                    int index = 0;
                    for (BaseHomepageData data : homepageDataList)
                    {
                        if (data instanceof FollowFeedData)
                        {
                            break;
                        }
                        index++;
                    }
                    LogUtil.e("FollowFeed", " mUploadVideoEvent COMPOSITE_NOTIFY,index:" + index + " time:" + event.uploadInfo.videoCreatedSeq);
                    if (index >= 0 && index <= homepageDataList.size())
                    {
                        // A lone FollowNothingData placeholder would otherwise stay above the new
                        // upload row, so it is dropped first.
                        if (homepageDataList.size() == 1 && (homepageDataList.get(0) instanceof FollowNothingData))
                        {
                            homepageDataList.clear();
                            index = 0;
                        }
                        // Kept in uploadFeedList as well as the list, so that loadUploadingData
                        // can put it back when the first page is rebuilt.
                        uploadFeedList.add(feedData);
                        homepageDataList.add(index, feedData);
                        refreshListener.notifyDataChanged();
                    }
                }
                else if (event.resultCode == 3)
                {
                    int index = 0;
                    // Completion events carry no row identity here, so the first VIDEO entry is
                    // taken as the finished one. Only uploadFeedList is trimmed; the visible row
                    // disappears when requestData reloads page 0.
                    for (index = 0; index < uploadFeedList.size(); index++)
                    {
                        if (uploadFeedList.get(index).feedType == UploadFollowFeedData.FeedType.VIDEO)
                        {
                            break;
                        }
                    }
                    if (index < uploadFeedList.size())
                    {
                        uploadFeedList.remove(index);
                    }
                    if (event.uploadResult.errorCode == 0)
                    {
                        LogUtil.e("FollowFeed", " mUploadVideoEvent FINISH_NOTIFY  success");
                        //视频上传成功之后, 拉取第一页的数据
                        ThreadCenter.postDelayedUITask(BaseFeedDataMgr.this, new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                requestData(2);
                            }
                        }, 1500);
                    }
                    else
                    {
                        LogUtil.e("FollowFeed", " mUploadVideoEvent FINISH_NOTIFY  failed");
                        // On failure the reload is immediate, so loadFailedUploads can show the
                        // failed entry.
                        requestData(2);
                    }
                }
            }
        }

    });

    /**
     * 上传图文回调
     */
    private Eventor uploadPicEventor = new Eventor().addOnEvent(new OnEvent()
    {
        @Override
        public void onRecv(Object o)
        {
            onPhotoUploadEvent((PhotoUploadEvent) o);
        }

        public void onPhotoUploadEvent(PhotoUploadEvent event)
        {
            if (event != null)
            {
                LogUtil.e("FollowFeed", " mUploadVideoEvent time:" + event.info.timeStamp);
                UploadFollowFeedData feedData;
                // Operation type 1 is the picture counterpart of the video start path above, using
                // the same insertion index rule.
                if (event.operType == 1)
                {
                    LogUtil.e("FollowFeed", " mUploadPicEvent START_NOTIFY");
                    feedData = new UploadFollowFeedData(event.info);
                    if (!feedData.isValid())
                    {
                        return;
                    }
                    int index = 0;
                    for (BaseHomepageData data : homepageDataList)
                    {
                        if (data instanceof FollowFeedData)
                        {
                            break;
                        }
                        index++;
                    }
                    if (index >= 0 && index <= homepageDataList.size())
                    {
                        if (homepageDataList.size() == 1 && (homepageDataList.get(0) instanceof FollowNothingData))
                        {
                            homepageDataList.clear();
                            index = 0;
                        }
                        homepageDataList.add(index, feedData);
                        uploadFeedList.add(feedData);
                        refreshListener.notifyDataChanged();
                    }
                }
                else if (event.operType == 3)
                {
                    int index = 0;
                    // Unlike the video path, the finished picture is matched by type plus its
                    // timeStamp. If none matches, index ends at the size and nothing is removed.
                    for (index = 0; index < uploadFeedList.size(); index++)
                    {
                        feedData = uploadFeedList.get(index);
                        if (feedData.feedType == UploadFollowFeedData.FeedType.PIC &&
                                feedData.picInfo.timeStamp == event.info.timeStamp)
                        {
                            break;
                        }
                    }
                    if (index < uploadFeedList.size())
                    {
                        uploadFeedList.remove(index);
                    }
                    if (event.result == 0)
                    {
                        LogUtil.e("FollowFeed", " mUploadPicEvent FINISH_NOTIFY  success");
                        //图文上传成功之后, 拉取第一页的数据
                        ThreadCenter.postDelayedUITask(BaseFeedDataMgr.this, new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                requestData(2);
                            }
                        }, 300);
                    }
                    else
                    {
                        LogUtil.e("FollowFeed", " mUploadPicEvent FINISH_NOTIFY  failed");
                        requestData(2);
                    }
                }
            }
        }
    });
    private Eventor deleteEventor = new Eventor().addOnEvent(new OnEvent()
    {
        @Override
        public void onRecv(Object o)
        {
            onDeleteEvent((OnDeleteEvent) o);
        }

        public void onDeleteEvent(OnDeleteEvent event)
        {
            BaseHomepageData data = null;
            // Finds the first row whose dataId equals the event id. If none matches, data stays
            // null and the remove below finds nothing.
            for (BaseHomepageData tmp : homepageDataList)
            {
                if (event.id.equals(tmp.dataId))
                {
                    data = tmp;
                    break;
                }
            }
            homepageDataList.remove(data);
            // Removing the last row would leave a blank list, so an empty-state row is added. Its
            // text uses the same rule as onFeedsLoaded.
            if (homepageDataList.size() == 0)
            {
                // 当前的状态改变了，之前可能是 网络错误 等，现在变成了 空提示
                String emptyMsg;
                if (feedType == 4)
                {
                    emptyMsg = "还没有发布过动态哦";
                }
                else
                {
                    emptyMsg = AppRuntime.getContext().getString(R.string.no_anchor_list_item);
                }
                homepageDataList.add(new FollowNothingData(false, emptyMsg, feedType));
                if (statusListener != null)
                {
                    statusListener.onEmptyChanged(true);
                }
            }
            refreshListener.notifyDataChanged();
        }
    }).addOnEvent(new OnEvent()
    {
        @Override
        public void onRecv(Object o)
        {
            onDeleteFeedEvent((DeleteFeedEvent) o);
        }

        public void onDeleteFeedEvent(DeleteFeedEvent event)
        {
            if (event != null)
            {
                // Iterating the CopyOnWriteArrayList walks a snapshot, so removing rows inside the
                // loop does not throw.
                for (BaseHomepageData data : homepageDataList)
                {
                    if (data instanceof FollowFeedData)
                    {
                        FollowFeedData feedData = (FollowFeedData) data;
                        if (feedData.feedType == FollowFeedData.NewFollowFeedType.CHANG)
                        {
                            // A CHANG feed is only removed when it holds exactly one chang item
                            // whose UTF-8 id equals the feed id. The break here leaves only the
                            // inner loop, so the outer scan goes on.
                            if (feedData.feedsInfo != null && feedData.feedsInfo.chang_info != null &&
                                    feedData.feedsInfo.chang_info.chang.size() == 1)
                            {
                                for (ilive_feeds_tmem.Chang chang : feedData.feedsInfo.chang_info.chang.get())
                                {
                                    if (chang.id.get().toStringUtf8().equals(event.feedId))
                                    {
                                        homepageDataList.remove(data);
                                        refreshListener.notifyDataChanged();
                                        break;
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Other feed types match on dataId, and the scan stops at the first
                            // hit.
                            if (data.dataId != null && data.dataId.equals(event.feedId))
                            {
                                homepageDataList.remove(data);
                                refreshListener.notifyDataChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    });

    public BaseFeedDataMgr(Context ctx)
    {
        this.context = ctx;
        networkEventor = new Eventor();
        networkEventor.addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv(Object o)
            {
                onNetworkChanged((NetworkChangeEvent) o);
            }

            public void onNetworkChanged(NetworkChangeEvent event)
            {
                // Once the network is back (event not closed), the first page is reloaded.
                if (!event.closed)
                {
                    requestData(2);
                }
            }
        });
        loginEventor = new Eventor();
        //登录后获取当前用户uin
        loginEventor.addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv(Object o)
            {
                onLoginEvent((LoginEvent) o);
            }

            public void onLoginEvent(LoginEvent event)
            {
                // Refreshes uin after login so that the own-feed check in loadFailedUploads and
                // loadUploadingData uses the current account.
                uin = AppRuntime.getAccountInfo().getUin();
            }
        });
    }

    public void setFeedType(int feedType)
    {
        this.feedType = feedType;
    }

    /**
     * Maps feed type 0 to 1 and any other type to 2. It is reported as obj3 in the upload_fail
     * reports.
     */
    public int getFeedViewType()
    {
        if (feedType == 0)
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    /**
     * Implemented by subclasses to fetch a page of the given size. They are expected to answer
     * through onFeedsLoaded.
     */
    public abstract void loadPage(int index, int size);

    /**
     * 重写父类方法，需要手动关闭事件通道
     */
    @Override
    public void clear()
    {
        super.clear();
        // Drops the subscriptions of every eventor here and cancels tasks keyed to this manager,
        // including pending delayed reloads.
        uploadVideoEventor.removeAll();
        uploadPicEventor.removeAll();
        deleteEventor.removeAll();
        if (networkEventor != null)
        {
            networkEventor.removeAll();
        }
        if (loginEventor != null)
        {
            loginEventor.removeAll();
        }
        ThreadCenter.clear(this);
    }

    @Override
    public void requestData(int dir)
    {
        //网络异常的情况下
        if (!NetworkUtil.isNetworkAvailable())
        {
            // Offline, only a toast is shown; the list and the loading indicator are left
            // untouched.
            UIUtil.showToast(context.getString(com.tencent.av.R.string.network_failed2), false, 0);
            return;
        }
        // The dir argument is not used: every refresh restarts from page 0 with 10 items.
        pageIndex = 0;
        loadPage(pageIndex, 10);
    }

    @Override
    public void loadMore()
    {
        //网络异常的情况下
        if (!NetworkUtil.isNetworkAvailable())
        {
            UIUtil.showToast(context.getString(com.tencent.av.R.string.network_failed2), false, 0);
            return;
        }
        // When the end flag is set, loadMore does nothing, so no request is made past the last
        // page.
        if (!isEnd)
        {
            loadPage(pageIndex, 10);
        }
    }

    /**
     * Merges one server response into homepageDataList. dirType 0 rebuilds the list from scratch,
     * and returned feeds set pageIndex to dirType + 1. On error an existing list is kept and only
     * a toast is shown; an empty list gets an error placeholder instead. The end flag is stored
     * even on error.
     */
    public void onFeedsLoaded(int dirType, int errorCode, String errorMessage, boolean isEnd, final List<ilive_feeds_read.FeedsInfo> returnFeeds)
    {
        this.isEnd = isEnd;
        if (errorCode != 0)
        {
            boolean isEmpty = false;
            if (homepageDataList.size() == 0)
            {
                boolean isError = true;
                // With nothing on screen, an error row (isError true) takes the place of a toast,
                // and the empty state is reported.
                homepageDataList.add(new FollowNothingData(isError, context
                        .getString(com.tencent.av.R.string.network_failed_try_again), feedType));
                isEmpty = true;
            }
            else
            {
                //直接提示网络异常的情况下不显示其它错误提示展示
                if (!NetworkUtil.isNetworkAvailable())
                {
                    UIUtil.showToast(context.getString(com.tencent.av.R.string.network_failed2), false, 0);
                }
                else
                {
                    if (!TextUtils.isEmpty(errorMessage))
                    {
                        UIUtil.showToast(errorMessage, false, 0);
                    }
                }
            }
            refreshListener.stopLoading();
            refreshListener.setNoMore(this.isEnd);
            if (statusListener != null)
            {
                statusListener.onEmptyChanged(isEmpty);
                statusListener.onEndChanged(this.isEnd);
            }
            refreshListener.notifyDataChanged();
        }
        else
        {
            if (dirType == 0)
            {
                // On a first page, clearing both lists before rebuilding stops failed entries from
                // being added twice. Header insertion comes last so that it lands at index 0 ahead
                // of the upload rows.
                homepageDataList.clear();
                uploadFailedList.clear();
                //如果加载的是第一页，加载上传失败和正在上传的视频、图文数据
                loadFailedUploads();
                loadUploadingData();
                insertHeader();
            }
            if (returnFeeds.size() > 0)
            {
                pageIndex = dirType + 1;
            }
            boolean isEmpty = false;
            int insertIndex = 0;
            // Server feeds are numbered from after the header row, if there is one.
            if (homepageDataList.size() > 0 && homepageDataList.get(0) instanceof HorizontalViewData)
            {
                insertIndex++;
            }
            int actuallyAddCount = 0;
            for (ilive_feeds_read.FeedsInfo feedsInfo : returnFeeds)
            {
                if (feedsInfo.type.get() == 1)
                {
                    LogUtil.i("FollowFeed", "feedsInfo.type.get() == 1 Recommend!");
                }
                FollowFeedData followFeedData = new FollowFeedData(feedsInfo);
                boolean isDup = false;
                // A feed is skipped if a FollowFeedData with the same dataId is already listed,
                // which guards against overlap between pages.
                for (BaseHomepageData data : homepageDataList)
                {
                    if (data instanceof FollowFeedData && TextUtils
                            .equals(((FollowFeedData) data).dataId, followFeedData.dataId))
                    {
                        isDup = true;
                        break;
                    }
                }

                if (!isDup)
                {
                    // Feeds without a cover image are dropped. actuallyAddCount therefore counts
                    // only rows really added.
                    if (followFeedData.hasCoverImage())
                    {
                        followFeedData.setDataMgr(this);
                        // extra is the row's position after any header. For example, a header plus
                        // three rows gives size 4 minus 1, so extra is 3.
                        followFeedData.extra = homepageDataList.size() - insertIndex;
                        homepageDataList.add(followFeedData);
                        actuallyAddCount++;
                    }
                }
            }
            if (homepageDataList.size() == 0)
            {
                String emptyMsg;
                if (feedType == 4)
                {
                    emptyMsg = "还没有发布过动态哦";
                }
                else
                {
                    emptyMsg = AppRuntime.getContext().getString(R.string.no_anchor_list_item);
                }
                isEmpty = true;
                homepageDataList.add(new FollowNothingData(false, emptyMsg, feedType));
            }
            else
            {
                // Only the user's own feed (type 4) gets one blank footer row at the end. The
                // last-row check keeps it from being added twice.
                if (isEnd && feedType == 4)
                {
                    if (!(homepageDataList.get(homepageDataList.size() - 1) instanceof UserFeedFootBlankData))
                    {
                        homepageDataList.add(new UserFeedFootBlankData());
                    }
                }
            }
            LogUtil.e("FollowFeed", "size:" + homepageDataList.size());

            refreshListener.stopLoading();
            refreshListener.setNoMore(this.isEnd);
            if (statusListener != null)
            {
                statusListener.onEmptyChanged(isEmpty);
                statusListener.onEndChanged(this.isEnd);
            }
            refreshListener.notifyDataChanged();
            // For dirType 1, the returned count and the added count are reported, so the rows lost
            // to duplicates or missing covers can be measured.
            if (dirType == 1)
            {
                new ReportTask().setModule("sub_tab").setAction("second_request")
                        .put("obj1", returnFeeds.size()).put("obj2", actuallyAddCount).send();
            }
        }
    }

    /**
     * Orders failed uploads newest first, by subtracting creation times (later time first).
     */
    private Comparator mComparator = new Comparator()
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            UploadFollowFeedData feedData1 = (UploadFollowFeedData) o1;
            UploadFollowFeedData feedData2 = (UploadFollowFeedData) o2;
            return (int) (feedData2.createdTime - feedData1.createdTime);
        }
    };

    private void loadFailedUploads()
    {
        LogUtil.i("FollowFeed", "mUin = " + uin + ", getUin = " + UserManager.getInstance()
                .getCurrentUser().getUin());
        // Failed uploads are only shown on the logged-in user's own feed.
        if (uin == UserManager.getInstance().getCurrentUser().getUin())
        {
            List<VideoFeedsUploader.UploadInfo> uploadFailedList = ShortVideoDataManager.getInstance()
                    .GetRetryUploadedList();
            List<PicFeedUploadInfo> picUploadFailedList = ImageFeedsManager.getInstance()
                    .getFailUpLoadList();
            if (uploadFailedList != null && uploadFailedList.size() > 0)
            {
                // Each source list is walked from its last element, and only entries that pass
                // isValid are kept. Their final order is set by the sort below.
                for (int i = uploadFailedList.size() - 1; i >= 0; i--)
                {
                    VideoFeedsUploader.UploadInfo uploadInfo = uploadFailedList.get(i);
                    UploadFollowFeedFailedData feedData = new UploadFollowFeedFailedData(uploadInfo);
                    feedData.setFeedDataMgr(this);
                    if (feedData.isValid())
                    {
                        this.uploadFailedList.add(feedData);
                    }
                }
            }
            if (picUploadFailedList != null && picUploadFailedList.size() > 0)
            {
                for (int i = picUploadFailedList.size() - 1; i >= 0; i--)
                {
                    PicFeedUploadInfo picInfo = picUploadFailedList.get(i);
                    UploadFollowFeedFailedData feedData = new UploadFollowFeedFailedData(picInfo);
                    feedData.setFeedDataMgr(this);
                    if (feedData.isValid())
                    {
                        this.uploadFailedList.add(feedData);
                    }
                }
            }
            LogUtil.e("FollowFeed", "mUploadFailedDataList size:" + this.uploadFailedList.size());
            if (this.uploadFailedList.size() > 0)
            {
                //对上传失败的数据按时间倒序排序
                Collections.sort(this.uploadFailedList, mComparator);
                // The summary is created with the number of failed rows. decreaseFailedCount later
                // counts its failCode down as rows are retried or deleted.
                failedFeedData = new FailedFollowFeedData(this.uploadFailedList.size());
                homepageDataList.add(failedFeedData);
                homepageDataList.addAll(this.uploadFailedList);
            }
            else
            {
                failedFeedData = null;
            }
        }
    }

    // 上传中的视频、图文数据加载到视图中
    private void loadUploadingData()
    {
        LogUtil.i("FollowFeed", "mUin = " + uin + ", getUin = " + UserManager.getInstance()
                .getCurrentUser().getUin());
        if (uin == UserManager.getInstance().getCurrentUser().getUin())
        {
            if (uploadFeedList.size() > 0)
            {
                // In-progress rows are sorted oldest first, the reverse of the failed rows.
                Collections.sort(uploadFeedList, new Comparator()
                {
                    @Override
                    public int compare(Object o1, Object o2)
                    {
                        UploadFollowFeedData feedData1 = (UploadFollowFeedData) o1;
                        UploadFollowFeedData feedData2 = (UploadFollowFeedData) o2;
                        return (int) (feedData1.createdTime - feedData2.createdTime);
                    }
                });
                homepageDataList.addAll(uploadFeedList);
            }
        }
    }

    // 在列表头部插入入口数据
    protected void insertHeader()
    {
        if (headerData != null)
        {
            // Replaces an existing header rather than stacking a second one.
            if (homepageDataList.size() > 0 && homepageDataList.get(0) instanceof HorizontalViewData)
            {
                homepageDataList.remove(0);
            }
            homepageDataList.add(0, headerData);
        }
    }

    /**
     * Retries a failed upload and removes its row at once, by identity. For video, a retryUpload
     * result of -1 shows a "previous video still uploading" toast and leaves the row in place. An
     * empty md5 skips the retry call but still removes the row. The reports use obj1 2 for video
     * and 3 for pictures.
     */
    public void retryUpload2(UploadFollowFeedFailedData data)
    {
        if (data.feedType == UploadFollowFeedData.FeedType.VIDEO)
        {
            LogUtil.e("FollowFeed", "video retryUpload " + data.videoUploadInfo.md5);
            if (!TextUtils.isEmpty(data.videoUploadInfo.md5))
            {
                int ret = VideoFeedsManager.getInstance().retryUpload(true, data.videoUploadInfo.md5);
                if (-1 == ret)
                {
                    UIUtil.showToast("上一个视频上传中，请稍候", false, 0);
                    LogUtil.e("FollowFeed", "上一个视频上传中 retryUpload " + data.videoUploadInfo.md5);
                    return;
                }
            }
            int removeIndex = 0;
            for (; removeIndex < homepageDataList.size(); removeIndex++)
            {
                BaseHomepageData baseData = homepageDataList.get(removeIndex);
                if (baseData instanceof UploadFollowFeedFailedData)
                {
                    if (baseData == data)
                    {
                        break;
                    }
                }
            }
            LogUtil.e("FollowFeed", "retryUpload remove index" + removeIndex);
            // If the row is not found, removeIndex equals the list size and nothing is removed.
            if (removeIndex >= 0 && removeIndex < homepageDataList.size())
            {
                homepageDataList.remove(removeIndex);
            }

            decreaseFailedCount();

            refreshListener.notifyDataChanged();

            ReportTask reportTask = new ReportTask().setModule("sub_tab").setAction("upload_fail")
                    .put("obj1", 2).put("obj2", 1).put("obj3", getFeedViewType());
            reportTask.send();

        }
        else if (data.feedType == UploadFollowFeedData.FeedType.PIC)
        {
            ImageFeedsManager.getInstance().retryUpload(data.picInfo.timeStamp);
            int removeIndex = 0;
            for (; removeIndex < homepageDataList.size(); removeIndex++)
            {
                BaseHomepageData baseData = homepageDataList.get(removeIndex);
                if (baseData instanceof UploadFollowFeedFailedData)
                {
                    if (baseData == data)
                    {
                        break;
                    }
                }
            }
            if (removeIndex >= 0 && removeIndex < homepageDataList.size())
            {
                homepageDataList.remove(removeIndex);
            }

            decreaseFailedCount();

            refreshListener.notifyDataChanged();

            ReportTask reportTask = new ReportTask().setModule("sub_tab").setAction("upload_fail")
                    .put("obj1", 3).put("obj2", 1).put("obj3", getFeedViewType());
            reportTask.send();
        }
    }

    /**
     * Deletes the stored failed-upload record, video by md5 and picture by its info, then removes
     * its row and lowers the summary count.
     */
    public void deleteFailedUpload(UploadFollowFeedFailedData data)
    {
        if (data.feedType == UploadFollowFeedData.FeedType.VIDEO)
        {
            if (!TextUtils.isEmpty(data.videoUploadInfo.md5))
            {
                ShortVideoDataManager.getInstance().deleteRetryUploadInfo(data.videoUploadInfo.md5);
            }
            if (homepageDataList.contains(data))
            {
                homepageDataList.remove(data);
            }
            decreaseFailedCount();
        }
        else if (data.feedType == UploadFollowFeedData.FeedType.PIC)
        {
            ImageFeedsManager.getInstance().delete(data.picInfo);
            if (homepageDataList.contains(data))
            {
                homepageDataList.remove(data);
            }
            decreaseFailedCount();
        }
        refreshListener.notifyDataChanged();
    }

    /**
     * Only acts while the summary row is still listed. When the count reaches zero the summary is
     * removed and the field is cleared, so later calls do nothing.
     */
    private void decreaseFailedCount()
    {
        if (failedFeedData != null && homepageDataList.contains(failedFeedData))
        {
            failedFeedData.failCode--;
            if (failedFeedData.failCode <= 0)
            {
                homepageDataList.remove(failedFeedData);
                failedFeedData = null;
            }
        }
    }

    public void setStatusListener(FollowDataStatusListener statusListener)
    {
        this.statusListener = statusListener;
    }
}
