/*
 * Holds at most one pending pseudo-protocol URI and dispatches it to a Processor chosen by the
 * URI's authority and path. setProto stores the extras, adding "raw_url", and builds a UriParser.
 * handleProto reports the jump, looks up the processor in objectParser, runs it, reports channel
 * source, and opens the main page if the processor returns false. handle and handlePsuedoNow run a
 * URI at once. The "handle.proto" extension instead handles whatever setProto stored earlier.
 * onCreate must run first so the lookup configuration is loaded.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.pseudoproto.UriParser;
import com.tencent.now.framework.pseudoproto.impl.OnPsudoProto;
import com.tencent.now.framework.report.ExternalStartReportMgr;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;

/**
 * <p>
 * 伪协议代理，用以处理伪协议请求
 * </p>
 */
public class PseudoProtoProxy implements RuntimeComponent, OnPsudoProto {

    private ObjectParser objectParser = new ObjectParser();
    /**
     * Null means nothing is pending. handleProto resets it after every attempt.
     */
    private UriParser uriParser;
    /**
     * The Bundle handed to the processor. It is not cleared by handleProto.
     */
    private Bundle extras;

    public void setProto(Uri uri, Bundle extras, boolean isFromWeb) {
        // A null URI returns early and keeps any previously pending parser and extras.
        if (uri == null) {
            return;
        } else {
            // The caller's own Bundle is kept, so "raw_url" is written into that same object.
            this.extras = extras;
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            //初始化就设置rawurl
            this.extras.putString("raw_url",uri.toString());
            uriParser = new UriParser(uri, isFromWeb);
        }

    }

    public String getProtoRawUri() {
        if(extras!=null){
            // Because extras survive handleProto, this can still return the last handled URI after
            // the pending parser is cleared.
            return extras.getString("raw_url",null);
        }
        return null;
    }

    public void setProto(Intent intent, Bundle extras, boolean isFromWeb) {
        if (intent != null) {
            // If the intent carries no data URI, the null check in the other overload leaves state
            // unchanged.
            setProto(intent.getData(), extras, isFromWeb);
        }
    }

    public void handleProto() {
        if (uriParser != null && uriParser.isValid()) {
            LogUtil.w("PseudoProtoProxy_log", "handle pseudo protocol :" + uriParser.toString());
            new ReportTask()
                    .setTid("personal_live_liveroom_quality")
                    .setModule("tnow")
                    .setAction("jump")
                    .put("obj1", uriParser.getAuthority())
                    .put("obj2", uriParser.getPath())
                    .send();
            // A null processor means no handler runs and there is no main-page fallback.
            Processor processor = objectParser.getProcessor(uriParser.getAuthority(), uriParser.getPath());
            boolean processOK = false;
            if (processor != null) {
                // With null params, processOK stays false, so the user is sent to the main page.
                if (uriParser != null && uriParser.getParams()!=null) {
                    processOK = processor.process(uriParser.getParams(), extras);
                }
                if (uriParser != null && uriParser.getParams()!=null) {
                    DeepLinkUtil.reportChannelSource(uriParser.getParams());
                }
                if (!processOK) {
                    // 回到主界面
                    goMainPage();
                }
            }
        }
        // Cleared whether or not the URI was valid or handled, so a second call does nothing.
        uriParser = null;
    }

    public void goMainPage() {
        Intent intentStart = new Intent(AppRuntime.getContext(), LiveMainActivity.class);
        intentStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(intentStart);
    }

    public boolean hasTodoProto() {
        return uriParser != null && uriParser.isValid();
    }

    public UriParser getTodoProtoUriParser() {
        return uriParser != null && uriParser.isValid() ? uriParser : null;
    }

    public void handlePsuedoNow(Uri uri, Bundle extras) {
        setProto(uri, extras, false);
        handleProto();
    }

    @Override
    public void onCreate(Context context) {
        // Loads the authority/path-to-processor configuration that getProcessor relies on.
        objectParser.loadUriConfig(context);
        extensionBase.register("handle.proto");
    }

    @Override
    public void onDestroy() {
        extensionBase.unRegister();
    }

    @Override
    public void handle(Uri uri, Bundle extra) {
        handlePsuedoNow(uri, extra);
    }

    ExtensionBaseImpl extensionBase = new ExtensionBaseImpl() {
        @Override
        public void onCreate(Context context) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void process(ExtensionData data) {
            LogUtil.i("PseudoProtoProxy_log","handle pseudo in PseudoProtoProxy");
            //伪协议默认被分发，打点
            ExternalStartReportMgr.reportJump(getTodoProtoUriParser(),getProtoRawUri());
            handleProto();
        }
    };
}
