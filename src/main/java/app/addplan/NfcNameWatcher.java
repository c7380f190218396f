/*
 * Text watcher that copies each edit of a row's name field into the matching NFC2 entry of the
 * adapter's list; only afterTextChanged acts, while the other two callbacks are empty.
 */
package app.addplan;

import android.text.Editable;
import android.text.TextWatcher;

public final class NfcNameWatcher implements TextWatcher {
    public final NfcListAdapter adapter;
    public final NfcListAdapter.NfcViewHolder holder;

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public NfcNameWatcher(NfcListAdapter nfcListAdapter, NfcListAdapter.NfcViewHolder nfcViewHolder) {
        this.adapter = nfcListAdapter;
        this.holder = nfcViewHolder;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // The index is read from the holder on every edit, not at bind time, so it follows the
        // row's current adapter position.
        this.adapter.nfcList.get(this.holder.getBindingAdapterPosition()).setName(String.valueOf(editable));
    }
}
