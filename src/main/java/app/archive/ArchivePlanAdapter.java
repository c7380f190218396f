/*
 * Shows archived plans as grid items in a RecyclerView, reading them by position from the public
 * plans list. onCreateViewHolder inflates one item layout and looks up every child view once;
 * onBindViewHolder then fills the image, name, type label and archive and NFC badges from the Plan
 * at that position. Each bind attaches a click listener that only shows a notice, and a long-click
 * listener holding this adapter and the holder. That long-click path opens a menu whose restore
 * action removes entries from plans, so the list is shared state between the adapter and its
 * listeners.
 */
package app.archive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrefen.tomatotimetracker.database.Plan;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class ArchivePlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mutated from outside by ArchivePlanMenuListener; every change must be paired with a notify
     * call on the UI thread, because getItemCount and binding read it directly.
     */
    public List<Plan> plans = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.plans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns an ArchivePlanViewHolder for every
        // view type.
        ArchivePlanViewHolder viewHolder = (ArchivePlanViewHolder) holder;
        Plan plan = plans.get(position);

        // A null or empty path hides the image; otherwise the file is decoded during the bind
        // call, and if decodeFile cannot read it, it returns null and the view shows no bitmap.
        if (TextUtils.isEmpty(plan.getImagePath())) {
            viewHolder.image.setVisibility(View.GONE);
        } else {
            viewHolder.image.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(plan.getImagePath());
            viewHolder.image.setImageBitmap(bitmap);
        }

        viewHolder.name.setText(plan.getName());

        // Holders are recycled, so all four labels are hidden first; otherwise a label shown for
        // an earlier plan would stay visible, and a type other than 0, 1 or 2 leaves all four
        // hidden.
        viewHolder.forwardTime.setVisibility(View.GONE);
        viewHolder.tomato.setVisibility(View.GONE);
        viewHolder.inverseTime.setVisibility(View.GONE);
        viewHolder.archive.setVisibility(View.GONE);

        // 0: forward timer, 1: tomato, 2: countdown
        switch (plan.getType()) {
            case 0:
                viewHolder.forwardTime.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.tomato.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.inverseTime.setVisibility(View.VISIBLE);
                // Minutes are converted to seconds before formatting: 25 minutes passes 1500, and
                // the result is wrapped in full-width parentheses after the countdown text.
                viewHolder.inverseTime.setText(viewHolder.itemView.getContext().getString(
                        R.string.countdown) +
                        "（" +
                        CommonUtils.formatDurationShort(plan.getMinutes()*60) +
                        "）");
                break;
        }

        if(plan.isArchive()) {
            viewHolder.archive.setVisibility(View.VISIBLE);
        }

        // Set in both branches for the same recycling reason as the labels above.
        if(!TextUtils.isEmpty(plan.getNfc())) {
            viewHolder.nfc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nfc.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new ArchiveClickListener());
        // The listener reads the holder's position when pressed, not the bind-time position, so it
        // still finds the right plan after items above it are removed.
        viewHolder.itemView.setOnLongClickListener(new ArchivePlanLongClickListener(this, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ArchivePlanViewHolder viewHolder;

        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive_plan_grid, parent, false);
        viewHolder = new ArchivePlanViewHolder(childView);
        viewHolder.image = childView.findViewById(R.id.image);
        viewHolder.name = childView.findViewById(R.id.text_name);
        viewHolder.tomato = childView.findViewById(R.id.text_tomato);
        viewHolder.forwardTime = childView.findViewById(R.id.text_forward_time);
        viewHolder.inverseTime = childView.findViewById(R.id.text_inverse_time);
        viewHolder.nfc = childView.findViewById(R.id.text_nfc);
        viewHolder.archive = childView.findViewById(R.id.text_archive);

        return viewHolder;
    }

    public final class ArchivePlanViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public TextView name;
        public TextView tomato;
        public TextView forwardTime;
        public TextView inverseTime;
        public TextView nfc;
        public TextView archive;

        public ArchivePlanViewHolder(View itemView) {
            super(itemView);
        }
    }
}
