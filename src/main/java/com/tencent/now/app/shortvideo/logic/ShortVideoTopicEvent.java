/*
 * Event object that carries a single topic string set at construction.
 */
package com.tencent.now.app.shortvideo.logic;

public class ShortVideoTopicEvent {
    public ShortVideoTopicEvent(String topic) {
        this.topic = topic;
    }

    public String topic;
}
