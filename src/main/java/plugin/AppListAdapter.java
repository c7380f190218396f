package plugin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.amap.api.col._2sl.e4_2;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity;

import java.util.List;

public final class AppListAdapter extends RecyclerView.e_2<AppListAdapter.AppViewHolder> {
    /**
     * This must be assigned before the list asks for its count, since the size and bind methods
     * read it with no null check.
     */
    public List<AppInfo> apps;
    public ChooseAppActivity activity;



    @Override
    public final AppViewHolder h(RecyclerView parent, int viewType) {
        View view = e4_2.g(parent, R.layout.item_app_33, parent, false);
        AppViewHolder holder = new AppViewHolder(view);
        holder.appNameView = view.findViewById(R.id.app_name);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        holder.logoView = view.findViewById(R.id.image_logo);
        return holder;
    }

    @Override
    public final void g(AppViewHolder holder, int position) {
        int a = holder.d();

        AppInfo item = apps.get(a);
        String appName = item.appName;
        holder.appNameView.setText(appName);
        holder.logoView.setImageDrawable(item.icon);
        // A new listener on each bind ties the row to the item now shown, so a recycled view never
        // reports an earlier app.
        holder.a.setOnClickListener(new AppClickListener(this, item));
    }

    @Override
    public final int a() {
        return apps.size();
    }

    public final class AppViewHolder extends RecyclerView.b0_2 {
        public TextView appNameView;
        public ImageView logoView;
        public AppViewHolder(View itemView) {
            super(itemView);
        }
    }
}
