package textnode;

import mdeditor.Node;

/** A plain text line of the remark. */
public class TextNode extends Node {

    public TextNode(String content) {
        super(content);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public String toString() {
        return content;
    }
}
