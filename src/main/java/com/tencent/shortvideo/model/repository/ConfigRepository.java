package com.tencent.shortvideo.model.repository;

import android.text.TextUtils;

import com.tencent.shortvideo.SvManager;
import com.tencent.shortvideo.model.entry.ResourceConfigEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * The short-video resource configs (type 1110..1118): an update of a config is the newest copy the
 * app carries (its asset), written to the entry's savePath and handed on with its content.
 */
public class ConfigRepository extends RepositoryBase {
    private static final AtomicReference<ConfigRepository> REF = new AtomicReference<>(null);

    public static ConfigRepository getInstance() {
        ConfigRepository cur = REF.get();
        if (cur == null) {
            REF.compareAndSet(null, new ConfigRepository());
            cur = REF.get();
        }
        return cur;
    }

    @Override
    public void init() {
    }

    @Override
    public void term() {
    }

    /**
     * Emits the updated entry (content filled, timeStamp set), or nothing when the app carries no
     * such config.
     */
    public Observable<ResourceConfigEntry> getResourceUpdateObservable(final ResourceConfigEntry entry) {
        return Observable.defer(new Callable<ObservableSource<ResourceConfigEntry>>() {
            @Override
            public ObservableSource<ResourceConfigEntry> call() throws Exception {
                String content = null;
                try (InputStream in = SvManager.getInstance().getApplicationContext().getAssets().open(entry.assetName)) {
                    byte[] buf = new byte[in.available()];
                    int read = 0;
                    while (read < buf.length) {
                        int n = in.read(buf, read, buf.length - read);
                        if (n < 0) break;
                        read += n;
                    }
                    content = new String(buf, 0, read, "UTF-8");
                } catch (Exception e) {
                    // no such config in the app
                }
                if (TextUtils.isEmpty(content)) {
                    return Observable.<ResourceConfigEntry>empty();
                }
                ResourceConfigEntry updated = entry.clone();
                updated.content = content;
                updated.timeStamp = System.currentTimeMillis();
                if (!TextUtils.isEmpty(entry.savePath)) {
                    File saved = new File(entry.savePath);
                    saved.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(saved)) {
                        out.write(content.getBytes("UTF-8"));
                    }
                }
                return Observable.just(updated);
            }
        });
    }
}
