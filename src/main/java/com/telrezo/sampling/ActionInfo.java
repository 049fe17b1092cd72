/*
 * Immutable holder for a numeric code, a title and a summary. The constructor's first argument is
 * discarded.
 */
package com.telrezo.sampling;

public final class ActionInfo {
    public final Integer code;
    public final String title;
    public final String summary;

    public ActionInfo(String ignored, Integer code, String title, String summary) {
        this.code = code;
        this.title = title;
        this.summary = summary;
    }
}
