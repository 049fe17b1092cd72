package com.tencent.now.app.videoroom.Event;

/**
 * The answer is final, so receivers cannot replace it.
 */
public class DrawGuessSelfAnswerResultEvent {

    public final String answer;

    public DrawGuessSelfAnswerResultEvent(String answer) {
        this.answer = answer;
    }
}
