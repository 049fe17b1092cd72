/*
 * Shows one home-page tab as a pull-to-refresh list whose rows come from a data manager that
 * ListItemFactory builds from the tab position. initPage sets up views and event handlers. The
 * data manager then calls back through notifyDataChanged, stopLoading, setNoMore and, on tab 0,
 * the status callbacks, and HomeAdapter reads rows straight from its list. Scroll callbacks drive
 * load-more, the current hit position, autoplay on tab 1 and background video preloading on tabs 0
 * and 4. Visibility flows through setVisibleHint into onShow/onHide, which onPause/onResume replay
 * only while the hint is set.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.mediasdk.nowsdk.video.AVDataReportWatchLive;
import com.tencent.misc.event.BatchSubscribeEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.GestureProxy;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListViewFooter;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.mainpage.data.FollowNothingData;
import com.tencent.now.app.mainpage.data.ScrollToTopData;
import com.tencent.now.app.mainpage.logic.AutoPlayerMgr;
import com.tencent.now.app.mainpage.logic.BaseFeedDataMgr;
import com.tencent.now.app.mainpage.logic.IFeedResultListener;
import com.tencent.now.app.mainpage.logic.ListItemFactory;
import com.tencent.now.app.mainpage.logic.RefreshListener;
import com.tencent.now.app.mainpage.logic.UserFeedDataMgr;
import com.tencent.now.app.mainpage.widget.homepage.ViewPagerWebview.MoreRecommendAnchorsView;
import com.tencent.now.app.subscriberecommend.SubNoRecFloatingView;
import com.tencent.now.app.userinfomation.userpage.NestScrollLayout;
import com.tencent.now.framework.feedsreport.FeedsReport;
import com.tencent.now.framework.login.LoginEvent;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.event.BannerScrollStateEvent;
import com.tencent.now.mainpage.event.ScrollStateEvent;
import com.tencent.now.mainpage.logic.ExceptionClickEvent;
import com.tencent.nowod.R;
import com.tencent.shortvideoplayer.NowVideoPlay;

/**
 * 首页列表页面
 */
public class LiteHomePager extends LazyLiteHomePager implements AbsListView.OnScrollListener,
						ThreadCenter.HandlerKeyable,  BaseFeedDataMgr.FollowDataStatusListener,
                        RefreshListener, SubNoRecFloatingView.SubscribedNothingRecommendFloatingViewEventListener {
    /**
     * Only notified from notifyDataChanged on tab 4, with whether the list holds real content.
     */
    private IFeedResultListener feedResultListener;

    public void setFeedResultListener(IFeedResultListener feedResultListener) {
		this.feedResultListener = feedResultListener;
    }

    private HomeAdapter adapter;
	/**
	 * Set by RefreshRcmdHomePageEvent and consumed once in onShow, so a refresh asked for while
	 * hidden waits until the page is shown.
	 */
	private boolean needRefreshRcmd = false;
    private boolean isVisibleHint = false;
    /**
     * Set by every scrollToTop call and cleared by the next idle scroll state that lands in the
     * header area, which also stops the pull-refresh.
     */
    private boolean needScrollToTop = false;
    private ViewGroup recommendContainer;
	/**
	 * Keeps moreAnchorsView attached as a footer at most once; onEndChanged sets it and
	 * onEmptyChanged clears it when data becomes empty.
	 */
	private boolean footerAdded = false;
    protected boolean destroyed = false;
    SubNoRecFloatingView subNoRecView = null;
    /**
     * Read from the "uin" argument and handed to UserFeedDataMgr on tab 4.
     */
    private long uin;
    private int tabPosition;
    private int paddingTop;
    private int paddingBottom;
    private MoreRecommendAnchorsView moreAnchorsView;
    private boolean hasFindView = false;
    private HomepageFindView findView;
    /**
     * Last value from onEmptyChanged; it starts true, so onEndChanged adds no footer before the
     * first emptiness report.
     */
    private boolean dataEmpty = true;
    private NestScrollLayout nestScrollLayout;
	private HomepageNoNetView noNetView;
    /**
     * Title bar height in pixels when the page sits in a NestScrollLayout, otherwise 0; used as
     * the list header offset and by scrollToHeaderTop.
     */
    protected int extraHeaderOffset;
    /**
     * Turned off for tab 4 in initViews and reported by useLazyLoad.
     */
    private boolean lazyLoadEnabled = true;
    /**
     * Feed id to jump to after the next data change on tab 0; scrollToPendingItem empties it after
     * a single attempt.
     */
    private String pendingFeedsId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.i("LiteHomePager", "pager created");
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation; a missing key leaves uin and both paddings at 0.
        uin = this.getArguments().getLong("uin", 0);
        paddingTop = this.getArguments().getInt("padding_top", 0);
        paddingBottom = this.getArguments().getInt("padding_bottom",0);
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initPage() {
        // initViews must run first because it reads tabPosition from the arguments; registerEvents
        // branches on it and would otherwise see the field default 0.
        initViews();
        registerEvents();
        // setNestScrollLayout has to be called before initPage for this branch and for
        // extraHeaderOffset in initViews to take effect; nested pages lose pull-to-refresh.
        if (nestScrollLayout != null) {
            this.listView.setPullRefreshEnable(false);
            this.listView.stopRefresh();
        }
        if (this.listView != null) {
            // Gesture start and stop are broadcast as ScrollStateEvent with 1 and 0 respectively.
            this.listView.setScrollStateListener(new GestureProxy.ScrollStateListener() {
                @Override
                public void onScrollStart() {
                    EventCenter.post(new ScrollStateEvent(1));
                }

                @Override
                public void onScrollStop() {
                    EventCenter.post(new ScrollStateEvent(0));
                }
            });
        }
    }

	@Override
	public void loadData() {
		// dataMgr is created in initViews, so before that this call does nothing.
		if (dataMgr != null) {
			dataMgr.refreshAsync();
		}
	}

	@Override
	public boolean useLazyLoad() {
		return lazyLoadEnabled;
	}

    public void setNestScrollLayout(NestScrollLayout layout) {
        this.nestScrollLayout = layout;
    }

    /**
     * @return listView
     */
    public View getListView() {
        return listView;
    }

    private void initViews() {
        recommendContainer = (ViewGroup)this.contentView.findViewById(R.id.recommend_container);
		adapter = new HomeAdapter();

        // The id stays 0 when the page is not nested, which leaves extraHeaderOffset at 0.
        int titleBarHeightId = 0;
        if (nestScrollLayout != null) {
            titleBarHeightId = com.tencent.av.R.dimen.title_bar_height;
        }

        if (titleBarHeightId != 0) {
            extraHeaderOffset = AppRuntime.getContext().getResources().getDimensionPixelOffset(titleBarHeightId);
        }

        // Padding goes on the list's parent, so the list must already be attached to a ViewGroup
        // here.
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.setPadding(0, paddingTop, 0, paddingBottom);
        listView.setExtraHeaderOffset(extraHeaderOffset);
		listView.setAdapter(adapter);
		// Logged out, a pull only closes the refresh indicator. Logged in, data is requested with
		// 1; tab 1 also stops autoplay and reports the refresh, and tab 0 sends the feed view and
		// list events.
		listView.setXListViewListener(new LiteLiveListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!AppRuntime.getLoginManager().isLoggedIn()){
					listView.stopRefresh();
				}else {
					if (dataMgr != null) {
						dataMgr.requestData(1);

						if (tabPosition == 1) {
							AppRuntime.getComponent(AutoPlayerMgr.class).stop("anchor_list_refresh");
							ReportTask reportTask = new ReportTask().setModule("anchor_list").setAction("refresh");
							reportTask.send();
						}
						if (tabPosition == 0) {
							FeedsReport.sendViewEvent(listView, 0);
							FeedsReport.sendListEvent("follow_page_top", 0);
						}
					}
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
		// PauseOnScrollListener pauses image loading while touch-scrolling and flinging, and
		// forwards every scroll callback to this page's onScroll and onScrollStateChanged.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));

		// The list's built-in footer is removed at setup; later load-more is driven from
		// onScrollStateChanged and setNoMore.
		final LiteLiveListViewFooter footer = listView.getFooterView();
		listView.removeFooterView(footer);
        Bundle arg = this.getArguments();
        if (arg != null) {
            // The find header is added here only when the argument asks for it and the user is
            // logged in; otherwise the LoginEvent handler adds it later.
            hasFindView = arg.getBoolean("has_find_view", false);
            if (hasFindView) {
                if (AppRuntime.getLoginManager().isLoggedIn()) {
                    addFindView();
                }
            }
            // Defaults to 1; this value picks the data manager type and most tab-specific branches
            // in the page.
            tabPosition = arg.getInt("tab_position", 1);
            dataMgr = ListItemFactory.createDataMgr(getActivity(), tabPosition);
            dataMgr.setRefreshListener(this);
            // Only tab 0 subscribes for status callbacks (onEmptyChanged, onEndChanged,
            // onDataLoaded) and registers the list for "follow_page" reporting.
            if (tabPosition == 0) {
				dataMgr.setRefreshListener(this);
				((BaseFeedDataMgr)dataMgr).setStatusListener(this);
				FeedsReport.addList2(listView, "follow_page");
            }
            if (tabPosition == 4) {
                dataMgr.setRefreshListener(this);
				lazyLoadEnabled = false;
            }
			// uin is handed over only when the factory returned a UserFeedDataMgr.
			if (tabPosition == 4) {
				if (dataMgr instanceof UserFeedDataMgr) {
					((UserFeedDataMgr) dataMgr).setUin(uin);
				}
			}
        }
        // Stores the current time in a static field of AVDataReportWatchLive.
        AVDataReportWatchLive.mStartButtonPressTime = System.currentTimeMillis();
        // Undone in onDestroyView.
        NotificationCenter.getInstance().subscribe(ScrollToTopData.class, scrollToTopSubscriber);

        // The floating view exists only on tab 0; onEmptyChanged and onCloseClicked touch it only
        // on that tab.
        if (tabPosition == 0) {
            subNoRecView = new SubNoRecFloatingView(getContext());
            subNoRecView.setEventListener(this);
        }

        // The "desc" argument becomes the page's accessibility description.
        contentView.setContentDescription(getArguments().getString("desc"));
        initTabPlugin();

        // A no-net header is shown when the user is logged out or the network is down.
        if(!AppRuntime.getLoginManager().isLoggedIn() || !NetworkUtil.isNetworkAvailable()){
        	addNoNetView();
		}
    }

    /**
     * 注册各种event
     */
    private Eventor eventor = new Eventor();
    /**
     * Tab 4 gets no network handler. On close, only tab 1 shows the no-net header; on reconnect
     * the header is removed and data is requested with 2 if logged in. Wifi state then starts or
     * stops autoplay parsing on the list.
     */
    private void registerEvents() {
    	if (tabPosition != 4) {
			eventor.addOnEvent(new OnEvent<NetworkChangeEvent>() {
				@Override
				public void onRecv(NetworkChangeEvent event) {
					LogUtil.i("LiteHomePager", "mNetworkEvent,onRecv,event," +
							"event.closed,event.isWifi,NetworkUtil.isNetworkAvailable():" + event +
							"," + event.closed + "," + event.wifi + "," + NetworkUtil.isNetworkAvailable());
					if (event != null) {
						if (event.closed) {
							if(tabPosition == 1){
								addNoNetView();
							}
						} else {
							removeNoNetView();
							if (AppRuntime.getLoginManager().isLoggedIn()) {
								if (dataMgr != null) {
									dataMgr.requestData(2);
								}
							}
						}
						if (event.wifi) {
							LogUtil.e("LiteHomePager", "wifi connected!");
							AppRuntime.getComponent(AutoPlayerMgr.class).parse(listView);
						} else {
							AppRuntime.getComponent(AutoPlayerMgr.class).stop("networkchange_not_wifi");
						}
					}
				}
			});
		}

        eventor.addOnEvent(new OnEvent<BatchSubscribeEvent>() {
            @Override
            public void onRecv(BatchSubscribeEvent event) {
                // Acts only on tabs 0 and 4: it hides the recommend container, shows the list and
                // reloads when logged in.
                if(event != null && (tabPosition == 0 || tabPosition == 4)) {
                    if (contentView != null && recommendContainer != null) {
                        recommendContainer.setVisibility(View.GONE);
                    }
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                        if (AppRuntime.getLoginManager().isLoggedIn()) {
                            dataMgr.requestData(2);
                        }
                    }
                }
            }
        }).addOnEvent(new OnEvent<RefreshRcmdHomePageEvent>() {
            @Override
            public void onRecv(RefreshRcmdHomePageEvent event) {
                // Only flags the refresh; the request runs in onShow.
                needRefreshRcmd = true;
            }
        }).addOnEvent(new OnEvent<LoginEvent>() {
            @Override
            public void onRecv(LoginEvent event) {
                // addFindView checks hasFindView itself, so this is a no-op for pages without a
                // find header.
                if(event.success) {
                    removeNoNetView();
					addFindView();
                }
            }
        });
    }

	/**
	 * Does nothing until addNoNetView has created a view.
	 */
	private void removeNoNetView() {
		if(noNetView != null){
			listView.removeHeaderView(noNetView);
		}
	}

	/**
	 * Removing first keeps a single no-net header when this runs repeatedly, for example on start
	 * and again on a network-closed event.
	 */
	private void addNoNetView() {
		removeNoNetView();
		if(getContext() != null) {
			noNetView = new HomepageNoNetView(getContext());
			listView.addHeaderView(noNetView);
		}
	}

	/**
	 * Same replace pattern as the no-net header, so a login after initViews already added the find
	 * view still leaves only one.
	 */
	private void addFindView() {
		if(hasFindView && getContext() != null && listView != null) {
			if (findView != null) {
				listView.removeHeaderView(findView);
			}
			findView = new HomepageFindView(getActivity());
			listView.addHeaderView(findView);
		}
	}

    private void initTabPlugin() {
        switch (tabPosition) {
		default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        // ThreadCenter.clear uses this page as the key, the same key scrollToPendingItem posts its
        // UI task under.
        destroyed = true;
        ThreadCenter.clear(this);
		// Status listeners are detached for tabs 0 and 4 before the manager is cleared below.
		if (tabPosition == 0 || tabPosition == 4) {
			if (dataMgr != null) {
				((BaseFeedDataMgr) dataMgr).setStatusListener(null);
			}
		}
		// onDestroyView may already have dropped the eventor, hence the null check; either order
		// of the two teardown calls works.
		if (eventor != null) {
			eventor.removeAll();
			eventor = null;
		}
		if (dataMgr != null) {
			dataMgr.clear();
		}
        if (subNoRecView != null) {
            subNoRecView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the subscribe in initViews.
        NotificationCenter.getInstance().unsubscribe(ScrollToTopData.class, scrollToTopSubscriber);
        if (eventor != null) {
            eventor.removeAll();
            eventor = null;
        }
        super.onDestroyView();
    }

	/**
	 * True after an idle scroll state, false during touch-scroll or fling; the background preload
	 * tasks read it.
	 */
	private boolean scrollIdle = true;
	/**
	 * First visible index at the last preload, so onScroll preloads again only when the first
	 * visible row changes.
	 */
	private int lastFirstVisible = 0;

    /**
     * Reads rows directly from dataMgr's list on every call, so notifyDataSetChanged must follow
     * any change the manager makes to that list.
     */
    class HomeAdapter extends BaseAdapter {
        /**
         * ListView needs every item view type in the range 0 to 29, so each data type value must
         * stay below this.
         */
        private int viewTypeCount = 30;

        @Override
        public Object getItem(int i) {
            return getItemData(i);
        }

        @Override
        public int getCount() {
            if (dataMgr != null && dataMgr.getHomepageDataList() != null) {
                return dataMgr.getHomepageDataList().size();
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        @Override
        public int getItemViewType(int position) {
            if (dataMgr != null && dataMgr.getHomepageDataList() != null) {
                // The data type doubles as the recycling type; ListView only hands back a
                // convertView of the same type, which is why getView builds a new item only when
                // convertView is null.
                return dataMgr.getHomepageDataList().get(position).type;
            }
            return 0;
        }

        public BaseHomepageData getItemData(int position){
            return (dataMgr != null && dataMgr.getHomepageDataList() != null) ? dataMgr.getHomepageDataList().get(position) : null;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows whose data is not showable cannot be clicked.
            return getItemData(position).isShowable();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (dataMgr != null && dataMgr.getHomepageDataList() != null) {
                // The header count is set before each bind so it follows headers added or removed
                // later (no-net, find).
                RecommendAnchorDoubleView.setFirstPlaceIndex(listView.getHeaderViewsCount());
                if (itemView == null) {
                    itemView = ListItemFactory.createItem(getContext(),
                            dataMgr.getHomepageDataList().get(position).type);
                    // Placeholder rows become a retry button: logged in it requests data with 2,
                    // otherwise it posts ExceptionClickEvent.
                    if( itemView instanceof BaseNoAnchorView) {
                        ((BaseNoAnchorView) itemView).contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(AppRuntime.getLoginManager().isLoggedIn()){
                                    dataMgr.requestData(2);
                                }else{
                                    EventCenter.post(new ExceptionClickEvent());
                                }
                            }
                        });
                    }
                }
                ((BaseHomepageListItem)itemView).setPosition(position);
                ((BaseHomepageListItem)itemView).setParams(dataMgr.getHomepageDataList().get(position));
            }
            // Without a data list, convertView is returned as it came.
            return itemView;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On idle the page computes which data row is "hit", may trigger load-more and hands the
        // hit index to the data manager.
        if(scrollState == SCROLL_STATE_IDLE) {
            if(dataMgr != null) {
                dataMgr.onCreate();
            }
            // 滚动恢复状态，更新播放列表
            int firstPos = view.getFirstVisiblePosition();
            int hitPos = 0;
            ListView listView = (ListView)view;
            // 仍在头部区域时，直接定位到列表数据的起始位置
            if (firstPos <= listView.getHeaderViewsCount() - 1) {
                hitPos = listView.getHeaderViewsCount();
                if (needScrollToTop) {
                    this.listView.stopRefresh();
                    needScrollToTop = false;
                }
            } else {
                View frontView = listView.getChildAt(0);
                if (frontView != null) {
                    // The first child counts when its bottom is below the list's middle. Example:
                    // list height 1000, bottom at 600 gives firstPos; bottom at 300 gives firstPos
                    // + 1.
                    if (frontView.getBottom() > listView.getHeight() / 2) {
                        hitPos = firstPos;
                    } else {
                        hitPos = firstPos + 1;
                    }
                }
            }

            // 上拉刷新
            int last_visible = view.getLastVisiblePosition();
            int total = this.listView.getCount();
            // Load-more fires when the rows below the last visible one number no more than one
            // screen. Example: first 10, last 15, total 20 gives 15 - 10 + 15 = 20 >= 20, so more
            // is loaded.
            if (firstPos > 0 && last_visible < total && last_visible - firstPos + last_visible >= total) {
                if (dataMgr != null) {
                    dataMgr.loadMore();
                }
            }

            // Converts the adapter position into an index in the data list.
            hitPos -= listView.getHeaderViewsCount();

            if(dataMgr != null){
                dataMgr.onTabChanged(hitPos);
            }
            if (tabPosition == 1) {
                AppRuntime.getComponent(AutoPlayerMgr.class).parse(listView);
            }
            scrollIdle = true;
        } else if (scrollState == SCROLL_STATE_FLING) {
            scrollIdle = false;
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            scrollIdle = false;
        }
    }

    /**
     * Only FollowFeedData is preloaded. VIDEO and STORY use feed_info.video_url and CHANG uses
     * chang_info.video_url; a blank URL is just logged, and other feed types are ignored.
     */
    private void preLoadVideo(Object data) {
        if (data instanceof FollowFeedData) {
            FollowFeedData feedData = (FollowFeedData) data;
            if (feedData.feedType == FollowFeedData.NewFollowFeedType.VIDEO || feedData.feedType == FollowFeedData.NewFollowFeedType.STORY) {
                if (!StringUtil.isBlank(((FollowFeedData) data).feedsInfo.feed_info.video_url.get().toStringUtf8())) {
                    LogUtil.i("LiteHomePager", "preLoadVideo VIDEO url is: " + feedData.feedsInfo.feed_info.video_url.get().toStringUtf8());
                    AppRuntime.getComponent(NowVideoPlay.class).preLoadVideo(feedData.feedsInfo.feed_info.video_url.get().toStringUtf8());
                } else {
                    LogUtil.i("LiteHomePager", "preLoadVideo url is empty");
                }
            } else if (feedData.feedType == FollowFeedData.NewFollowFeedType.CHANG){
                if (!StringUtil.isBlank(feedData.feedsInfo.chang_info.video_url.get().toStringUtf8())) {
                    LogUtil.i("LiteHomePager", "preLoadVideo CHANG url is: " + feedData.feedsInfo.chang_info.video_url.get().toStringUtf8());
                    AppRuntime.getComponent(NowVideoPlay.class).preLoadVideo(feedData.feedsInfo.chang_info.video_url.get().toStringUtf8());
                } else {
                    LogUtil.i("LiteHomePager", "preLoadVideo CHANG url is empty");
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (tabPosition == 1) {
            AppRuntime.getComponent(AutoPlayerMgr.class).judgeStop(view, firstVisibleItem, visibleItemCount, totalItemCount);
        } else if (tabPosition == 0 || tabPosition == 4) {
            ThreadCenter.postBackgroundTask(new Runnable() {
                @Override
                public void run() {
                    if (scrollIdle && lastFirstVisible != firstVisibleItem) {
                        lastFirstVisible = firstVisibleItem;
                        for (int i = 0; i < visibleItemCount; i++) {
                            // Stops at the end of the data list. Example: first 8, visible 5, list
                            // size 10 preloads rows 8 and 9.
                            if (firstVisibleItem + i >= dataMgr.getHomepageDataList().size()) {
                                break;
                            }
                            LogUtil.i("LiteHomePager", "mDataMgr.getData().get " + (firstVisibleItem + i));
                            preLoadVideo((dataMgr.getHomepageDataList().get(firstVisibleItem + i)));
                        }
                        LogUtil.i("LiteHomePager", "onScroll TAB_FOLLOW  firstVisibleItem is: " + firstVisibleItem + " visibleItemCount is: " + visibleItemCount + " totalItemCount" + totalItemCount);
                    }
                }
            });
        }
    }

    public void scrollToTop() {
        // Scrolls only while visible and holding data. When already in the header area the refresh
        // is stopped at once; needScrollToTop is set either way so the next idle state in the
        // header area stops it too.
        if (listView != null && visible && dataMgr != null && dataMgr.getHomepageDataList() != null && dataMgr.getHomepageDataList().size() > 0) {
            if (listView.getFirstVisiblePosition() <= listView.getHeaderViewsCount() - 1) {
                listView.stopRefresh();
            }
            listView.smoothScrollToPosition(0);// 带动画效果
        }
        needScrollToTop = true;
    }

    private Subscriber<ScrollToTopData> scrollToTopSubscriber = new Subscriber<ScrollToTopData>() {
        @Override
        public void onEvent(ScrollToTopData scrollToTopData) {
            if (scrollToTopData != null) {
                scrollToTop();
            }
        }
    };

    /**
     * Stores the hint that onPause and onResume check before replaying hide/show.
     */
    public void setVisibleHint(boolean isVisibleHint) {
        this.isVisibleHint = isVisibleHint;
        if (isVisibleHint) {
            onShow();
        } else {
            onHide();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        visible = true;
        // Tab 3 posts banner scroll state true on show and false on hide and stop.
        if (tabPosition == 3) {
			NotificationCenter.getInstance().post(new BannerScrollStateEvent(true));
        }

        if (tabPosition == 1) {
            // Tab 1 stamps lastLoadTime and other tabs stamp lastRefreshTime; both are static and
            // compared by tab 1's delayed check in onHide.
            BaseLiteHomePager.lastLoadTime = System.currentTimeMillis();
            AppRuntime.getComponent(AutoPlayerMgr.class).parse(listView);

            int firstPos = listView.getHeaderViewsCount();
            RecommendAnchorDoubleView.setFirstPlaceIndex(firstPos);
            // getChildAt takes an index among the visible children, so this matches only while the
            // list is at or near its top.
            if (listView.getFirstVisiblePosition() <= firstPos && listView.getChildAt(firstPos) instanceof RecommendAnchorDoubleView) {
                RecommendAnchorDoubleView v = (RecommendAnchorDoubleView)listView.getChildAt(firstPos);
                if (v != null) {
                    v.setPosition(firstPos);
                }
            }
        } else {
            BaseLiteHomePager.lastRefreshTime = System.currentTimeMillis();
            LogUtil.i("atp_log", "last auto play hide time: " + BaseLiteHomePager.lastRefreshTime);
        }

        if (tabPosition == 0) {
            FeedsReport.startExpose2(listView);
        }
		if (dataMgr != null) {
			// The deferred refresh is sent once and then cleared.
			if (needRefreshRcmd) {
				dataMgr.requestData(2);
				needRefreshRcmd = false;
			}
			dataMgr.enterPage();
		}
    }

    @Override
    public void onHide() {
        super.onHide();
        visible = false;
        if (tabPosition == 3) {
			NotificationCenter.getInstance().post(new BannerScrollStateEvent(false));
        }

        if (tabPosition == 1) {
            // After 800 ms autoplay stops only if the two timestamps are more than 800 ms apart.
            // Example: another tab shown at 30000 and tab 1 shown again at 30500 gives 500, so
            // playback keeps running.
            ThreadCenter.postDelayedUITask(null, new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("atp_log", "current show interval " +(BaseLiteHomePager.lastLoadTime - BaseLiteHomePager.lastRefreshTime));
                    if (Math.abs(BaseLiteHomePager.lastLoadTime - BaseLiteHomePager.lastRefreshTime) > 800) {
                        AppRuntime.getComponent(AutoPlayerMgr.class).stop("onHide");
                    }
                }
            }, 800);
        }

		if (tabPosition == 0) {
			FeedsReport.endExpose2(listView);
		}
		if (dataMgr != null) {
			dataMgr.leavePage();
		}
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a page marked visible replays hide on pause and show on resume.
        if (isVisibleHint) {
            onHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleHint) {
            onShow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tabPosition == 3) {
			NotificationCenter.getInstance().post(new BannerScrollStateEvent(false));
        }
        if (tabPosition == 1) {
            AppRuntime.getComponent(AutoPlayerMgr.class).stop("home_page_on_stop");
        }
    }

    /**
     * On tab 4 the listener gets false when the list is missing, empty, or holds just one
     * FollowNothingData, and true otherwise; two rows give true even if one is FollowNothingData.
     */
    @Override
    public void notifyDataChanged() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
		if (tabPosition == 4) {
			if (feedResultListener != null) {
				if(null == dataMgr || null == dataMgr.getHomepageDataList()){
					feedResultListener.onFeedResult(false);
				} else if (dataMgr.getHomepageDataList().size() == 0){
					feedResultListener.onFeedResult(false);
				} else if (dataMgr.getHomepageDataList().size() == 1){
					if (dataMgr.getHomepageDataList().get(0) instanceof FollowNothingData){
						feedResultListener.onFeedResult(false);
					} else {
						feedResultListener.onFeedResult(true);
					}

				} else {
					feedResultListener.onFeedResult(true);
				}
			}
        }
		// Tab 0 then tries to jump to the pending feed id.
		if (tabPosition == 0) {
			scrollToPendingItem();
		}

        if (tabPosition == 1) {
            // 500 ms after the refresh, tab 1 stops autoplay and parses the list again so playback
            // follows the new rows.
            ThreadCenter.postDelayedUITask(null, new Runnable() {
                @Override
                public void run() {
                    AppRuntime.getComponent(AutoPlayerMgr.class).stop("notifyRefreshUI");
                    AppRuntime.getComponent(AutoPlayerMgr.class).parse(listView);
                }
            }, 500);
        }
    }

    @Override
    public void startLoading() {
    }

    @Override
    public void stopLoading() {
        if(listView != null) {
            listView.stopRefresh();
        }
    }

	/**
	 * 控制底部是否要刷新
	 */
	@Override
	public void setNoMore(boolean noMore) {
		if(listView != null) {
			// Pull-load is enabled exactly when more data remains.
			if(!noMore) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
		}
	}

    @Override
    public void scrollToHeaderTop() {
        if(listView != null) {
            try {
                // Places the first data row just below the title bar offset; any exception is only
                // logged.
                listView.setSelectionFromTop(listView.getHeaderViewsCount(), extraHeaderOffset);
            } catch (Exception e) {
                LogUtil.i("Exception",e.getMessage());
            }
        }
    }

    @Override
    public void onCloseClicked() {
        // On tab 0 the floating view is released and guideDismissed is set, so onDataLoaded and
        // onEmptyChanged will not show the guide again. Every tab then reloads with 2 when logged
        // in.
        if (tabPosition == 0) {
            if (subNoRecView != null) {
                subNoRecView.release();
            }

			guideDismissed = true;
            if (recommendContainer != null) {
                recommendContainer.setVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);

            // 上报关闭列表事件
            new ReportTask().setModule("recommend_pop").setAction("close").send();
        }
		if (AppRuntime.getLoginManager().isLoggedIn()) {
			dataMgr.requestData(2);
		}
    }

    @Override
    public void onDataLoaded() {
        // The guide needs both guideShown (set here) and guideReady (set in onEmptyChanged once
        // the floating view is attached); whichever arrives second shows it, unless it was
        // dismissed.
        guideShown = true;
        if(tabPosition == 0 && guideReady && !guideDismissed) {
            if (recommendContainer != null) {
                recommendContainer.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.GONE);

            new ReportTask().setModule("recommend_pop").setAction("view").send();
        }
    }

    @Override
    public void onFollowSuccess() {
    }

    private boolean guideDismissed = false;
    private boolean guideShown = false;
    private boolean guideReady = false;

    /**
     * Lets onEmptyChanged post the first-screen preload only once.
     */
    private volatile boolean firstPreload = true;

    @Override
    public void onEmptyChanged(boolean isDataEmpty) {
        LogUtil.i("LiteHomePager", "onDataReady isDataEmpty is: " + isDataEmpty);
        // Stored before the context check, so onEndChanged sees the latest value even if the page
        // is detached.
        this.dataEmpty = isDataEmpty;
        if(getContext() == null) {
            return;
        }
        if(tabPosition == 0) {
            // Created lazily and only on tab 0; onEndChanged later adds it as the footer.
            if (moreAnchorsView == null) {
                moreAnchorsView = new MoreRecommendAnchorsView(getContext());
            }
            if (isDataEmpty) {
                // The parent check keeps the floating view from being added twice; attaching it
                // marks the guide as ready.
                if(subNoRecView.getParent() != recommendContainer && recommendContainer != null){
                    recommendContainer.addView(subNoRecView);
                    guideReady = true;
                    if(guideShown && !guideDismissed) {
                        recommendContainer.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                        new ReportTask().setModule("recommend_pop").setAction("view").send();
                    }
                }

                // Empty data takes the more-anchors footer away so onEndChanged can add it again
                // later.
                if (footerAdded) {
                    footerAdded = false;
                    listView.removeFooterView(moreAnchorsView);
                }
            } else {
                // When data shows up while the guide is visible, the guide is hidden and counted
                // as dismissed.
                if(recommendContainer != null && recommendContainer.getVisibility() == View.VISIBLE) {
                    recommendContainer.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    guideDismissed = true;
                }
            }
        }

        if (firstPreload && (tabPosition == 0 || tabPosition == 4)) {
            LogUtil.i("LiteHomePager", "first time preload curTabIndex is: " + tabPosition);
            ThreadCenter.postBackgroundTask(new Runnable() {
                @Override
                public void run() {
                    // Preloads the first three rows, fewer if the list is shorter, only while
                    // scrollIdle is false.
                    if(scrollIdle == false) {
                        lastFirstVisible = 0;
                        for (int i = 0; i < 3; i++) {
                            if(i>= dataMgr.getHomepageDataList().size()){
                                break;
                            }
                            LogUtil.i("LiteHomePager", "mDataMgr.getData().get " + (i));
                            preLoadVideo(dataMgr.getHomepageDataList().get(i));
                        }
                        LogUtil.i("LiteHomePager", "onScroll TAB_FOLLOW isFirstTime firstVisibleItem is: 0 visibleItemCount is: 3");
                    }
                }
            });
            // Cleared right after posting, so later calls post nothing.
            firstPreload = false;
        }
    }

	@Override
	public void onEndChanged(boolean end) {
        LogUtil.i("LiteHomePager", "onDataFinish mIsEnd is: " + end);
		// Adds the footer once when the end is reached and data is not empty; relies on
		// moreAnchorsView having been created in onEmptyChanged.
		if (end) {
			if (!footerAdded) {
				if (!dataEmpty) {
					footerAdded = true;
					listView.addFooterView(moreAnchorsView);
				}
			}
		}
	}

    /**
     * Linear search comparing dataId case-insensitively; returns -1 for an empty id or no match.
     * Example: ids [a, B, c] and "b" give 1.
     */
    private int findHitPosition(String feedsId) {
        int hitPos = -1;

        if (!TextUtils.isEmpty(feedsId)) {
            int pos = 0;
            while (true) {
                if (pos >= adapter.getCount()) {
                    pos = -1;
                    break;
                }
                BaseHomepageData data = adapter.getItemData(pos);
                if (data != null && data.dataId != null && data.dataId.compareToIgnoreCase(feedsId) == 0) {
                    break;
                } else {
                    pos++;
                }
            }
            // No match leaves pos at -1, and that value is what gets returned.
            if (pos >= adapter.getCount()) {
                LogUtil.e("LiteHomePager", "hitPos is over list count!");
                return hitPos;
            } else {
                hitPos = pos;
                return hitPos;
            }
        } else {
            LogUtil.e("LiteHomePager", "getHitItemPos feedsId is null");
            return hitPos;
        }
    }

	/**
	 * 跳转到指定feedsid的item
	 */
	private void scrollToPendingItem() {
		// Runs on the UI thread keyed on this page and selects hitPos + 1, clamped to the last
		// position. Example: hitPos 3 with 10 items selects 4; hitPos 9 selects 9.
		if (!TextUtils.isEmpty(pendingFeedsId)) {
			ThreadCenter.postUITask(this, new Runnable() {
				@Override
				public void run() {
					int hitPos = findHitPosition(pendingFeedsId);
					if (hitPos != -1) {
						LogUtil.i("LiteHomePager", "hit to item hitPos:" + hitPos);
						listView.setSelection(((hitPos + 1) >= listView.getCount()) ? (listView.getCount() - 1) : (hitPos + 1));
					}
					// Emptied whether or not a row matched, so each pending id gets exactly one
					// attempt.
					pendingFeedsId = "";
				}
			});
		}
	}

}
