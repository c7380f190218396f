/*
 * Shows a borderless, transparent-background dialog with a 2D map centred on the given coordinate
 * at zoom 17. It also registers a circular geofence of radius 100 around the same point. The fence
 * result goes to a FenceCreateListener that holds this dialog, the fence client and the
 * coordinate. A tap on the confirm text is handled by DialogActionListener with action code 9.
 * Dismissing the dialog also destroys the map view.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.timetr.android.R;

import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;

import plugin.FenceCreateListener;

public final class AddPluginDialog extends Dialog {

    public PluginSelectionListener listener;
    public final MapView mapView;
    public final AMap map;

    public AddPluginDialog(ChooseLocationActivity context, LatLng latLng) {
        super(context);
        // 设置无标题样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置布局
        setContentView(R.layout.dialog_location);

        // 初始化地图视图
        mapView = findViewById(R.id.map);
        // The map view gets its onCreate lifecycle call before getMap is used. A fresh empty
        // Bundle is passed because a dialog has no saved map state to restore.
        Bundle savedInstanceState = new Bundle();
        mapView.onCreate(savedInstanceState); // 初始化地图

        // 获取地图对象
        map = mapView.getMap();
        // 设置地图参数
        map.getUiSettings().setZoomControlsEnabled(false);

        //移动到指定位置
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude,
                latLng.longitude), 17));

        //围栏
        GeoFenceClient mGeoFenceClient = new GeoFenceClient(getContext());
        DPoint centerPoint = new DPoint();
        //中心点纬度
        centerPoint.setLatitude(latLng.latitude);
        //中心点经度
        centerPoint.setLongitude(latLng.longitude);
        //设置围栏监听，并以中心点和半径添加围栏
        mGeoFenceClient.setGeoFenceListener(new FenceCreateListener(this, mGeoFenceClient, latLng));
        // The listener is set first so that the asynchronous fence result has somewhere to go. The
        // fence uses a fixed custom id string.
        mGeoFenceClient.addGeoFence(centerPoint, 100, "自有ID");

        //确定按钮
        TextView sureText = findViewById(R.id.text_sure);
        sureText.setOnClickListener(new DialogActionListener(9, this));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The map is released after the window closes, so every dismiss path frees the map view.
        mapView.onDestroy();
    }

    /**
     * Single-method callback for the dialog's confirm action.
     */
    public interface PluginSelectionListener {
        void onConfirm();
    }

}
