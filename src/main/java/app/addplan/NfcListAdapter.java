/*
 * RecyclerView adapter that shows NFC2 entries as editable rows, with the last element of nfcList
 * drawn as a disabled hint row. onCreateViewHolder inflates a row and caches its remove icon and
 * name field. onBindViewHolder fills them and attaches a fresh NfcRemoveClickListener and
 * NfcNameWatcher. The watcher writes typed names into nfcList and the remove listener deletes from
 * it, so nfcList is the state that the adapter and both helpers share.
 */
package app.addplan;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.NFC2;

import java.util.List;

public final class NfcListAdapter extends RecyclerView.Adapter<NfcListAdapter.NfcViewHolder> {
    /**
     * Must be set before the adapter is used: getItemCount calls size on it directly, so a null
     * list throws.
     */
    public List<NFC2> nfcList;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.nfcList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(NfcViewHolder holder, int position) {
        NfcViewHolder nfcViewHolder = (NfcViewHolder) holder;
        // The previous watcher is kept as a tag keyed by the edit-text id; removing it first stops
        // a recycled row from writing into the entry it showed before.
        Object oldWatcher = nfcViewHolder.nameEditText.getTag(R.id.edit_text);
        if (oldWatcher instanceof TextWatcher) {
            nfcViewHolder.nameEditText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // position is fixed at bind time and passed only for the activity callback; the listener
        // removes by the holder's current position.
        nfcViewHolder.removeButton.setOnClickListener(new NfcRemoveClickListener(this, nfcViewHolder, position));
        // The last row is the hint for binding a new tag
        if (nfcViewHolder.getBindingAdapterPosition() == this.nfcList.size() - 1) {
            // setText fires attached watchers, so text is set while no watcher is attached and the
            // new watcher is added only at the end of this method.
            nfcViewHolder.nameEditText.setText("手机开启NFC功能后，将NFC标签放入手机识别区域，将自动识别绑定");
            nfcViewHolder.nameEditText.setEnabled(false);
            nfcViewHolder.removeButton.setVisibility(8);
        } else {
            // A null or empty name shows placeholder text instead; the field stays enabled so an
            // alias can be typed over it.
            if (TextUtils.isEmpty(this.nfcList.get(nfcViewHolder.getBindingAdapterPosition()).getName())) {
                nfcViewHolder.nameEditText.setText("已绑定（点击可设置NFC别名）");
                nfcViewHolder.nameEditText.setEnabled(true);
            } else {
                nfcViewHolder.nameEditText.setText(this.nfcList.get(position).getName());
                nfcViewHolder.nameEditText.setEnabled(true);
            }
            nfcViewHolder.removeButton.setVisibility(0);
        }
        // Every bind replaces the previous watcher. It writes edits back to the entry at the holder's
        // index.
        NfcNameWatcher nameWatcher = new NfcNameWatcher(this, nfcViewHolder);
        nfcViewHolder.nameEditText.addTextChangedListener(nameWatcher);
        // The tag lets the next bind of this holder find and remove this watcher.
        nfcViewHolder.nameEditText.setTag(R.id.edit_text, nameWatcher);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final NfcViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_nfc, recyclerView, false);
        NfcViewHolder nfcViewHolder = new NfcViewHolder(inflate);
        View removeView = inflate.findViewById(R.id.image_remove);
        nfcViewHolder.removeButton = (ImageView) removeView;
        View editView = inflate.findViewById(R.id.edit_text);
        nfcViewHolder.nameEditText = (EditText) editView;
        return nfcViewHolder;
    }

    /**
     * Both views are assigned in onCreateViewHolder rather than in the constructor, so they are
     * null until that method fills them.
     */
    public static final class NfcViewHolder extends RecyclerView.ViewHolder {
        public ImageView removeButton;
        public EditText nameEditText;

        public NfcViewHolder(View view) {
            super(view);
        }
    }
}
