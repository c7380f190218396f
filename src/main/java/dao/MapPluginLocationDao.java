package dao;

import com.zenrefen.tomatotimetracker.tmpdatabase.MapPluginLocation;

import java.util.List;

/**
 * Locations recorded for the map plugin, kept in the temporary database.
 */
public interface MapPluginLocationDao {
    long insert(MapPluginLocation location);

    /**
     * Rows whose create_time is at or after the given time, oldest first.
     */
    List<MapPluginLocation> getLocationsSince(long time);
}
