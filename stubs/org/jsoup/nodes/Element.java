// Stands in for jsoup's Element: a tag with child nodes; A() is the child node count and
// a(tag) the descendants with that tag, as the bundled copy names them.
package org.jsoup.nodes;

import org.jsoup.select.Elements;

public class Element extends Node {
    private final String tagName;

    public Element(String tagName) {
        this.tagName = tagName;
    }

    public String tagName() {
        return tagName;
    }

    public void appendChild(Node child) {
        childNodes.add(child);
    }

    public int A() {
        return childNodes.size();
    }

    public Elements a(String tagName) {
        Elements found = new Elements();
        collect(this, tagName, found);
        return found;
    }

    private static void collect(Element parent, String tagName, Elements found) {
        for (Node child : parent.childNodes) {
            if (child instanceof Element) {
                Element element = (Element) child;
                if (element.tagName.equalsIgnoreCase(tagName)) {
                    found.add(element);
                }
                collect(element, tagName, found);
            }
        }
    }
}
