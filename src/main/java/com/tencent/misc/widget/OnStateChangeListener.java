package com.tencent.misc.widget;

/**
 * Receives both states so the listener can react to the transition.
 */
public interface OnStateChangeListener {
	
	/**
	 * 当状态变化之后调用
	 * @param oldState 变化前的状态
	 * @param newState 变化后的状态
	 */
	public void onStateChange(int oldState,int newState);
}
