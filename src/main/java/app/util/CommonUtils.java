/*
 * Collects static helpers used across the app: argument checks that throw, little-endian byte
 * packing, date and duration formatting, day, month and year boundary arithmetic in the default
 * zone, widget refresh broadcasts, hashing, Kotlin coroutine and channel construction, and a DNS
 * responder that answers A and AAAA queries from domainIpMap. Most methods stand alone. The shared
 * state is the lazily built SimpleDateFormat fields, which each format method creates on first use
 * and re-zones on every call, and the StorageHelper singleton that getInstance fills. The DNS path
 * answers only after domainIpMap has been assigned; until then every query yields null.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.HttpClientFactory;
import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.ui.activities.deadlineappwidget.DeadLineAppWidgetProvider;
import com.zenrefen.tomatotimetracker.ui.desktopwidgets.timingalarmwidget.TimingAlarmWidgetProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.xbill.DNS.Name;
import org.xbill.DNS.InvalidTTLException;
import org.xbill.DNS.Record;
import org.xbill.DNS.Message;

public class CommonUtils {
    public static boolean primaryFlag;
    public static boolean secondaryFlag;
    public static Method cachedMethod;
    /**
     * Built by formatDate on first use and re-zoned on every call to the zone that call passes.
     */
    public static SimpleDateFormat dateFormat;
    /**
     * Built by formatChineseDate; it always takes the default zone, which is read again on each
     * call.
     */
    public static SimpleDateFormat chineseDateFormat;
    /**
     * Built by formatSlashDate; like the Chinese formatter, it is set to the current default zone
     * on each call.
     */
    public static SimpleDateFormat slashDateFormat;
    /**
     * Built by formatDateTime; its zone is fixed once, when it is first created.
     */
    public static SimpleDateFormat dateTimeFormat;
    /**
     * Built by formatRelativeDay for dates older than the day before yesterday.
     */
    public static SimpleDateFormat shortDateFormat;
    public static SimpleDateFormat extraFormat;
    public static SimpleDateFormat spareFormat;
    public static SimpleDateFormat auxiliaryFormat;
    public static SimpleDateFormat reserveFormat;
    /**
     * Built by formatHourMinute; the zone is replaced on every call.
     */
    public static SimpleDateFormat hourMinuteFormat;
    public static SimpleDateFormat backupFormat;
    public static CommonUtils instance;
    /**
     * Host table read by buildDnsResponse, with keys matched against the query name text and its
     * dot-prefixed suffixes. Being volatile, a newly assigned map reference becomes visible to the
     * thread that answers queries.
     */
    public static volatile HashMap<String, String> domainIpMap;

    /**
     * Built by getPeriodOfDay; it yields the two-digit hour that is parsed to choose the period.
     */
    public static SimpleDateFormat hourFormat;
    // Formatters the callers create on first use.
    public static SimpleDateFormat yearFormat;
    public static SimpleDateFormat yearMonthFormat;
    public static SimpleDateFormat monthDayFormat;
    public static SimpleDateFormat hmsFormat;
    public static SimpleDateFormat spareDateFormatI;

    /**
     * Zero is rejected as well; for example, value 0 with name "count" throws "count > 0 required
     * but it was 0".
     */
    public static void requirePositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
    }

    /**
     * Accepts 0 through 2147483647 inclusive, the range of a signed 32-bit TTL; anything outside
     * that range throws dnsjava's InvalidTTLException.
     */
    public static void checkTtl(long ttl) {
        if (ttl < 0 || ttl > 2147483647L) {
            throw new InvalidTTLException(ttl);
        }
    }

    /**
     * The message comes first and the condition second, the reverse of checkArgument's
     * single-argument form.
     */
    public static void checkArgumentWithMessage(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Zero passes here, unlike requirePositive.
     */
    public static void checkNotNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Bytes go from least to most significant: 0x78, 0x56, 0x34, 0x12 gives 0x12345678. Each half
     * is built by bytesToShortLE, which masks to unsigned, so a byte such as 0xFF becomes 255 and
     * does not sign-extend into the upper bits.
     */
    public static int bytesToIntLE(byte byte0, byte byte1, byte byte2, byte byte3) {
        return bytesToShortLE(byte0, byte1) | (bytesToShortLE(byte2, byte3) << 16);
    }

    /**
     * Writes four bytes at offset through offset+3, low byte first, so buffer needs length of at
     * least offset+4. Example: 0x12345678 gives 78 56 34 12. For negative values the arithmetic
     * >>16 fills the top with ones, but writeShortLE keeps only 16 bits, so -1 still writes FF FF
     * FF FF.
     */
    public static void writeIntLE(int value, int offset, byte[] buffer) {
        byte[] bytes = new byte[4];
        writeShortLE(value & 65535, 0, bytes);
        writeShortLE((value & (-65536)) >> 16, 2, bytes);
        buffer[offset] = bytes[0];
        buffer[offset + 1] = bytes[1];
        buffer[offset + 2] = bytes[2];
        buffer[offset + 3] = bytes[3];
    }

    /**
     * The &255 masks turn signed bytes into 0..255 before shifting: low 0x34 and high 0x12 give
     * 0x1234.
     */
    public static int bytesToShortLE(byte low, byte high) {
        return (low & 255) | ((high & 255) << 8);
    }

    /**
     * Only the low 16 bits of value are written, and any higher bits are dropped.
     */
    public static void writeShortLE(int value, int offset, byte[] buffer) {
        buffer[offset] = (byte) (value & 255);
        buffer[offset + 1] = (byte) ((value & 65280) >> 8);
    }

    /**
     * True only when every bit of source is set in the event's source mask, so a source constant
     * that combines class bits needs all of them.
     */
    public static boolean isFromSource(MotionEvent motionEvent, int source) {
        return (motionEvent.getSource() & source) == source;
    }

    /**
     * A null uri gives false; the scheme must be exactly "content" and the authority exactly
     * "media".
     */
    public static boolean isMediaUri(Uri uri) {
        return uri != null &&
                "content".equals(uri.getScheme()) &&
                "media".equals(uri.getAuthority());
    }

    /**
     * kotlin.Result keeps a failure as a Result.Failure box. Here the box's exception is thrown
     * through rethrow, so checked exceptions escape without being declared, and any other object
     * returns normally.
     */
    public static final void throwOnFailure(Object obj) {
        if (obj instanceof kotlin.Result.Failure) {
            throw rethrow(((kotlin.Result.Failure) obj).exception);
        }
    }

    /**
     * The intent names the provider class, so the broadcast reaches only that component; the
     * action string is the only data it carries.
     */
    public static void sendDeadlineWidgetUpdate(Context context) {
        Intent intent = new Intent(context, DeadLineAppWidgetProvider.class);
        int widgetState = DeadLineAppWidgetProvider.defaultRequestCode;
        intent.setAction("com.zenrefen.tomatotimetracker.ui.deadlineappwidget.update");
        context.sendBroadcast(intent);
    }

    /**
     * Same pattern as the deadline widget, with the timing widget's reload action.
     */
    public static void sendTimingWidgetReload(Context context) {
        Intent intent = new Intent(context, TimingAlarmWidgetProvider.class);
        boolean widgetState = TimingAlarmWidgetProvider.widgetEnabled;
        intent.setAction("com.zenrefen.tomatotimetracker.ui.timingalarmwidget.reload.data");
        context.sendBroadcast(intent);
    }

    /**
     * Returns null for a null context. The preferences file name takes effect only on the first
     * successful call; later calls return the existing instance whatever name they pass.
     */
    public static StorageHelper getInstance(Context context, String name) {
        if (context == null) {
            return null;
        }
        if (StorageHelper.instance == null) {
            android.content.SharedPreferences sharedInstance;
            // The class lock creates the shared store only once, even when two threads pass the outer
            // check.
            synchronized (StorageHelper.class) {
                if (StorageHelper.store == null) {
                    StorageHelper.store = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                }
                sharedInstance = StorageHelper.store;
            }
            StorageHelper.holder = sharedInstance;
            StorageHelper.instance = new StorageHelper();
        }
        return StorageHelper.instance;
    }

    /**
     * Every failure, including a null context, is logged and swallowed, so callers never see an
     * exception. The token is written only when it is non-empty, so a result without a token keeps
     * the earlier stored value. The log line shows "***" rather than the token.
     */
    public static void saveTradeToken(Context context, String config, String result) {
        try {
            String tradeToken = extractTradeToken(result);
            Log.d("mspl", "trade token: " + (TextUtils.isEmpty(tradeToken) ? "empty" : "***"));
            if (!TextUtils.isEmpty(tradeToken)) {
                context.getSharedPreferences(config, Context.MODE_PRIVATE).edit().putString("pref_trade_token", tradeToken).apply();
            }
        } catch (Throwable th) {
            Log.e("biz", "SaveTradeTokenError", th);
        }
    }

    /**
     * Splits on ';', looks at segments of the form result={...} and splits their body on '&'. For
     * example, `a={1};result={x=1&trade_token="abc"}` gives abc. The numbers 8, 13 and 12 are the
     * lengths of "result={", `trade_token="` and "trade_token=". The outer loop does not break, so
     * the last result segment holding a token wins. Returns null when none is found.
     */
    public static String extractTradeToken(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        String token = null;
        for (String part : result.split(";")) {
            if (part.startsWith("result={") && part.endsWith("}")) {
                for (String field : part.substring(8, part.length() - 1).split("&")) {
                    if (field.startsWith("trade_token=\"") && field.endsWith("\"")) {
                        token = field.substring(13, field.length() - 1);
                        break;
                    } else if (field.startsWith("trade_token=")) {
                        token = field.substring(12);
                        break;
                    }
                }
            }
        }
        return token;
    }

    /**
     * The threshold is 50,000,000 bytes (decimal). A missing file or an empty path gives false.
     */
    public static boolean isLargeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.length() > 50000000;
    }

    /**
     * Rethrows JVM-level errors so a catch-all handler does not swallow them. Any other throwable
     * returns normally and is left to the caller.
     */
    public static void rethrowIfFatal(Throwable th) {
        if (th instanceof VirtualMachineError) {
            throw ((VirtualMachineError) th);
        }
        if (th instanceof ThreadDeath) {
            throw ((ThreadDeath) th);
        }
        if (th instanceof LinkageError) {
            throw ((LinkageError) th);
        }
    }

    /**
     * Returns 40 lowercase hex characters, two per digest byte via %02x. Any exception, including
     * an unavailable algorithm or encoding, yields null.
     */
    public static String sha1Hex(String text) {
        try {
            if (ToastUtils.isEmpty(text)) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(text.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Clears the indices from fromIndex up to toIndex, excluding toIndex. Nothing happens when
     * fromIndex >= toIndex, and indices outside the array throw.
     */
    public static final void fillNulls(
            int fromIndex,
            int toIndex,
            Object[] array) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            fromIndex++;
        }
    }

    // Answers a DNS query from the hosts map by rewriting the packet's payload in place.
    public static ByteBuffer buildDnsResponse(vpn.DnsPacket packet) {
        // With no table loaded, no query can be answered, so this returns null as every other
        // no-answer path does.
        if (domainIpMap == null) {
            Log.d("c", "DOMAINS_IP_MAPS IS　NULL　HOST FILE ERROR");
            return null;
        }
        try {
            // Copying the payload moves the position. mark and reset return it to the start of the
            // query, so the reply written below overwrites the query in place.
            ByteBuffer byteBuffer = packet.payload;
            ((Buffer) byteBuffer).mark();
            byte[] payload = new byte[byteBuffer.remaining()];
            byteBuffer.get(payload);
            ((Buffer) byteBuffer).reset();
            // An empty question section leaves record null. The getType call then throws, and the
            // catch below turns that into null.
            Message dnsMessage = new Message(payload);
            List list = java.util.Arrays.asList(dnsMessage.getSectionArray(0));
            Record record = list != null && list.size() != 0 ? (Record) list.get(0) : (Record) null;
            int queryType = record.getType();
            Map map;
            // Only A and AAAA queries are answered. Every other type returns null without
            // touching the buffer.
            if (queryType == org.xbill.DNS.Type.A || queryType == org.xbill.DNS.Type.AAAA) {
                map = domainIpMap;
            } else {
                return null;
            }
            // Reads the same first question again, so record ends up the same as above.
            list = java.util.Arrays.asList(dnsMessage.getSectionArray(0));
            record = (Record) null;
            if (list != null) {
                if (list.size() == 0) {
                    record = (Record) null;
                } else {
                    record = (Record) list.get(0);
                }
            }

            Name name = record.getName();
            String host = name.toString();
            StringBuilder sb = new StringBuilder();
            sb.append("query: ");
            sb.append(queryType);
            sb.append(" :");
            sb.append(host);
            Log.d("c", sb.toString());
            // An exact key is tried first, and then suffixes. For "a.b.example.com." the loop
            // tries ".a.b.example.com.", ".b.example.com.", ".example.com." and ".com.". Reaching
            // the lone "." or running out of dots returns null. Wildcard keys must therefore begin
            // with a dot.
            if (map.containsKey(host)) {
                host = (String) map.get(host);
            } else {
                String dottedHost = "." + host;
                int dotIndex = 0;
                while (true) {
                    dotIndex = dottedHost.indexOf(".", dotIndex);
                    if (dotIndex == -1) {
                        return null;
                    }
                    host = dottedHost.substring(dotIndex);
                    if (host.equals(".")) {
                        return null;
                    }
                    if (host.equals("")) {
                        return null;
                    }
                    if (map.containsKey(host)) {
                        host = (String) map.get(host);
                        break;
                    }
                    dotIndex++;
                }
            }

            // The mapped value is treated as address text, parsed first as family 1 and then as
            // family 2. A value that neither parse accepts raises UnknownHostException, which the
            // catch turns into null. Passing a host name to getByAddress means no reverse lookup
            // takes place.
            byte[] addressBytes = ToastUtils.parseAddressBytes(1, host);
            InetAddress byAddress;
            Record answer;
            if (addressBytes != null) {
                byAddress = InetAddress.getByAddress(host, addressBytes);
            } else {
                addressBytes = ToastUtils.parseAddressBytes(2, host);
                if (addressBytes == null) {
                    throw new UnknownHostException("Invalid address: ".concat(host));
                }
                byAddress = InetAddress.getByAddress(host, addressBytes);
            }

            // The family must match the query type: an A query whose value parses only as family 2
            // throws and returns null instead of answering with the wrong record type. Answers
            // carry a TTL of 10 seconds in class IN.
            if (queryType == org.xbill.DNS.Type.A) {
                if (ToastUtils.addressFamily(byAddress) != 1) {
                    throw new IllegalArgumentException("invalid IPv4 address");
                }
                org.xbill.DNS.ARecord addressRecord = new org.xbill.DNS.ARecord(name, org.xbill.DNS.DClass.IN, 10, byAddress);
                answer = addressRecord;
            } else {
                if (ToastUtils.addressFamily(byAddress) != 2) {
                    throw new IllegalArgumentException("invalid IPv6 address");
                }
                org.xbill.DNS.AAAARecord ipv6Record = new org.xbill.DNS.AAAARecord(name, org.xbill.DNS.DClass.IN, 10, byAddress);
                answer = ipv6Record;
            }

            // Section 1 is dnsjava's answer section; section 0, read above, is the question
            // section.
            dnsMessage.addRecord(answer, 1);
            org.xbill.DNS.Header header = dnsMessage.getHeader();
            // Setting the QR bit marks the message as a response and keeps the other flag bits.
            header.setFlag(org.xbill.DNS.Flags.QR);
            ((Buffer) byteBuffer).limit(byteBuffer.capacity());
            // The limit is widened to the full capacity first so a reply longer than the query
            // fits. Afterward the limit is cut to the reply's end and reset goes back to the mark,
            // leaving exactly the reply readable. A reply larger than the capacity throws
            // BufferOverflowException, which ends in null.
            byteBuffer.put(dnsMessage.toWire());
            ((Buffer) byteBuffer).limit(byteBuffer.position());
            ((Buffer) byteBuffer).reset();
            // Swapping the endpoints addresses the reply to the asker, and the length update gets
            // the reply's byte count, which is still the remaining range at this point.
            packet.swapSourceAndDestination();
            packet.updateLengths(byteBuffer.remaining(), byteBuffer);
            ((Buffer) byteBuffer).position(byteBuffer.limit());
            Log.d("c", "hit: " + queryType + " :" + name.toString() + " :" + byAddress.getHostName());
            return byteBuffer;
        } catch (Exception exception) {
            Log.d("c", "dns hook error", exception);
            return null;
        }
    }

    /**
     * Returns the initial capacity a HashMap needs to hold capacity entries at load factor 0.75
     * without resizing: 2 gives 3, 3 gives (int)(3/0.75+1) = 5, and 12 gives 17. Values of 2^30 or
     * more give Integer.MAX_VALUE, and negatives pass through unchanged.
     */
    public static int calculateCapacity(int capacity) {
        if (capacity >= 0) {
            if (capacity < 3) {
                return capacity + 1;
            }
            if (capacity < 1073741824) {
                return (int) (capacity / 0.75f + 1.0f);
            }
            return Integer.MAX_VALUE;
        }
        return capacity;
    }

    /**
     * Returns an immutable map holding only the first entry in insertion order. An empty map
     * throws NoSuchElementException from next().
     */
    public static final java.util.Map singletonFirstEntry(LinkedHashMap linkedHashMap) {
        java.util.Map.Entry entry = (java.util.Map.Entry) linkedHashMap.entrySet().iterator().next();
        java.util.Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    public static android.graphics.drawable.Drawable getCardDelegate(CardView cardViewDelegate) {
        return cardViewDelegate.getBackground();
    }

    /**
     * Only ContinuationImpl instances are wrapped by their context's interceptor; any other
     * continuation is returned unchanged.
     */
    public static kotlin.coroutines.Continuation intercepted(kotlin.coroutines.Continuation continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                continuation,
                "<this>"
        );
        kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl = continuation instanceof kotlin.coroutines.jvm.internal.ContinuationImpl ? (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation : null;
        if (continuationImpl != null) {
            continuation = continuationImpl.intercepted();
        }

        return continuation;
    }

    /**
     * block must be a compiled suspend lambda, so the cast to BaseContinuationImpl succeeds.
     * create binds it to the receiver and completion without starting it.
     */
    public static kotlin.coroutines.Continuation createCoroutineUnintercepted(Object receiver, kotlin.coroutines.Continuation completion, kotlin.jvm.functions.Function2 block) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "completion");
        return ((kotlin.coroutines.jvm.internal.BaseContinuationImpl) block).create(receiver, completion);
    }

    /**
     * Wraps the exception in the Result failure box that resumeWith expects.
     */
    public static final kotlin.Result.Failure createFailure(Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        return new kotlin.Result.Failure(exception);
    }

    /**
     * Creating, intercepting and then resuming with Unit starts the coroutine on its dispatcher,
     * in a form that cancellation can stop. If anything throws during startup, completion first
     * receives the failure and the throwable then propagates to the caller.
     */
    public static void startCoroutineCancellable(kotlin.jvm.functions.Function2 block, kotlinx.coroutines.AbstractCoroutine receiver, kotlinx.coroutines.AbstractCoroutine completion) {
        try {
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(
                    intercepted(createCoroutineUnintercepted(receiver, completion, block)), kotlin.Unit.INSTANCE, null);
        } catch (Throwable th) {
            completion.resumeWith(createFailure(th));
            throw th;
        }
    }

    /**
     * `isBlank(name) ^ true` is a negation, so the name must contain at least one non-whitespace
     * character; a blank name throws instead of returning a builder.
     */
    public static final androidx.room.RoomDatabase.Builder buildRoomDatabase(Context context, String name, Class databaseClass) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                context,
                "context"
        );
        if (kotlin.text.StringsKt.isBlank(name) ^ true) {
            androidx.room.RoomDatabase.Builder builder = androidx.room.Room.databaseBuilder(context, databaseClass, name);
            return builder;
        } else {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder".toString());
        }
    }

    /**
     * connect() opens the connection right away, so network errors surface here as IOException.
     * Reading the response and disconnecting are left to the caller.
     */
    public static HttpURLConnection openHttpConnection(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        return httpURLConnection;
    }

    /**
     * The decision bits work like default-argument masks: bit 1 resets capacity to 0, and bit 2
     * resets the overflow policy to SUSPEND. The capacity sentinels follow kotlinx: -1 conflated,
     * -2 buffered, 0 rendezvous and Integer.MAX_VALUE unlimited.
     */
    public static kotlinx.coroutines.channels.Channel createChannel(
            int capacity,
            kotlinx.coroutines.channels.BufferOverflow onBufferOverflow,
            int decision) {
        if ((decision & 1) != 0) {
            capacity = 0;
        }

        if ((decision & 2) != 0) {
            onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.SUSPEND;
        }

        if (capacity != -2) {
            // Conflated mode is allowed only with SUSPEND and becomes a single slot that drops the
            // oldest element, so only the latest value is kept.
            if (capacity == -1) {
                if (onBufferOverflow != kotlinx.coroutines.channels.BufferOverflow.SUSPEND) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
                }

                return new kotlinx.coroutines.channels.ConflatedBufferedChannel<>(1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST, null);
            }

            // A rendezvous channel cannot drop elements, so a drop policy on capacity 0 turns it
            // into a one-slot buffered channel.
            if (capacity == 0) {
                if (onBufferOverflow == kotlinx.coroutines.channels.BufferOverflow.SUSPEND) {
                    return new kotlinx.coroutines.channels.BufferedChannel<>(0, null);
                }

                return kotlinx.coroutines.channels.ChannelKt.Channel(1, onBufferOverflow, null);
            }

            // An unlimited buffer never overflows, so the overflow policy is ignored.
            if (capacity == Integer.MAX_VALUE) {
                return new kotlinx.coroutines.channels.BufferedChannel<>(Integer.MAX_VALUE, null);
            } else {
                // One slot with DROP_OLDEST is the same as conflated; every other pair goes to the
                // general factory. For example, (5, DROP_LATEST) gives Channel(5, DROP_LATEST).
                return capacity == 1 && onBufferOverflow == kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
                        ? new kotlinx.coroutines.channels.ConflatedBufferedChannel<>(1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST, null)
                        : kotlinx.coroutines.channels.ChannelKt.Channel(capacity, onBufferOverflow, null);
            }
        }

        // For -2, SUSPEND takes its size from the default capacity, and any other overflow policy gets one
        // slot.
        int bufferCapacity = 1;
        if (onBufferOverflow == kotlinx.coroutines.channels.BufferOverflow.SUSPEND) {
            bufferCapacity = kotlinx.coroutines.channels.Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core();
        }

        return kotlinx.coroutines.channels.ChannelKt.Channel(bufferCapacity, onBufferOverflow, null);
    }

    /**
     * Each call returns a new, empty deque.
     */
    public Object createPendingQueue() {
        return new ArrayDeque<>();
    }

    /**
     * Parses yyyy-MM-dd in the default zone, which gives local midnight of that day. Unparseable
     * text gets its stack trace printed.
     */
    public static long parseDateToMillis(String text) {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            date = simpleDateFormat.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    /**
     * Expects comma-separated text with milliseconds in the second field, for example "x,1000",
     * which gives the start of the day that holds that instant. A missing field throws
     * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
     */
    public static long parseDateStr(String text) {
        return startOfDayMillis(Long.parseLong(text.split(",")[1]));
    }

    public static long truncateDay(long millis) {
        return startOfDayMillis(millis);
    }

    /** HH:mm in the given zone. */
    public static String formatTime(long millis, String timeZoneId) {
        return formatHourMinute(millis, timeZoneId);
    }

    /** The period of the day (时辰) in the given zone. */
    public static String formatWeekday(long millis, String timeZoneId) {
        return getPeriodOfDay(millis, timeZoneId);
    }

    /**
     * Forwards to formatDurationLong, which always includes the seconds part.
     */
    public static String formatDuration(int seconds) {
        return formatDurationLong(seconds);
    }

    public static void showToast(String text) {
        ToastUtils.showToast(text);
    }

    /**
     * Each call builds a new formatter in the default zone, so no shared formatter field is
     * touched.
     */
    public static String todayDate() {
        Date time = Calendar.getInstance().getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    /**
     * A null time throws when it is unboxed. The result is 00:00:00.000 of the same day in the
     * default zone.
     */
    public static long startOfDay(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(time.longValue());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The add calls with 0 change nothing. Field 5 is Calendar.DATE, and setting it to 1 together
     * with the zeroed time gives the first millisecond of the month.
     */
    public static Long startOfMonth(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(time.longValue());
        calendar.add(Calendar.YEAR, 0);
        calendar.add(Calendar.MONTH, 0);
        calendar.set(5, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return Long.valueOf(calendar.getTimeInMillis());
    }

    /**
     * getActualMaximum picks 28, 29, 30 or 31 for the month in question, and 23:59:59.999 makes
     * the result the month's last millisecond.
     */
    public static Long endOfMonth(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(time.longValue());
        calendar.add(Calendar.YEAR, 0);
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return Long.valueOf(calendar.getTimeInMillis());
    }

    /**
     * Day-of-year 1 with a zeroed time gives the first millisecond of the year; the add calls with
     * 0 do nothing.
     */
    public static Long startOfYear(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(time.longValue());
        calendar.add(Calendar.YEAR, 0);
        calendar.add(Calendar.DATE, 0);
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return Long.valueOf(calendar.getTimeInMillis());
    }

    /**
     * clear() followed by setting only YEAR leaves the first day of that year. Rolling DAY_OF_YEAR
     * back by one wraps to the last day without changing the year, and the time fields make it the
     * year's last millisecond.
     */
    public static Long endOfYear(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(time.longValue());
        int year = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        return Long.valueOf(calendar.getTimeInMillis());
    }

    /**
     * Same result as startOfDay, but for a primitive input and with the Calendar's default zone.
     */
    public static long startOfDayMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Acts only when time is more than years×365 days away (31,536,000,000 ms per year): it keeps
     * time's time of day but moves it onto referenceTime's day. If the result is at least 23 hours
     * (82,800,000 ms) away and falls in hour 23 it moves back a day, and in hour 0 forward a day.
     * Example: 23:30 against a reference at 00:10 is 23h20m ahead, so it becomes 23:30 on the day
     * before, 40 minutes earlier. years <= 0, or any error, returns time unchanged.
     */
    public static long adjustForDaylightSaving(int years, long time, long referenceTime) {
        try {
            if (years > 0 && Math.abs(time - referenceTime) > ((long) years * 31536000000L)) {
                long startOfDayMillis = startOfDayMillis(time);
                long timeOfDay = time - startOfDayMillis;
                long adjusted = startOfDayMillis(referenceTime) + timeOfDay;
                long abs = Math.abs(adjusted - referenceTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(adjusted));
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                long result = (hour == 23 && abs >= 82800000L) ? adjusted - 86400000L : adjusted;
                if (hour == 0 && abs >= 82800000L) {
                    result += 86400000L;
                }
                return result;
            }
        } catch (Throwable unused) {
        }
        return time;
    }

    /**
     * The shared formatter is re-zoned on every call because callers pass different zones. An
     * unknown zone ID falls back to GMT in TimeZone.getTimeZone.
     */
    public static String formatHourMinute(long millis, String timeZoneId) {
        if (hourMinuteFormat == null) {
            hourMinuteFormat = new SimpleDateFormat("HH:mm");
        }
        hourMinuteFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return hourMinuteFormat.format(Long.valueOf(millis));
    }

    /**
     * Gives 23:59:59.999 of the same day in the default zone; a null time throws when unboxed.
     */
    public static long endOfDay(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(time.longValue());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Builds HH:MM:SS from whole seconds, dropping the milliseconds. 3,723,000 ms gives
     * "01:02:03". Hours are not capped, so 100 hours gives "100:00:00".
     */
    public static String formatClock(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        if (hours != 0) {
            if (hours < 10) {
                sb.append(0);
            }
            sb.append(hours);
            sb.append(":");
        } else {
            sb.append("00:");
        }
        long minutes = (totalSeconds - (hours * 3600)) / 60;
        if (minutes < 10) {
            sb.append(0);
        }
        sb.append(minutes);
        sb.append(":");
        long seconds = totalSeconds % 60;
        if (seconds < 10) {
            sb.append(0);
        }
        sb.append(seconds);
        return sb.toString();
    }

    public static String formatDateDefaultZone(long millis) {
        return formatDate(millis, TimeZone.getDefault().getID());
    }

    /**
     * An unknown zone ID falls back to GMT, as in formatHourMinute.
     */
    public static String formatDate(long millis, String timeZoneId) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return dateFormat.format(Long.valueOf(millis));
    }

    public static String formatSlashDate(long millis) {
        String id = TimeZone.getDefault().getID();
        if (slashDateFormat == null) {
            slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        }
        slashDateFormat.setTimeZone(TimeZone.getTimeZone(id));
        return slashDateFormat.format(Long.valueOf(millis));
    }

    public static String formatChineseDate(long millis) {
        String id = TimeZone.getDefault().getID();
        if (chineseDateFormat == null) {
            chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        }
        chineseDateFormat.setTimeZone(TimeZone.getTimeZone(id));
        return chineseDateFormat.format(Long.valueOf(millis));
    }

    public static String formatDateTime(long millis) {
        if (dateTimeFormat == null) {
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateTimeFormat.setTimeZone(TimeZone.getDefault());
        }
        return dateTimeFormat.format(Long.valueOf(millis));
    }

    /**
     * App.appContext must be set before this runs. Example: 3725 s gives 1, the hours unit, 2, the
     * minutes unit, 5, the seconds unit. Seconds are always appended for a non-zero total, so 3600
     * gives the hours part plus 0 seconds. Zero uses the R.string.fast text.
     */
    public static String formatDurationLong(long seconds) {
        StringBuilder sb = new StringBuilder();
        long totalMinutes = seconds / 60;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        long remainingSeconds = seconds % 60;
        if (seconds != 0) {
            if (hours != 0) {
                sb.append(hours);
                sb.append(App.appContext.getString(R.string.hours));
            }
            if (minutes != 0) {
                sb.append(minutes);
                sb.append(App.appContext.getString(R.string.minutes));
            }
            sb.append(remainingSeconds);
            sb.append(App.appContext.getString(R.string.seconds));
        } else {
            sb.append(App.appContext.getString(R.string.fast));
        }
        return sb.toString();
    }

    /**
     * Seconds appear only when the total is under a minute: 3725 gives only the hours and minutes
     * parts, while 45 gives 45 seconds. Zero uses R.string.fast.
     */
    public static String formatDurationShort(long seconds) {
        StringBuilder sb = new StringBuilder();
        long totalMinutes = seconds / 60;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        long remainingSeconds = seconds % 60;
        if (seconds != 0) {
            if (hours != 0) {
                sb.append(hours);
                sb.append(App.appContext.getString(R.string.hours));
            }
            if (minutes != 0) {
                sb.append(minutes);
                sb.append(App.appContext.getString(R.string.minutes));
            }
            if (hours == 0 && minutes == 0) {
                sb.append(remainingSeconds);
                sb.append(App.appContext.getString(R.string.seconds));
            }
        } else {
            sb.append(App.appContext.getString(R.string.fast));
        }
        return sb.toString();
    }

    /**
     * Returns the minute within the hour as two digits: 3,723,000 ms gives "02". Hours are
     * discarded.
     */
    public static String formatMinutes(long millis) {
        long totalSeconds = millis / 1000;
        long minutes = (totalSeconds - ((totalSeconds / 3600) * 3600)) / 60;
        StringBuilder sb = new StringBuilder();
        if (minutes < 10) {
            sb.append(0);
        }
        sb.append(minutes);
        return sb.toString();
    }

    /**
     * Both bounds are exclusive. An instant in the 24 hours before today's midnight gives "昨天",
     * the 24 hours before that give "前天", and everything else, including today and later, is shown
     * as MM/dd in the default zone. An instant exactly 24 hours before midnight falls into the
     * second window.
     */
    public static String formatRelativeDay(long millis) {
        String id = TimeZone.getDefault().getID();
        long startOfDay = startOfDay(Long.valueOf(System.currentTimeMillis()));
        String text;
        if (millis < startOfDay && millis > startOfDay - 86400000) {
            text = "昨天";
        } else if (millis < startOfDay && millis > startOfDay - 172800000) {
            text = "前天";
        } else {
            if (shortDateFormat == null) {
                shortDateFormat = new SimpleDateFormat("MM/dd");
            }
            shortDateFormat.setTimeZone(TimeZone.getTimeZone(id));
            text = shortDateFormat.format(Long.valueOf(millis));
        }
        return text;
    }

    /**
     * Hours 0–5 map to 凌晨, 6–11 to 上午, 12 to 中午, 13–17 to 下午 and 18–23 to 晚上. For example, 12:30
     * in the given zone gives 中午. A parse failure gives an empty result.
     */
    public static String getPeriodOfDay(long millis, String timeZoneId) {
        if (hourFormat == null) {
            hourFormat = new SimpleDateFormat("HH");
        }
        hourFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        String format = hourFormat.format(Long.valueOf(millis));
        try {
            int parseInt = Integer.parseInt(format);
            return (parseInt < 6 || parseInt >= 12) ?
                    (parseInt < 12 || parseInt >= 13) ?
                            (parseInt < 13 || parseInt >= 18) ?
                                    (parseInt < 18 || parseInt >= 24) ?
                                            (parseInt < 0 || parseInt >= 6) ? "" :"凌晨" : "晚上"
                                    : "下午"
                            : "中午"
                    : "上午";
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Codes are matched by prefix for 1 and 2 and exactly for 3 to 6. Codes 1 and 2 must carry a
     * comma-separated second field. "2,90" treats 90 as minutes and gives 锁机 followed by
     * formatDurationShort(5400), that is, the hours and minutes parts. Unknown codes give an empty
     * result.
     */
    public static String getStatusText(String status) {
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        if (status.startsWith("1")) {
            return "启动" + status.split(",")[1];
        } else if (status.startsWith("2")) {
            long parseLong = Long.parseLong(status.split(",")[1]);
            String tag = "TAG";
            Log.e(tag, "分钟数：" + parseLong);
            return "锁机" + formatDurationShort(parseLong * 60);
        } else if (status.equals("3")) {
            return "回到桌面";
        } else {
            if (status.equals("4")) {
                return "锁机";
            }
            if (status.equals("5")) {
                return "退出应用";
            }
            return status.equals("6") ? "锁屏" : "";
        }
    }

    /**
     * A lastSelectedCid of -1 means no classification is selected, and nothing is stored. The
     * cache is reloaded after saving so it includes the new link.
     */
    public static final void insertClassificationPlan(Context context, int planId) {
        if (AppDataCache.lastSelectedCid == -1) {
            return;
        }
        Log.e("XXXA", "insertClassificationAndPlan(context: Context, pid:Int)");
        int classificationId = AppDataCache.lastSelectedCid;
        AppDatabase.getDatabase(context).getClassificationAndPlanDao()
                .saveWithNewModifyTime(new ClassificationAndPlan(0L, classificationId, planId));
        AppDataCache.loadClassificationAndPlans();
    }

    /**
     * The algorithm name comes from a settings lookup. A failure there, or while hashing, leaves
     * an empty digest, so the result is an empty hex string rather than null. Only a null input
     * gives null.
     */
    public static String md5Hex(String text) {
        String result = null;
        if (text == null) {
            return null;
        }
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HttpClientFactory.getSetting("timetr.digest", "digest_algorithm"));
            messageDigest.update(text.getBytes("UTF-8"));
            digest = messageDigest.digest();
        } catch (Throwable th) {
            Log.w("MD5", "gmb", th);
            digest = new byte[0];
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            result = sb.toString();
        } catch (Throwable th) {
            Log.w("ut", "h2s", th);
        }
        return result;
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(
            Throwable th) throws T {
        throw (T) th;
    }

    public void c() {
    }

    public void setCardRadius(
            CardView cardViewDelegate,
            float radius) {
        // CardView rebuilds its rounded background (and invalidates it) only when the radius or a
        // flag changed, and refreshes the padding in every case.
        cardViewDelegate.setRadius(radius);

        updateCardPadding(cardViewDelegate);
    }

    /**
     * cardView is only an alias of the parameter.
     */
    public void updateCardPadding(CardView cardViewDelegate) {
        CardView cardView = cardViewDelegate;

        // Setting the content padding again makes CardView recompute its shadow insets: none
        // without compat padding, else the horizontal and vertical shadow padding of its radius.
        cardView.setContentPadding(
                cardView.getContentPaddingLeft(),
                cardView.getContentPaddingTop(),
                cardView.getContentPaddingRight(),
                cardView.getContentPaddingBottom());
    }
}
