/*
 * Turns one record lookup on a RecordMgr into an Observable of a single RecordBean: subscribing
 * installs a listener and then starts the query, so success emits and completes, while an error or
 * timeout ends in an RxException.
 */
package com.tencent.now.app.record;

import com.tencent.now.app.record.model.RecordBean;
import com.tencent.now.framework.rx.RxException;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class GetRecordUrlObservable extends Observable<RecordBean>
{
    private String url;
    private RecordMgr recordMgr;

    public GetRecordUrlObservable(String url, RecordMgr recordMgr) {
        this.url = url;
        this.recordMgr = recordMgr;
    }

    @Override
    public void subscribeActual(final Observer<? super RecordBean> observer) {
        // setListener replaces the manager's only listener, so with several subscriptions on one
        // manager only the latest one gets results.
        recordMgr.setListener(new RecordMgr.GetRecordListener() {
            @Override
            public void onSuccess(String recordVideoUrl, int vidState, int fileFormat) {
                observer.onNext(new RecordBean(recordVideoUrl, vidState, fileFormat));
                observer.onComplete();
            }

            @Override
            public void onError(int result, String errMsg) {
                observer.onError(new RxException(result, errMsg));
            }

            @Override
            public void onTimeout() {
                observer.onError(new RxException(-1, ""));
            }
        });
        recordMgr.queryRecordUrl(url);
    }
}
