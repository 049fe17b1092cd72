/*
 * Fronts the NobleDataMgr centers for the medal page. Each load method either posts the cached
 * value to the UI thread through ThreadCenter or starts a fetch with this object as callback. A
 * successful callback rebuilds that kind's slot in DataCache and dispatches it to every registered
 * listener of that kind; a failed one dispatches null and leaves the old slot in place. subscribe
 * registers an Eventor handler that turns CarUpdateEvents into uncached reloads. release clears
 * ThreadCenter work keyed to this object, all listener sets and all event handlers. Equip, unequip
 * and purchase bypass the cache and report straight to the caller's listener.
 */
package com.tencent.now.noble.medalpage.data;

import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.data.CarInfo;
import com.tencent.now.noble.datacenter.data.MedalInfo;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PointInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.datacenter.data.UserInfo;
import com.tencent.now.noble.datacenter.listener.IExclusiveCarListListener;
import com.tencent.now.noble.datacenter.listener.IMedalListListener;
import com.tencent.now.noble.datacenter.listener.INobleLevelListener;
import com.tencent.now.noble.datacenter.listener.IOperateCarListener;
import com.tencent.now.noble.datacenter.listener.IOwnedCarListListener;
import com.tencent.now.noble.datacenter.listener.IPointInfoListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataHandler extends ViewModel implements ThreadCenter.HandlerKeyable,
    IExclusiveCarListListener, IMedalListListener, INobleLevelListener, IOwnedCarListListener,
    IPointInfoListener
{
  /**
   * Listener sets: adding the same listener twice has no effect, and dispatch order does not
   * follow registration order.
   */
  private Set<ICarDataUpdateNotify> carListeners = new HashSet<>();
  private Set<IMedalDataUpdateNotify> medalListeners = new HashSet<>();
  private Set<INobleMedalDataUpdateNotify> nobleMedalListeners = new HashSet<>();
  private Set<IUserInfoUpdateNotify> userInfoListeners = new HashSet<>();
  private Set<IExclusiveCarDataUpdateNotify> exclusiveCarListeners = new HashSet<>();
  private Set<IUserPointUpdateNotify> userPointListeners = new HashSet<>();
  private DataCache cache = new DataCache();
  private Eventor eventor = new Eventor();

  public void subscribe()
  {
    registerCarEvent();
  }

  /**
   * After this, no listener receives results until one is added again; the cached data is not
   * cleared.
   */
  public void release()
  {
    ThreadCenter.clear(this);
    carListeners.clear();
    medalListeners.clear();
    nobleMedalListeners.clear();
    userInfoListeners.clear();
    exclusiveCarListeners.clear();
    userPointListeners.clear();
    eventor.removeAll();
  }

  public void addUserInfoListener(IUserInfoUpdateNotify notify)
  {
    userInfoListeners.add(notify);
  }

  public void addCarListener(ICarDataUpdateNotify notify)
  {
    carListeners.add(notify);
  }

  public void addMedalListener(IMedalDataUpdateNotify notify)
  {
    medalListeners.add(notify);
  }

  public void addNobleMedalListener(INobleMedalDataUpdateNotify notify)
  {
    nobleMedalListeners.add(notify);
  }

  public void addExclusiveCarListener(IExclusiveCarDataUpdateNotify notify)
  {
    exclusiveCarListeners.add(notify);
  }

  public void addUserPointListener(IUserPointUpdateNotify notify)
  {
    userPointListeners.add(notify);
  }

  public void removeUserInfoListener(IUserInfoUpdateNotify notify)
  {
    userInfoListeners.remove(notify);
  }

  public void removeCarListener(ICarDataUpdateNotify notify)
  {
    carListeners.remove(notify);
  }

  public void removeMedalListener(IMedalDataUpdateNotify notify)
  {
    medalListeners.remove(notify);
  }

  public void removeNobleMedalListener(INobleMedalDataUpdateNotify notify)
  {
    nobleMedalListeners.remove(notify);
  }

  public void removeExclusiveCarListener(IExclusiveCarDataUpdateNotify notify)
  {
    exclusiveCarListeners.remove(notify);
  }

  public void removeUserPointListener(IUserPointUpdateNotify notify)
  {
    userPointListeners.remove(notify);
  }

  /**
   * The handler casts every received object to CarUpdateEvent. The exclusive flag chooses between
   * reloading the exclusive list and reloading the owned list, and both reloads bypass the cache.
   */
  private void registerCarEvent()
  {
    eventor.addOnEvent(new OnEvent()
    {
      @Override
      public void onRecv(Object o)
      {
        onCarUpdate((CarUpdateEvent) o);
      }

      public void onCarUpdate(CarUpdateEvent event)
      {
        if (event != null)
        {
          if (event.exclusive)
          {
            loadExclusiveCars(event.uin, false);
          } else
          {
            loadCarInfo(event.uin, false);
          }
        }
      }
    });
  }

  /**
   * User info comes from the medal list fetch, so a fresh load also fills and dispatches medal
   * data. The cached path posts to the UI thread, so dispatch happens after this method returns,
   * not inside it.
   */
  public void loadUserInfo(long uin, boolean useCache)
  {
    if (cache.userData != null && useCache)
    {
      ThreadCenter.postUITask(this, () -> dispatchUserInfo(cache.userData));
      LogUtil.i("DataHandler", "user data use cache data");
    } else
    {
      NobleDataMgr.getMedalCenter().fetchMedalList(uin, this);
    }
  }

  private void dispatchUserInfo(UserData userData)
  {
    for (IUserInfoUpdateNotify listener : userInfoListeners)
    {
      if (listener != null)
      {
        listener.onUpdate(userData);
      }
    }
  }

  /**
   * Uses the same fetch as loadUserInfo; whichever method triggers it, onMedalListFetched notifies
   * both the user-info and the medal listeners.
   */
  public void loadMedalInfo(long uin, boolean useCache)
  {
    if (cache.medalData != null && useCache)
    {
      ThreadCenter.postUITask(this, () -> dispatchMedalData(cache.medalData));
      LogUtil.i("DataHandler", "medal data use cache data");
    } else
    {
      NobleDataMgr.getMedalCenter().fetchMedalList(uin, this);
    }
  }

  @Override
  public void onMedalListFetched(int code, UserInfo userInfo, MedalInfo currentMedal,
          List<MedalInfo> medals, List<MedalInfo> allMedals)
  {
    // On failure, both kinds of listener get null, and the existing cache entries are kept.
    if (code != 0)
    {
      dispatchUserInfo(null);
      dispatchMedalData(null);
    } else
    {
      cache.userData = new UserData();
      cache.userData.user = userInfo;
      dispatchUserInfo(cache.userData);

      cache.medalData = new MedalData();
      cache.medalData.medal = currentMedal;
      cache.medalData.ownedMedals = medals;
      cache.medalData.allMedals = allMedals;
      dispatchMedalData(cache.medalData);
    }
  }

  private void dispatchMedalData(MedalData medalData)
  {
    for (IMedalDataUpdateNotify listener : medalListeners)
    {
      if (listener != null)
      {
        // A NullPointerException from one listener is logged and swallowed, so the remaining
        // listeners still get the data.
        try
        {
          listener.onMedalUpdate(medalData);
        } catch (NullPointerException e)
        {
          LogUtil.i("DataHandler", "update fragment ui error" + e.toString());
        }
      }
    }
  }

  public void loadCarInfo(long uin, boolean useCache)
  {
    if (cache.carData != null && useCache)
    {
      ThreadCenter.postUITask(this, () -> dispatchCarData(cache.carData));
      LogUtil.i("DataHandler", "car data use cache data");
    } else
    {
      NobleDataMgr.getNobleCarCenter().fetchOwnedCarList(uin, (IOwnedCarListListener) this);
    }
  }


  @Override
  public void onOwnedCarListFetched(int code, long uin, @Nullable List<CarInfo> ownedCarList,
          @Nullable List<CarInfo> exclusiveCarList)
  {
    if (code != 0)
    {
      dispatchCarData(null);
    } else
    {
      // Caches both lists together with the uin the callback reports, not the uin passed to
      // loadCarInfo.
      cache.carData = new CarData();
      cache.carData.uin = uin;
      cache.carData.exclusiveCars = exclusiveCarList;
      cache.carData.ownedCars = ownedCarList;
      dispatchCarData(cache.carData);
    }
  }

  private void dispatchCarData(CarData carData)
  {
    for (ICarDataUpdateNotify listener : carListeners)
    {
      if (listener != null)
      {
        listener.onUpdate(carData);
      }
    }
  }

  public void loadNobleMedalInfo(long uin, boolean useCache)
  {
    if (cache.nobleMedalData != null && useCache)
    {
      ThreadCenter.postUITask(this, () -> dispatchNobleMedalData(cache.nobleMedalData));
      LogUtil.i("DataHandler", "noble medal data use cache data");
    } else
    {
      // Fetches the noble info for the given uin. The privileges list from the callback is not
      // kept in NobleMedalData.
      NobleDataMgr.getNobleInfoCenter().fetchOthersNobleInfo(uin, this);
    }
  }

  @Override
  public void onNobleLevelFetched(int code, SelfNoble selfNoble, NobleInfo nobleInfo,
          List<PrivilegesInfo> privileges)
  {
    if (code != 0)
    {
      dispatchNobleMedalData(null);
    } else
    {
      cache.nobleMedalData = new NobleMedalData();
      cache.nobleMedalData.selfNoble = selfNoble;
      cache.nobleMedalData.nobleInfo = nobleInfo;
      dispatchNobleMedalData(cache.nobleMedalData);
    }

  }

  private void dispatchNobleMedalData(NobleMedalData nobleMedalData)
  {
    for (INobleMedalDataUpdateNotify listener : nobleMedalListeners)
    {
      if (listener != null)
      {
        listener.onNobleMedalUpdate(nobleMedalData);
      }
    }
  }

  /**
   * With useCache false, or with nothing cached yet, it fetches, and the result arrives through
   * onExclusiveCarListFetched.
   */
  public void loadExclusiveCars(long uin, boolean useCache)
  {
    if (cache.exclusiveCarData != null && useCache)
    {
      ThreadCenter.postUITask(this, () -> dispatchExclusiveCarData(cache.exclusiveCarData));
      LogUtil.i("DataHandler", "exclusive car data use cache data");
    } else
    {
      NobleDataMgr.getNobleCarCenter().fetchExclusiveCarList(uin, (IExclusiveCarListListener) this);
    }
  }

  @Override
  public void onExclusiveCarListFetched(int code, long uin, List<CarInfo> list)
  {
    if (code != 0)
    {
      dispatchExclusiveCarData(null);
    } else
    {
      // The list is stored as received. ExclusiveCarActivity's onUpdate then sets flags on these
      // CarInfo objects and replaces cars on this same cached object with its filtered, reordered
      // list.
      cache.exclusiveCarData = new ExclusiveCarData();
      cache.exclusiveCarData.cars = list;
      dispatchExclusiveCarData(cache.exclusiveCarData);
    }
  }

  private void dispatchExclusiveCarData(ExclusiveCarData exclusiveCarData)
  {
    for (IExclusiveCarDataUpdateNotify listener : exclusiveCarListeners)
    {
      if (listener != null)
      {
        listener.onUpdate(exclusiveCarData);
      }
    }
  }

  public void loadUserPoint(boolean useCache)
  {
    if (cache.userPointData != null && useCache)
    {
      ThreadCenter.postUITask(this, () -> dispatchUserPointData(cache.userPointData));
      LogUtil.i("DataHandler", "user point data use cache data");
    } else
    {
      // No uin is passed here; the point fetch has no user argument.
      NobleDataMgr.getNobleInfoCenter().fetchPointInfo(this);
    }
  }

  @Override
  public void onPointInfoFetched(int code, PointInfo pointInfo)
  {
    if (code != 0)
    {
      dispatchUserPointData(null);
    } else
    {
      cache.userPointData = new UserPointData();
      cache.userPointData.point = pointInfo;
      dispatchUserPointData(cache.userPointData);
    }
  }

  private void dispatchUserPointData(UserPointData userPointData)
  {
    for (IUserPointUpdateNotify listener : userPointListeners)
    {
      if (listener != null)
      {
        listener.onUpdate(userPointData);
      }
    }
  }

  /**
   * Wraps the car from a successful useCar into CarStatusData, and a nonzero code gives null
   * instead. The listener may be null, and DataCache is not updated.
   */
  public void equipCar(int carId, ICarStatusListener statusListener)
  {
    NobleDataMgr.getNobleCarCenter().useCar(carId, new IOperateCarListener()
    {
      @Override
      public void onOperateCompleted(int code, CarInfo car)
      {
        if (code != 0)
        {
          if (statusListener != null)
          {
            statusListener.onStatusChanged(null);
          }
        } else
        {
          CarStatusData statusData = new CarStatusData();
          statusData.car = car;
          if (statusListener != null)
          {
            statusListener.onStatusChanged(statusData);
          }
        }
      }
    });
  }

  /**
   * Handles the result exactly as equipCar does, but through returnCar.
   */
  public void unequipCar(int carId, ICarStatusListener statusListener)
  {
    NobleDataMgr.getNobleCarCenter().returnCar(carId, new IOperateCarListener()
    {
      @Override
      public void onOperateCompleted(int code, CarInfo car)
      {
        if (code != 0)
        {
          if (statusListener != null)
          {
            statusListener.onStatusChanged(null);
          }
        } else
        {
          CarStatusData statusData = new CarStatusData();
          statusData.car = car;
          if (statusListener != null)
          {
            statusListener.onStatusChanged(statusData);
          }
        }
      }
    });
  }

  /**
   * Handles the result exactly as equipCar does, but through buyCar.
   */
  public void purchaseCar(int carId, ICarStatusListener statusListener)
  {
    NobleDataMgr.getNobleCarCenter().buyCar(carId, new IOperateCarListener()
    {
      @Override
      public void onOperateCompleted(int code, CarInfo car)
      {
        if (code != 0)
        {
          if (statusListener != null)
          {
            statusListener.onStatusChanged(null);
          }
        } else
        {
          CarStatusData statusData = new CarStatusData();
          statusData.car = car;
          if (statusListener != null)
          {
            statusListener.onStatusChanged(statusData);
          }
        }
      }
    });
  }

  /**
   * One slot per kind of data, null until its first successful fetch; each success replaces the
   * slot with a new object.
   */
  class DataCache
  {
    CarData carData;
    MedalData medalData;
    NobleMedalData nobleMedalData;
    UserData userData;
    ExclusiveCarData exclusiveCarData;
    UserPointData userPointData;
  }

  /**
   * Event sent through Eventor: uin names whose cars to reload, and exclusive picks the exclusive
   * list over the owned list.
   */
  public static class CarUpdateEvent
  {
    public long uin;
    public boolean exclusive;
  }
}
