/*
 * Carries one answer string, fixed at construction because the field is final.
 */
package com.tencent.now.app.videoroom.Event;

public class DrawGuessAnswerResultEvent {

    public final String answer;

    public DrawGuessAnswerResultEvent(String answer) {
        this.answer = answer;
    }
}
