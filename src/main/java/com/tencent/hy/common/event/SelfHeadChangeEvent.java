/*
 * Carries one head URL string, stored as given and publicly reassignable.
 */
package com.tencent.hy.common.event;

public class SelfHeadChangeEvent {
    public SelfHeadChangeEvent(String headUrl) {
        this.headUrl = headUrl;
    }

    public String headUrl;
}
