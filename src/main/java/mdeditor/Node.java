package mdeditor;

import checknode.CheckNode;
import textnode.TextNode;

/**
 * One line of a plan remark. toString gives the line back as markdown, parse reads it again.
 */
public abstract class Node {

    public String content;

    public Node(String content) {
        this.content = content == null ? "" : content;
    }

    /** "- [ ] x" and "- [x] x" are check items, anything else is plain text. */
    public static Node parse(String line) {
        if (line == null) {
            return new TextNode("");
        }
        if (line.startsWith("- [ ] ")) {
            return new CheckNode(line.substring(6));
        }
        if (line.startsWith("- [x] ") || line.startsWith("- [X] ")) {
            CheckNode node = new CheckNode(line.substring(6));
            node.checked = true;
            return node;
        }
        return new TextNode(line);
    }

    public abstract int getViewType();
}
