/*
 * Static helpers: toasts that may be requested from any thread, sort-file paths, whole-file text
 * reading and writing, goal-string parsing, Base64, cursor lookups, network and manufacturer
 * checks, NFC text decoding and literal IP parsing. Many public methods only forward to one shared
 * method, so behaviour changes belong there. The only state is a handler bound to the main looper.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NdefRecord;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.AppDataCache;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Toasts from any thread, plus the small file, goal, ROM and Base64 helpers the app calls
 * through this class. Toasts use the application context and are always shown on the main
 * thread.
 */
public final class ToastUtils {

    /**
     * Created when the class loads; toast() posts to it whenever the caller is off the main
     * thread, because a Toast must be made and shown on a looper thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    // ---- toasts ----

    private static void toast(final CharSequence text, final int duration) {
        // A null text is dropped instead of reaching Toast.makeText.
        if (text == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, not when it is posted, so a toast requested before
                // App.appContext is set is skipped instead of failing.
                Context context = App.appContext;
                if (context != null) {
                    Toast.makeText(context, text, duration).show();
                }
            }
        };
        // On the main thread the toast shows at once; elsewhere it is queued, so the caller never
        // waits.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    /**
     * Every public toast method forwards to toast(); showLongToast is the only one using
     * LENGTH_LONG.
     */
    public static void showToast(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void postToast(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void showInfo(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showHint(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showWarningToast(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showError(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    // ---- sort files (one file per classification under AppDataCache.sortsDir) ----

    /** The file holding the order of the classifications themselves. */
    public static String getSortFilePath() {
        return getClassificationSortPath();
    }

    public static String getClassificationSortPath() {
        // Creates the sorts folder on demand so a later write to the returned path has a parent.
        // The name is appended with no separator added, so sortsDir must end with one.
        File dir = new File(AppDataCache.sortsDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return AppDataCache.sortsDir + "classification_sort";
    }

    /** The file holding the plan order of classification cid. */
    public static String getSortFilePath(int cid) {
        File dir = new File(AppDataCache.sortsDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // One file per classification, named by its id: cid 7 gives sortsDir + "7".
        return AppDataCache.sortsDir + cid;
    }

    public static String sortRuleFilePath(int cid) {
        return getSortFilePath(cid);
    }

    public static String getClassificationFilePath(int cid) {
        return getSortFilePath(cid);
    }

    // ---- file text ----

    public static String readText(File file, Charset charset) throws IOException {
        // Reads the whole file into memory at once; a missing or unreadable file raises
        // IOException to the caller.
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    public static String readFileToString(File file, Charset charset) throws IOException {
        return readText(file, charset);
    }

    public static void writeText(File file, String text, Charset charset) throws IOException {
        // Creates the file or truncates an existing one; the parent folder must already exist.
        Files.write(file.toPath(), text.getBytes(charset));
    }

    /** Reads dir/name as UTF-8; null when it can't be read. */
    public static String readFile(String dir, String name) {
        try {
            // Any IOException, including a missing file, becomes null, so callers null-check
            // instead of catching.
            return readText(new File(dir, name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    // ---- plan goals: "1,value,unit" is a plain goal, "2,start,work,rest,value,unit" a cycle goal ----

    public static boolean isCycleGoal(String goal) {
        // Only the leading type field is checked: "2,0,25,5,4,x" is a cycle goal, while null or
        // "1,30,x" is not.
        return goal != null && goal.startsWith("2");
    }

    public static boolean isTimeGoal(String goal) {
        return isCycleGoal(goal);
    }

    /** The start millis of a cycle goal (field 1). */
    public static long parseStartTime(String goal) {
        // Field 1 after splitting on commas: "2,5000,25,5,4,x" gives 5000. A null goal, a missing
        // field or a non-number throws.
        return Long.parseLong(goal.split(",")[1]);
    }

    // ---- Base64 ----

    public static byte[] decodeBase64(String text) {
        // DEFAULT tolerates line breaks in the input; malformed Base64 makes decode throw
        // IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] decodeBytes(String text) {
        return decodeBase64(text);
    }

    public static byte[] decodeToBytes(String text) {
        return decodeBase64(text);
    }

    public static String encodeToString(byte[] bytes) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    // ---- cursors ----

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static int columnIndex(Cursor cursor, String name) {
        return androidx.room.util.CursorUtil.getColumnIndex(cursor, name);
    }

    // ---- device ----

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openAppMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("没有安装应用市场");
        }
    }

    private static String brand() {
        // Manufacturer and brand are joined and lower-cased, so a match in either field counts
        // whatever its case.
        return (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
    }

    public static boolean isXiaomi() {
        return brand().contains("xiaomi") || brand().contains("redmi");
    }

    public static boolean isMiui() {
        return isXiaomi();
    }

    public static boolean isFlyme() {
        return brand().contains("meizu") || Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    public static boolean isOppo() {
        return brand().contains("oppo");
    }

    /** The ROM checks of the permission dialog: one = MIUI, two = Flyme, three = OPPO. */
    public static boolean isRomOne() {
        return isMiui();
    }

    public static boolean isRomTwo() {
        return isFlyme();
    }

    public static boolean isRomThree() {
        return isOppo();
    }

    // ---- NFC ----

    /** The text of an NFC text record (status byte, language code, then the text). */
    public static String parseNdefRecord(NdefRecord record) {
        byte[] payload = record.getPayload();
        // Bit 7 of the status byte selects UTF-16 over UTF-8, and the low six bits give the
        // language-code length; the text follows the status byte and the code. Example: payload
        // 0x02 'e' 'n' 'H' 'i' is UTF-8 with length 2, so offset 3, count 5-2-1=2, giving "Hi".
        Charset charset = (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
        int languageLength = payload[0] & 0x3F;
        return new String(payload, languageLength + 1, payload.length - languageLength - 1, charset);
    }

    // ---- addresses ----

    /** 1 for an IPv4 address, 2 for IPv6. */
    public static int addressFamily(InetAddress address) {
        // Only the raw length is checked: 4 bytes means IPv4, any other length is reported as 2.
        return address.getAddress().length == 4 ? 1 : 2;
    }

    /** The bytes of a literal address of the given family (1 = IPv4, 2 = IPv6), else null. */
    public static byte[] parseAddressBytes(int family, String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        if (family == 1) {
            // Limit -1 keeps trailing empty parts, so "1.2.3.4." gives five parts and is rejected.
            // Without it, the empty part would be dropped and the text accepted.
            String[] parts = text.split("\\.", -1);
            if (parts.length != 4) {
                return null;
            }
            byte[] bytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                // At most three digits keeps value below 1000, so the digit loop stays small
                // before the 255 check.
                if (parts[i].isEmpty() || parts[i].length() > 3) {
                    return null;
                }
                int value = 0;
                for (int j = 0; j < parts[i].length(); j++) {
                    char c = parts[i].charAt(j);
                    if (c < '0' || c > '9') {
                        return null;
                    }
                    value = value * 10 + (c - '0');
                }
                if (value > 255) {
                    return null;
                }
                // Values above 127 wrap to negative bytes, e.g. 200 becomes -56, with the same bit
                // pattern.
                bytes[i] = (byte) value;
            }
            return bytes;
        }
        if (family == 2) {
            if (text.indexOf(':') < 0) {
                return null;
            }
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (!(Character.digit(c, 16) >= 0 || c == ':' || c == '.')) {
                    return null;
                }
            }
            try {
                byte[] bytes = InetAddress.getByName(text).getAddress();
                return bytes.length == 16 ? bytes : null;
            } catch (UnknownHostException e) {
                return null;
            }
        }
        return null;
    }
}
