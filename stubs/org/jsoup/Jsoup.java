// Stands in for the jsoup HTML/XML parser as the app bundles it (its members are called under the
// bundled copy's short names): parses the small XML documents of the update servers.
package org.jsoup;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public class Jsoup {
    public static Document parse(String html, String baseUri, Parser parser) {
        return parser.parseInput(html, baseUri);
    }
}
