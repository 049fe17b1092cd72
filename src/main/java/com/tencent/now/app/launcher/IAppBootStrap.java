/*
 * Single-method contract: implementers run their setup in init(), which takes no arguments and
 * returns nothing.
 */
package com.tencent.now.app.launcher;

/**
 * app 初始化
 * */
public interface IAppBootStrap {
    void init();
}
