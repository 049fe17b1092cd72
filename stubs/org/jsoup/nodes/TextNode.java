// Stands in for jsoup's TextNode: c() is its text in the bundled copy.
package org.jsoup.nodes;

public class TextNode extends Node {
    private final String text;

    public TextNode(String text) {
        this.text = text;
    }

    public String c() {
        return text;
    }
}
