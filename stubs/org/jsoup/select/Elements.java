// Stands in for jsoup's Elements: a list of elements; a(i) is the i-th one in the bundled copy.
package org.jsoup.select;

import org.jsoup.nodes.Element;

import java.util.ArrayList;

public class Elements extends ArrayList<Element> {
    public Element a(int index) {
        return get(index);
    }
}
