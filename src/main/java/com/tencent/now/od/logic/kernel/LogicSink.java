package com.tencent.now.od.logic.kernel;

import com.tencent.now.od.cs.ODCSChannel;

/**
 * 逻辑层请求的回调，与通道的 Sink 相同：onError 收到服务器的每个回包（code 0 为成功），onFailure 为超时。
 */
public interface LogicSink extends ODCSChannel.Sink {
}
