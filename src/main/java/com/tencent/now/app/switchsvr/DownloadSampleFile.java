/*
 * Downloads one file over HTTP on a background thread into a given directory and hands the result
 * to an MDownloadSampleFileListener. The stored name is either the caller's name or one taken from
 * the URL. The code treats the download as a zip from the name, or from the content type when no
 * name was given. A zip is extracted into a folder named after the file without ".zip", and the
 * listener gets that folder's file names. Each write target, including every zip entry, is checked
 * with isInsideDir so it stays under its base directory. unzip reports its outcome as a status
 * code, with 0 for success.
 */
package com.tencent.now.app.switchsvr;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.util.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @function :  下载样例文件到指定目录，zip 文件会被解压。
 */
public class DownloadSampleFile {
	/**
	 * Static and shared by all calls: each download writes it and the zip file-name filter reads
	 * it afterwards, so overlapping downloads overwrite each other's value.
	 */
	public static String savedFileName = "";

	public static String extractFileName(String defaultFileName, String url) {
		String retFileName;
		int last_point = url.lastIndexOf(".");
		int last_slash = url.lastIndexOf("/");
		int last_equal = url.lastIndexOf("=");

		if (last_point > 0 && last_slash > 0 && last_point > last_slash) {
			if (last_equal > 0 && last_equal > last_slash) {
				retFileName = url.substring(last_equal + 1);
			} else if (last_slash >= 0) {
				retFileName = url.substring(last_slash + 1);
			} else {
				last_slash = url.lastIndexOf("\\");
				if (last_slash >= 0) {
					retFileName = url.substring(last_slash + 1);
				} else {
					retFileName = System.currentTimeMillis() + defaultFileName;
				}
			}

		} else {
			retFileName = System.currentTimeMillis() + defaultFileName;
		}

		return retFileName;
	}

	/**
	 * Returns only the first element of the Content-Type header, so "application/zip; charset=x"
	 * yields "application/zip". A missing header, no elements or any exception yields "".
	 */
	public static String getContentType2(HttpResponse response) {
		try {
			Header contentTypeHeader = response.getEntity().getContentType();
			if (contentTypeHeader != null) {
				HeaderElement[] elements = contentTypeHeader.getElements();
				if (elements != null && elements.length > 0) {
					LogUtil.i("DownloadSampleFile","content_type=" + elements[0].getName());
					return elements[0].getName();
				}
			}
		} catch (Exception e) {
			LogUtil.i("DownloadSampleFile","url content_type exception");
		}
		return "";
	}
	/**
	 * Either test is a substring match ignoring case, so a content type of "application/zip" or a
	 * name like "data.zip" both count as zip.
	 */
	public static boolean isZipResponse(String targetName, HttpResponse response) {
		String contentType = getContentType2(response);
		boolean ret1=false, ret2=false;
		ret1 = contentType.toLowerCase().contains("zip");
		if(!TextUtils.isEmpty(targetName)) {
			ret2 = targetName.toLowerCase().contains("zip");
		}
		return ret1 || ret2;
	}
	/**
	 * @param url
	 * @param sdCardPath
	 * @param storeFileName ，如果为空，则拿url名字，还可以任意自定义的名字
	 * @param listener
	 */
	public static void download(final String url, final String sdCardPath, final String storeFileName, final MDownloadSampleFileListener listener) {
		// All network and file work runs inside this task, and the listener callbacks are invoked
		// on that background thread too.
		ThreadCenter.postBackgroundTask(new Runnable() {
			@Override
			public void run() {
				try {
                    String url1 = url;
					LogUtil.d("DownloadSampleFile","DownloadSampleFile url:"+url1);
					File path = new File(sdCardPath); //设置存储的文件路径地址
					path.mkdirs();

					HttpGet get = new HttpGet(url1);
					DefaultHttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(get);
					// Any status other than 200 ends the task without calling the listener.
					if (response.getStatusLine().getStatusCode() == 200) {
						savedFileName = storeFileName;
						boolean is_zip = false;
						// With no store name, zip detection uses the URL and the content type.
						// With a caller name, only a ".zip" suffix counts, in any case.
						if(TextUtils.isEmpty(storeFileName)) {
							is_zip= isZipResponse(url,response);
							savedFileName = extractFileName(".json", url1);
						}else{
							is_zip = storeFileName.toLowerCase().endsWith(".zip");
						}
						// Suffix removed from the file name to form the extraction folder. replace
						// removes every occurrence, so "pack.zip" becomes folder "pack".
						String zip_name = ".json";
						if(is_zip) {
							zip_name =".zip";
						}
						File destF = new File(sdCardPath+"/"+savedFileName);
						// A name taken from the URL could contain ".." or separators. Such a name
						// makes this throw, and the catch below reports it through onError.
						if (!isInsideDir(path, destF)) {
							throw new IOException("Invalid file name: " + savedFileName);
						}
						InputStream inputStream = response.getEntity().getContent();
						FileOutputStream outputStream = new FileOutputStream(destF);
						byte buf[] = new byte[1024];
						int len;
						while ((len = inputStream.read(buf)) != -1) {
							outputStream.write(buf, 0, len);
						}
						outputStream.close();
						inputStream.close();
						if (is_zip) {
							// The folder name is checked against the base directory separately,
							// because removing the suffix produces a different path from the one
							// checked for the file.
							String unzipFolderName = savedFileName.replace(zip_name, "");
							if (!isInsideDir(path, new File(sdCardPath+"/"+unzipFolderName))) {
								throw new IOException("Invalid folder name: " + unzipFolderName);
							}
							unzip(sdCardPath+"/"+savedFileName, sdCardPath+"/"+unzipFolderName); //解压到与文件同名的文件夹
							File dirF = new File(sdCardPath+"/"+unzipFolderName);
							// Entries whose name equals the downloaded file's name, ignoring case,
							// are left out. list returns null if the folder does not exist.
							String[] fileList = dirF.list(new FilenameFilter() {
								@Override
								public boolean accept(File dir, String filename) {
									return !filename.equalsIgnoreCase(savedFileName);   //进行过滤，只返回需要使用的文件名称
								}
							});
							if (listener != null) listener.onSuccessWithFiles(0, sdCardPath+"/"+unzipFolderName, fileList);
						}else{
							if (listener != null) listener.onSuccess(0, sdCardPath+"/"+savedFileName);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					// Every exception in the task ends up here as code -1. The message passed on
					// may be null.
					if (listener != null) listener.onError(-1, e != null?e.getMessage():"");
				}
			}
		});
	}

	/**
	 * 本地解压zip文件
	 */
	public static int unzip(String zipfile, String outDir) {
		// Status codes: 1, 2 or 3 when the zip cannot be opened (ZipException, IOException,
		// other). 4 on a CRC mismatch. 5, 6 or 7 on FileNotFoundException, IOException (including
		// rejected entry names) or other errors while extracting. 8 when closing fails, which
		// replaces any earlier code.
		ZipFile zipFile  = null;
		FileOutputStream os = null;
		InputStream is = null;
		int ret =0;
		LogUtil.i("DownloadSampleFile","new file:"+zipfile.toString()+", "+outDir);
		File  outFile = new File(outDir);
		if(!outFile.exists()) {
			outFile.mkdirs();
		}

		File zfile = new File(zipfile);

		try {
			zipFile = new ZipFile(zfile);
		} catch (ZipException e) {
			LogUtil.logException(e);
			ret = 1;
			LogUtil.i("DownloadSampleFile","ZipException " +" error : " + (e!=null?e.getMessage():""));
			return ret;
		} catch (IOException e) {
			LogUtil.logException(e);
			ret = 2;
			LogUtil.i("DownloadSampleFile","IOException 11" +" error : " + (e!=null?e.getMessage():""));
			return ret;
		} catch (Exception e) {
			ret = 3;
			LogUtil.logException(e);
			LogUtil.i("DownloadSampleFile","Exception 11" +" error : " + (e!=null?e.getMessage():""));
			return ret;
		}
		try {
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				// A directory entry only creates its folder, after the same
				// inside-the-output-folder check used for files.
				if (entry.isDirectory()) {
					String name = getEntryName(entry);
					File  outTmpFile = new File(outDir + File.separator + name);
					if (!isInsideDir(outFile, outTmpFile)) {
						throw new IOException("Invalid zip entry: " + name);
					}
					if (!outTmpFile.exists()) {
						outTmpFile.mkdirs();
					}
					continue;
				}

				CheckedInputStream checkedinputstream = null;
				try {
					is = zipFile.getInputStream(entry);
					checkedinputstream = new CheckedInputStream(is, new CRC32());

					String outFileName = outDir + File.separator + getEntryName(entry);
					File file = new File(outFileName);
					if (!isInsideDir(outFile, file)) {
						throw new IOException("Invalid zip entry: " + entry.getName());
					}
					if (!file.exists()) {
						File parkPath = file.getParentFile();
						if(!parkPath.exists()){
							parkPath.mkdirs();
						}
						file.createNewFile();
					}

					os = new FileOutputStream(file);
					byte buffer[] = new byte[4096];
					int readLen = 0;
					long readtotal = entry.getSize();
					// The loop copies exactly getSize() bytes. If the size is -1 (unknown), the
					// body never runs and the output file is left empty.
					while (readtotal>0) {
						readLen = checkedinputstream.read(buffer, 0, 4096);
						os.write(buffer, 0, readLen);
						readtotal -= readLen;
					}

					// The checksum covers the bytes actually read. A mismatch stops extraction at
					// this entry with code 4, and files already written stay on disk.
					if (entry.getCrc()!=checkedinputstream.getChecksum().getValue()) {
						is.close();
						os.close();
						LogUtil.i("DownloadSampleFile","getCrc: "+entry.getCrc());
						ret = 4;
						break;
					}
				} finally {
					IOUtils.closeQuietly(os);
					IOUtils.closeQuietly(is);
					IOUtils.closeQuietly(checkedinputstream);
				}

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ret=5;
			LogUtil.i("DownloadSampleFile","FileNotFoundException " +" error : " + (e!=null?e.getMessage():""));
		} catch (IOException e) {
			e.printStackTrace();
			ret = 6;
			LogUtil.i("DownloadSampleFile","IOException " +" error : " + (e!=null?e.getMessage():""));
		}catch (Exception e) {
			ret = 7;
			LogUtil.i("DownloadSampleFile","=====Exception " +" error : " + (e!=null?e.getMessage():""));
			e.printStackTrace();
		}
		// Runs after every path through the loop, so the zip is closed on success, CRC mismatch
		// and caught exceptions alike.
		try {
			if (zipFile != null) {
				zipFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			ret = 8;
			LogUtil.i("DownloadSampleFile","IOException 2" +" error : " + (e!=null?e.getMessage():""));
		}
		return ret;

	}

	/**
	 * Both paths are made canonical so ".." parts and symbolic links are resolved first. The
	 * target counts as inside when it equals the base.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (targetPath.equals(basePath)) {
			return true;
		}
		// A separator is appended before the prefix test so that "/data/ab" does not count
		// "/data/abc" as inside it.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	/**
	 * Rejects any entry whose decoded name contains "../". isInsideDir still checks the final path
	 * after this.
	 */
	private static String getEntryName(ZipEntry entry) throws IOException {
		String name = entry.getName();
		// The name is turned back into its raw bytes as ISO-8859-1 and decoded again as GB2312, so
		// names stored in that encoding come out as their intended characters.
		name = new String(name.getBytes("8859_1"), "GB2312");
		if (name.contains("../")) { // 防止解压路径穿越到目标目录之外
			throw new IOException("Unsafe zip file");
		} else {
			return name;
		}
	}

}
