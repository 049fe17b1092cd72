/*
 * Marker event with no fields; its type alone carries the meaning.
 */
package com.tencent.now.mainpage.logic;

/**
 * Exception页面
 */

public class ExceptionClickEvent {
    public ExceptionClickEvent() {

    }
}
