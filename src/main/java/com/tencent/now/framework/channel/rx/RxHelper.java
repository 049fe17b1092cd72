// The rx debugging helper:
// logs each event of a stream under a tag.
package com.tencent.now.framework.channel.rx;

import com.tencent.component.core.log.LogUtil;

import io.reactivex.Observable;

public class RxHelper {

    public static <T> Observable<T> logEvents(Observable<T> source, final String tag) {
        return source.doOnNext(v -> LogUtil.i(tag, "onNext " + v))
                .doOnError(e -> LogUtil.i(tag, "onError " + e))
                .doOnComplete(() -> LogUtil.i(tag, "onComplete"));
    }
}
