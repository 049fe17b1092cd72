package com.qq.antibot.sdk;

import com.telrezo.sampling.IntEventCallback;

//监听调用回调
public interface IStartCallback extends IntEventCallback {
}
