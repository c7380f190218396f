/*
 * Shows the VIP settings page and reveals the user-recommend item only when the online config
 * enables it. Without a network at creation it shows a 请联网 toast and registers a connectivity
 * receiver. When a mobile or Wi-Fi connection is later reported, the receiver reloads the online
 * config through MainActivity and then calls setupUserRecommend. The receiver is unregistered in
 * onDestroy.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import app.anim.ClickHandler;
import app.util.ToastUtils;
import com.zenrefen.tomatotimetracker.OnlineConfig;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.NetworkTypeHelper;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

public class VipSettingFragment extends Fragment {

    public View rootView;
    public NetworkChangeReceiver networkReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting_vip_activity, container, false);

        // 检查网络状态，未联网时提示并等待网络恢复
        if (!ToastUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast("请联网");
            // 注册网络状态变化的广播接收器
            registerNetworkReceiver();
        } else {
            setupUserRecommend();
        }

        return rootView;
    }

    /**
     * Reads the config MainActivity holds; with a null config or the flag off, the item keeps its
     * layout visibility. Repeated calls only set the same visibility and listener again.
     */
    public void setupUserRecommend() {
        OnlineConfig config = MainActivity.onlineConfig;
        if (config != null && config.getUserRecommend()) {
            SettingItemInnerLayout itemUserRecommend = rootView.findViewById(R.id.item_user_recommend);
            itemUserRecommend.setVisibility(View.VISIBLE);
            itemUserRecommend.setOnClickListener(new ClickHandler(16, this));
        }
    }

    private void registerNetworkReceiver() {
        // Registering only once keeps onDestroy's single unregister matching the single
        // registration.
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Null means the network was available at creation and no receiver was registered.
        if (networkReceiver != null) {
            getContext().unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    public final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int netType = NetworkTypeHelper.getNetworkType(context);
            // Other network types are ignored; each mobile or Wi-Fi broadcast triggers a fresh
            // config load.
            if (netType == ConnectivityManager.TYPE_MOBILE || netType == ConnectivityManager.TYPE_WIFI) {
                MainActivity.loadOnlineConfig(VipSettingFragment.this::setupUserRecommend);
            }
        }
    }
}
