package com.tencent.eventcon.core;

/**
 * EventCon上报控制
 * 
 *
 */
public interface IEventConReportConfig {

	/**
	 * 日志保存相应天数
	 * @return
	 */
	public int getRetentionDays();

	/**
	 * 是否走wifi上报, false表示在所有网络状况下可上报
	 * @return
	 */
	public boolean isWifiOnly();
	
	/**
	 * 是否打开上报功能, false表示关闭上报功能
	 * @return
	 */
	public boolean isReportEnabled();
	
	/**
	 * 日志上报的地址
	 * @return
	 */
	public String getReportUrl();
	
	/**
	 * 是否为调试模式
	 * @return
	 */
	public boolean isDebugEnabled();

}
