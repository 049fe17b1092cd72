// Stands in for jsoup's Parser: c() is the XML parser of the bundled copy. Tags, text (entities
// decoded, CDATA kept), comments / declarations / processing instructions skipped.
package org.jsoup.parser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;

import java.util.ArrayDeque;
import java.util.Deque;

public class Parser {

    private static final Parser XML = new Parser();

    public static Parser c() {
        return XML;
    }

    public Document parseInput(String input, String baseUri) {
        Document doc = new Document(baseUri);
        Deque<Element> stack = new ArrayDeque<>();
        stack.push(doc);
        int i = 0;
        int n = input == null ? 0 : input.length();
        while (i < n) {
            int lt = input.indexOf('<', i);
            if (lt < 0) {
                addText(stack.peek(), input.substring(i));
                break;
            }
            if (lt > i) {
                addText(stack.peek(), input.substring(i, lt));
            }
            if (input.startsWith("<![CDATA[", lt)) {
                int end = input.indexOf("]]>", lt);
                end = end < 0 ? n : end;
                stack.peek().appendChild(new TextNode(input.substring(lt + 9, end)));
                i = end + 3;
                continue;
            }
            if (input.startsWith("<!--", lt)) {
                int end = input.indexOf("-->", lt);
                i = end < 0 ? n : end + 3;
                continue;
            }
            int gt = input.indexOf('>', lt);
            if (gt < 0) {
                addText(stack.peek(), input.substring(lt));
                break;
            }
            String tag = input.substring(lt + 1, gt).trim();
            i = gt + 1;
            if (tag.startsWith("?") || tag.startsWith("!")) {
                continue;
            }
            if (tag.startsWith("/")) {
                String name = tag.substring(1).trim();
                for (Element e : stack) {
                    if (e != doc && e.tagName().equals(name)) {
                        while (stack.peek() != e) {
                            stack.pop();
                        }
                        stack.pop();
                        break;
                    }
                }
                continue;
            }
            boolean selfClosing = tag.endsWith("/");
            if (selfClosing) {
                tag = tag.substring(0, tag.length() - 1).trim();
            }
            int space = 0;
            while (space < tag.length() && !Character.isWhitespace(tag.charAt(space))) {
                space++;
            }
            Element element = new Element(tag.substring(0, space));
            stack.peek().appendChild(element);
            if (!selfClosing) {
                stack.push(element);
            }
        }
        return doc;
    }

    private static void addText(Element parent, String raw) {
        parent.appendChild(new TextNode(raw.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&")));
    }
}
