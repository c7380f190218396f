package checknode;

import mdeditor.Node;

/** A checklist line of the remark: "- [ ] text" or, when checked, "- [x] text". */
public class CheckNode extends Node {

    public boolean checked;

    public CheckNode(String content) {
        super(content);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String toString() {
        return (checked ? "- [x] " : "- [ ] ") + content;
    }
}
