/*
 * Appends comma-joined text lines to a log file of bounded size, and also holds an XXTEA-style
 * byte encryption routine and login-state helpers backed by shared preferences. configure has to
 * run first, because writeEntries writes nothing while ToastUtils.isEmpty reports the file name or
 * header empty. writeLog and logThrowable each wrap one string in a list and hand it to
 * writeEntries. All four logging methods are static synchronized, so they share the class lock and
 * their lines do not interleave. saveUserData stores the preference values that isLoggedIn and
 * isSubscribed later read.
 */
package app.log;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helpers.AppPrefs;
import app.helpers.PostLoginTask;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.SyncManager;
import com.zenrefen.tomatotimetracker.ui.User;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

public final class AppLogger {
    /**
     * Set only by configure; with an empty file name or header, every write call silently does
     * nothing.
     */
    public static String logDir = "";
    public static String logFileName = "";
    public static String logHeader = "";

    /**
     * Writes one line of the form "header, message".
     */
    public static synchronized void writeLog(String message) {
        ArrayList entries = new ArrayList();
        entries.add(message);
        writeEntries(entries);
    }

    public static synchronized void configure(String dir, String fileName, String header) {
        logDir = dir;
        logFileName = fileName;
        logHeader = header;
    }

    /**
     * A null throwable still writes a line, holding just the header and an empty entry.
     */
    public static synchronized void logThrowable(Throwable throwable) {
        ArrayList entries = new ArrayList();
        String trace = "";
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            // The stack trace contains line breaks, so one record spans several physical lines in
            // the file.
            throwable.printStackTrace(new PrintWriter(writer));
            trace = writer.toString();
        }

        entries.add(trace);
        writeEntries(entries);
    }

    /**
     * Builds the header followed by ", entry" for each element, then a newline; for example,
     * header "H" with entries ["a","b"] gives "H, a, b\n".
     */
    public static synchronized void writeEntries(ArrayList entries) {
        if (!ToastUtils.isEmpty(logFileName) && !ToastUtils.isEmpty(logHeader)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(logHeader);
            Iterator iterator = entries.iterator();

            while (iterator.hasNext()) {
                // Elements must be Strings: this cast runs outside the try, so any other type
                // throws ClassCastException to the caller.
                String entry = (String) iterator.next();
                buffer.append(", " + entry);
            }

            buffer.append("\n");

            // Any exception while creating or writing the file is caught and ignored, so that line
            // is lost.
            try {
                File dir = new File(logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File logFile = new File(logDir, logFileName);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                // For example, a 51,000-byte file plus a 300-char line gives 51,300 > 51,200, so
                // the file is truncated and then holds only the new line; buffer.length() counts
                // chars, not encoded bytes.
                long length = logFile.length();
                Writer writer;

                // Append while the file stays within 50 KB, otherwise start it over
                if (length + (long) buffer.length() <= 51200L) {
                    writer = new FileWriter(logFile, true);
                } else {
                    writer = new FileWriter(logFile);
                }

                writer.write(buffer.toString());
                writer.flush();
                writer.close();
            } catch (Exception e) {
                ;
            }

        }
    }

    /**
     * Mixes the padded data as little-endian 32-bit words with a key of four words. Empty input
     * returns the same array; any other input returns a result that is a multiple of 4 and longer
     * than the input.
     */
    public static byte[] xxteaEncrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        } else {
            int length = data.length;
            // Pad to the next multiple of 4, each pad byte holding the pad length
            int padding = 4 - length % 4;
            int paddedLength = (data.length / 4 + 1) * 4;
            byte[] padded = new byte[paddedLength];
            System.arraycopy(data, 0, padded, 0, data.length);

            while (length < paddedLength) {
                padded[length] = (byte) padding;
                ++length;
            }

            int[] values = toIntArray(padded);
            int[] keyValues = toIntArray(key);
            int count = values.length;
            int last = count - 1;
            // Only two or more words are mixed; an input of 1 to 3 bytes pads to one word, which
            // is returned unmixed.
            if (last > 0) {
                // A short key is zero-filled to four words; from a longer key, only the first four
                // words are ever indexed.
                if (keyValues.length < 4) {
                    int[] fullKey = new int[4];
                    System.arraycopy(keyValues, 0, fullKey, 0, keyValues.length);
                    keyValues = fullKey;
                }

                int z = values[last];
                // For example, 2 words give 52/2+6 = 32 rounds, and 14 words give 3+6 = 9 rounds.
                int rounds = 52 / count + 6;
                int sum = 0;

                while (rounds-- > 0) {
                    // int overflow wraps here, and the mixing depends on that modular arithmetic.
                    sum -= 1640531527;
                    // Together with p & 3, this picks which key word is combined at each position
                    // in this round.
                    int e = sum >>> 2 & 3;

                    int p;
                    for (p = 0; p < last; p++) {
                        int y = values[p + 1];
                        z = ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (y ^ sum) + (z ^ keyValues[p & 3 ^ e])) + values[p];
                        values[p] = z;
                    }

                    // The last word wraps around, mixing with values[0] as already updated in this
                    // round.
                    int y = values[0];
                    z = ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (y ^ sum) + (z ^ keyValues[e ^ p & 3])) + values[last];
                    values[last] = z;
                }
            }

            // Byte i takes bits (i & 3) * 8 of word i / 4, the same little-endian order that
            // toIntArray reads.
            byte[] result = new byte[values.length << 2];

            for (int i = 0; i < result.length; ++i) {
                result[i] = (byte) (values[i >>> 2] >>> ((i & 3) << 3) & 255);
            }

            return result;
        }
    }

    /**
     * The length must be a multiple of 4, or the trailing bytes index past the result and throw
     * ArrayIndexOutOfBoundsException; for example, {1,0,0,0,0,1,0,0} packs to {1, 256}.
     */
    public static int[] toIntArray(byte[] bytes) {
        int[] result = new int[bytes.length >>> 2];
        int length = bytes.length;

        for (int i = 0; i < length; ++i) {
            result[i >>> 2] |= (bytes[i] & 255) << ((i & 3) << 3);
        }

        return result;
    }

    /**
     * clearCredentials empties salt2, and that alone makes this false even when the id is still
     * stored.
     */
    public static boolean isLoggedIn() {
        return AppPrefs.getTimetrId() != -1L && !TextUtils.isEmpty(AppPrefs.prefs.getString("salt2", ""));
    }

    public static boolean isSubscribed() {
        // A missing expiry reads as -1, which is always before now, so the user counts as
        // unsubscribed.
        return isLoggedIn() && AppPrefs.prefs.getLong("subscribe_expire_time", -1L) >= System.currentTimeMillis();
    }

    /**
     * Leaves timetr_id2 and the other profile keys in place.
     */
    public static void clearCredentials() {
        AppPrefs.prefs.edit().putString("salt2", "").apply();
        AppPrefs.prefs.edit().putString("phone_number", "").apply();
        AppPrefs.prefs.edit().putString("password", "").apply();
    }

    /**
     * saveUserData runs before isSubscribed so the new expiry is seen; apply updates the in-memory
     * preferences at once. The post-login task runs on its own thread, while the server sync runs
     * on the caller's thread.
     */
    public static void login(User user) {
        LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.close.logout.dialog"));
        saveUserData(user);
        ToastUtils.showToast("登录成功");
        AppPrefs.prefs.edit().putBoolean("is_initial_login_data", false).apply();
        (new Thread(new PostLoginTask())).start();
        AppPrefs.setClassificationMaxDeleteTime(0L);
        AppPrefs.setPlanMaxDeleteTime(0L);
        AppPrefs.setClassificationAndPlanMaxDeleteTime(0L);
        AppPrefs.prefs.edit().putLong("nfc_max_delete_time", 0L).apply();
        AppPrefs.setCompletePlanMaxDeleteTime(0L);
        if (isSubscribed()) {
            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.example.tomatotimetracker.close.pay.activity"));
        } else {
            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.example.tomatotimetracker.refresh.pay.status"));
        }

        // This holds the same monitor as any static synchronized SyncManager method.
        synchronized (SyncManager.class) {
            SyncManager.syncWithServer(true, false);
        }
    }

    /**
     * Each value is applied separately, and the keys must match the ones read by isLoggedIn,
     * isSubscribed and clearCredentials.
     */
    public static void saveUserData(User user) {
        String text = user.getAvatar();
        AppPrefs.prefs.edit().putString("user_avator", text).apply();
        long number = user.getId();
        AppPrefs.prefs.edit().putLong("timetr_id2", number).apply();
        text = user.getSalt();
        AppPrefs.prefs.edit().putString("salt2", text).apply();
        number = user.getLoginTime();
        AppPrefs.prefs.edit().putLong("login_time", number).apply();
        text = user.getNickname();
        AppPrefs.prefs.edit().putString("nick_name", text).apply();
        text = user.getPhone();
        AppPrefs.prefs.edit().putString("phone_number", text).apply();
        text = user.getPassword();
        AppPrefs.prefs.edit().putString("password", text).apply();
        number = user.getSubscribeExpireTime();
        AppPrefs.prefs.edit().putLong("subscribe_expire_time", number).apply();
    }
}
