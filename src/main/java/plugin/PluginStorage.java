/*
 * Keeps the plugin list as a JSON array in the app-private file pluginList and mirrors two facts
 * about it into shared preferences. Adding a plugin reads and parses the whole file, appends the
 * plugin, refreshes the flags and a change timestamp, then rewrites the file. Loading picks each
 * entry's class from its numeric type field, and it also records the pid of a sleep plugin in a
 * static field.
 */
package plugin;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.AppPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.MapPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.SleepPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.TimePlugin;

import app.helpers.AppPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class PluginStorage {
    /**
     * Stays -1 until a sleep plugin is loaded. loadPlugins never resets it, so with several sleep
     * plugins the last one parsed wins.
     */
    public static int sleepPid = -1;
    /**
     * Read once, when the class is first loaded, so App.appContext must be set before then.
     */
    public static final String filesDir =
            App.appContext.getFilesDir().getAbsolutePath();

    public static void addPlugin(BasePlugin item) {
        // A missing, empty or malformed file gives null, and the new list then holds only this
        // plugin. Entries that failed to parse were already dropped, so they are not written back.
        List<BasePlugin> pluginList = loadPlugins();
        if (pluginList == null) pluginList = new ArrayList<>();
        pluginList.add(item);

        updatePluginFlags(pluginList);
        long millis = System.currentTimeMillis();
        AppPrefs.prefs.edit()
                .putLong("plugin_content_changed_time", millis).apply();

        // loadPlugins needs every saved entry to carry a numeric type field.
        String pluginListJson = new Gson().toJson(pluginList);

        savePlugins(pluginListJson);
    }

    public static void updatePluginFlags(List<BasePlugin> pluginList) {
        // Sleep plugins count together with app plugins, because both set the usage-permission
        // flag.
        int mapPluginCount = 0;
        int appPluginCount = 0;
        for (int i = 0, pluginListSize = pluginList.size(); i < pluginListSize; i++) {
            BasePlugin plugin = pluginList.get(i);
            if (plugin instanceof MapPlugin) mapPluginCount++;
            else if (plugin instanceof AppPlugin || plugin instanceof SleepPlugin) appPluginCount++;
        }
        SharedPreferences prefs = AppPrefs.prefs;
        prefs.edit().putBoolean(
                "map_plugin_activate", mapPluginCount > 0).apply();
        prefs.edit().putBoolean(
                "app_use_permission_need", appPluginCount > 0).apply();
    }

    public static File pluginListFile() {
        // This is the same file that openFileInput("pluginList") reads, since filesDir is the
        // app's files directory.
        File file = new File(filesDir + File.separatorChar + "pluginList");
        if (!file.exists()) {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException ignored) {
            }
        }
        return file;
    }

    public static String readPluginJson() {
        try {
            try (FileInputStream file = App.appContext.openFileInput("pluginList")) {
                return new String(readStreamBytes(file), StandardCharsets.UTF_8);
            }
        } catch (Exception ignored) {
            // Any failure, a missing file among them, gives null, and Gson turns that into a null
            // list.
            return null;
        }
    }

    /**
     * Reads the stream to its end: it fills 8192-byte chunks, keeps them in order and joins them
     * at the end. A single chunk is returned as it is, or trimmed if it is short. Example: 10000
     * bytes give two 8192-byte chunks, the second holding 1808 bytes, and both are copied into one
     * 10000-byte array.
     */
    public static byte[] readStreamBytes(FileInputStream file) throws IOException {
        int SKIP_SIZE = Integer.MAX_VALUE;
        int DEFAULT_BUFFER_SIZE = 8192;
        // Budget of bytes still allowed. It starts at Integer.MAX_VALUE and caps every read
        // length.
        int byteBufferSize = SKIP_SIZE;
        byte[] firstChunk = null;
        ArrayList<byte[]> chunks = null;
        int nu = 0;
        int readSize;
        do {
            int size = Math.min(byteBufferSize, DEFAULT_BUFFER_SIZE);
            byte[] bufferNew = new byte[size];
            int thisCu = 0;
            while ((readSize = file.read(bufferNew,
                    thisCu, Math.min(size - thisCu, byteBufferSize))) > 0) {
                thisCu += readSize;
                byteBufferSize -= readSize;
            }
            if (thisCu > 0) {
                // Keeps the running total within the largest array size, Integer.MAX_VALUE minus
                // 8.
                if ((Integer.MAX_VALUE - 8) - nu < thisCu)
                    throw new OutOfMemoryError
                            ("Required array size too large");
                nu += thisCu;
                if (firstChunk == null) {
                    firstChunk = bufferNew;
                } else {
                    if (chunks == null) {
                        chunks = new ArrayList<>();
                        chunks.add(firstChunk);
                    }
                    chunks.add(bufferNew);
                }
            }
        } while (readSize >= 0 && byteBufferSize > 0);

        if (chunks == null) {
            if (firstChunk == null) return new byte[0];

            return firstChunk.length == nu
                    ? firstChunk : Arrays.copyOf(firstChunk, nu);
        }
        byte[] buffer = new byte[nu];
        int offset = 0;
        for (byte[] chunk : chunks) {
            // Every chunk but the last is full, so taking the minimum with the bytes still left
            // copies only the used part of the last chunk.
            int pieceSize = Math.min(chunk.length, nu);
            System.arraycopy(chunk, 0, buffer, offset, pieceSize);
            offset += pieceSize;
            nu -= pieceSize;
        }
        return buffer;
    }

    /**
     * Returns null when the file is missing, empty or not a JSON array. Otherwise it returns the
     * list with the unreadable entries removed.
     */
    public static List<BasePlugin> loadPlugins() {
        try {
            String json = readPluginJson();
            GsonBuilder builder = new GsonBuilder();
            // picks the concrete plugin class from the "type" field
            builder.registerTypeAdapter(BasePlugin.class, new JsonDeserializer<Object>() {
                @Override
                public final Object deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) {
                    // An entry that fails to parse, like an unknown type number, gives a null
                    // entry, left out below, instead of failing the whole load.
                    try {
                        if (!(jsonElement instanceof JsonObject))
                            throw new IllegalStateException
                                    ("Not a JSON Object: " + jsonElement);
                        // Type numbers are 0 time, 1 app, 2 sleep and 3 map; any other number
                        // gives null.
                        int sn = ((JsonObject) jsonElement).get("type").getAsInt();
                        Class<?> aClass;
                        if (sn == 0) aClass = TimePlugin.class;
                        else if (sn == 1) aClass = AppPlugin.class;
                        else if (sn == 2) {
                            // Sleep plugins are parsed here, so their pid can be kept in sleepPid.
                            SleepPlugin res = (SleepPlugin) jsonDeserializationContext
                                    .deserialize(jsonElement, SleepPlugin.class);
                            sleepPid = res.getPid();
                            return res;
                        }
                        else if (sn == 3) aClass = MapPlugin.class;
                        else return null;
                        // Deserializing with the concrete class does not call this adapter again,
                        // because the adapter is registered only for BasePlugin.
                        return jsonDeserializationContext
                                .deserialize(jsonElement, aClass);
                    } catch (RuntimeException e) {
                        return null;
                    }
                }
            });
            Gson gson = builder.create();
            Type listType = TypeToken.getParameterized(List.class, BasePlugin.class).getType();
            List<BasePlugin> plugins = gson.fromJson(json, listType);
            if (plugins != null) plugins.removeAll(java.util.Collections.singleton(null));
            return plugins;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @noinspection SameParameterValue
     */
    public static void savePlugins(String plugins) {
        try {
            // FileOutputStream truncates the file, so the new JSON replaces all of the old
            // content.
            try (FileOutputStream out = new FileOutputStream(pluginListFile())) {
                out.write(plugins.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // A failed write is only logged. The flags and timestamp that addPlugin already wrote
            // stay changed.
            e.printStackTrace();
        }
    }


}
