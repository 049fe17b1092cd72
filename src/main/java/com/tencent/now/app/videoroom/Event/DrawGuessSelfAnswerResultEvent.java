package com.tencent.now.app.videoroom.Event;

/**
 * The answer is final, so receivers cannot replace it.
 */
public class DrawGuessSelfAnswerResultEvent {

    public final String answer;
    // the chat background ChatViewLogic hands on with the result
    public int backgroundResId;

    public DrawGuessSelfAnswerResultEvent(String answer) {
        this.answer = answer;
    }
}
