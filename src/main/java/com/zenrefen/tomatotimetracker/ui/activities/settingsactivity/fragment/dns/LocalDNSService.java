/*
 * Runs a local VPN that captures only DNS traffic sent to one fixed resolver address and processes
 * it with five cooperating tasks on a thread pool. onStartCommand picks the device's first
 * non-loopback IPv4 address and tears down any earlier tunnel. It then establishes the interface
 * and wires the tasks together through shared queues, selectors and locks, then installs the
 * domain overrides in CommonUtils.domainIpMap. TunReader and DnsResolver share the read selector
 * and lock, PacketWriter and PacketForwarder share the write pair, and all five tasks share
 * packetQueue. releaseTunnel undoes this on a restart and in onDestroy.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.dns;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import cn.timetr.android.R;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import app.util.CommonUtils;
import vpn.DnsPacket;
import vpn.DnsResolver;
import vpn.PacketForwarder;
import vpn.PacketWriter;
import vpn.ResolverCallback;
import vpn.TunLoop;
import vpn.TunReader;
import vpn.ValueCache;

public class LocalDNSService extends VpnService {
    /**
     * Shared by TunLoop and DnsResolver, which receives it as requestQueue; each successful start
     * replaces it.
     */
    public ConcurrentLinkedQueue<DnsPacket> readQueue;
    /**
     * Shared by TunLoop and PacketForwarder, which receives it as requestQueue.
     */
    public ConcurrentLinkedQueue<DnsPacket> writeQueue;
    public ConcurrentLinkedQueue<ByteBuffer> packetQueue;
    public ReentrantLock readLock;
    public ReentrantLock writeLock;
    public Selector readSelector;
    public Selector writeSelector;
    /**
     * Null whenever no tunnel is up; releaseTunnel closes and clears it.
     */
    public ParcelFileDescriptor vpnInterface;
    /**
     * Null when no tasks are running; releaseTunnel shuts it down and clears it.
     */
    private ExecutorService executorService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Without an available active network nothing is started, and START_NOT_STICKY keeps the
        // system from recreating the service after it is killed.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            InetAddress addr = null;
            Enumeration<NetworkInterface> en;
            try {
                // A failure here leaves en null, which is handled the same as finding no address.
                en = NetworkInterface.getNetworkInterfaces();
            } catch (SocketException e) {
                e.printStackTrace();
                en = null;
            }
            if (en != null) {
                // Labelled so the first match leaves both loops; the address chosen is the first
                // non-loopback one in enumeration order whose text matches IPV4_PATTERN, so IPv6
                // addresses are skipped.
                outerloop:
                while (en.hasMoreElements()) {
                    NetworkInterface iface = en.nextElement();
                    Enumeration<InetAddress> addresses = iface.getInetAddresses();
                    if (addresses != null) {
                        while (addresses.hasMoreElements()) {
                            InetAddress addr1 = addresses.nextElement();
                            if (!addr1.isLoopbackAddress()) {
                                String sAddr = addr1.getHostAddress();
                                if (IPV4_PATTERN.matcher(sAddr).matches()) {
                                    addr = addr1;
                                    break outerloop;
                                }

                            }
                        }
                    }
                }
            }
            // Returning here happens before releaseTunnel, so a tunnel from an earlier start stays
            // as it was.
            if (addr == null) {
                return START_NOT_STICKY;
            }
            String localIp = addr.getHostAddress();
            // Runs before building so a repeated start shuts down the previous tasks and closes
            // the old descriptor and selectors rather than leaving them open.
            releaseTunnel();

            Builder builder = new Builder();
            // Only this single /32 route enters the tunnel, so traffic to the resolver address is
            // captured while other traffic uses the normal network; the same address is set as DNS
            // server so lookups go there.
            vpnInterface = builder.addAddress(localIp, 32)
                    .addRoute("114.114.114.114", 32)
                    .addDnsServer("114.114.114.114")
                    .setSession(getString(R.string.app_name)).establish();
            // establish() returns null when the app is not prepared for VPN use, for example when
            // consent was never granted or was revoked.
            if (vpnInterface == null) {
                Log.e("TAG", "LocalDNSService unknown error");
                return START_NOT_STICKY;
            }

            try {
                readSelector = Selector.open();
                writeSelector = Selector.open();
                readQueue = new ConcurrentLinkedQueue<DnsPacket>();
                writeQueue = new ConcurrentLinkedQueue<DnsPacket>();
                packetQueue = new ConcurrentLinkedQueue<ByteBuffer>();
                readLock = new ReentrantLock();
                writeLock = new ReentrantLock();

                // Five threads for the five tasks submitted below, one each; a smaller pool would
                // leave later tasks queued behind earlier long-running ones.
                executorService = Executors.newFixedThreadPool(5);

                TunReader tunReader = new TunReader();
                tunReader.packetQueue = packetQueue;
                tunReader.selector = readSelector;
                tunReader.lock = readLock;
                executorService.submit(tunReader);

                DnsResolver dnsResolver = new DnsResolver();
                dnsResolver.cache = new ValueCache<>(new ResolverCallback(dnsResolver));
                dnsResolver.requestQueue = readQueue;
                dnsResolver.selector = readSelector;
                dnsResolver.service = this;
                dnsResolver.packetQueue = packetQueue;
                dnsResolver.lock = readLock;
                dnsResolver.stringBuilder = new StringBuilder(32);
                executorService.submit(dnsResolver);

                PacketWriter packetWriter = new PacketWriter();
                packetWriter.packetQueue = packetQueue;
                packetWriter.selector = writeSelector;
                packetWriter.lock = writeLock;
                executorService.submit(packetWriter);

                PacketForwarder packetForwarder = new PacketForwarder();
                // A separate ValueCache from the resolver's, though both are built with a
                // ResolverCallback around the same dnsResolver.
                packetForwarder.cache = new ValueCache<>(new ResolverCallback(dnsResolver));
                packetForwarder.random = new Random();
                packetForwarder.requestQueue = writeQueue;
                packetForwarder.packetQueue = packetQueue;
                packetForwarder.selector = writeSelector;
                packetForwarder.service = this;
                packetForwarder.lock = writeLock;
                executorService.submit(packetForwarder);

                executorService.submit(new TunLoop(vpnInterface.getFileDescriptor(), readQueue, writeQueue, packetQueue));

                Map<String, String> tmp = new LinkedHashMap<>();
                tmp.put("douyin.com.", "0.0.0.0");
                tmp.put("www.douyin.com.", "0.0.0.0");
                tmp.put("live.douyin.com.", "0.0.0.0");
                tmp.put("webcast.amemv.com.", "0.0.0.0");
                tmp.put("bilibili.com.", "0.0.0.0");
                tmp.put("m.bilibili.com.", "0.0.0.0");
                CommonUtils.domainIpMap = new HashMap<>(tmp);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        System.currentTimeMillis();
        super.onRevoke();
    }

    @Override
    public void onDestroy() {
        releaseTunnel();
        super.onDestroy();
    }

    /**
     * Each resource is null-checked and then cleared, so a second call does nothing; shutdownNow
     * interrupts the running tasks before their descriptor and selectors are closed.
     */
    private void releaseTunnel() {
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
        closeQuietly(vpnInterface);
        closeQuietly(readSelector);
        closeQuietly(writeSelector);
        vpnInterface = null;
        readSelector = null;
        writeSelector = null;
    }

    /**
     * Accepts null; an IOException is only logged, so the remaining closes in releaseTunnel still
     * run.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts dotted-quad text: four decimal parts from 0 to 255 without leading zeros, so a part
     * like 256 or 07 fails, as does any IPv6 text.
     */
    public static final Pattern IPV4_PATTERN =
            Pattern.compile(
                    "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$");
}
