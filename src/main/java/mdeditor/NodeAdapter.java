/*
 * Shows the remark's nodes as editable rows and writes each edit straight back into its node, so
 * the list always holds the current text and check state. A row's text field and checkbox update
 * the node bound to their holder, onBindViewHolder rebinds holders in an order that keeps old rows
 * from touching new nodes, and toString joins the nodes back into markdown.
 */
package mdeditor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import checknode.CheckNode;

import java.util.ArrayList;
import java.util.List;

/** The remark's lines, one editable row each; toString gives the whole remark as markdown. */
public class NodeAdapter extends RecyclerView.Adapter<NodeAdapter.NodeViewHolder> {

    /**
     * The single source of rows; NodeTouchCallback swaps its entries during drags, so order here
     * is display order.
     */
    public List<Node> nodes = new ArrayList<>();

    public final class NodeViewHolder extends RecyclerView.ViewHolder {
        public final EditText editText;
        /**
         * Null for rows whose inflated layout has no check_node view, which is why every use
         * checks for null.
         */
        public final CheckBox checkBox;
        public Node node;

        public NodeViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.edit_node);
            checkBox = itemView.findViewById(R.id.check_node);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Null while onBindViewHolder calls setText, so loading a reused row's new
                    // text is not copied into the node it showed before.
                    if (node != null) {
                        node.content = s.toString();
                    }
                }
            });
            if (checkBox != null) {
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (node instanceof CheckNode) {
                        ((CheckNode) node).checked = isChecked;
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return nodes.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type of 1 takes the check layout; anything else, such as TextNode's 0, takes the
        // text layout.
        int layout = viewType == 1 ? R.layout.item_check_node : R.layout.item_text_node;
        return new NodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position) {
        Node node = nodes.get(position);
        // Detaching first makes the setText and setChecked below fire the listeners with no node,
        // so nothing is overwritten; the node is attached only after the row shows its content.
        holder.node = null;
        holder.editText.setText(node.content);
        if (holder.checkBox != null && node instanceof CheckNode) {
            holder.checkBox.setChecked(((CheckNode) node).checked);
        }
        holder.node = node;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lines are joined by single newlines with none at the end: text nodes "a" and "b" give
        // "a\nb", and an empty list gives "".
        for (int i = 0; i < nodes.size(); i++) {
            if (i > 0) builder.append("\n");
            builder.append(nodes.get(i).toString());
        }
        return builder.toString();
    }
}
