package vpn;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

import android.net.VpnService;

/**
 * Shared parts of the DNS workers: sending a query upstream on its own protected socket, and the
 * select loop that turns each upstream answer into a reply packet for the tunnel.
 */
abstract class ResponseReader implements Runnable {
    /** The DNS server the tunnel routes (see LocalDNSService). */
    static final InetSocketAddress UPSTREAM = new InetSocketAddress("114.114.114.114", 53);

    public Queue<ByteBuffer> packetQueue;
    public Selector selector;
    public ReentrantLock lock;

    /**
     * Sends message upstream on a new socket that bypasses the tunnel; the answer arrives on
     * selector with packet attached.
     */
    static DatagramChannel send(VpnService service, Selector selector, ReentrantLock lock, DnsPacket packet, byte[] message) throws IOException {
        DatagramChannel channel = DatagramChannel.open();
        try {
            service.protect(channel.socket());
            channel.configureBlocking(false);
            channel.connect(UPSTREAM);
            channel.write(ByteBuffer.wrap(message));
        } catch (IOException e) {
            channel.close();
            throw e;
        }
        lock.lock();
        try {
            selector.wakeup();
            channel.register(selector, SelectionKey.OP_READ, packet);
        } finally {
            lock.unlock();
        }
        return channel;
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(4096);
        while (!Thread.currentThread().isInterrupted() && selector.isOpen()) {
            try {
                // Lets a sender register its channel between two selects.
                lock.lock();
                lock.unlock();
                if (selector.select(500) == 0) {
                    continue;
                }
                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    keys.remove();
                    if (!key.isValid() || !key.isReadable()) {
                        continue;
                    }
                    DatagramChannel channel = (DatagramChannel) key.channel();
                    buffer.clear();
                    int n;
                    try {
                        n = channel.read(buffer);
                    } finally {
                        key.cancel();
                        channel.close();
                    }
                    if (n > 0) {
                        DnsPacket packet = (DnsPacket) key.attachment();
                        packetQueue.add(packet.reply(buffer.array().clone(), n));
                    }
                }
            } catch (IOException e) {
                Log.d("vpn", "read answer failed", e);
            }
        }
    }
}
