package vpn;

import android.net.VpnService;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Selector;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Forwards every other DNS query to the upstream server under a fresh random id; PacketWriter
 * returns the answer with the app's own id. As in DnsResolver, pending queries are kept in cache,
 * which closes the oldest unanswered socket when it is full.
 */
public final class PacketForwarder implements Runnable {
    public ValueCache<DatagramChannel, DnsPacket> cache;
    public Random random;
    public Queue<DnsPacket> requestQueue;
    public Queue<ByteBuffer> packetQueue;
    public Selector selector;
    public VpnService service;
    public ReentrantLock lock;

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            DnsPacket packet = requestQueue.poll();
            if (packet == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            byte[] message = packet.getMessage();
            if (message.length < 12) {
                continue;
            }
            packet.originalId = (message[0] & 0xFF) << 8 | message[1] & 0xFF;
            int id = random.nextInt(0x10000);
            message[0] = (byte) (id >> 8);
            message[1] = (byte) id;
            try {
                DatagramChannel channel = ResponseReader.send(service, selector, lock, packet, message);
                synchronized (cache) {
                    cache.put(channel, packet);
                }
            } catch (IOException e) {
                Log.d("vpn", "forward failed", e);
            }
        }
    }
}
