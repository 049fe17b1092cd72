/*
 * Keeps recent search keywords as a runtime component: at most 10 HistoryLableData, newest first,
 * each with a span width computed from its measured text. onCreate loads the list from a
 * per-account file and computes spanUnit; onDestroy writes the list back by Java serialization and
 * clears posted tasks. saveHistoryLable and clearHistory change the list, then post a UI task that
 * calls every registered listener. getDataList returns the live list, not a copy.
 */
package com.tencent.now.app.find.guidepage.datamodel;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class HistoryDataModel implements RuntimeComponent, ThreadCenter.HandlerKeyable {

    /**
     * Null until onCreate calls loadHistory, so the methods that use it rely on onCreate having
     * run.
     */
    private List<HistoryLableData> historyList;
    private List<onDataChangeListener> dataChangeListeners;
    // width of one span unit in pixels; the usable screen width is split into 100 units
    private float spanUnit = 100;

    public HistoryDataModel() {
        dataChangeListeners = new ArrayList<>();
    }

    public interface onDataChangeListener {
        void onDataChanged();
    }

    @Override
    public void onCreate(Context context) {
        loadHistory();

        @SuppressWarnings("ConstantConditions")
        int width = DeviceManager.getScreenWidth(AppRuntime.getContext());
        // The screen width minus a 15 dp margin is split into 100 units. For example, a 1000 px
        // difference gives a 10 px unit.
        spanUnit = (width - DeviceManager.dip2px(15.0F)) / 100;
    }

    @Override
    public void onDestroy() {
        saveHistory();
        ThreadCenter.clear(this);
    }

    private void loadHistory() {

        // The list starts empty, so a missing file, a read error or a class mismatch leaves an
        // empty history. A successful read copies the array into an ArrayList, because the
        // fixed-size Arrays.asList view cannot add or remove.
        historyList = new ArrayList<>();
        File file = new File(getHistoryFilePath());
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            HistoryLableData[] data = (HistoryLableData[]) in.readObject();
            historyList = new ArrayList<HistoryLableData>(Arrays.asList(data));
            in.close();
        } catch (IOException e1) {
            ThrowableExtension.printStackTrace(e1);
        } catch (ClassNotFoundException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    private void saveHistory() {

        File file = new File(getHistoryFilePath());
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            // The list is written as an array because loadHistory reads the object back as
            // HistoryLableData[].
            HistoryLableData[] data = new HistoryLableData[historyList.size()];
            for (int i = 0; i < historyList.size(); i++) {
                data[i] = historyList.get(i);
            }
            out.writeObject(data);
            out.close();
        } catch (IOException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    private String getHistoryFilePath() {
        // The file is named after the account uid, so each account keeps its own history.
        return AppRuntime.getContext().getFilesDir().getPath() + File.separator + AppRuntime.getAccountInfo().getUid();
    }

    public void clearHistory() {
        historyList.clear();
        notifyDataChanged();
    }

    public void saveHistoryLable(String lable) {

        if (TextUtils.isEmpty(lable)
                || "\n".equals(lable)) {
            return;
        }
        // All newlines are removed, then outer spaces are trimmed; for example " ab\n" becomes
        // "ab". A label that is blank after this is ignored.
        lable = lable.replace("\n", "").trim();

        if (TextUtils.isEmpty(lable)) {
            return;
        }

        // An equal label is removed so that re-searching moves it to the front instead of adding a
        // duplicate. The break right after remove stops the loop from continuing over a modified
        // list.
        Iterator<HistoryLableData> iterator = historyList.iterator();
        while (iterator.hasNext()) {
            HistoryLableData historyData = iterator.next();
            if (lable.equals(historyData.lable)) {
                historyList.remove(historyData);
                break;
            }
        }

        Paint paint = new Paint();
        Rect bounds = new Rect();
        // The text is measured with a default Paint, not the label view's own text style.
        paint.getTextBounds(lable, 0, lable.length(), bounds);

        HistoryLableData lableData = new HistoryLableData();
        lableData.lable = lable;
        lableData.time = System.currentTimeMillis();
        // The measured width plus 36 is converted from dp to px, divided by spanUnit, rounded up
        // and capped at 100 units, which is a full row. For example, 250 px at a 10 px unit gives
        // a span of 25.
        lableData.spanSize = Math.min(100, (int) Math.ceil(DeviceManager.dip2px(bounds.width() + 36) / spanUnit));

        historyList.add(0, lableData);

        // After the insert at index 0, an 11th entry is dropped from the end, keeping the 10
        // newest.
        if (historyList.size() > 10) {
            historyList.remove(historyList.size() - 1);
        }
        notifyDataChanged();
    }

    public void addDataChangeListener(onDataChangeListener listener) {
        if (listener != null) {
            dataChangeListeners.add(listener);
        }
    }

    public void removeAllListener() {
        if (dataChangeListeners != null) {
            dataChangeListeners.clear();
        }
    }

    private void notifyDataChanged() {
        // Listeners run later on the UI thread under this model's key, so the clear in onDestroy
        // discards notifications still pending.
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                for (onDataChangeListener listener : dataChangeListeners) {
                    listener.onDataChanged();
                }
            }
        });
    }

    public List<HistoryLableData> getDataList() {
        return historyList;
    }
}
