/*
 * Requests Android runtime permissions and reports the outcome as a one-value Observable. request
 * answers at once when everything is already granted or the activity is missing or finishing.
 * Otherwise it finds or adds a headless RequestFragment, stores a new subject in it, and has the
 * fragment ask the system. The fragment's result callback emits true only when every result is
 * granted, then completes and clears the subject. Only one request can wait per activity: starting
 * a new one ends the previous with false.
 */
package com.tencent.now.framework.permission.rxpermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions from any activity and answers as an Observable: true once all are
 * granted, false otherwise (and then shows the tip, if one was given). The request goes through a
 * headless fragment added to the activity, which receives the result.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";
    /**
     * The fragment ignores results that carry any other request code.
     */
    private static final int REQUEST_CODE = 0x4250;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String[] permissions) {
        return request(null, permissions);
    }

    public Observable<Boolean> request(final String tip, String... permissions) {
        if (isGranted(permissions)) {
            // Nothing needs asking, so no fragment is added and no tip is shown.
            return Observable.just(true);
        }
        if (Build.VERSION.SDK_INT < 23 || activity == null || activity.isFinishing()) {
            // This early false skips the doOnNext below, so no tip is shown in this case.
            return Observable.just(false);
        }
        RequestFragment fragment = getFragment();
        PublishSubject<Boolean> subject = PublishSubject.create();
        // An earlier request still waiting gets false and completes, so its subscribers are not
        // left hanging once its subject is replaced.
        if (fragment.pending != null) {
            fragment.pending.onNext(false);
            fragment.pending.onComplete();
        }
        fragment.pending = subject;
        // A PublishSubject only delivers to current subscribers. The returned Observable must
        // therefore be subscribed before the system's answer arrives.
        fragment.requestPermissions(permissions, REQUEST_CODE);
        // The tip is shown only on refusal. Since doOnNext runs once per subscription, each
        // subscriber triggers its own toast.
        return subject.doOnNext(granted -> {
            if (!granted && tip != null && !tip.isEmpty()) {
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
            }
        });
    }

    public boolean isGranted(String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            // A single missing permission is enough for false. An empty array returns true.
            if (activity == null || activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RequestFragment getFragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // executePendingTransactions applies the add at once. That way the next
            // findFragmentByTag finds this fragment, and requestPermissions is called on an
            // attached fragment.
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Headless fragment that hands the permission result to the waiting subject.
     */
    @TargetApi(23)
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            // An empty result array counts as refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // pending is cleared before emitting. A request started from a subscriber's callback
            // then does not see this subject and end it with false.
            PublishSubject<Boolean> subject = pending;
            pending = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
