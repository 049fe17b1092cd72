/*
 * Builds HTML-marked text in which every occurrence of the search text inside the source text is
 * wrapped in a green font tag. Call buildHighlighted before getResult; without it, getResult
 * returns the source text unchanged.
 */
package com.tencent.biz.qqstory.location;

import java.util.regex.Pattern;

public class StringFormatUtil
{
    private String sourceText;
    private String separator;
    private int startOffset = 0;
    private int endOffset = 0;
    private StringBuilder builder;

    public StringFormatUtil(String sourceText, String searchText)
    {
        this.sourceText = sourceText;
        this.separator = searchText;
    }

    public StringFormatUtil buildHighlighted() {
        this.builder = new StringBuilder();
        if (this.separator.equals(this.sourceText)) {
            this.builder.append("<font color='#1cce6d'>").append(this.sourceText).append("</font>");
        } else {
            // The quoted pattern matches the search text literally, and limit -1 keeps empty
            // leading and trailing parts, so "abcab" with "ab" gives ["", "c", ""] and becomes
            // tag, c, tag.
            String[] parts = this.sourceText.split(Pattern.quote(this.separator), -1);
            // A single part means no occurrence, so the source is copied unmarked.
            if (parts.length == 1) {
                this.builder.append(parts[0]);
            } else {
                String[] allParts = parts;int i = allParts.length; for (int j = 0; j < i; j++) { String part = allParts[j];
                    if (j != 0) {
                        this.builder.append("<font color='#1cce6d'>").append(this.separator).append("</font>");
                    }
                    this.builder.append(part);
                }
            }
        }
        return this;
    }

    public String getResult() {
        return this.builder != null ? this.builder.toString() : this.sourceText;
    }
}
