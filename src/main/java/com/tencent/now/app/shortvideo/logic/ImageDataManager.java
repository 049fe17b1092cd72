/*
 * Keeps the list of failed picture uploads in memory and persists it as JSON in the app files
 * directory. Mutations run under the instance lock and are followed by an asynchronous rewrite of
 * the whole file on a named background thread. readFromDisk merges the file into memory, and
 * entries are identified by their timeStamp. getFailUploadList returns only retryable entries that
 * belong to the current account.
 */
package com.tencent.now.app.shortvideo.logic;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class ImageDataManager
{

	private static final String IMAGE_DATA_FILE_NAME = "pic_upload_data";
	private static final String FAILED_IMAGE_DATA_THREAD = "fail_upload_pic_thread";
	/**
	 * Created eagerly; the private constructor makes this the only instance.
	 */
	private static ImageDataManager imageDataManager = new ImageDataManager();
	/**
	 * Mutated only under the instance lock. readFromDisk replaces the whole reference, hence
	 * volatile.
	 */
	private volatile List<PicFeedUploadInfo> failUploadList = new ArrayList<>();
	/**
	 * Set only after a successful parse and merge, so a failed read lets a later readFromDisk try
	 * again.
	 */
	private volatile boolean readFromDiskSuc = false;

	public static ImageDataManager getInstance()
	{
		return imageDataManager;
	}

	/**
	 * 记录下上传失败的图片数据
	 */
	public synchronized void save(PicFeedUploadInfo uploadInfo)
	{
		if (uploadInfo != null)
		{
			ensureFailUploadList();
			// Stamps the current account so getFailUploadList can filter entries per account.
			uploadInfo.uin = AppRuntime.getAccountInfo().getUin();
			LogUtil.i("ImageDataManager", "uin = "+uploadInfo.uin);
			boolean hasInList = false;
			// An entry with the same timeStamp is replaced and moved to the front, so the list
			// stays newest-first without duplicates. The break right after remove stops the
			// for-each before its iterator sees the change.
			for (PicFeedUploadInfo picFeedUploadInfo : failUploadList)
			{
				if (picFeedUploadInfo.timeStamp == uploadInfo.timeStamp)
				{
					failUploadList.remove(picFeedUploadInfo);
					failUploadList.add(0, uploadInfo);
					hasInList = true;
					break;
				}
			}
			if (!hasInList)
			{
				failUploadList.add(0, uploadInfo);
			}
			// Every save rewrites the entire file asynchronously.
			writeToFile();
		}
	}

	public synchronized void delete(long timeStamp)
	{
		ensureFailUploadList();
		boolean needRmove = false;
		for (PicFeedUploadInfo picFeedUploadInfo : failUploadList)
		{
			if (picFeedUploadInfo.timeStamp == timeStamp)
			{
				failUploadList.remove(picFeedUploadInfo);
				needRmove = true;
				break;
			}
		}
		// The file is rewritten only when an entry was actually removed.
		if (needRmove)
		{
			writeToFile();
		}
	}

	public synchronized void delete(PicFeedUploadInfo info)
	{
		if (info != null)
		{
			ensureFailUploadList();
			boolean needRmove = false;
			for (PicFeedUploadInfo picFeedUploadInfo : failUploadList)
			{
				if (picFeedUploadInfo.timeStamp == info.timeStamp)
				{
					failUploadList.remove(picFeedUploadInfo);
					needRmove = true;
					break;
				}
			}
			if (needRmove)
			{
				writeToFile();
			}
		}
	}

	public synchronized List<PicFeedUploadInfo> getFailUploadList()
	{
		ensureFailUploadList();
		List<PicFeedUploadInfo> list = new ArrayList<>();
		for(PicFeedUploadInfo info : failUploadList)
		{
			LogUtil.i("ImageDataManager", "uin = "+info.uin);
			// Only entries with uploadStatus 2 are returned. Entries whose uin is 0 are returned
			// for any account. The result is a new list, so callers cannot restructure the
			// internal one.
			if (info.uploadStatus == 2 && (info.uin == AppRuntime.getAccountInfo().getUin() || info.uin == 0))
			{
				list.add(info);
			}
		}
		return list;
	}

	private void ensureFailUploadList()
	{
		if (failUploadList == null)
		{
			failUploadList = new ArrayList<>();
		}
	}

	public void readFromDisk()
	{
		LogUtil.i("upload", "readFromDisk");
		// The flag blocks only reads after a success. Calls made before the first read finishes
		// each post a task, and the timestamp check in the merge keeps duplicates out.
		if (!readFromDiskSuc)
		{
			ThreadCenter.postTask(new Runnable()
			{
				@Override
				public void run()
				{
					LogUtil.i("upload", "readFromDisk start...");

					Gson gson = new Gson();

					StringBuilder sb = new StringBuilder();
					BufferedReader br = null;
					FileReader fis = null;
					String line;
					try
					{
						fis = new FileReader(new File(AppRuntime.getContext().getFilesDir() + File.separator + IMAGE_DATA_FILE_NAME));
						br = new BufferedReader(fis);
						while ((line = br.readLine()) != null)
						{
							sb.append(line).append("\n");
						}
						Type type = new TypeToken<List<PicFeedUploadInfo>>()
						{}.getType();
						// Merges the file contents into the in-memory list, keeping entries already in memory.
						List<PicFeedUploadInfo> diskList = gson.fromJson(sb.toString(), type);
						// Every disk entry is marked status 2, so restored entries pass the
						// getFailUploadList filter.
						for (PicFeedUploadInfo info : diskList)
						{
							info.uploadStatus = 2;
						}
						synchronized (ImageDataManager.this)
						{
							ensureFailUploadList();
							// A copy is built and then swapped in. On a timeStamp collision the
							// in-memory entry wins, and disk-only entries are appended after the
							// in-memory ones.
							List<PicFeedUploadInfo> merged = new ArrayList<>(failUploadList);
							for (PicFeedUploadInfo info : diskList)
							{
								boolean inMemory = false;
								for (PicFeedUploadInfo memInfo : merged)
								{
									if (memInfo.timeStamp == info.timeStamp)
									{
										inMemory = true;
										break;
									}
								}
								if (!inMemory)
								{
									merged.add(info);
								}
							}
							failUploadList = merged;
						}
						readFromDiskSuc = true;
						LogUtil.i("upload", "readFromDisk end...");
					}
					catch (Exception e)
					{
						e.printStackTrace();
						LogUtil.i("upload", "readFromDisk ex " + e);
					}
					finally
					{
						if (br != null)
						{
							try
							{
								br.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						if (fis != null)
						{
							try
							{
								fis.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}, FAILED_IMAGE_DATA_THREAD);
		}
	}

	private void writeToFile()
	{
		ThreadCenter.postTask(new Runnable()
		{
			@Override
			public void run()
			{
				Gson gson = new Gson();
				FileWriter fileWriter = null;
				try
				{
					String json;
					synchronized (ImageDataManager.this)
					{
						// The list is serialized under the lock so the snapshot is consistent; the
						// file I/O itself happens outside the lock.
						json = gson.toJson(failUploadList);
					}
					// FileWriter truncates the file, so each write replaces the previous contents
					// completely.
					fileWriter = new FileWriter(AppRuntime.getContext().getFilesDir() + File.separator + IMAGE_DATA_FILE_NAME);
					fileWriter.write(json);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					LogUtil.i("upload", "writeToFile ex " + e);
				}
				finally
				{
					if (fileWriter != null)
					{
						try
						{
							fileWriter.close();
						}
						catch (IOException e)
						{

						}
					}
				}
			}
		}, FAILED_IMAGE_DATA_THREAD);
	}

	private ImageDataManager()
	{
	}

}
