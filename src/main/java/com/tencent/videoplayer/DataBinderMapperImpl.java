/*
 * Resolves layout ids to the generated binding classes of five layouts. getDataBinder checks the
 * root view's tag against "layout/<name>_0" before it constructs the matching Impl. getLayoutId
 * does the reverse lookup from tag to id, and convertBrIdToString maps BR ids to variable names.
 * layoutName is the one table both directions share, so adding a layout means extending it, the if
 * chain and the id array.
 */
package com.tencent.videoplayer;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.tencent.videoplayer.databinding.LayoutPlayOperatorBindingImpl;
import com.tencent.videoplayer.databinding.LayoutRecordViewBindingImpl;
import com.tencent.videoplayer.databinding.LayoutVideoOperatorBindingImpl;
import com.tencent.videoplayer.databinding.QqstoryPlayVideoActivityBindingImpl;
import com.tencent.videoplayer.databinding.StoryHeadBlockBindingImpl;

/**
 * Maps this module's data-binding layouts (layout_play_operator, layout_record_view, layout_video_operator,
 * qqstory_play_video_activity, story_head_block) to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    String name = layoutName(layoutId);
    // Unknown layout ids return null rather than throwing.
    if (name == null) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Only the _0 tag is accepted, for example layout/story_head_block_0; any other tag throws
    // with both the name and the tag.
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.layout_play_operator) {
      return new LayoutPlayOperatorBindingImpl(bindingComponent, view);
    } else if (layoutId == R.layout.layout_record_view) {
      return new LayoutRecordViewBindingImpl(bindingComponent, view);
    } else if (layoutId == R.layout.layout_video_operator) {
      return new LayoutVideoOperatorBindingImpl(bindingComponent, view);
    } else if (layoutId == R.layout.qqstory_play_video_activity) {
      return new QqstoryPlayVideoActivityBindingImpl(bindingComponent, view);
    }
    // Reached only for story_head_block: layoutName returned non-null, so the id is one of the
    // five, and the four checks above did not match.
    return new StoryHeadBlockBindingImpl(bindingComponent, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Multi-root layouts are not handled; this overload always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // 0 means no match, both for a null tag and for an unknown one.
      return 0;
    }
    for (int layoutId : new int[] {R.layout.layout_play_operator, R.layout.layout_record_view,
        R.layout.layout_video_operator, R.layout.qqstory_play_video_activity, R.layout.story_head_block}) {
      // Each candidate tag is built through layoutName, so this lookup agrees with getDataBinder's
      // tag check.
      if (("layout/" + layoutName(layoutId) + "_0").equals(tag)) {
        return layoutId;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    switch (id) {
      case BR._all: return "_all";
      case BR.nickName: return "nickName";
      case BR.playMode: return "playMode";
      case BR.subtitle: return "subtitle";
      case BR.videoInfoCollapsed: return "videoInfoCollapsed";
      case BR.videoInfoHidden: return "videoInfoHidden";
      case BR.viewModel: return "viewModel";
      // Any id outside BR's seven constants gives null.
      default: return null;
    }
  }

  private static String layoutName(int layoutId) {
    if (layoutId == R.layout.layout_play_operator) {
      return "layout_play_operator";
    } else if (layoutId == R.layout.layout_record_view) {
      return "layout_record_view";
    } else if (layoutId == R.layout.layout_video_operator) {
      return "layout_video_operator";
    } else if (layoutId == R.layout.qqstory_play_video_activity) {
      return "qqstory_play_video_activity";
    } else if (layoutId == R.layout.story_head_block) {
      return "story_head_block";
    }
    return null;
  }
}
