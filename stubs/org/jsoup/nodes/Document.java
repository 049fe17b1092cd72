// Stands in for jsoup's Document: the root element of a parsed document.
package org.jsoup.nodes;

public class Document extends Element {
    private final String location;

    public Document(String baseUri) {
        super("#root");
        this.location = baseUri;
    }

    public String location() {
        return location;
    }
}
