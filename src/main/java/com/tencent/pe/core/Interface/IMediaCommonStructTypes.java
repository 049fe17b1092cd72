package com.tencent.pe.core.Interface;

/**
 * The inner classes are non-static, so creating one needs an outer instance.
 */
public class IMediaCommonStructTypes {
	/**
	 * 类描述 文件元组
	 */
	public class MediaFileTuple
	{
		public String sourcePath;
		public String targetPath;
	}
	
	/**
	 * 类描述 时间元组
	 */
	public class MediaLrcTuple
	{
		public Integer startTime;
		public Integer endTime;
	};// 歌词
	
	/**
	 * 类描述 视频属性
	 */
	public class MediaResolution
	{
	};
	
	
	
}
