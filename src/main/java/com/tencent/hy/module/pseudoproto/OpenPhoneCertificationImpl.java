/*
 * Opens the phone certification web page through its own start helper, ignoring the request
 * parameters and always returning true.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.phonecertification.PhoneCertificationWebActivity;

import java.util.Map;

public class OpenPhoneCertificationImpl implements Processor {
    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        PhoneCertificationWebActivity.startWebPage(AppRuntime.getContext());
        return true;
    }
}
