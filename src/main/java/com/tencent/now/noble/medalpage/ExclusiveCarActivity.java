/*
 * Shows a user's exclusive cars in a pull-to-refresh list and marks which ones can be bought.
 * Launch extras give the uin, a level filter, a point price and the viewer's own level. If price
 * arrives as PRICE_NOT_INITED, the point total is fetched first, with up to three attempts. Once
 * price is known, the views are built and a DataHandler is subscribed and asked for the exclusive
 * car list. Each result reaches onUpdate, which computes buy flags, sorts, filters and reorders
 * the cars before handing them to CarAdapter. Later resumes, pull refresh, load-more and taps on
 * the error layout all refetch without the cache.
 */
package com.tencent.now.noble.medalpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.HorizontalBallLoadingView;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.data.CarInfo;
import com.tencent.now.noble.medalpage.data.DataHandler;
import com.tencent.now.noble.medalpage.data.ExclusiveCarData;
import com.tencent.now.noble.medalpage.data.IExclusiveCarDataUpdateNotify;
import com.tencent.now.noble.medalpage.ui.fragment.CarAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExclusiveCarActivity extends LiveCommonTitleActivity
    implements View.OnClickListener, IExclusiveCarDataUpdateNotify
{
  private LiteLiveListView listView;
  private CarAdapter carAdapter;
  private LinearLayout networkErrorLayout;
  private HorizontalBallLoadingView loadingView;
  private DataHandler dataHandler = new DataHandler();

  private long uin = 0;
  private int level = 0;
  private int selfLevel = 0;
  private long price = 0;
  /**
   * Sentinel a caller passes as price to make the activity fetch the point total itself instead of
   * using the extra.
   */
  public static long PRICE_NOT_INITED = Long.MIN_VALUE;
  /**
   * Skips the reload on the first onResume, because onCreate has already started loading by then.
   */
  private boolean firstResume = true;
  private static int maxRetryCount = 3;
  /**
   * Counts point fetch attempts, including the first one; with maxRetryCount at 3, the third
   * failure ends the retries.
   */
  int retryCount = 0;

  /**
   * Puts only the uin, so price reads back as 0 rather than PRICE_NOT_INITED and no point fetch
   * happens. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
   */
  public static void startActivity(Context ctx, long uin)
  {
    Intent intent = new Intent(ctx, ExclusiveCarActivity.class);
    intent.putExtra("uin", uin);
    if (!(ctx instanceof Activity))
    {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    ctx.startActivity(intent);
  }

  public static void startActivity(Context ctx, long uin, int level, long price, int selfLevel)
  {
    Intent intent = new Intent(ctx, ExclusiveCarActivity.class);
    intent.putExtra("uin", uin);
    intent.putExtra("level", level);
    intent.putExtra("price", price);
    intent.putExtra("selflevel", selfLevel);
    if (!(ctx instanceof Activity))
    {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    ctx.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_layout_exclusive_car);

    Intent intent = getIntent();
    uin = intent.getLongExtra("uin", 0);

    level = intent.getIntExtra("level", 0);
    price = intent.getLongExtra("price", 0);
    selfLevel = intent.getIntExtra("selflevel", 0);

    if (price == PRICE_NOT_INITED)
    {
      // Only this branch looks up the loading view; on the other path loadingView stays null,
      // which the null checks in requestPointInfo allow for.
      loadingView = (HorizontalBallLoadingView) findViewById(R.id.loading);
      requestPointInfo();
    } else
    {
      initViews();
      loadData();
    }

    new ReportTask().setModule("vip_new_center_carshop").setAction("view").send();
  }

  /**
   * Shows the loader and asks for the point total. On success the total becomes price and the
   * normal init and load run. On failure, attempts raise retryCount to 1, 2 and then 3; after the
   * third failure 3 < 3 is false, so the loader stays hidden and no list is ever built.
   */
  void requestPointInfo()
  {
    if (loadingView != null)
    {
      loadingView.setVisibility(View.VISIBLE);
    }
    retryCount++;
    NobleDataMgr.getNobleInfoCenter()
            .fetchPointInfo((result, pointInfo) ->
    {
      if (loadingView != null)
      {
        loadingView.setVisibility(View.GONE);
      }
      if (result == 0)
      {
        price = pointInfo.totalPoints;
        initViews();
        loadData();
      } else
      {
        if (retryCount < maxRetryCount)
        {
          requestPointInfo();
        }
      }
    });

  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Unhooks this activity before release, which also clears every listener set and drops the
    // event handler.
    dataHandler.removeExclusiveCarListener(this);
    dataHandler.release();
  }

  private void loadData()
  {
    // subscribe registers the handler that turns CarUpdateEvents into reloads, and the listener is
    // added before the request so the response has a receiver.
    dataHandler.subscribe();
    dataHandler.addExclusiveCarListener(this);
    dataHandler.loadExclusiveCars(uin, false);
  }

  @Override
  public void setTitle(CharSequence title)
  {
    super.setTitle(title);
  }

  @Override
  public void onResume()
  {
    super.onResume();

    if (!firstResume)
    {
      dataHandler.loadExclusiveCars(uin, false);
    } else
    {
      firstResume = false;
    }
  }

  private void initViews()
  {
    listView = (LiteLiveListView) findViewById(R.id.car_list);
    listView.setPullRefreshEnable(true);
    listView.setPullLoadEnable(true);
    listView.setXListViewListener(refreshListener);
    listView.setDivider(null);
    listView.setDividerHeight(DeviceManager.dip2px(this, 10));

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
    params.topMargin = DeviceManager.dip2px(this, 0);
    params.bottomMargin = DeviceManager.dip2px(this, 10);
    listView.setLayoutParams(params);

    carAdapter = new CarAdapter(this);
    carAdapter.setUin(uin);
    carAdapter.setDataHandler2(dataHandler);
    listView.setAdapter(carAdapter);

    setTitle(getString(R.string.exclusive_car_title));
    disableDividerLine();

    networkErrorLayout = (LinearLayout) findViewById(R.id.ll_network_error);
    networkErrorLayout.setOnClickListener(this);
  }

  private void setListVisible(boolean isVisible)
  {
    if (listView != null)
    {
      listView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
  }


  private void setErrorVisible(boolean isVisible)
  {
    // networkErrorLayout is assigned in initViews, which runs before loadData on both paths, and
    // onUpdate can only be reached after loadData adds the listener.
    networkErrorLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.ll_network_error)
    {
      dataHandler.loadExclusiveCars(uin, false);
    }
  }

  /**
   * A level of 0 means no filter, and the same list is returned. Otherwise it keeps non-null cars
   * whose level is from 1 up to level; with level 3, cars of levels 1, 2 and 3 stay, while levels
   * 0 and 4 are dropped.
   */
  private List<CarInfo> filterByLevel(List<CarInfo> list, int level)
  {
    if (level == 0)
    {
      return list;
    }
    List<CarInfo> filteredList = new ArrayList<>();
    for (CarInfo car : list)
    {
      if (car != null && car.level != 0)
      {
        if (car.level <= level)
        {
          filteredList.add(car);
        }
      }
    }
    return filteredList;
  }

  /**
   * Stable split that puts owned cars before unowned ones and drops nulls, keeping the order
   * inside each group: [A, B owned, C] becomes [B, A, C]. Returns the input itself when it is null
   * or empty.
   */
  private List<CarInfo> sortByOwnership(List<CarInfo> list)
  {
    if (list == null || list.isEmpty())
    {
      return list;
    }
    List<CarInfo> result = new ArrayList<>();
    List<CarInfo> pres1 = new ArrayList<>();
    List<CarInfo> pres2 = new ArrayList<>();
    for (CarInfo car : list)
    {
      if (car != null)
      {
        if (car.owned)
        {
          pres1.add(car);
        } else
        {
          pres2.add(car);
        }
      }
    }
    if (!pres1.isEmpty())
    {
      for (CarInfo car : pres1)
      {
        result.add(car);
      }
    }
    if (!pres2.isEmpty())
    {
      for (CarInfo car : pres2)
      {
        result.add(car);
      }
    }
    return result;
  }

  /**
   * Moves the first in-use car to index 0 on a copy, so [A, B, C] with C in use gives [C, A, B].
   * With no car in use, or the in-use car already first, pos stays 0 and the input list is
   * returned unchanged.
   */
  private List<CarInfo> moveSelectedToFront(List<CarInfo> list)
  {
    if (list == null)
    {
      return list;
    }
    int pos = 0;
    for (int i = 0; i < list.size(); ++i)
    {
      if (list.get(i).inUse)
      {
        pos = i;
        break;
      }
    }
    if (pos != 0)
    {
      List<CarInfo> newList = new ArrayList<>(list);
      CarInfo selectedCar = newList.get(pos);
      newList.remove(pos);
      newList.add(0, selectedCar);
      return newList;
    }
    return list;
  }

  /**
   * A null data means the fetch failed, so the error layout replaces the list. A non-null data
   * with null cars only ends the refresh animations and leaves the adapter's previous list in
   * place.
   */
  @Override
  public void onUpdate(ExclusiveCarData data)
  {
    if (data != null)
    {
      setErrorVisible(false);
      setListVisible(true);
      if (data.cars == null)
      {
        if (listView != null)
        {
          listView.stopRefresh();
          listView.stopLoadMore();
        }
        return;
      }
      for (CarInfo car : data.cars)
      {
        // Affordability comes from points first, then rank can veto it. With price 500, a car
        // costing 300 at level 4 and selfLevel 3, canBuy ends up false. levelMatched is set on the
        // full list, before filtering.
        car.canBuy = price >= car.price;
        car.levelMatched = level == car.level;
        if (selfLevel < car.level)
        {
          car.canBuy = false;
        }
      }
      // The order of steps matters. CarInfo's natural order comes first, then the level filter,
      // then the stable ownership split keeps that order inside each group. Moving the in-use car
      // to the very front comes last.
      Collections.sort(data.cars);
      data.cars = filterByLevel(data.cars, level);
      data.cars = sortByOwnership(data.cars);
      data.cars = moveSelectedToFront(data.cars);
      carAdapter.setCarList(data.cars);
      carAdapter.notifyDataSetChanged();
    } else
    {
      setErrorVisible(true);
      setListVisible(false);
    }

    if (listView != null)
    {
      listView.stopRefresh();
      listView.stopLoadMore();
    }
  }

  /**
   * Refresh and load-more both refetch the whole list; no paging state is kept.
   */
  private LiteLiveListView.IXListViewListener refreshListener = new LiteLiveListView.IXListViewListener()
  {
    @Override
    public void onRefresh()
    {
      dataHandler.loadExclusiveCars(uin, false);
    }

    @Override
    public void onLoadMore()
    {
      dataHandler.loadExclusiveCars(uin, false);
    }
  };

}
