/*
 * Maps this package's Android layout resource ids to data-binding classes, and translates between
 * binding tags, layout ids and binding property names. A static table turns each of the 31 known
 * R.layout ids into a small index from 1 to 31. getDataBinder switches on that index, checks that
 * the root view's tag equals the expected "layout/<name>_0" string, and builds the matching
 * BindingImpl. getLayoutId goes the other way, from that same tag string back to the R.layout id
 * through InnerLayoutIdLookup, and convertBrIdToString reads property names from InnerBrLookup.
 * Every table is filled in a static initializer, and this class only reads them afterwards.
 */
package com.tencent.nowod;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.nowod.databinding.AchievementShareLayoutBindingImpl;
import com.tencent.nowod.databinding.ActivityAppinfoBindingImpl;
import com.tencent.nowod.databinding.ActivityDeveloperBindingImpl;
import com.tencent.nowod.databinding.ActivityFreeFlowBindingImpl;
import com.tencent.nowod.databinding.ActivityMediaPerformanceBindingImpl;
import com.tencent.nowod.databinding.ActivityOfflineWebDeveloperBindingImpl;
import com.tencent.nowod.databinding.ActivityQuickJumpBindingImpl;
import com.tencent.nowod.databinding.DialogChooseLiveTypeBindingImpl;
import com.tencent.nowod.databinding.DialogChooseLiveTypeV4BindingImpl;
import com.tencent.nowod.databinding.DialogLyricsLayoutBindingImpl;
import com.tencent.nowod.databinding.LayouUploadFollowFailedViewBindingImpl;
import com.tencent.nowod.databinding.LayoutAvatarWithCheckBoxBindingImpl;
import com.tencent.nowod.databinding.LayoutDiscoverBannerBindingImpl;
import com.tencent.nowod.databinding.LayoutDiscoverBannerItemBindingImpl;
import com.tencent.nowod.databinding.LayoutFailedFollowFeedViewBindingImpl;
import com.tencent.nowod.databinding.LayoutFollowFeedViewBindingImpl;
import com.tencent.nowod.databinding.LayoutFollowItemBindingImpl;
import com.tencent.nowod.databinding.LayoutFollowItemSecondEntranceBindingImpl;
import com.tencent.nowod.databinding.LayoutFootViewBindingImpl;
import com.tencent.nowod.databinding.LayoutLiveAnchorHorizontalBindingImpl;
import com.tencent.nowod.databinding.LayoutRecommendSubscribeItemBindingImpl;
import com.tencent.nowod.databinding.LayoutRecommendSubscribeTypeItemBindingImpl;
import com.tencent.nowod.databinding.LayoutRecordCardBindingImpl;
import com.tencent.nowod.databinding.LayoutSimpleRecommendSubscribeItemBindingImpl;
import com.tencent.nowod.databinding.LayoutTopicItemBindingImpl;
import com.tencent.nowod.databinding.LayoutTopicViewPagerBindingImpl;
import com.tencent.nowod.databinding.LayoutUploadFailItemBindingImpl;
import com.tencent.nowod.databinding.LayoutUploadFollowViewBindingImpl;
import com.tencent.nowod.databinding.LayoutVideoConnectBindingImpl;
import com.tencent.nowod.databinding.LayoutWhoIsSpyItemBindingImpl;
import com.tencent.nowod.databinding.RelatedLiveLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves bindings only for the layouts listed in its own tables; for anything else it returns
 * null or 0 instead of throwing. collectDependencies names the mappers of seven other packages
 * alongside it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The switch indices run from 1 to 31 with no gaps or repeats. Zero stays free because
   * SparseIntArray.get returns 0 for an unknown key. A new layout therefore needs an unused
   * positive value such as 32, a put in the static block below, and its own case in the switch.
   */
  private static final int LAYOUT_ACHIEVEMENTSHARELAYOUT = 1;

  private static final int LAYOUT_ACTIVITYAPPINFO = 2;

  private static final int LAYOUT_ACTIVITYDEVELOPER = 3;

  private static final int LAYOUT_ACTIVITYFREEFLOW = 4;

  private static final int LAYOUT_ACTIVITYMEDIAPERFORMANCE = 5;

  private static final int LAYOUT_ACTIVITYOFFLINEWEBDEVELOPER = 6;

  private static final int LAYOUT_ACTIVITYQUICKJUMP = 7;

  private static final int LAYOUT_DIALOGCHOOSELIVETYPE = 8;

  private static final int LAYOUT_DIALOGCHOOSELIVETYPEV4 = 9;

  private static final int LAYOUT_DIALOGLYRICSLAYOUT = 10;

  private static final int LAYOUT_LAYOUUPLOADFOLLOWFAILEDVIEW = 11;

  private static final int LAYOUT_LAYOUTAVATARWITHCHECKBOX = 12;

  private static final int LAYOUT_LAYOUTDISCOVERBANNER = 13;

  private static final int LAYOUT_LAYOUTDISCOVERBANNERITEM = 14;

  private static final int LAYOUT_LAYOUTFAILEDFOLLOWFEEDVIEW = 15;

  private static final int LAYOUT_LAYOUTFOLLOWFEEDVIEW = 16;

  private static final int LAYOUT_LAYOUTFOLLOWITEM = 17;

  private static final int LAYOUT_LAYOUTFOLLOWITEMSECONDENTRANCE = 18;

  private static final int LAYOUT_LAYOUTFOOTVIEW = 19;

  private static final int LAYOUT_LAYOUTLIVEANCHORHORIZONTAL = 20;

  private static final int LAYOUT_LAYOUTRECOMMENDSUBSCRIBEITEM = 21;

  private static final int LAYOUT_LAYOUTRECOMMENDSUBSCRIBETYPEITEM = 22;

  private static final int LAYOUT_LAYOUTRECORDCARD = 23;

  private static final int LAYOUT_LAYOUTSIMPLERECOMMENDSUBSCRIBEITEM = 24;

  private static final int LAYOUT_LAYOUTTOPICITEM = 25;

  private static final int LAYOUT_LAYOUTTOPICVIEWPAGER = 26;

  private static final int LAYOUT_LAYOUTUPLOADFAILITEM = 27;

  private static final int LAYOUT_LAYOUTUPLOADFOLLOWVIEW = 28;

  private static final int LAYOUT_LAYOUTVIDEOCONNECT = 29;

  private static final int LAYOUT_LAYOUTWHOISSPYITEM = 30;

  /**
   * This is the highest index. It equals both the number of layouts in the lookup table and the
   * number of switch cases.
   */
  private static final int LAYOUT_RELATEDLIVELAYOUT = 31;

  /**
   * Keyed by R.layout resource id and valued by the indices above. The initial capacity of 31
   * equals the number of puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // Each put pairs one resource with one index. If two resources shared an index, the switch
    // would build the same binding class for both. A resource missing from this table falls
    // through to the null return of getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.achievement_share_layout, LAYOUT_ACHIEVEMENTSHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_appinfo, LAYOUT_ACTIVITYAPPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_developer, LAYOUT_ACTIVITYDEVELOPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_free_flow, LAYOUT_ACTIVITYFREEFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media_performance, LAYOUT_ACTIVITYMEDIAPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_offline_web_developer, LAYOUT_ACTIVITYOFFLINEWEBDEVELOPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quick_jump, LAYOUT_ACTIVITYQUICKJUMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_live_type, LAYOUT_DIALOGCHOOSELIVETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_live_type_v4, LAYOUT_DIALOGCHOOSELIVETYPEV4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_lyrics_layout, LAYOUT_DIALOGLYRICSLAYOUT);
    // The resource name layou_upload_follow_failed_view is spelled the same way here, in the
    // case's tag literal and in InnerLayoutIdLookup. All three must change together, or lookups by
    // tag and by id stop agreeing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layou_upload_follow_failed_view, LAYOUT_LAYOUUPLOADFOLLOWFAILEDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_avatar_with_check_box, LAYOUT_LAYOUTAVATARWITHCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_discover_banner, LAYOUT_LAYOUTDISCOVERBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_discover_banner_item, LAYOUT_LAYOUTDISCOVERBANNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_failed_follow_feed_view, LAYOUT_LAYOUTFAILEDFOLLOWFEEDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_follow_feed_view, LAYOUT_LAYOUTFOLLOWFEEDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_follow_item, LAYOUT_LAYOUTFOLLOWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_follow_item_second_entrance, LAYOUT_LAYOUTFOLLOWITEMSECONDENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_foot_view, LAYOUT_LAYOUTFOOTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_anchor_horizontal, LAYOUT_LAYOUTLIVEANCHORHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recommend_subscribe_item, LAYOUT_LAYOUTRECOMMENDSUBSCRIBEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recommend_subscribe_type_item, LAYOUT_LAYOUTRECOMMENDSUBSCRIBETYPEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_record_card, LAYOUT_LAYOUTRECORDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_simple_recommend_subscribe_item, LAYOUT_LAYOUTSIMPLERECOMMENDSUBSCRIBEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_item, LAYOUT_LAYOUTTOPICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_view_pager, LAYOUT_LAYOUTTOPICVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_upload_fail_item, LAYOUT_LAYOUTUPLOADFAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_upload_follow_view, LAYOUT_LAYOUTUPLOADFOLLOWVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_video_connect, LAYOUT_LAYOUTVIDEOCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_who_is_spy_item, LAYOUT_LAYOUTWHOISSPYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.related_live_layout, LAYOUT_RELATEDLIVELAYOUT);
  }

  /**
   * Builds the binding for a single inflated root view, or returns null when layoutId is not one
   * of this package's layouts. For a known layout the view must carry a non-null tag that equals
   * the expected string exactly. Any other tag throws, so a view from a different layout fails
   * instead of getting a mismatched binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table yields 0 here, which the > 0 test turns into the null return.
    // For example, R.layout.activity_appinfo yields 2 and reaches the LAYOUT_ACTIVITYAPPINFO case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so views of unknown layouts are never checked.
      final Object tag = view.getTag();
      if(tag == null) {
        // This is a plain RuntimeException, unlike the IllegalArgumentException thrown for a wrong
        // tag. A caller that catches only IllegalArgumentException will not catch a missing tag.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new BindingImpl or throws, so no case falls through into the
      // next. An index without a case would drop to the final return null, but every index from 1
      // to 31 has one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACHIEVEMENTSHARELAYOUT: {
          // Calling equals on the literal cannot throw for any tag object, and it compares the
          // whole tag. A tag of "layout/achievement_share_layout_1", or any tag that is not a
          // String, fails the test and reaches the throw.
          if("layout/achievement_share_layout_0".equals(tag)) {
            return new AchievementShareLayoutBindingImpl(component, view);
          }
          // String concatenation calls the tag's toString, so the rejected value appears in the
          // exception message.
          throw new IllegalArgumentException("The tag for achievement_share_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPINFO: {
          if("layout/activity_appinfo_0".equals(tag)) {
            return new ActivityAppinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVELOPER: {
          if("layout/activity_developer_0".equals(tag)) {
            return new ActivityDeveloperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_developer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFREEFLOW: {
          if("layout/activity_free_flow_0".equals(tag)) {
            return new ActivityFreeFlowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_free_flow is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEDIAPERFORMANCE: {
          if("layout/activity_media_performance_0".equals(tag)) {
            return new ActivityMediaPerformanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_media_performance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFLINEWEBDEVELOPER: {
          if("layout/activity_offline_web_developer_0".equals(tag)) {
            return new ActivityOfflineWebDeveloperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_offline_web_developer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUICKJUMP: {
          if("layout/activity_quick_jump_0".equals(tag)) {
            return new ActivityQuickJumpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quick_jump is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSELIVETYPE: {
          if("layout/dialog_choose_live_type_0".equals(tag)) {
            return new DialogChooseLiveTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_live_type is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHOOSELIVETYPEV4: {
          if("layout/dialog_choose_live_type_v4_0".equals(tag)) {
            return new DialogChooseLiveTypeV4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_live_type_v4 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLYRICSLAYOUT: {
          if("layout/dialog_lyrics_layout_0".equals(tag)) {
            return new DialogLyricsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_lyrics_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUUPLOADFOLLOWFAILEDVIEW: {
          if("layout/layou_upload_follow_failed_view_0".equals(tag)) {
            return new LayouUploadFollowFailedViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layou_upload_follow_failed_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAVATARWITHCHECKBOX: {
          if("layout/layout_avatar_with_check_box_0".equals(tag)) {
            return new LayoutAvatarWithCheckBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_avatar_with_check_box is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDISCOVERBANNER: {
          if("layout/layout_discover_banner_0".equals(tag)) {
            return new LayoutDiscoverBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_discover_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDISCOVERBANNERITEM: {
          if("layout/layout_discover_banner_item_0".equals(tag)) {
            return new LayoutDiscoverBannerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_discover_banner_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFAILEDFOLLOWFEEDVIEW: {
          if("layout/layout_failed_follow_feed_view_0".equals(tag)) {
            return new LayoutFailedFollowFeedViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_failed_follow_feed_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFOLLOWFEEDVIEW: {
          if("layout/layout_follow_feed_view_0".equals(tag)) {
            return new LayoutFollowFeedViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_follow_feed_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFOLLOWITEM: {
          if("layout/layout_follow_item_0".equals(tag)) {
            return new LayoutFollowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_follow_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFOLLOWITEMSECONDENTRANCE: {
          if("layout/layout_follow_item_second_entrance_0".equals(tag)) {
            return new LayoutFollowItemSecondEntranceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_follow_item_second_entrance is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFOOTVIEW: {
          if("layout/layout_foot_view_0".equals(tag)) {
            return new LayoutFootViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_foot_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLIVEANCHORHORIZONTAL: {
          if("layout/layout_live_anchor_horizontal_0".equals(tag)) {
            return new LayoutLiveAnchorHorizontalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_live_anchor_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECOMMENDSUBSCRIBEITEM: {
          if("layout/layout_recommend_subscribe_item_0".equals(tag)) {
            return new LayoutRecommendSubscribeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recommend_subscribe_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECOMMENDSUBSCRIBETYPEITEM: {
          if("layout/layout_recommend_subscribe_type_item_0".equals(tag)) {
            return new LayoutRecommendSubscribeTypeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recommend_subscribe_type_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECORDCARD: {
          if("layout/layout_record_card_0".equals(tag)) {
            return new LayoutRecordCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_record_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSIMPLERECOMMENDSUBSCRIBEITEM: {
          if("layout/layout_simple_recommend_subscribe_item_0".equals(tag)) {
            return new LayoutSimpleRecommendSubscribeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_simple_recommend_subscribe_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICITEM: {
          if("layout/layout_topic_item_0".equals(tag)) {
            return new LayoutTopicItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICVIEWPAGER: {
          if("layout/layout_topic_view_pager_0".equals(tag)) {
            return new LayoutTopicViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUPLOADFAILITEM: {
          if("layout/layout_upload_fail_item_0".equals(tag)) {
            return new LayoutUploadFailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_upload_fail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUPLOADFOLLOWVIEW: {
          if("layout/layout_upload_follow_view_0".equals(tag)) {
            return new LayoutUploadFollowViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_upload_follow_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIDEOCONNECT: {
          if("layout/layout_video_connect_0".equals(tag)) {
            return new LayoutVideoConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_video_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWHOISSPYITEM: {
          if("layout/layout_who_is_spy_item_0".equals(tag)) {
            return new LayoutWhoIsSpyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_who_is_spy_item is invalid. Received: " + tag);
        }
        // This is the last of the 31 cases. Its tag literal is also a key in InnerLayoutIdLookup,
        // so getLayoutId on that tag returns the id this call started from.
        case  LAYOUT_RELATEDLIVELAYOUT: {
          if("layout/related_live_layout_0".equals(tag)) {
            return new RelatedLiveLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for related_live_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown to this mapper, since every known id returns or
    // throws inside the switch.
    return null;
  }

  /**
   * Handles a layout whose inflation yields several root views. For a known id the first view's
   * tag must be non-null. No layout here has an array case, so even a valid tag ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int arrayLayoutId) {
    // Checked before view[0] is read, so an empty array returns null instead of raising
    // ArrayIndexOutOfBoundsException.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(arrayLayoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is inspected; the other elements are never read.
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, for known and unknown ids alike.
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder: a tag such as "layout/activity_appinfo_0" gives back
   * R.layout.activity_appinfo. A null tag or an unlisted tag gives 0, the same value
   * INTERNAL_LAYOUT_ID_LOOKUP treats as unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The Integer is checked for null before unboxing. Returning tmpVal directly for an unknown
    // tag would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding property id into its name. Ids 0 to 110 are all present, so 0 gives "_all",
   * matching BR._all. An id outside that range, such as 111 or -1, gives null because
   * SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, holding seven fresh mapper instances in a fixed order. The
   * capacity of 7 matches the number of adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // This first entry comes from the data binding library's base adapters package. The remaining
    // six come from other packages under com.tencent.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.accompany.DataBinderMapperImpl());
    result.add(new com.tencent.biz.qqstory.DataBinderMapperImpl());
    result.add(new com.tencent.extroom.DataBinderMapperImpl());
    result.add(new com.tencent.misc.DataBinderMapperImpl());
    result.add(new com.tencent.room.DataBinderMapperImpl());
    result.add(new com.tencent.videoplayer.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds 111 names for property ids 0 to 110, one per id with no gaps; the capacity of 112 only
   * presizes the storage. Names are case-sensitive, so "PushAll" at 63 and "pushAll" at 83 are
   * distinct entries with distinct ids, as are "MediaParam" at 77 and "mediaParam" at 89.
   */
  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(112);

    static {
      // Id 0 must stay "_all" to agree with the BR._all constant.
      sKeys.put(0, "_all");
      sKeys.put(1, "desc2");
      sKeys.put(2, "numdata");
      sKeys.put(3, "redpacketshare");
      sKeys.put(4, "title");
      sKeys.put(5, "desc");
      sKeys.put(6, "recordTitle");
      sKeys.put(7, "isAggregation");
      sKeys.put(8, "isCanJump");
      sKeys.put(9, "nickName");
      sKeys.put(10, "operatorMode");
      sKeys.put(11, "isRecord");
      sKeys.put(12, "isLiked");
      sKeys.put(13, "videoSrc");
      sKeys.put(14, "isLocal");
      sKeys.put(15, "isFollow");
      sKeys.put(16, "recordTime");
      sKeys.put(17, "dataViewModel");
      sKeys.put(18, "isMine");
      sKeys.put(19, "extraInfo");
      sKeys.put(20, "watchCount");
      sKeys.put(21, "likes");
      sKeys.put(22, "singText");
      sKeys.put(23, "volumeIcon");
      sKeys.put(24, "lyricsVisible");
      sKeys.put(25, "volumeVisible");
      sKeys.put(26, "singVisible");
      sKeys.put(27, "playColor");
      sKeys.put(28, "selectSongIcon");
      sKeys.put(29, "setting");
      sKeys.put(30, "volumeText");
      sKeys.put(31, "lyricsIsEmpty");
      sKeys.put(32, "lyrics");
      sKeys.put(33, "volumeClickable");
      sKeys.put(34, "selectSongVisible");
      sKeys.put(35, "lyricsIcon");
      sKeys.put(36, "selectSongClickable");
      sKeys.put(37, "volumeColor");
      sKeys.put(38, "playVisible");
      sKeys.put(39, "singIcon");
      sKeys.put(40, "singClickable");
      sKeys.put(41, "playClickable");
      sKeys.put(42, "lyricsText");
      sKeys.put(43, "singColor");
      sKeys.put(44, "playText");
      sKeys.put(45, "selectSongText");
      sKeys.put(46, "playIcon");
      sKeys.put(47, "config");
      sKeys.put(48, "lyricsColor");
      sKeys.put(49, "selectSongColor");
      sKeys.put(50, "avatar");
      sKeys.put(51, "handler");
      sKeys.put(52, "openSDkEnv");
      sKeys.put(53, "mainPageShortVideo");
      sKeys.put(54, "wnsEnv");
      sKeys.put(55, "payEnv");
      sKeys.put(56, "quickjump");
      sKeys.put(57, "type");
      sKeys.put(58, "subscribeType");
      sKeys.put(59, "webViewProxy");
      sKeys.put(60, "audienceCountText");
      sKeys.put(61, "forbiddenWebView");
      sKeys.put(62, "simpleRecommendSubscribeItem");
      sKeys.put(63, "PushAll");
      sKeys.put(64, "anchorlive");
      sKeys.put(65, "forceHttp");
      sKeys.put(66, "item");
      sKeys.put(67, "vFlag");
      sKeys.put(68, "subscribeText");
      sKeys.put(69, "avatarUrl");
      sKeys.put(70, "typeIconListResId");
      sKeys.put(71, "rNMode");
      sKeys.put(72, "webDebugInfo");
      sKeys.put(73, "coverUrl");
      sKeys.put(74, "recordcard");
      sKeys.put(75, "name");
      sKeys.put(76, "topic");
      sKeys.put(77, "MediaParam");
      sKeys.put(78, "dataReportCheck");
      sKeys.put(79, "yaoyiyao");
      sKeys.put(80, "rnDev");
      sKeys.put(81, "followFeedViewModel");
      sKeys.put(82, "other");
      sKeys.put(83, "pushAll");
      sKeys.put(84, "gameroomcard");
      sKeys.put(85, "uploadFollowFeedFailedViewModel");
      sKeys.put(86, "medalVersion");
      sKeys.put(87, "countDesc");
      sKeys.put(88, "freeflow");
      sKeys.put(89, "mediaParam");
      sKeys.put(90, "localmainpage");
      sKeys.put(91, "commontest");
      sKeys.put(92, "timeDesc");
      sKeys.put(93, "failedFeedViewModel");
      sKeys.put(94, "achievementshare");
      sKeys.put(95, "uploadFeedViewModel");
      sKeys.put(96, "bgImgResId");
      sKeys.put(97, "uploadVideoFailedData");
      sKeys.put(98, "fps");
      sKeys.put(99, "marketingMedalUrl");
      sKeys.put(100, "moreDesc");
      sKeys.put(101, "selectableAvatar");
      sKeys.put(102, "devEnv");
      sKeys.put(103, "followitem");
      sKeys.put(104, "performance");
      sKeys.put(105, "typeIconResId");
      sKeys.put(106, "appinfo");
      sKeys.put(107, "describe");
      sKeys.put(108, "time");
      sKeys.put(109, "medalId");
      // This is the highest id in the table. A new property would take 111, and
      // convertBrIdToString would return null for it until a put is added here.
      sKeys.put(110, "recommendedSubscribeItemView");
    }
  }

  /**
   * Maps each tag string that getDataBinder expects to its R.layout id, with one entry per layout
   * in INTERNAL_LAYOUT_ID_LOOKUP: 31 puts for the stated capacity of 31. Keys must match the case
   * literals character for character, or getLayoutId and getDataBinder disagree about a layout.
   */
  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Round trip example: getLayoutId("layout/achievement_share_layout_0") returns
      // R.layout.achievement_share_layout. INTERNAL_LAYOUT_ID_LOOKUP maps that id to 1, and case 1
      // accepts the same tag and builds AchievementShareLayoutBindingImpl.
      sKeys.put("layout/achievement_share_layout_0", com.tencent.nowod.R.layout.achievement_share_layout);
      sKeys.put("layout/activity_appinfo_0", com.tencent.nowod.R.layout.activity_appinfo);
      sKeys.put("layout/activity_developer_0", com.tencent.nowod.R.layout.activity_developer);
      sKeys.put("layout/activity_free_flow_0", com.tencent.nowod.R.layout.activity_free_flow);
      sKeys.put("layout/activity_media_performance_0", com.tencent.nowod.R.layout.activity_media_performance);
      sKeys.put("layout/activity_offline_web_developer_0", com.tencent.nowod.R.layout.activity_offline_web_developer);
      sKeys.put("layout/activity_quick_jump_0", com.tencent.nowod.R.layout.activity_quick_jump);
      sKeys.put("layout/dialog_choose_live_type_0", com.tencent.nowod.R.layout.dialog_choose_live_type);
      sKeys.put("layout/dialog_choose_live_type_v4_0", com.tencent.nowod.R.layout.dialog_choose_live_type_v4);
      sKeys.put("layout/dialog_lyrics_layout_0", com.tencent.nowod.R.layout.dialog_lyrics_layout);
      sKeys.put("layout/layou_upload_follow_failed_view_0", com.tencent.nowod.R.layout.layou_upload_follow_failed_view);
      sKeys.put("layout/layout_avatar_with_check_box_0", com.tencent.nowod.R.layout.layout_avatar_with_check_box);
      sKeys.put("layout/layout_discover_banner_0", com.tencent.nowod.R.layout.layout_discover_banner);
      sKeys.put("layout/layout_discover_banner_item_0", com.tencent.nowod.R.layout.layout_discover_banner_item);
      sKeys.put("layout/layout_failed_follow_feed_view_0", com.tencent.nowod.R.layout.layout_failed_follow_feed_view);
      sKeys.put("layout/layout_follow_feed_view_0", com.tencent.nowod.R.layout.layout_follow_feed_view);
      sKeys.put("layout/layout_follow_item_0", com.tencent.nowod.R.layout.layout_follow_item);
      sKeys.put("layout/layout_follow_item_second_entrance_0", com.tencent.nowod.R.layout.layout_follow_item_second_entrance);
      sKeys.put("layout/layout_foot_view_0", com.tencent.nowod.R.layout.layout_foot_view);
      sKeys.put("layout/layout_live_anchor_horizontal_0", com.tencent.nowod.R.layout.layout_live_anchor_horizontal);
      sKeys.put("layout/layout_recommend_subscribe_item_0", com.tencent.nowod.R.layout.layout_recommend_subscribe_item);
      sKeys.put("layout/layout_recommend_subscribe_type_item_0", com.tencent.nowod.R.layout.layout_recommend_subscribe_type_item);
      sKeys.put("layout/layout_record_card_0", com.tencent.nowod.R.layout.layout_record_card);
      sKeys.put("layout/layout_simple_recommend_subscribe_item_0", com.tencent.nowod.R.layout.layout_simple_recommend_subscribe_item);
      sKeys.put("layout/layout_topic_item_0", com.tencent.nowod.R.layout.layout_topic_item);
      sKeys.put("layout/layout_topic_view_pager_0", com.tencent.nowod.R.layout.layout_topic_view_pager);
      sKeys.put("layout/layout_upload_fail_item_0", com.tencent.nowod.R.layout.layout_upload_fail_item);
      sKeys.put("layout/layout_upload_follow_view_0", com.tencent.nowod.R.layout.layout_upload_follow_view);
      sKeys.put("layout/layout_video_connect_0", com.tencent.nowod.R.layout.layout_video_connect);
      sKeys.put("layout/layout_who_is_spy_item_0", com.tencent.nowod.R.layout.layout_who_is_spy_item);
      sKeys.put("layout/related_live_layout_0", com.tencent.nowod.R.layout.related_live_layout);
    }
  }
}
