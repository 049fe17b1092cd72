package com.tencent.qg.sdk.client;

/**
 * The engine side a client is bound to; handed to QGReadyListener once the shared EGL context is ready.
 */
public class QGEngineManager {
}
