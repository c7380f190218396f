package app.archive;

import android.view.View;

import app.util.ToastUtils;

import cn.timetr.android.R;

/**
 * Archived plans cannot be run; a click only shows a notice.
 */
public final class ArchiveClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Every click shows the same notice and changes no plan state.
        ToastUtils.showToast(v.getContext().getString(R.string.archive_cannot_execute));
    }
}
