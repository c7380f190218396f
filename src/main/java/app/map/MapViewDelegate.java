/*
 * Interface for the view side of the map. It mirrors the Android lifecycle callbacks (attach,
 * create, start, resume, pause, destroy, low memory and save state) so a host can forward each
 * one, and it exposes the map itself through getMap.
 */
package app.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import android.view.View;
import com.amap.api.maps2d.AMapOptions;

public interface MapViewDelegate {

    View createView(LayoutInflater inflater, Bundle savedInstanceState);

    void initialize(Activity activity, AMapOptions options);

    void onStart();

    MapDelegate getMap();

    void onAttach(Context context);

    void setOptions(AMapOptions options);

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle bundle);

    void onCreate();

    void onLowMemory();
}
