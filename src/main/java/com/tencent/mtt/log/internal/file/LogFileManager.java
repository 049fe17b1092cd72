/*
 * Manages the on-device folder where log files are written, and picks, names, moves and zips those
 * files for an upload command. Every method is static. The cached home folder and the file-name
 * prefix are shared state, and the prefix should be set through initAppTag before any names are
 * built. For an upload, getAttachmentsByCommand gathers the files: it moves the matching logs into
 * a per-task upload folder and adds a device-properties file there. zipFilesForUpload then packs
 * the command's attachments into one zip. The file-name parsers (split on '_') undo
 * buildLogFileName, and the filters outside this class use the matches* checks.
 */
package com.tencent.mtt.log.internal.file;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mtt.log.access.LogConstant;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.DeviceInfo2;
import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.store.CommandStore;
import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.util.CodeValidator;
import com.tencent.mtt.log.util.CollectionUtils2;
import com.tencent.mtt.log.util.DateFormatUtils;
import com.tencent.mtt.log.utils.DeviceInfoUtils;
import com.tencent.mtt.log.util.FileUtils2;
import com.tencent.mtt.log.utils.NetworkUtil2;
import com.tencent.mtt.log.utils.PerfTrace;
import com.tencent.mtt.log.utils.ZipUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talvarix.internal.EncodedParamCollector;
import talvarix.internal.ExpiredLogFilter;
import talvarix.internal.LegacyLogFileFilter;
import talvarix.internal.LogFileComparator;
import talvarix.internal.LogFileNameFilter;
import talvarix.internal.PlainParamCollector;
import talvarix.internal.PropertiesLogConsumer;
import talvarix.internal.QlogDateFilter;
import talvarix.internal.QlogNameFilter;
import talvarix.internal.UploadFolderFilter;

/**
 * 日志文件管理者，具备以下能力：
 * 1. 提供log home dir，以便日志写入器写文件
 * 2. 根据日志文件信息，过滤日志文件
 * 3. 打包日志文件，以便上传
 * 4. 移动/拷贝/删除日志文件
 */
public class LogFileManager {

    private static final String TAG = "LOGSDK_LogFileManager";

    /**
     * Marker put in the tag of the generated device-properties file, so isDevicePropertiesFile can
     * spot that file by name alone.
     */
    private static final String DEVICE_PROPERTIES_PATTERN = "#DEVICEPROPERTIES";
    /**
     * Start of the per-task upload folder name; getUploadLogDir adds '_' and the task id.
     */
    private static final String UPLOAD_FILES_FOLDER_NAME = "UploadFiles";
    /**
     * The type and version here are used only to name the device-properties file made in
     * createDevicePropertiesFile.
     */
    private static final String LOG_FILE_TYPE = "useraction";
    private static final String LOG_FILE_VERSION = "1.3";

    /**
     * 日志暂存目录
     */
    private volatile static File logHomeDir = null;


    /**
     * 日志文件名前缀，由进程信息构成，例如：com.tencent.mtt@Main
     */
    private volatile static String fileNamePrefix = "com.tencent.mtt@Main";

    /**
     * Overwrites the default prefix in the field above; files named before this call keep the
     * default prefix.
     */
    public static void initAppTag(Context context) {
        fileNamePrefix = buildAppTag(context);
    }

    /**
     * 获取log home dir
     * 如果已经存在则直接返回，不存在则新建
     *
     * @return log home dir
     */
    public synchronized static File getLogHomeDir() {
        // The cached folder is also rebuilt when it was deleted from disk after caching. The
        // result can still be null when there is no context, or when creation threw, because the
        // exception is only logged.
        if (logHomeDir == null || !logHomeDir.exists()) {
            try {
                logHomeDir = createLogHomeDir();
            } catch (Exception e) {
                LogFacade.logThrowable(TAG, "getLogHomeDir, createLogHomeDir error: ", e);
            }
        }
        return logHomeDir;
    }

    /**
     * 创建log home dir
     *
     * @return 已经存在的or新建的log home dir
     */
    private static synchronized File createLogHomeDir() {
        // Without an application context there is no files dir to build on, so null goes back to
        // getLogHomeDir, which caches it and retries on the next call.
        Context context = AppContext.getContext();
        if (context == null) {
            LogFacade.verbose(TAG, "createLogHomeDir, context is null!");
            return null;
        }

        // 例如：{files dir}/pangolin/logs
        File newLogHomeDir = FileUtils2.getFilesDir(context, null);
        // Two nested child folders under the app files dir form the home; the result of
        // FileUtils2.getChildDir is treated as possibly null, as the log line below shows.
        File pangolinDir = FileUtils2.getChildDir(newLogHomeDir, "pangolin");
        File logsDir = FileUtils2.getChildDir(pangolinDir, "logs");

        LogFacade.debug(TAG,
                "createLogHomeDir, " + (logsDir == null ? "null path" : logsDir.getAbsolutePath()));
        return logsDir;
    }

    /**
     * 如果描述的文件不存在，则返回-1，常用做比较
     */
    public static int getLogFileVersion(File file) {
        // The value is what parseLogFileVersion returns: the level parsed from the file name, or
        // -1 for a null or missing file.
        return parseLogFileVersion(file);
    }

    /**
     * 获取日志上传目录
     */
    public static File getUploadLogDir(LogCommand logCommand, File logHomeDir) {
        // 例如{logHomeDir}/UploadFiles_xxxxxxxx
        String createUploadLogDir = logHomeDir.getAbsolutePath() + File.separator
                + UPLOAD_FILES_FOLDER_NAME + "_" + logCommand.taskId;
        // Only a path is built here; the folder is not created. getAttachmentsByCommand creates it
        // when it first needs it, so each task id maps to one folder.
        LogFacade.debug(TAG, "getUploadLogDir, " + createUploadLogDir);

        return new File(createUploadLogDir);
    }

    /**
     * 将文件扫描、移动、打包的结果压缩，以便上传
     */
    public static File zipFilesForUpload(File logHomeDir, LogCommand logCommand)
            throws ClientException {
        LogFacade.warn(TAG, "zipFilesForUpload +++, commandId: " + logCommand.commandId
                + ", searchTag: " + logCommand.searchTag);

        // Error code 8003 covers every failure in this method, and the message tells the cases
        // apart.
        if (logHomeDir == null
                || !logHomeDir.exists()
                || CodeValidator.isBlank(logHomeDir.getAbsolutePath())) {
            throw new ClientException(8003, "logHomeDir dir is null");
        }

        //检查是否有文件需要上传
        List<File> attach = logCommand.attachments;
        if (CollectionUtils2.isEmpty(attach)) {
            throw new ClientException(8003, "no attachments");
        }
        // The flag stays true only if every attachment is null or missing; the first existing file
        // clears it and ends the loop.
        boolean many = true;
        for (File file : attach) {
            if (file == null || !file.exists()) {
                continue;
            }
            many = false;
            break;
        }
        if (many) {
            throw new ClientException(8003, "no attachments exist indeed");
        }

        // The zip name is the formatted date with "log.dat.zip" appended and no separator, written
        // straight into the home folder rather than into the upload folder.
        String zipDirName = DateFormatUtils.formatDate(new Date());
        String zipFilePath = logHomeDir.getAbsolutePath()
                + File.separatorChar + zipDirName
                + "log.dat.zip";

        // The whole list goes to the zipper, including null or missing entries that the check
        // above skipped, because the array is sized to the full list.
        File[] files = new File[attach.size()];
        try {
            ZipUtils2.zip(attach.toArray(files), zipFilePath);
        } catch (Exception e) {
            throw new ClientException(8003,
                    "compress zip file failed: " + e.getMessage());
        }

        File zipFile = new File(zipFilePath);
        // A zipper that returns without throwing is not enough: a missing or zero-length output
        // still counts as failure.
        if (!zipFile.exists()
                || zipFile.length() <= 0) {
            throw new ClientException(8003, "zip file is empty");
        }


        LogFacade.warn(TAG, "zipFilesForUpload ---");
        return zipFile;
    }

    /**
     * 获取日志文件的时间戳
     *
     * @return 如果日志文件不存在/时间戳为空，返回0；否则返回对应的时间戳数字
     */
    public static long getLogFileTimestamp(File logFile) {
        // A file that exists but whose time field is not numeric makes Long.parseLong throw
        // NumberFormatException to the caller.
        return parseLogFileTimestamp(logFile);
    }

    /**
     * 将chaosHomeDir中的日志文件移动到logHomeDir中，然后删除chaosHomeDir。
     */
    public static void moveLogFiles(File logHomeDir, File chaosHomeDir) {
        if (logHomeDir == null
                || !logHomeDir.exists()) {
            LogFacade.verbose(TAG, "moveLogFiles, invalid destDir ");
            return;
        }

        if (chaosHomeDir == null
                || !chaosHomeDir.exists()) {
            LogFacade.verbose(TAG, "moveLogFiles, invalid fromDir");
            return;
        }

        // Acts only when the source lies under the home folder and is a directory; a plain file
        // passed as the source is left alone.
        if (FileUtils2.isParentOf(logHomeDir, chaosHomeDir)) {
            if (chaosHomeDir.isDirectory()) {
                // In memory mode the logs are not copied out, but the source folder is still
                // deleted, so its contents are dropped.
                if (!CommandStore.getInstance().isMemoryMode()) {
                    File[] souces = chaosHomeDir.listFiles(new QlogNameFilter());
                    FileUtils2.copyFilesInto(logHomeDir, souces);
                }
                FileUtils2.deleteFile(chaosHomeDir);
            }
        }
    }

    /**
     * 将attachments移动到logHomeDir中
     */
    public static void moveAttachments(File logHomeDir, LogCommand logCommand) {
        if (logHomeDir == null
                || !logHomeDir.exists()
                || logCommand.attachments == null) {
            return;
        }

        // Each attachment goes through moveLogFiles, so only attachments that are directories
        // inside the home folder are flattened into it.
        for (File attach : (List<File>) logCommand.attachments) {
            moveLogFiles(logHomeDir, attach);
        }
    }

    /**
     * 删除attachments
     */
    public static void removeAttachments(File logHomeDir, LogCommand logCommand) {
        if (logHomeDir == null
                || !logHomeDir.exists()
                || logCommand.attachments == null) {
            return;
        }

        for (File attach : (List<File>) logCommand.attachments) {
            // The parent check keeps this from deleting attachments that point outside the home
            // folder, such as user-supplied paths.
            if (FileUtils2.isParentOf(logHomeDir, attach)) {
                //只删除logHomeDir的孩子
                FileUtils2.deleteFile(attach);
            }
        }
    }

    /**
     * 删除已过期的日志
     */
    public static void removeLogsOutOfDate() {
        LogFacade.warn(TAG, "removeLogsOutOfDate +++");
        try {
            // The home folder is fetched here rather than passed in, so this may create it first
            // and then find nothing to delete.
            File logHomeDir = getLogHomeDir();

            if (logHomeDir == null || !logHomeDir.exists()) {
                LogFacade.verbose(TAG, "removeLogsOutOfDate, no logHome dir!");
                return;
            }

            // ExpiredLogFilter alone decides which files count as expired; each file it accepts is
            // deleted in turn.
            File[] outOfDateFiles = listQlogFiles(logHomeDir);
            if (outOfDateFiles != null && 0 != outOfDateFiles.length) {

                for (int i = 0; i < outOfDateFiles.length; i++) {
                    File file = outOfDateFiles[i];
                    FileUtils2.deleteFile(file);
                    LogFacade.debug(TAG,
                            "removeLogsOutOfDate, file " + i + ": " + file.getName());
                }
            }
        } catch (Throwable e) {
            // Throwable is caught so that cleanup never breaks its caller; the closing log line
            // below still runs.
            LogFacade.logThrowable(TAG, "removeLogsOutOfDate", e);
        }
        LogFacade.warn(TAG, "removeLogsOutOfDate ---");
    }

    /**
     * 删除老日志目录，删除操作是同步的
     */
    public synchronized static void deleteLegacyLogHomeDir() {
        LogFacade.debug(TAG, "deleteLegacyLogHomeDir +++");

        // The legacy home is a fixed folder chain on external storage ending in the app name, and
        // it is removed in full.
        File sdcard = FileUtils2.getSdcardDir();
        if (null == sdcard) {
            LogFacade.verbose(TAG, "deleteLegacyLogHomeDir, no sdcard found!");
            return;
        }

        String createLegacyLogHomeDir = sdcard.getAbsolutePath() + File.separator + "Tencent"
                + File.separator + "Pangolin" + File.separator + DeviceInfo2.INSTANCE.getAppName();

        LogFacade.debug(TAG, "deleteLegacyLogHomeDir, " + createLegacyLogHomeDir);
        File legacyHomeDir = new File(createLegacyLogHomeDir);
        if (legacyHomeDir.exists()) {
            try {
                // Only the exception is caught here; a partial delete leaves the rest in place.
                FileUtils2.deleteDir(legacyHomeDir);
            } catch (Exception e) {
                LogFacade.logThrowable(TAG, "deleteLegacyLogHomeDir", e);
            }
        } else {
            LogFacade.warn(TAG,
                    "deleteLegacyLogHomeDir, logHomeDir not exists, nothing to do");
        }

        LogFacade.debug(TAG, "deleteLegacyLogHomeDir ---");
    }

    /**
     * 将老目录pangolin下的日志文件移动到新的log home dir中
     */
    public static synchronized void handleLegacyLogDir() {
        LogFacade.debug(TAG, "handleLegacyLogDir_QB102 +++");
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        try {
            File filesDir = FileUtils2.getFilesDir(context, null);
            // This is the same child folder that holds the new home folder (see createLogHomeDir),
            // so only the entries LegacyLogFileFilter accepts are taken from it.
            File legacyLogDir = new File(filesDir, "pangolin");
            if (!legacyLogDir.exists()) {
                LogFacade.verbose(TAG, "handleLegacyLogDir_QB102, legacyLogDir dose not exists");
                return;
            }

            File[] legacyFiles = legacyLogDir.listFiles(new LegacyLogFileFilter());
            if (legacyFiles == null || legacyFiles.length == 0) {
                LogFacade.warn(TAG, "handleLegacyLogDir_QB102, no legacy files, nothing to do");
                return;
            }

            // getLogHomeDir is called only after legacy files are found, so the new home folder is
            // not created when there is nothing to copy.
            File newLogDir = getLogHomeDir();
            if (newLogDir == null || !newLogDir.exists()) {
                LogFacade.verbose(TAG, "handleLegacyLogDir_QB102, newLogDir dose not exists");
                return;
            }
            // The files are copied, not moved, so the legacy copies stay in their old folder after
            // this runs.
            FileUtils2.copyFilesInto(newLogDir, legacyFiles);
        } catch (Exception e) {
            LogFacade.logThrowable(TAG, "handleLegacyLogDir_QB102, error: ", e);
        }
        LogFacade.debug(TAG, "handleLegacyLogDir_QB102 ---");
    }


    /**
     * 获取targetLogHomeDir下，有效的attachments
     */
    public static List getAttachmentsByCommand(File targetLogHomeDir, LogCommand logCommand)
            throws ClientException, IOException {
        LogFacade.warn(TAG,
                "getAttachmentsByCommand +++, commandId: " + logCommand.commandId
                        + ", searchTag: " + logCommand.searchTag
        );

        // STEP1. 合并attachments和日志文件（如果时间段不为空）
        List attachments = new ArrayList();
        // 1.1 直接添加附件列表(如果有)
        if (!CollectionUtils2.isEmpty(logCommand.attachmentPaths)) {
            // Explicit attachment paths are kept only when the file exists and is non-empty; they
            // are not limited to the home folder.
            for (String path : (ArrayList<String>) logCommand.attachmentPaths) {
                File file = new File(path);

                if (!file.exists()) {
                    continue;
                }

                if (file.length() > 0) {
                    attachments.add(file);
                }
            }
        }


        // 1.2 添加日志文件（如果时间段不为空）
        if (logCommand.targetTime != null) {
            // The home folder is checked only when a target time is set. A command with only
            // attachment paths never touches it.
            if (targetLogHomeDir == null
                    || CodeValidator.isBlank(targetLogHomeDir.getAbsolutePath())
                    || !targetLogHomeDir.exists()) {
                throw new ClientException(8005,
                        "logHomeDir error while packing attachments");
            }

            File uploadLogDir = getUploadLogDir(logCommand, targetLogHomeDir);

            // The upload folder is filled only the first time for a task id. On later calls the
            // folder already exists, so no more logs are moved into it, and only the listing below
            // runs.
            if (!uploadLogDir.exists()) {
                //如果uploadLog目录不存在，则创建目录，并放入相关日志文件
                List files = peekLogFilesByCommand(logCommand, targetLogHomeDir);
                if (!CollectionUtils2.isEmpty(files)) {
                    LogFacade.debug(TAG,
                            "create uploadDir and move " + files.size() + " logs into it");
                    FileUtils2.createDir(uploadLogDir);
                    // Outside memory mode the logs leave the home folder (moved); in memory mode
                    // they are copied, so the originals stay.
                    if (!CommandStore.getInstance().isMemoryMode()) {
                        FileUtils2.moveFiles(uploadLogDir, files);
                    } else {
                        FileUtils2.copyFiles(uploadLogDir, files);
                    }

                    // Runs only after the folder has been created and filled. If no log matched,
                    // no folder and no properties file are made.
                    createDevicePropertiesFile(logCommand, uploadLogDir);
                }
            }

            // The upload-folder filter selects what is added here from the home folder, so the
            // result holds both the explicit attachments and the prepared upload entries.
            CollectionUtils2.addAll(listLogFilesByCommand(logCommand, targetLogHomeDir), attachments);
        }

        // Error 8006 is used when nothing is left to upload, whether the command had no paths or
        // no logs matched.
        if (CollectionUtils2.isEmpty(attachments)) {
            //no qlog files and no attachments
            throw new ClientException(8006, "no attachment");
        }

        LogFacade.warn(TAG,
                "getAttachmentsByCommand ---, attachments count: " + attachments.size());
        return attachments;
    }


    /**
     * 得到过滤后的日志文件
     */
    private static List peekLogFilesByCommand(LogCommand logCommand, File packingDir) {
        LogFacade.warn(TAG,
                "peekLogFilesByCommand +++, commandId: " + logCommand.commandId
                        + ", searchTag: " + logCommand.searchTag
        );

        // 确定时间段
        Date startTime = getTimeSpanBoundary(logCommand, true);
        // Both ends come from targetTime, so this must only run when it is non-null, as in
        // getAttachmentsByCommand.
        Date endTime = getTimeSpanBoundary(logCommand, false);

        // 从文件夹中过滤
        File[] logFiles = packingDir.listFiles(new QlogDateFilter(logCommand, startTime, endTime));

        //总量不越过总文件最大值的限制
        List files = filterLogFilesBySize(logCommand, logFiles);
        // The count can include null slots, because filterLogFilesBySize nulls out files over the
        // size limit instead of removing them.
        LogFacade.warn(TAG,
                "peekLogFilesByCommand ---, log file count: " + files.size());
        return files;
    }

    /**
     * 扫描日志目录，获取符合当前命令中的过滤条件的文件
     */
    private static File[] listLogFilesByCommand(LogCommand logCommand, File packingDir) {
        // 从文件夹中过滤
        File[] logFiles = packingDir.listFiles(new UploadFolderFilter(logCommand));

        return logFiles;
    }

    /**
     * 列出当前所有待删除的日志文件
     */
    private static File[] listQlogFiles(File logHomeDir) {
        // Unlike the other listings, this takes no command: ExpiredLogFilter alone decides which
        // files are expired.
        return logHomeDir.listFiles(new ExpiredLogFilter());
    }


    /**
     * 对时间段的两端具体时刻进行计算
     */
    private static Date getTimeSpanBoundary(LogCommand logCommand, boolean isStart) {
        // Example: a target of 10:00 with hoursBefore 1.5 and hoursAfter 0.5 gives -90 and +30
        // minutes, so the window is 08:30 to 10:30; the cast truncates any fraction of a minute.
        Date commandDate = logCommand.targetTime;

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(commandDate);
        int min = 0;
        if (isStart) {
            min = -(int) (logCommand.hoursBefore * 60);
        } else {
            min = (int) (logCommand.hoursAfter * 60);
        }

        calendar.add(Calendar.MINUTE, min);
        return calendar.getTime();
    }

    /**
     * Keeps the oldest files in LogFileComparator order until the total size reaches
     * maxTotalSizeKb. It then sets that file and every later slot to null, so the list keeps its
     * length.
     */
    private static List filterLogFilesBySize(LogCommand logCommand, File[] files) {
        List rets = new ArrayList();
        if (files == null || files.length == 0) {
            return rets;
        }
        // Arrays.asList gives a fixed-size list backed by the array. set() works on it, but add
        // and remove would throw, which is why trimmed entries are nulled.
        rets = Arrays.asList(files);
        // A limit of zero or less means no cap, and the files come back unsorted.
        if (logCommand == null
                || logCommand.maxTotalSizeKb <= 0
                || CollectionUtils2.isEmpty(rets)) {
            return rets;
        }
        LogFacade.debug(TAG,
                "filterLogFileByTotalSizeRestraint, count: " + rets.size());
        PerfTrace.begin(TAG + "_filterLogFileByTotalSizeRestraint");
        //按时间顺序，整理文件
        Collections.sort(rets, new LogFileComparator());
        PerfTrace.end(TAG + "_filterLogFileByTotalSizeRestraint", "sort: ");
        int size = rets.size();
        long sum = 0;
        boolean exceed = false;
        for (int i = 0; i < size; i++) {
            File file = (File) rets.get(i);
            if (file == null) {
                continue;
            }
            if (exceed == true) {
                rets.set(i, null);
                continue;
            }
            // Sizes are added in whole KB, each rounded down. Example: limit 100 and files of 40,
            // 50 and 30 KB give sums 40, 90 and 120; the third reaches the limit, so it and any
            // later files become null. A file under 1024 bytes adds 0.
            sum += file.length() / 1024;
            if (sum >= logCommand.maxTotalSizeKb) {
                exceed = true;
                rets.set(i, null);
            }
        }
        PerfTrace.end(TAG + "_filterLogFileByTotalSizeRestraint", "filter: ");
        return rets;
    }

    /**
     * 构造日志文件名，包括后缀名
     */
    public static String buildLogFileName(String tag, String over) {
        // The full name is prefix_deviceId_tag_over_timestamp.qlog, and the parsers below split
        // this shape back apart on '_'.
        String timestamp = DateFormatUtils.formatTimestamp(System.currentTimeMillis());

        StringBuilder stringBuilder = buildLogFileNamePrefix(tag, over);
        stringBuilder.append("_").append(timestamp).append(".qlog");

        return stringBuilder.toString();
    }

    /**
     * 构造日志文件名之前的prefix部分：前缀_deviceId_tag_over
     *
     * @return 返回的是StringBuilder对象，后续使用可以直接串接就行了
     */
    public static StringBuilder buildLogFileNamePrefix(String tag, String over) {
        // The device id goes between '_' separators, so any '_' inside it becomes '-'; this keeps
        // the field positions that splitLogFileName relies on.
        String deviceId = DeviceInfo2.INSTANCE.getDeviceId();
        // 此处'_'作为分隔符号，防止deviceId中包含，故将'_'转换为'-'
        if (deviceId.contains("_")) {
            deviceId = deviceId.replace("_", "-");
        }
        // The builder is returned unfinished so callers can append more fields; 80 is only an
        // initial capacity.
        StringBuilder stringBuilder = new StringBuilder(80);
        stringBuilder.append(fileNamePrefix).append("_")
                .append(deviceId).append("_")
                .append(tag).append("_").append(over);
        return stringBuilder;
    }

    /**
     * 根据进程名构造文件名前缀
     *
     * @param context Context
     * @return 例如 packageName@Main 或 packageName@子进程名
     */
    private static String buildAppTag(Context context) {
        // A process name with a colon is a sub-process: "pkg:remote" becomes "pkg@remote". A null
        // name or one without a colon becomes package name plus "@Main".
        String packageName = DeviceInfoUtils.getProcessName(context);
        if (packageName == null || !packageName.contains(":")) {
            packageName = DeviceInfoUtils.getPackageName(context) + "@Main";
        } else {
            // 替换冒号，子进程为冒号+子进程名
            packageName = packageName
                    .replace(":", "@");
        }

        // The prefix is the first '_'-separated field of each file name, so its underscores become
        // '-' as well.
        packageName = packageName.replace("_", "-");
        return packageName;
    }

    /**
     * 是否为#DEVICEPROPERTIES文件
     */
    public static boolean isDevicePropertiesFile(String filePath) {
        // A substring test over the whole path, so the marker anywhere in it, folder names
        // included, counts as a match.
        return !TextUtils.isEmpty(filePath) && filePath.contains(DEVICE_PROPERTIES_PATTERN);
    }

    /**
     * 创建设备属性文件，主要用于记录手机信息，命令控制信息等。
     */
    private static void createDevicePropertiesFile(LogCommand logCommand, File uploadLogFolder)
            throws ClientException {
        // Error 8007 means the upload folder is missing; callers create it first.
        if (!uploadLogFolder.exists()) {
            throw new ClientException(8007,
                    "uploadDir not exist");
        }

        // 尝试在文件夹内获取其他log文件
        File[] files = uploadLogFolder.listFiles(new LogFileNameFilter());
        // 当没有其他日志文件时候，手动生成一份设备属性文件
        if (files == null || files.length == 0) {
            // The tag passed here has its own '_', so the name splits into: prefix, device id,
            // "useraction", "#DEVICEPROPERTIES", "1.3", timestamp. That places the timestamp at
            // index 5.
            String mockLogFilePath = uploadLogFolder.getAbsolutePath()
                    + File.separator
                    + buildLogFileName(
                    LOG_FILE_TYPE + "_" + DEVICE_PROPERTIES_PATTERN, LOG_FILE_VERSION);
            // 直接写入信息
            if (LogWriterManager.logFileOf(mockLogFilePath, buildDevicePropertiesText(logCommand))
                    == null) {
                throw new ClientException(8008,
                        "create prop file failed");
            }

        }
    }

    /**
     * 构造设备属性文件，包含设备信息＋命令控制信息等
     */
    private static String buildDevicePropertiesText(LogCommand cmd) {
        // Only an initial capacity; the builder grows past it when needed.
        final int PROP_FILE_SIZE = 2500;

        StringBuilder propBuilder = new StringBuilder(PROP_FILE_SIZE);
        try {
            List deviceProperties = new ArrayList();

            Map businessDevicePropertiesMap = null;

            deviceProperties.addAll(DeviceInfoUtils.getDeviceProperties(AppContext.getContext()));
            deviceProperties.add("==================================================ExtraInfo"
                    + "==================================================");

            // The lines below add SDK, writer, command source, search tag and whitelist info as
            // key=value pairs after the device properties and the separator line.
            deviceProperties.add("sdk_release_version=1.1.4");
            // 添加系统当前的写入类型
            deviceProperties.add("log_writer_type=" + LogWriterManager.getWriterType());
            // 添加命令来源信息
            deviceProperties.add("command_source=" + LogConstant.getCommandSourceName(cmd.source));
            // 添加命令的搜索TAG
            deviceProperties.add("command_searchTag=" + cmd.searchTag);
            //添加业务属性白名单
            deviceProperties.add("business_whitelist=" + CommandStore.getBusinessWhiteList());

            // 添加命令附带的属性
            CollectionUtils2.forEachEntry(cmd.extraParams, new EncodedParamCollector(deviceProperties));

            // The current flag is passed in before it is set to true, so a second build for the
            // same command passes true.
            businessDevicePropertiesMap = DeviceInfo2.INSTANCE.getBusinessProperties(cmd.propertiesLoaded);
            // 标记属性已经被加载过了
            cmd.propertiesLoaded = true;


            // 添加动态属性
            CollectionUtils2.forEachEntry(businessDevicePropertiesMap,
                    new PlainParamCollector(deviceProperties));
            // 添加网络属性
            deviceProperties.addAll(NetworkUtil2.getNetworkProperties(AppContext.getContext()));

            //添加参数集合
            CollectionUtils2.forEachItem(deviceProperties, new PropertiesLogConsumer(propBuilder));
        } catch (Exception e) {
            // Any failure is only logged, and whatever text was built so far is still returned,
            // possibly empty.
            LogFacade.logError(TAG, e);
        }
        return propBuilder.toString();
    }


    /**
     * 获取日志的进程名
     */
    private static String getLogFileProcessName(String fileName) {
        // Example: "pkg@Main_dev_tag_..." gives field 0 "pkg@Main", which becomes "Main"; a field
        // with no '@' is returned whole.
        String[] parts = splitLogFileName(fileName);
        if (CollectionUtils2.isIndexOutOfBounds(parts, 0)) {
            return "";
        }
        String process = parts[0];
        String[] products = process.split("@");
        if (products.length > 1 && products[1] != null) {
            process = products[1];
        }
        return process;
    }

    /**
     * Only the ".qlog" suffix is checked; null or empty names are rejected.
     */
    public static boolean isQlogFile(String fileName) {
        return !TextUtils.isEmpty(fileName) && fileName.endsWith(".qlog");
    }

    /**
     * 获取文件名第三段，用于解析日志级别
     */
    private static String getLogFileLevelName(String fileName) {
        // This reads field 2. For the device-properties name traced above, that is "useraction".
        String[] parts = splitLogFileName(fileName);
        if (CollectionUtils2.isIndexOutOfBounds(parts, 2)) {
            return "";
        }
        return parts[2];
    }

    /**
     * 获取日志的tag
     */
    public static String getLogFileTag(String fileName) {
        // Field 3; in the device-properties name above this is "#DEVICEPROPERTIES". A missing
        // field gives "".
        String[] parts = splitLogFileName(fileName);
        if (CollectionUtils2.isIndexOutOfBounds(parts, 3)) {
            return "";
        }
        return parts[3];
    }

    /**
     * 获取level
     */
    private static int parseLogFileVersion(File file) {
        // -1 marks a null or missing file. Otherwise the value is whatever
        // LogWriterManager.levelOf gives for field 2 of the name.
        if (file == null
                || !file.exists()) {
            return -1;
        }

        String filePath = file.getName();
        String levelName = getLogFileLevelName(filePath);
        return LogWriterManager.levelOf(levelName);
    }

    /**
     * 匹配日志文件的时间戳
     */
    private static String getLogFileTimeString(String fileName) {
        // Field 5 holds the timestamp for names whose tag has one '_', like the device-properties
        // file; names with fewer fields give "".
        String[] parts = splitLogFileName(fileName);
        if (CollectionUtils2.isIndexOutOfBounds(parts, 5)) {
            return "";
        }
        return parts[5];
    }

    /**
     * 根据文件名，解析出时间戳数字
     *
     * @return 返回时间戳数字，文件不存在或时间戳为空时返回0
     */
    private static long parseLogFileTimestamp(File logFile) {
        long timestampNum = 0;

        if (logFile != null
                && logFile.exists()) {
            String timeString = getLogFileTimeString(logFile.getName());
            if (!TextUtils.isEmpty(timeString)) {
                timestampNum = Long.parseLong(timeString);
            }
        }

        return timestampNum;
    }

    /**
     * 切割日志文件名字符串
     */
    private static String[] splitLogFileName(String filePath) {
        // Every ".qlog" is removed, not just the suffix, before the name is cut on '_'.
        filePath = filePath.replace(".qlog", "");
        return filePath.split("_");
    }

    /**
     * 判断一个文件是否符合标签要求
     */
    public static boolean matchesCommandTag(String filePath, LogCommand logCommand) {
        // Passes exactly when matchesTagList does; the wrapper keeps the check itself private.
        if (!matchesTagList(filePath, logCommand)) {
            return false;
        }
        return true;
    }

    /**
     * 判断日志是否在指定时间范围内
     */
    public static boolean isLogWithinTimeSpan(String filePath, Date startTime, Date endTime) {
        // Passes exactly when matchesTimeSpan does.
        if (!matchesTimeSpan(filePath, startTime, endTime)) {
            return false;
        }

        return true;
    }

    /**
     * 根据命令要求，判断过滤日志中指定的tag，目前是白名单机制
     */
    private static boolean matchesTagList(String filePath, LogCommand logCommand) {
        if (filePath == null
                || logCommand == null) {
            return false;
        }

        // A null or empty whitelist turns the check off, so every non-null file passes.
        boolean needCheck = (logCommand.tagWhitelist != null
                && logCommand.tagWhitelist.size() > 0);
        if (needCheck) {
            String tag = getLogFileTag(filePath);

            //当前日志tag不在列表中，显然跳过文件
            for (Object whiteTag : logCommand.tagWhitelist) {
                // TextUtils.equals is used because a whitelist entry may be null; a name missing
                // the tag field yields "", which matches only an empty entry.
                if (TextUtils.equals(tag, (String) whiteTag)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 判断日志文件是否属于命令指定的业务，目前是白名单机制
     */
    public static boolean matchesBusinessFilter(String filePath, LogCommand logCommand) {
        // Passes exactly when matchesBusinessList does.
        if (!matchesBusinessList(filePath, logCommand)) {
            return false;
        }
        return true;
    }

    /**
     * 根据日志文件名中的进程名，判断是否属于命令指定的业务，目前是白名单机制
     */
    private static boolean matchesBusinessList(String filePath, LogCommand logCommand) {
        if (filePath == null
                || logCommand == null) {
            return false;
        }

        // An empty business string turns the filter off; otherwise the list is split on commas.
        boolean needCheck = (!TextUtils.isEmpty(logCommand.businesses));
        if (needCheck) {
            String[] businessList = logCommand.businesses.split(",");
            if (null == businessList || businessList.length <= 0) {
                return false;
            }
            String logFileProcessName = getLogFileProcessName(filePath);
            for (String business : businessList) {
                //日志文件名中的'_'已被转换为'-'，所以此处校验对下划线进行转换
                if (null != business
                        && null != logFileProcessName
                        && business.replace("_", "-").equalsIgnoreCase(logFileProcessName)) {
                    return true;
                }
            }
            return false;

        }
        return true;
    }

    /**
     * 判断文件名中的日志类型,是否符合命令要求
     */
    public static boolean matchesLogTypeMask(String filePath, LogCommand logCommand) {
        // Passes exactly when matchesLogTypeFlags does.
        if (!matchesLogTypeFlags(filePath, logCommand)) {
            return false;
        }
        return true;
    }

    /**
     * 判断文件名中时间戳是否满足时间段过滤
     */
    private static boolean matchesTimeSpan(String filePath, Date startTime, Date endTime) {
        if (filePath == null
                || startTime == null
                || endTime == null) {
            return false;
        }

        // A name with no timestamp field fails the time check instead of throwing.
        String timeString = getLogFileTimeString(filePath);
        if (TextUtils.isEmpty(timeString)) {
            return false;
        }

        try {
            Date logFileTime = DateFormatUtils.parseDate(timeString);
            // Both ends are exclusive: a log stamped exactly at the start or end time is left out.
            // A parse failure is logged and treated as no match.
            return logFileTime.after(startTime) && logFileTime.before(endTime);
        } catch (Throwable t) {
            LogFacade.logThrowable(TAG, "isLogMatchTimeSpan", t);
        }

        return false;
    }

    /**
     * 匹配文件的日志类型：命令掩码中被选中的级别名出现在文件名中即匹配
     */
    private static boolean matchesLogTypeFlags(String filePath, LogCommand logCommand) {
        if (filePath == null
                || logCommand == null) {
            return false;
        }

        // Each level maps to one bit of this mask: level n uses bit n-1.
        final int logTypeFlags = logCommand.logTypeMask;

        Set<Map.Entry<Integer, String>> entrySet =
                (Set<Map.Entry<Integer, String>>) LogWriterManager.levelNames.entrySet();

        Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {

            Map.Entry<Integer, String> entry = iterator.next();

            final int currentLevel = entry.getKey();
            int shiftBits = (currentLevel - 1);
            // Example: mask 5 (binary 101) selects levels 1 and 3, since level 3 tests 1 << 2 = 4.
            boolean hit = (logTypeFlags & (1 << shiftBits)) > 0;
            if (hit) {
                String verboseName = entry.getValue();
                if (TextUtils.isEmpty(verboseName)) {
                    continue;
                }
                // A level counts as a match when its name appears anywhere in the path; selected
                // levels with empty names are skipped.
                if (filePath.contains(verboseName)) {
                    return true;
                }
            }
        }

        return false;
    }



}
