/*
 * Stores the list of lock periods as JSON text in the private file "timeLockList". saveTimeLocks
 * overwrites the whole file on each call. loadTimeLocks reads it back and returns null on any
 * failure, including a file that does not exist yet. readAllBytes reads the file in 8192-byte
 * chunks, and each TimeLock is a start/end pair that Gson maps by field name.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.zenrefen.tomatotimetracker.App;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class TimeLockSaveRestoreUtil {
    static {
        // getFilesDir creates the app's files directory if it is missing. It runs at class load,
        // so App.appContext must already be set.
        App.appContext.getFilesDir().getAbsolutePath();
    }

    // 读取输入流中的全部字节
    public static byte[] readAllBytes(FileInputStream stream) throws IOException {
        // remaining caps the total read at Integer.MAX_VALUE and is lowered by every byte read.
        int remaining = Integer.MAX_VALUE;
        byte[] firstChunk = null;
        ArrayList<byte[]> chunks = null;
        int total = 0;
        int read;
        do {
            int chunkSize = Math.min(remaining, 8192);
            byte[] buffer = new byte[chunkSize];
            int filled = 0;
            while (true) {
                // A full chunk requests zero bytes, so read returns 0 and the inner loop ends. The
                // outer loop then continues because 0 is not end of stream. Only -1 ends reading.
                read = stream.read(buffer, filled, Math.min(chunkSize - filled, remaining));
                if (read <= 0) {
                    break;
                }
                filled += read;
                remaining -= read;
            }
            if (filled > 0) {
                // Stops before the total passes 2147483639, Integer.MAX_VALUE minus 8, and throws
                // instead of building an array larger than that.
                if (2147483639 - total < filled) {
                    throw new OutOfMemoryError("Required array size too large");
                }
                total += filled;
                if (firstChunk == null) {
                    firstChunk = buffer;
                } else {
                    if (chunks == null) {
                        chunks = new ArrayList<>();
                        chunks.add(firstChunk);
                    }
                    chunks.add(buffer);
                }
            }
        } while (read >= 0 && remaining > 0);
        // With a single chunk, the buffer is returned as is when exactly full, or trimmed to the
        // bytes read. An empty stream gives a zero-length array.
        if (chunks == null) {
            if (firstChunk == null) {
                return new byte[0];
            }
            return firstChunk.length != total ? Arrays.copyOf(firstChunk, total) : firstChunk;
        }
        byte[] result = new byte[total];
        Iterator<byte[]> iterator = chunks.iterator();
        int offset = 0;
        while (iterator.hasNext()) {
            byte[] chunk = iterator.next();
            // Each chunk is assumed full except the last one, whose copy is cut to what is left of
            // total. For 10000 bytes: 8192 are copied, then min(8192, 1808) = 1808.
            int count = Math.min(chunk.length, total);
            System.arraycopy(chunk, 0, result, offset, count);
            offset += count;
            total -= count;
        }
        return result;
    }

    public static List<TimeLockSaveRestoreUtil.TimeLock> loadTimeLocks() {
        try {
            // Any failure, whether a missing file, a read error or bad JSON, returns null, so
            // callers must handle null as well as an empty list.
            try (FileInputStream fis = App.appContext.openFileInput("timeLockList")) {
            byte[] bytes = readAllBytes(fis);
            String text = new String(bytes, StandardCharsets.UTF_8);

            Gson gson = new Gson();
            final List<TimeLockSaveRestoreUtil.TimeLock> list = gson.fromJson(text, new TypeToken<List<TimeLockSaveRestoreUtil.TimeLock>>() {
            });
            return list;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveTimeLocks(List<TimeLockSaveRestoreUtil.TimeLock> list) {
        Gson gson = new Gson();
        String text = gson.toJson(list);
        try {
            // MODE_PRIVATE truncates the file, so each save replaces all stored locks. A failed
            // write is only logged, and the caller's list stays changed.
            try (FileOutputStream fos = App.appContext.openFileOutput("timeLockList", Context.MODE_PRIVATE)) {
            fos.write(text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 锁机记录实体类
    @Keep
    public static class TimeLock {
        private long startTime;
        private long endTime;

        public TimeLock(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }
    }
}
