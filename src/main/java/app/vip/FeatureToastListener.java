/*
 * Click listener for the "更多" feature cell. It opens a NotifyDialog using the context of the
 * holder's item view.
 */
package app.vip;

import android.view.View;

import ui.dialog.NotifyDialog;

public final class FeatureToastListener implements View.OnClickListener {

    public final FeatureAdapter.FeatureViewHolder holder;

    public FeatureToastListener(FeatureAdapter.FeatureViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        new NotifyDialog(holder.itemView.getContext(), "全部功能无限制使用").show();
    }
}
