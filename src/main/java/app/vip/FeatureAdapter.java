package app.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.amap.api.col._2sl.e4_2;

import java.util.List;

public final class FeatureAdapter extends RecyclerView.e_2 {

    public List<FeatureItem> features;

    @Override
    public int a() {
        return features.size();
    }

    @NonNull
    @Override
    public RecyclerView.b0_2 h(@NonNull RecyclerView parent, int viewType) {
        View view = e4_2.g(parent,
                R.layout.item_vip_feature, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public void g(@NonNull RecyclerView.b0_2 holder, int position) {
        final FeatureViewHolder holderTestFeature = (FeatureViewHolder) holder;

        position = holderTestFeature.c();
        FeatureItem feature = features.get(position);

        int iconRes = feature.iconRes;
        holderTestFeature.icon.setImageResource(iconRes);

        String title = feature.title;
        holderTestFeature.name.setText(title);

        if (title.equals("更多")) {
            holderTestFeature.a.setOnClickListener(
                    new FeatureToastListener(holderTestFeature));
        } else {
            holderTestFeature.a.setOnClickListener(null);
        }
    }

    public final class FeatureViewHolder extends RecyclerView.b0_2 {
        public final AppCompatImageView icon;
        public final TextView name;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.view_icon);
            name = itemView.findViewById(R.id.text_feature_name);
        }
    }
}
