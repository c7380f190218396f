/*
 * Click handler for a row's remove icon: it shows a short toast, deletes the row's NFC2 entry from
 * the adapter list, tells the RecyclerView that item left and, when the row's context is an
 * AddPlanMoreActivity, reports the removal to it.
 */
package app.addplan;

import android.content.Context;
import android.view.View;

import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;

public final class NfcRemoveClickListener implements View.OnClickListener {
    public final NfcListAdapter adapter;
    public final NfcListAdapter.NfcViewHolder holder;
    public final int position;

    public NfcRemoveClickListener(NfcListAdapter nfcListAdapter, NfcListAdapter.NfcViewHolder nfcViewHolder, int position) {
        this.adapter = nfcListAdapter;
        this.holder = nfcViewHolder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NfcListAdapter nfcListAdapter = this.adapter;
        NfcListAdapter.NfcViewHolder nfcViewHolder = this.holder;
        // A negative position means the holder is no longer bound to an adapter item, so a
        // repeated tap on a row being removed does nothing.
        if (nfcViewHolder.getBindingAdapterPosition() < 0) {
            return;
        }
        ToastUtils.showToast("已删除");
        nfcListAdapter.nfcList.remove(nfcViewHolder.getBindingAdapterPosition());
        nfcListAdapter.notifyItemRemoved(nfcViewHolder.getBindingAdapterPosition());
        // The row's context is checked by type so the callback runs only when the list lives
        // directly in that activity.
        Context context = nfcViewHolder.itemView.getContext();
        if (context instanceof AddPlanMoreActivity) {
            ((AddPlanMoreActivity) context).onNfcRemoved(this.position);
        }
    }
}
