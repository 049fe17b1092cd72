/*
 * Uploads recorded voice files one at a time and reports each outcome. uploadVoiceItem builds an
 * Rx chain that waits 20 ms and wraps the local file in a multipart body. It then builds a POST
 * request for the test or production endpoint with the session cookie and sends it through OkHttp,
 * whose callback emits a single UploadResult. Results end in resultObserver, which reports a
 * failure as state 4 through stateListener, passes a success to uploadFinishAction and calls
 * postPoll to move to the next item. Each running chain's disposable stays in disposables until
 * the chain finishes or destroy disposes them all.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.utils.MD5Utils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.now.framework.rx.RxException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadTaskEx extends BaseTaskEx<VoiceItem> {

    private CompositeDisposable disposables;
    /**
     * Set through VoiceQueueController and cleared in destroy; only successful uploads reach it.
     */
    private VoiceQueueController.OnUploadFinishAction uploadFinishAction;

    @Override
    public void process(VoiceItem item) {
        uploadVoiceItem(item);
    }

    public UploadTaskEx() {
        disposables = new CompositeDisposable();
    }

    private void uploadVoiceItem(final VoiceItem item) {
        // A one-element array lets the anonymous doOnSubscribe and doFinally callbacks share the
        // disposable they store and delete.
        final Disposable[] subscription = new Disposable[1];
        Observable.just(item.localPath)
                .delay(20, TimeUnit.MILLISECONDS)
                .flatMap(new Function<String, ObservableSource<RequestBody>>() {
                    @Override
                    public ObservableSource<RequestBody> apply(final String path) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<RequestBody>() {
                            @Override
                            public void subscribe(ObservableEmitter<RequestBody> e) {
                                File file = new File(path);
                                // A missing file emits RxException(-1) as an error, which retry
                                // and then onErrorReturn turn into a failed result.
                                if (!file.exists()) {
                                    LogUtil.i("UploadTaskEx", "uploadAudioFile, file is not exist");
                                    e.onError(new RxException(-1));
                                }
                                // The form part is named "file", and ".aac" is appended to its
                                // file name, so a file "v1" is sent as "v1.aac".
                                RequestBody fileBody = RequestBody.create(MediaType.parse("audio/aac"), file);
                                RequestBody requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("file", file.getName() + ".aac", fileBody)
                                        .build();
                                e.onNext(requestBody);
                                e.onComplete();
                            }
                        });
                    }
                })
                .flatMap(new Function<RequestBody, ObservableSource<Request>>() {
                    @Override
                    public ObservableSource<Request> apply(final RequestBody body) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Request>() {
                            @Override
                            public void subscribe(ObservableEmitter<Request> e) {
                                String url;
                                // DebugSwitch.isTestEnv picks the test host. The cookie header is
                                // built for whichever url is chosen.
                                if (DebugSwitch.isTestEnv) {
                                    url = "https://test.service.example/cgi-bin/general_activity/upload/voice_upload";
                                } else {
                                    url = "https://service.example/cgi-bin/general_activity/upload/voice_upload";
                                }

                                Request.Builder builder = new Request.Builder();
                                final Request request = builder.post(body)
                                        .url(url)
                                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                                        .addHeader("Cookie",
                                                AppRuntime.getCookieProvider().buildCookieHeader(url, "service.example"))
                                        .build();
                                e.onNext(request);
                                e.onComplete();
                            }
                        });
                    }
                })
                .flatMap(new Function<Request, ObservableSource<UploadResult>>() {
                    @Override
                    public ObservableSource<UploadResult> apply(final Request request) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<UploadResult>() {
                            @Override
                            public void subscribe(ObservableEmitter<UploadResult> e) {
                                executeRequest(e, item, request);
                            }
                        });
                    }
                })
                .retry(2)
                .onErrorReturn(new Function<Throwable, UploadResult>() {
                    @Override
                    public UploadResult apply(Throwable t) {
                        UploadResult uploadResult = new UploadResult();
                        uploadResult.success = false;
                        uploadResult.item = item;
                        return uploadResult;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        subscription[0] = d;
                        disposables.add(d);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // Runs on completion, error or disposal, so the composite only holds
                        // chains still in flight.
                        disposables.delete(subscription[0]);
                    }
                })
                .subscribe(resultObserver);
    }

    /**
     * Sends the request asynchronously on a new client from OkHttpUtil's builder, with a 10 second
     * connect timeout. Both callback paths emit exactly one UploadResult and complete, so the
     * chain ends even when the request fails.
     */
    private void executeRequest(final ObservableEmitter<UploadResult> emitter, final VoiceItem item, Request request) {
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("UploadTaskEx", "request, onFailure ");
                UploadResult uploadResult = new UploadResult();
                uploadResult.success = false;
                uploadResult.item = item;
                emitter.onNext(uploadResult);
                emitter.onComplete();
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil.i("UploadTaskEx", "request, onResponse");
                String url = null;
                boolean result;
                String md5;
                try {
                    String responseBody = response.body().string();
                    LogUtil.i("UploadTaskEx", "request, onResponse, responseBody is " + responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // optInt returns 0 when retcode is absent, so a body without retcode counts as
                    // success if a valid url follows. A missing "result" object makes
                    // optJSONObject return null, and the resulting exception lands in the catch.
                    result = jsonObject.optInt("retcode") == 0;
                    url = jsonObject.optJSONObject("result").optString("url");
                    // The md5 is of the local file and is computed only after the url is read, so
                    // a hashing failure leaves the url set but the result false.
                    md5 = MD5Utils.fileMd5Hex(item.localPath);
                } catch (Exception ex) {
                    LogUtil.e("UploadTaskEx", "request, onResponse, parse responseBody fail");
                    md5 = null;
                    result = false;
                }

                // Success also needs a url starting with "http". For example,
                // {"retcode":0,"result":{"url":"/a.aac"}} is a failure, and so is an empty url
                // from optString.
                if (url == null || !url.startsWith("http")) {
                    LogUtil.e("UploadTaskEx", "request, onResponse, url is error");
                    result = false;
                }

                // The url and md5 are written to the item even on failure, and either may be null.
                item.url = url;
                item.md5 = md5;
                UploadResult uploadResult = new UploadResult();
                uploadResult.success = result;
                uploadResult.item = item;
                emitter.onNext(uploadResult);
                emitter.onComplete();
            }
        };

        OkHttpClient client = OkHttpUtil.newClientBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(callback);
    }

    void notifyState(String path) {
        if (stateListener != null) {
            stateListener.onStateChanged(path, 4);
        }
    }

    /**
     * Shared by every upload chain; each result, success or not, ends with postPoll.
     */
    private Observer<UploadResult> resultObserver = new Observer<UploadResult>() {
        @Override
        public void onSubscribe(Disposable d) {
            LogUtil.i("UploadTaskEx", "mObserver: onSubscribe");
        }

        public void handleResult(UploadResult uploadResult) {
            LogUtil.i("UploadTaskEx", "mObserver: finish");
            if (!uploadResult.success) {
                // A failed upload is reported as state 4 for its local path.
                notifyState(uploadResult.item.localPath);
            }
            if (uploadFinishAction != null && uploadResult.success) {
                uploadFinishAction.onUploadFinish(uploadResult.item);
            }
            postPoll();
        }

        @Override
        public void onNext(UploadResult uploadResult) {
            handleResult(uploadResult);
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.i("UploadTaskEx", "mObserver: error, " + e.getMessage());
            // Also calls postPoll after an error, so the queue goes on to the next item.
            postPoll();
        }

        @Override
        public void onComplete() {
        }
    };

    @Override
    public void destroy() {
        // Disposing cancels every chain still in flight, so their results never reach
        // resultObserver; the finish action is cleared as well.
        super.destroy();
        uploadFinishAction = null;
        disposables.dispose();
    }

    void setOnUploadFinishAction(VoiceQueueController.OnUploadFinishAction uploadFinishAction) {
        this.uploadFinishAction = uploadFinishAction;
    }

    /**
     * The private constructor limits creation to code in this file: the error fallback and the
     * OkHttp callback.
     */
    static class UploadResult {
        VoiceItem item;
        boolean success;

        private UploadResult() {
        }
    }
}
