/*
 * Reads kernel statistics as text from proc files, and lists a process's thread ids by running ls
 * on its task directory. Every read goes through one shared static buffer and keeps only what a
 * single read call returns, at most the buffer's size. Failures are logged and produce an empty
 * string instead of an exception.
 */
package talvarix.internal;

import com.tencent.component.core.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/*
 * cat /proc/<pid>/stat
 */
public class ProcStatReader {
	static byte[] buffer = new byte[8012];


	public static String readCpuStat() {
		return readFile("/proc/stat");
	}





	public static String readFile(String path) {
		int len = 0;
		File file = new File(path);
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			len = is.read(buffer);
			is.close();
		} catch (FileNotFoundException e) {
			LogUtil.i("TopThread", "FileNotFoundException", e);
			LogUtil.logError("TopThread", e, "FileNotFoundException");
		} catch (IOException e) {
			LogUtil.e("TopThread", "IOException", e);
		} catch (Exception e) {
			LogUtil.e("TopThread", "Exception", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogUtil.e("TopThread", "IOException", e);
				}
			}
		}
		// len is -1 at end of stream and stays 0 when reading failed; both cases yield an empty
		// string.
		if (len == -1) {
			return "";
		} else {
			String temp = null;
			try {
				temp = new String(buffer, 0, len, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				System.err.println("The OS does not support " + "UTF-8");
				e.printStackTrace();
				temp = "";
			}
			return temp;
		}

	}

	public static String readStream(InputStream is) {
		int len = 0;
		try {
			len = is.read(buffer);
			is.close();
		} catch (FileNotFoundException e) {
			LogUtil.logError("TopThread", e, "FileNotFoundException");
		} catch (IOException e) {
			LogUtil.logError("TopThread", e, "IOException");
		} catch (Exception e) {
			LogUtil.logError("TopThread", e, "Exception");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogUtil.logError("TopThread", e, "IOException");
				}
			}
		}
		if (len == -1) {
			return "";
		} else {
			// Decoded with the platform default charset, unlike readFile, which names UTF-8
			// explicitly.
			return new String(buffer, 0, len);
		}

	}

	public static String readProcessStat(int processId) {
		return readFile("/proc/" + processId + "/stat");
	}

	/**
	 * Example: process 100 and thread 105 read /proc/100/task/105/stat.
	 */
	public static String readTaskStat(int processid, int threadid) {
		String buffer = readFile("/proc/" + processid + "/task/" + threadid
				+ "/stat");
		return buffer;
	}

	public static String listTasks(int processid) {
		return execAndRead("ls /proc/" + processid + "/task");
	}

	private static String execAndRead(String cmd) {
		String ret = "";
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
			InputStream in = process.getInputStream();
			// The process is destroyed after one read of its output, so only the first chunk of
			// the listing is kept.
			ret = ProcStatReader.readStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return ret;
	}


}
