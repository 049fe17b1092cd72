/*
 * Developer tool for requesting another user's logs for a chosen day, and for browsing and
 * downloading log records that belong to the signed-in account. onCreate wires the views and then
 * queries the records; the query callback stores them in logRecords, the list that LogAdapter
 * reads, and only then attaches the adapter. Each row's check button decides by its record's URL:
 * an empty URL means the upload is pending, a file already under the app's log directory means it
 * is downloaded, and otherwise a dialog starts a download that reports progress into the row.
 * isLogDownloaded derives the local path the same way the dialogs do, so the row status and the
 * dialogs agree.
 */
package com.tencent.now.app.developer;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.logfetch.LogFetchMgr;
import com.tencent.now.app.logfetch.LogUploadHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.logfetch.LogFetch.LogRecord;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DevFetchLogActivity extends LiveCommonTitleActivity {

    DatePicker datePicker;
    int uidType = 0; // 0-uid 1-nowid
    /**
     * Null until the query callback runs, then replaced wholesale by each result; shared by the
     * adapter and the row click handlers, which index it by adapter position.
     */
    private List<LogRecord> logRecords;
    /**
     * Tracks whether the date picker is currently shown; each tap on the date view flips it
     * together with the picker's visibility.
     */
    private boolean dateVisible = false;
    /**
     * Created up front but attached to the list only once non-null records arrive.
     */
    private LogAdapter adapter = new LogAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_fetch_log);
        setTitle("开发者自助取Log平台");

        initViews();
        fetchLogList();
    }

    void initViews() {
        datePicker = findViewById(R.id.datepciker);
        // 选择的用户id类型
        Spinner spinner = findViewById(R.id.uid_type);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position becomes the id type directly, so the spinner entries must
                // be ordered as the field's comment lists.
                uidType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 选择日期提交
        findViewById(R.id.btn_fetch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取ID
                TextView idTv = findViewById(R.id.id);
                String id = idTv.getText().toString();
                if (TextUtils.isEmpty(id)) {
                    Toast.makeText(getApplicationContext(), "需要输入ID", Toast.LENGTH_LONG).show();
                } else {
                    // A parse failure leaves uid at 0, so non-numeric input, out-of-range numbers
                    // and a literal 0 all take the invalid-ID branch.
                    long uid = 0;
                    try {
                        uid = Long.valueOf(id);
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                    if (uid == 0) {
                        Toast.makeText(getApplicationContext(), "无效的ID", Toast.LENGTH_LONG).show();
                    } else {
                        // DatePicker months are zero-based, hence the +1; the unpadded fields
                        // match the yyyy-M-d pattern, so month index 0 with day 7 gives "-1-7".
                        String fetchDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1)
                                + "-" + datePicker.getDayOfMonth();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
                        // Stays at the current time if parsing fails; on success it is local
                        // midnight of the picked day.
                        Date date = new Date();
                        try {
                            date = sdf.parse(fetchDate);
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                        // Example: the NOWID type with id 12345 gives "NOWID12345, " followed by
                        // the picked day, then "by " plus the requester's own uid.
                        String desc = (uidType == 0 ? "UID" : "NOWID") + uid + ", " + fetchDate
                                +
                                ", " +
                                "by " + AppRuntime.getAccountInfo().getUid();

                        // The same instant is passed as both start and end time, and the flag is
                        // true when NOWID is selected.
                        RuntimeCenter.getComponent(LogFetchMgr.class).sendFetchRequest(uid, uidType == 1, date
                                .getTime(), date.getTime(), desc);
                        Toast.makeText(getApplicationContext(), "在私信页面留意NOW小助手发的结果通知", Toast
                                .LENGTH_LONG).show();

                    }
                }
            }
        });

        findViewById(R.id.date).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                if (dateVisible) {
                    findViewById(R.id.datepciker).setVisibility(View.GONE);
                    dateVisible = false;
                } else {
                    findViewById(R.id.datepciker).setVisibility(View.VISIBLE);
                    dateVisible = true;
                }
            }
        });
    }

    // 拉取Log列表
    void fetchLogList() {
        // Queries records for the signed-in account's own uid; success and msg are ignored, and
        // only a non-null list updates the screen.
        RuntimeCenter.getComponent(LogFetchMgr.class).queryLogs(AppRuntime.getAccountInfo().getUid(), new
                LogFetchMgr.OnQuery() {
                    @Override
                    public void onQueryResult(boolean success, String msg, List<LogRecord> _logRecords) {
                        logRecords = _logRecords;
                        if (logRecords != null) {
                            // The layout manager and adapter are set inside the callback because
                            // the list has nothing to show before records exist.
                            RecyclerView common = DevFetchLogActivity.this.findViewById(R.id.common_list);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager
                                    (getApplicationContext());
                            common.setLayoutManager(layoutManager);
                            common.setAdapter(adapter);

                        }

                    }
                });
    }

    public class LogViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;

        LogViewHolder(LinearLayout layout) {
            super(layout);
            this.layout = layout;
        }
    }

    public class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {

        @Override
        public void onBindViewHolder(LogViewHolder LogViewHolder, int position) {
            bindHolder(LogViewHolder, position);
        }

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // The int argument is the view type; the row's position is looked up later, at click
            // time, because the holder may be rebound.
            return createHolder(viewGroup, position);
        }

        public LogViewHolder createHolder(ViewGroup viewGroup, int position) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout layoutView = (LinearLayout) LayoutInflater.from(getApplicationContext())
                    .inflate(R
                    .layout
                    .layout_log_record, null);
            layoutView.setLayoutParams(layoutParams);
            layoutView.setBackgroundColor(Color.WHITE);
            final LogViewHolder holder = new LogViewHolder(layoutView);
            layoutView.findViewById(R.id.check).setOnClickListener(view -> {
                RecyclerView common = DevFetchLogActivity.this.findViewById(R.id.common_list);
                // Position is resolved when clicked, because this listener is created once per
                // holder while the holder is rebound to different records.
                int p = common.getChildAdapterPosition(layoutView);
                // An empty URL means the record has no uploaded log yet, so only an informational
                // dialog is shown.
                if (TextUtils.isEmpty(logRecords.get(p).log_url.get())) {
                    NowDialogUtil.createDialog(DevFetchLogActivity.this, "下载日志", "该条日志还在等待用户上传\n请留意私信通知", "OK",
                            null).show();
                } else if (isLogDownloaded(p)) {
                    // Built the same way as in isLogDownloaded, so the path shown is the file that
                    // check found.
                    String filename = AppUtils.fileSystem.getNowDir() + "log/" + LogUploadHelper.getFileName
                            (logRecords.get(p).log_url.get());
                    NowDialogUtil.createDialog(DevFetchLogActivity.this, "下载日志", "日志文件已在本地\n" +
                            filename, "OK", null).show();
                } else {
                    // The dialog shows the URL, and its listener below starts the download of that
                    // same URL.
                    NowDialogUtil.createDialog(DevFetchLogActivity.this, "下载日志", logRecords.get(p).log_url.get(),
                            "取消", "下载", null, (dialogInterface, i) -> {
                                // Download progress is written as a percentage into the status
                                // text of the holder that created this listener, while it is
                                // still bound to the same record.
                                RuntimeCenter.getComponent(LogFetchMgr.class).download(logRecords.get(p)
                                        .log_url.get(), new LogUploadHelper.OnDownloadCallback() {
                                    @Override
                                    public void onProgress(int progress) {
                                        if (holder.getAdapterPosition() != p) {
                                            return;
                                        }
                                        TextView statusView = holder.layout.findViewById(R.id.status);
                                        statusView.setText(progress + "%");
                                    }

                                    @Override
                                    public void onComplete(boolean success, String retMsg, String
                                            filePath) {
                                        // A failure shows retMsg in a toast; a success shows the
                                        // saved file path.
                                        if (!success) {
                                            Toast.makeText(getApplicationContext(), "下载失败 " +
                                                            retMsg,
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            UIUtil.showToast("下载成功，" + filePath, true, 2);
                                        }
                                    }
                                });

                            }).show();
                }
            });

            return holder;
        }

        public void bindHolder(LogViewHolder holder, final int position) {
            final LogRecord log = logRecords.get(position);

            TextView first = holder.layout.findViewById(com.tencent.av.R.id.filename);
            first.setText(logRecords.get(position).desc.get());
            // At bind time the status is only 0% or 100%, based on whether the file exists;
            // intermediate percentages come only from the live download callback.
            if (isLogDownloaded(position)) {
                TextView statusView = holder.layout.findViewById(R.id.status);
                statusView.setText("100%");
            } else {
                TextView statusView = holder.layout.findViewById(R.id.status);
                statusView.setText("0%");
            }
        }

        @Override
        public int getItemCount() {
            // Reads logRecords without a null check; the adapter is attached only after a non-null
            // list has been stored.
            return logRecords.size();
        }

        boolean isLogDownloaded(int position) {
            final LogRecord log = logRecords.get(position);

            // A null record or an empty URL counts as not downloaded; otherwise the result is
            // whether a file with the URL-derived name exists under getNowDir() + "log/".
            if (log != null && !TextUtils.isEmpty(log.log_url.get())) {
                String downloadPath = AppUtils.fileSystem.getNowDir() + "log/" + LogUploadHelper
                        .getFileName(log.log_url.get());
                File file = new File(downloadPath);
                if (file.exists()) {
                    return true;
                }
            }
            return false;
        }

    }

}
