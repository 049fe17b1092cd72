/*
 * Holds one private feedback value, starting at 0.
 */
package com.tencent.now.app.videoroom;

public class Feedback {
    private long feedbackValue = 0;
}
