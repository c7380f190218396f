/*
 * Opens a popup menu for a long-pressed classification row after resolving the row's current
 * position in the adapter's list. The row with cid -1 gets only a toast. Any other row gets the
 * classification menu, and its item clicks go to a ClassificationMenuItemListener for that
 * classification.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Classification;

import app.util.ToastUtils;

public final class ClassificationLongClickListener implements View.OnLongClickListener {
    public final ClassificationAdapter adapter;
    public final ClassificationAdapter.ClassificationViewHolder holder;

    public ClassificationLongClickListener(ClassificationAdapter adapter, ClassificationAdapter.ClassificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        ClassificationAdapter classificationAdapter = adapter;
        ClassificationAdapter.ClassificationViewHolder holder = ClassificationLongClickListener.this.holder;
        Context context = holder.itemView.getContext();
        final int pos = holder.getAdapterPosition();
        // A negative position means the holder is no longer tied to an item, and returning false
        // leaves the long press unhandled.
        if (pos < 0) {
            return false;
        }
        final Classification cur = classificationAdapter.classifications.get(pos);
        if (cur.getCid() == -1) {
            ToastUtils.showToast("不能，可拖动");
        } else {
            // The cast requires the row to sit inside MainActivity, whose anchor view positions
            // the popup.
            PopupMenu popup = new PopupMenu(context, ((MainActivity) context).anchorProvider.getAnchor());
            new SupportMenuInflater(context).inflate(R.menu.classification_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new ClassificationMenuItemListener(context, classificationAdapter, cur));
            MenuItem item = popup.getMenu().findItem(R.id.delete);
            item.setVisible(cur.getCid() != -1);
            popup.show();
        }
        // True consumes the long press in both branches, including the toast-only one.
        return true;
    }
}
