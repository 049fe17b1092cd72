/*
 * A grid of recommended anchors with a refresh button, fed by whatever RecommendAnchorData the
 * caller passes to setData. Each grid cell stores its jump URL as its view tag, and the item-click
 * handler reads that tag back, adds a source parameter when one is missing, dispatches the URL and
 * sends a report. The refresh button only notifies the registered OnStatusListener, so the caller
 * must load new data and call setData itself.
 */
package com.tencent.now.app.find.guidepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.find.guidepage.datamodel.RecommendAnchorData;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class RecommendAnchorView extends FrameLayout {
  private GridView gridView;
  private AnchorAdapter adapter;
  private View refreshButton;
  private OnStatusListener statusListener;

  /**
   * The adapter has to exist before initViews, because initViews attaches it to the grid.
   */
  public RecommendAnchorView(Context context) {
    super(context);
    adapter = new AnchorAdapter();
    initViews(context);
  }

  public RecommendAnchorView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    adapter = new AnchorAdapter();
    initViews(context);
  }

  public RecommendAnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    adapter = new AnchorAdapter();
    initViews(context);
  }

  /**
   * Replaces the adapter's data by reference and redraws; passing null behaves like clearData,
   * because getCount then returns 0.
   */
  public void setData(RecommendAnchorData data) {
    adapter.data = data;
    adapter.notifyDataSetChanged();
  }

  public void clearData() {
    adapter.data = null;
    adapter.notifyDataSetChanged();
  }

  public void setStatusListener(OnStatusListener l) {
    this.statusListener = l;
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_search_guide_recommend_anchor_view,
        this, true);

    refreshButton = findViewById(R.id.refresh);
    refreshButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (statusListener != null) {
          statusListener.onRefresh();
        }
        // The report is sent even when no status listener is set.
        new ReportTask().setModule("search").setAction("recommend").put("obj1", 3).send();
      }
    });

    gridView = (GridView) findViewById(com.tencent.av.R.id.gridview);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
          // The URL comes from the tag that getView stored, so a cell whose jumpUrl is null, and
          // thus not a String, is ignored without logging.
          Object obj = view.getTag();
          if (obj instanceof String) {
            String url = (String) obj;
            if (!TextUtils.isEmpty(url)) {
              LogUtil.i("RecommendAnchorView", "jumpurl=" + url);
              //jumpurl加上来源
              if (url.indexOf("source") == -1) {
                if (url.indexOf("?") == -1) {
                  url = url + "?";
                }
                url = url + "&source=52";
              }
              AppRuntime.getNowHandler().dispatchUri(url, null);
              // obj1 is 1 for type 1 anchors and 2 for any other type; obj2 is the 1-based grid
              // position.
              new ReportTask().setModule("search").setAction("recommend").put("obj1",
                  adapter.data.anchorList.get(position).type == 1 ? 1 : 2).put("obj2",
                  position + 1).send();
            } else {
              LogUtil.i("RecommendAnchorView", "item jump url is empty!");
            }
          }
        }
      }
    });

  }

  class AnchorAdapter extends BaseAdapter {

    public RecommendAnchorData data;

    @Override
    public int getCount() {
      // A null data set or a null list counts as zero items, so the grid simply shows nothing.
      return data != null && data.anchorList != null ? data.anchorList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return data != null && data.anchorList != null && data.anchorList.size() > 0 ?
          data.anchorList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new cell is inflated on each call, and every field is read from data.anchorList by
      // position, which getCount keeps within the list's range.
      View view = LayoutInflater.from(getContext()).inflate(
          R.layout.layout_search_guide_recommend_anchor_gridview_item, null);

      ImageView logoView = (ImageView) view.findViewById(R.id.room_logo);
      if (logoView != null) {
        String url = data.anchorList.get(position).logoUrl;
        ImageLoader.getInstance().displayImage(url, logoView,
            ImageUtil.getDisplayImageOptions(0));
      }

      TextView nameView = (TextView) view.findViewById(R.id.room_name);
      if (nameView != null) {
        nameView.setText(data.anchorList.get(position).roomName);
      }

      TextView numView = (TextView) view.findViewById(R.id.room_num);
      if (numView != null) {
        // userCount is formatted with %d, so it has to be an integral type, or String.format
        // throws.
        numView.setText(String.format("%d人", data.anchorList.get(position).userCount));
      }

      view.setTag(data.anchorList.get(position).jumpUrl);
      return view;
    }
  }

  /**
   * Called when the refresh button is tapped; the implementer supplies fresh data through setData.
   */
  public interface OnStatusListener {
    void onRefresh();
  }
}
