/*
 * RecyclerView adapter for the VIP feature grid: each FeatureItem becomes a cell with an icon and
 * a title. Only the cell titled "更多" gets a click listener, which opens a notice dialog through
 * FeatureToastListener. The features list must be set before the RecyclerView lays out, since
 * getItemCount reads its size directly.
 */
package app.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import android.view.LayoutInflater;

import java.util.List;

public final class FeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<FeatureItem> features;

    @Override
    public int getItemCount() {
        return features.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_vip_feature, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FeatureViewHolder holderTestFeature = (FeatureViewHolder) holder;

        // Uses the holder's current adapter position rather than the position argument, and looks
        // up the item from that value.
        position = holderTestFeature.getAdapterPosition();
        FeatureItem feature = features.get(position);

        int iconRes = feature.iconRes;
        holderTestFeature.icon.setImageResource(iconRes);

        String title = feature.title;
        holderTestFeature.name.setText(title);

        // Only the "更多" cell is clickable; its listener shows a dialog saying that every feature
        // can be used without limit.
        if (title.equals("更多")) {
            holderTestFeature.itemView.setOnClickListener(
                    new FeatureToastListener(holderTestFeature));
        } else {
            // Holders are recycled, so the listener is cleared here. Otherwise a holder that once
            // showed "更多" would keep opening the dialog for another feature.
            holderTestFeature.itemView.setOnClickListener(null);
        }
    }

    /**
     * Inner (non-static) holder that caches the icon and name views found once at creation, so
     * binding does not search the view tree again.
     */
    public final class FeatureViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final TextView name;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.view_icon);
            name = itemView.findViewById(R.id.text_feature_name);
        }
    }
}
