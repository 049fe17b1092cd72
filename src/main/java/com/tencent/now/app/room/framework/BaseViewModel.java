package com.tencent.now.app.room.framework;

/**
 * <pre>
 *
 * 房间
 * ViewModel的基类。
 *
 *
 * </pre>
 */
public interface BaseViewModel {
}
