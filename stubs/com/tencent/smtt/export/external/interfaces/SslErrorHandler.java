// Stand-in for the X5 browser core SDK (com.tencent.smtt): the handler that lets a page with an
// SSL error go on or stop.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
