package com.tencent.now.app.common.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the areas of a web page (a carousel, a slider) whose sideways drags belong to the page,
 * not to the pager around it. Areas are given in page pixels; a "ceiling" area stays where it is
 * on screen, the others scroll with the page. While a page is shown, a touch that starts in one
 * of its areas asks the views around it not to take the gesture.
 */
public class WebPagerScrollPagerMgr {
  private static WebPagerScrollPagerMgr instance;

  private static class Area {
    final Rect rect;
    final boolean ceiling;

    Area(Rect rect, boolean ceiling) {
      this.rect = rect;
      this.ceiling = ceiling;
    }
  }

  private final Map<OfflineWebView, List<Area>> areas = new HashMap<>();
  private OfflineWebView shownWebView;

  public static synchronized WebPagerScrollPagerMgr getInstance() {
    if (instance == null) {
      instance = new WebPagerScrollPagerMgr();
    }
    return instance;
  }

  public void setWebView(final OfflineWebView webView, boolean show) {
    if (webView == null) {
      return;
    }
    if (show) {
      shownWebView = webView;
      webView.getView().setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isInArea(webView, event.getX(), event.getY())) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
              parent.requestDisallowInterceptTouchEvent(true);
            }
          }
          return false;
        }
      });
    } else {
      webView.getView().setOnTouchListener(null);
      if (shownWebView == webView) {
        shownWebView = null;
      }
    }
  }

  public void addInterceptRect(OfflineWebView webView, int x, int y, int width, int height, boolean ceiling) {
    if (webView == null) {
      return;
    }
    List<Area> list = areas.get(webView);
    if (list == null) {
      list = new ArrayList<>();
      areas.put(webView, list);
    }
    list.add(new Area(new Rect(x, y, x + width, y + height), ceiling));
  }

  public void removeInterceptRect(OfflineWebView webView, int x, int y, int width, int height, boolean ceiling) {
    List<Area> list = areas.get(webView);
    if (list == null) {
      return;
    }
    Rect rect = new Rect(x, y, x + width, y + height);
    for (int i = list.size() - 1; i >= 0; i--) {
      if (list.get(i).rect.equals(rect) && list.get(i).ceiling == ceiling) {
        list.remove(i);
      }
    }
  }

  private boolean isInArea(OfflineWebView webView, float touchX, float touchY) {
    List<Area> list = areas.get(webView);
    if (list == null) {
      return false;
    }
    float density = webView.getResources().getDisplayMetrics().density;
    for (Area area : list) {
      float x = touchX / density;
      float y = (area.ceiling ? touchY : touchY + webView.getView().getScrollY()) / density;
      if (area.rect.contains((int) x, (int) y)) {
        return true;
      }
    }
    return false;
  }

  public void release() {
    if (shownWebView != null) {
      shownWebView.getView().setOnTouchListener(null);
      shownWebView = null;
    }
    areas.clear();
  }
}
