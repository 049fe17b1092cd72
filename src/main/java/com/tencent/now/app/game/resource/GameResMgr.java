/*
 * Fetches a game's resource package, native library and filter for a numeric resource type, and
 * hands the three local paths to a listener. onCreate loads the shared config and passes it to the
 * three checkers. It must run before getGameRes, which reads each type's URLs and MD5s from that
 * config. getGameRes zips one observable per checker, so the listener is called with all three
 * paths only after every checker has reported. A per-type running flag blocks overlapping fetches
 * of the same type, and listeners are stored per type until they are replaced, cleared or
 * destroyed.
 */
package com.tencent.now.app.game.resource;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.HashMap;
import java.util.Map;

public class GameResMgr implements RuntimeComponent {

  private GameResConfig config = new GameResConfig();

  private GameResChecker resChecker = new GameResChecker();

  private GameLibChecker libChecker = new GameLibChecker();

  private GameFilterChecker filterChecker = new GameFilterChecker();

  public interface IGameResListener {

    void onResourcesReady(String resPath, String libPath, String filterPath);
  }

  /**
   * Keyed by resource type with one listener per type, so a later getGameRes with a non-null
   * listener replaces the earlier one.
   */
  private Map<Integer, IGameResListener> listeners = new HashMap<>();
  /**
   * Per-type in-flight flags: set when a fetch starts, and cleared in the zip function or in the
   * error consumer.
   */
  private Map<Integer, Boolean> runningStates = new HashMap<>();

  @Override
  public void onCreate(Context context) {
    config.load();
    resChecker.init(config);
    libChecker.init(config);
    filterChecker.init(config);
  }

  @Override
  public void onDestroy() {
    // Clearing the flags lets any type be fetched again. A callback still pending finds no
    // listener for its type, so nobody is notified.
    runningStates.clear();
    listeners.clear();
  }

  /**
   * Only the listener is dropped. A fetch already running still finishes and clears its flag, but
   * nobody is told of the result.
   */
  public void clearListener(int resType) {
    listeners.remove(resType);
  }

  /**
   * A type seen for the first time is recorded as not running. The first query therefore returns
   * false and leaves an entry in runningStates.
   */
  private boolean isRunning(int resType) {
    boolean result = false;
    if (!runningStates.containsKey(resType)) {
      setRunning(resType, false);
    } else {
      result = runningStates.get(resType);
    }
    return result;
  }

  private void setRunning(int resType, boolean running) {
    runningStates.put(resType, Boolean.valueOf(running));
  }

  /**
   * A second call for a type that is still in flight returns at once, and its listener is not
   * stored. A null listener keeps any listener already stored for the type, and that listener
   * receives this fetch's result.
   */
  public void getGameRes(final int resType, IGameResListener listener) {
    if (isRunning(resType)) {
      LogUtil.i("GameRes", "getGameRes is running, no need run again!");
      return;
    }
    setRunning(resType, true);
    if (listener != null) {
      listeners.put(resType, listener);
    }
    // Waits until resources, libraries and filters are all checked
    Observable.zip(createResObservable(resType), createLibObservable(resType),
        createFilterObservable(resType), new Function3<String, String, String, String>() {
          @Override
          public String apply(String resPath, String libPath, String filterPath) throws Exception {
            // Cleared before notifying, so the listener may start a new fetch for the same type
            // from inside onResourcesReady. Apart from the error handler, this is the only place
            // the flag is cleared, so the type stays marked running until all three checkers have
            // reported or the fetch has failed.
            setRunning(resType, false);

            if (listeners.get(resType) != null) {
              listeners.get(resType).onResourcesReady(resPath, libPath, filterPath);
            }

            // The joined string goes only to the success consumer, which logs it.
            return "res path:" + resPath + " lib path:" + libPath + " filter path:" + filterPath;
          }
        }).subscribe(new Consumer<String>() {
          @Override public void accept(String s) throws Exception {
            logResult(s);
          }

          public void logResult(String result) {
            LogUtil.i("GameRes", "accept " + result);
          }
        },  new Consumer<Throwable>() {
              @Override public void accept(Throwable throwable) throws Exception {
                // Clearing here lets a failed fetch be retried for the same type. The failure can
                // be an exception thrown inside a checker's subscribe or by the listener inside
                // apply.
                setRunning(resType, false);
                logError(throwable);
              }

              public void logError(Throwable e) throws Exception {
                LogUtil.e("GameRes", "error " + e.getMessage());
              }
            });
  }

  /**
   * The check starts only when zip subscribes, and each onChecked call emits one path. The emitter
   * is never completed, and zip pairs items in order, so an extra callback waits for later items
   * from the other two sources. The callback's String type argument is ignored.
   */
  private Observable<String> createResObservable(final int resType) {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        resChecker.check(resType, config.getResConfig(resType).resUrl, config.getResConfig(resType).resMd5,
            new GameResChecker.OnGameResCheckListener() {
              @Override
              public void onChecked(String resType, String resPath) {
                emitter.onNext(resPath);
              }
            });
      }
    });
  }

  /**
   * Same pattern as createResObservable, but driven by the library checker with the library URL
   * and MD5.
   */
  private Observable<String> createLibObservable(final int resType) {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        libChecker.check(resType, config.getResConfig(resType).libUrl, config.getResConfig(resType).libMd5,
            new GameLibChecker.OnGameLibCheckListener() {
              @Override
              public void onChecked(String resType, String libPath) {
                emitter.onNext(libPath);
              }
            });
      }
    });
  }

  /**
   * Same pattern again, using the filter checker with the filter URL and MD5.
   */
  private Observable<String> createFilterObservable(final int resType) {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        filterChecker.check(resType, config.getResConfig(resType).filterUrl, config.getResConfig(resType).filterMd5,
            new GameFilterChecker.OnGameFilterCheckListener() {
              @Override
              public void onChecked(String resType, String filterPath) {
                emitter.onNext(filterPath);
              }
            });
      }
    });
  }
}
