package com.qq.antibot.sdk;

import com.telrezo.sampling.ResultCallback;

//上报回调
public interface IUploadCallback extends ResultCallback {
}
