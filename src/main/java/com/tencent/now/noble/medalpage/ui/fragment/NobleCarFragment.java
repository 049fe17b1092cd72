/*
 * Shows the viewed user's owned cars and, when there are none, an empty-state panel whose button
 * opens either the noble page or the exclusive car screen. Car data arrives through
 * onUpdate(CarData), while the noble level and point total come from separate listeners and are
 * only cached here for that button. Listeners are added in onActivityCreated, which also loads car
 * info, and are removed in onDestroyView. Each resume reloads the noble and point data so the
 * cached values follow the current state.
 */
package com.tencent.now.noble.medalpage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.noble.R;
import com.tencent.now.noble.medalpage.ExclusiveCarActivity;
import com.tencent.now.noble.medalpage.data.CarData;
import com.tencent.now.noble.medalpage.data.INobleMedalDataUpdateNotify;
import com.tencent.now.noble.medalpage.data.IUserPointUpdateNotify;
import com.tencent.now.noble.medalpage.data.NobleMedalData;
import com.tencent.now.noble.medalpage.data.UserPointData;

import java.util.Collections;

/**
 *贵族座驾
 */
public class NobleCarFragment extends CarFragment
    implements INobleMedalDataUpdateNotify, IUserPointUpdateNotify
{

  /**
   * Created in onCreateView, so setNoItemViewVisible must not run before the view exists.
   */
  private View emptyView;
  /**
   * Stays 0 until a noble update with a non-null selfNoble arrives, and keeps its last value when
   * an update lacks one.
   */
  private int level = 0;
  private long userPoints = 0L;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    if (dataHandler != null)
    {
      dataHandler.removeNobleMedalListener((INobleMedalDataUpdateNotify) this);
      dataHandler.removeUserPointListener((IUserPointUpdateNotify) this);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (dataHandler != null)
    {
      dataHandler.loadNobleMedalInfo(uin, true);
      dataHandler.loadUserPoint(true);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    ViewGroup group = root.findViewById(R.id.noble_container);
    emptyView = LayoutInflater.from(getContext()).inflate(R.layout.noble_empty_layout, null);

    ((ImageView) emptyView.findViewById(R.id.noble_empty_pic))
        .setImageResource(R.drawable.noble_car_empty_icon);
    ((TextView) emptyView.findViewById(R.id.noble_empty_title))
        .setText(R.string.car_no_noble_car_title);
    ((TextView) emptyView.findViewById(R.id.noble_empty_desc)).setText(R.string.car_no_noble_car);
    emptyView.findViewById(R.id.exchange_button).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Levels 0 and 3 both open the noble page with level 0. Any other level, say 5, opens the
        // exclusive car screen with the level passed as both the level argument and the last
        // argument.
        if (level == 0 || level == 3)
          AppRuntime.getNowHandler()
              .dispatchUri("tnow://openpage/noble?level=" + String.valueOf(0), null);
        else ExclusiveCarActivity
            .startActivity(getActivity(), uin, level, userPoints, level);
      }
    });
    group.addView(emptyView);
    // Stays hidden until onUpdate reports an empty or null car list.
    emptyView.setVisibility(View.GONE);

    return root;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (dataHandler != null)
    {
      dataHandler.addNobleMedalListener((INobleMedalDataUpdateNotify) this);
      dataHandler.addUserPointListener((IUserPointUpdateNotify) this);
      dataHandler.loadCarInfo(uin, true);
    }
  }

  @Override
  protected void setNoItemViewVisible(boolean visible)
  {
    emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onUpdate(CarData carData)
  {
    super.onUpdate(carData);
    if (carData == null)
    {
      return;
    }

    // Collections.sort applies the elements' natural ordering first. The list returned by
    // sortCarList then replaces the field, so carData itself holds the final order.
    if (carData.ownedCars != null && !carData.ownedCars.isEmpty())
    {
      setNoItemViewVisible(false);
      if (adapter != null)
      {
        Collections.sort(carData.ownedCars);
        carData.ownedCars = sortCarList(carData.ownedCars);
        adapter.setCarList(carData.ownedCars);
        adapter.notifyDataSetChanged();
      }
    }
    else
    {
      // The adapter gets the same empty or null list, which clears rows from an earlier update
      // before the empty panel appears.
      if (adapter != null)
      {
        adapter.setCarList(carData.ownedCars);
        adapter.notifyDataSetChanged();
      }
      setNoItemViewVisible(true);
    }
  }

  @Override
  public void onNobleMedalUpdate(NobleMedalData nobleMedalData)
  {
    if (nobleMedalData != null && nobleMedalData.selfNoble != null)
      level = nobleMedalData.selfNoble.level;
  }

  @Override
  public void onUpdate(UserPointData pointData)
  {
    if (pointData != null && pointData.point != null)
      userPoints = pointData.point.totalPoints;
  }
}
