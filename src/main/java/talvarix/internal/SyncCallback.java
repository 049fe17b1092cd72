/*
 * Runs the fetch on a thread of its own and, when the timeout is positive, makes the caller's
 * thread wait for it. The lock and the two flags ensure that only one side reaches the caller's
 * callback: a late answer after the timeout is dropped, and the timeout result is skipped once an
 * answer is in.
 */
package talvarix.internal;

import com.telrezo.sampling.ReportRequest;
import com.telrezo.sampling.RequestFetcher;
import com.telrezo.sampling.ResultCallback;
import com.telrezo.sampling.RiskChecker;

/**
 * Sends a built report with its fetcher and hands the answer to the caller's callback; when
 * timeout (seconds) is above 0 and the answer takes longer, the callback gets -21 instead.
 */
public final class SyncCallback {
    private final ResultCallback callback;
    private final int timeout;
    private final RequestFetcher fetcher;

    public SyncCallback(ResultCallback callback, int timeout, RequestFetcher fetcher) {
        this.callback = callback;
        this.timeout = timeout;
        this.fetcher = fetcher;
    }

    public void deliver(final String cfg, final String tag, final ReportRequest rr) {
        // Local to one deliver call; both the worker's answer and the timeout path test and set
        // the flags only while holding it.
        final Object lock = new Object();
        final boolean[] state = new boolean[2]; // [0] answered, [1] timed out
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                RiskChecker.fetchAndSend(fetcher, new ResultCallback() {
                    @Override
                    public boolean onResult(int code, byte[] data) {
                        synchronized (lock) {
                            // The timeout was already reported, so the late answer is dropped and
                            // false goes back instead of calling the caller.
                            if (state[1]) {
                                return false;
                            }
                            state[0] = true;
                        }
                        // Called outside the lock, so a slow caller callback does not hold up the
                        // waiting thread's check.
                        return callback.onResult(code, data);
                    }
                }, cfg, tag, rr);
            }
        }, "TuringSync");
        t.start();
        // With no timeout, deliver returns at once and the answer comes only on the worker thread.
        if (timeout <= 0) {
            return;
        }
        try {
            // Waits up to timeout seconds, e.g. 5 gives 5000 ms; an interrupt ends the wait early
            // and falls through to the check.
            t.join(timeout * 1000L);
        } catch (InterruptedException e) {
        }
        synchronized (lock) {
            // If the thread ended without an answer, this check still fails and -21 is sent.
            if (state[0]) {
                return;
            }
            state[1] = true;
        }
        callback.onResult(-21, new byte[0]);
    }
}
