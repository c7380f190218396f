/*
 * Start-and-end location plugin record with type code 3. Each of the two places is a name plus a
 * latitude and longitude pair. All fields are set once in the constructor and are only read
 * afterwards through getters.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl;

import androidx.annotation.Keep;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;

//起始位置插件实体类
@Keep
public class MapPlugin extends BasePlugin {

    private String startLocationName;
    private double startLocationLatitude;
    private double startLocationLongitude;
    private String endLocationName;
    private double endLocationLatitude;
    private double endLocationLongitude;

    /**
     * Argument order is pid, then the start name, latitude and longitude, then the end name,
     * latitude and longitude. Latitude and longitude are both double, so swapping them compiles
     * without warning.
     */
    public MapPlugin(int pid, String startLocationName, double startLocationLatitude,
                     double startLocationLongitude, String endLocationName,
                     double endLocationLatitude, double endLocationLongitude) {
        this.type = 3;
        this.pid = pid;
        this.startLocationName = startLocationName;
        this.startLocationLatitude = startLocationLatitude;
        this.startLocationLongitude = startLocationLongitude;
        this.endLocationName = endLocationName;
        this.endLocationLatitude = endLocationLatitude;
        this.endLocationLongitude = endLocationLongitude;
    }

    public double getEndLocationLatitude() {
        return endLocationLatitude;
    }

    public double getEndLocationLongitude() {
        return endLocationLongitude;
    }

    public String getEndLocationName() {
        return endLocationName;
    }

    public double getStartLocationLatitude() {
        return startLocationLatitude;
    }

    public double getStartLocationLongitude() {
        return startLocationLongitude;
    }

    public String getStartLocationName() {
        return startLocationName;
    }

}
