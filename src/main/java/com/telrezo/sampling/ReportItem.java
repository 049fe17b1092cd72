package com.telrezo.sampling;

/**
 * A finding of the path scanner: its kind and the matched paths joined with "_".
 */
public final class ReportItem {
    public String type = "";
    public String content = "";
}
