/*
 * Adapts view callbacks to RxJava. For each subscription, clicks installs a click listener that
 * forwards the clicked view to the observer, and it removes that listener when the subscription is
 * disposed.
 */
package com.tencent.misc.rxviews;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * View events as observables.
 */
public final class RxView {

    private RxView() {
    }

    /**
     * Emits on each click of view; the click listener is removed when the subscription is
     * disposed.
     */
    public static Observable<Object> clicks(final View view) {
        return new Observable<Object>() {
            @Override
            protected void subscribeActual(final Observer<? super Object> observer) {
                final MainThreadDisposable disposable = new MainThreadDisposable() {
                    @Override
                    protected void onDispose() {
                        // A view holds a single click listener, so a later subscription replaces
                        // an earlier one's listener.
                        view.setOnClickListener(null);
                    }
                };
                // onSubscribe runs before the listener is set, so the observer holds the
                // disposable before any click can arrive.
                observer.onSubscribe(disposable);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks that land after dispose but before onDispose has cleared the
                        // listener are dropped.
                        if (!disposable.isDisposed()) {
                            observer.onNext(v);
                        }
                    }
                });
            }
        };
    }
}
