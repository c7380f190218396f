/*
 * Shows a list of apps, one row each with its name and icon, and makes every row finish the
 * choosing activity with that app as its result. The list and the activity are public fields set
 * from outside, so both must be non-null before the first count or bind.
 */
package plugin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity;

import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    /**
     * Replaced as a whole by ApplyAppsRunnable, and read again on every count and bind.
     */
    public List<AppInfo> apps;
    public ChooseAppActivity activity;



    @Override
    public final AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_33, parent, false);
        AppViewHolder holder = new AppViewHolder(view);
        holder.appNameView = view.findViewById(R.id.app_name);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        holder.logoView = view.findViewById(R.id.image_logo);
        return holder;
    }

    @Override
    public final void onBindViewHolder(AppViewHolder holder, int position) {
        int a = holder.getBindingAdapterPosition();

        AppInfo item = apps.get(a);
        String appName = item.appName;
        holder.appNameView.setText(appName);
        holder.logoView.setImageDrawable(item.icon);
        // A fresh click listener is made on every bind, so a recycled row always reports the app
        // it now shows.
        holder.itemView.setOnClickListener(new AppClickListener(this, item));
    }

    @Override
    public final int getItemCount() {
        return apps.size();
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView appNameView;
        public ImageView logoView;
        public AppViewHolder(View itemView) {
            super(itemView);
        }
    }
}
