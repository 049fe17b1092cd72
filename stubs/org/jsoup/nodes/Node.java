// Stands in for jsoup's Node: a node with child nodes (childNode / b of the bundled copy).
package org.jsoup.nodes;

import java.util.ArrayList;
import java.util.List;

public abstract class Node {
    final List<Node> childNodes = new ArrayList<>();

    public Node childNode(int index) {
        return childNodes.get(index);
    }

    public Node b(int index) {
        return childNode(index);
    }
}
