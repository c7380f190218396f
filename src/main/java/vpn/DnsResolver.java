/*
 * Worker loop that drains requestQueue, logs each query's name and sends the raw DNS message
 * through ResponseReader.send. It then records the returned channel with its packet in cache so
 * the answer can be matched to the query. An empty queue makes it sleep 10 ms, and an interrupt
 * during that sleep or before the next round ends the thread.
 */
package vpn;

import android.net.VpnService;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Selector;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

import org.xbill.DNS.Message;
import org.xbill.DNS.Record;

/**
 * Sends the address (A) queries that no blocked name answered to the upstream server. Pending
 * queries are kept in cache, which closes the oldest unanswered socket when it is full.
 */
public final class DnsResolver implements Runnable {
    public ValueCache<DatagramChannel, DnsPacket> cache;
    public Queue<DnsPacket> requestQueue;
    public Selector selector;
    public VpnService service;
    public Queue<ByteBuffer> packetQueue;
    public ReentrantLock lock;
    public StringBuilder stringBuilder;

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
            try {
                byte[] message = packet.getMessage();
                Record question = new Message(message).getQuestion();
                // One builder is cleared and refilled on each round rather than allocated per
                // query.
                stringBuilder.setLength(0);
                stringBuilder.append("resolve: ").append(question == null ? "?" : question.getName());
                Log.d("vpn", stringBuilder.toString());
                DatagramChannel channel = ResponseReader.send(service, selector, lock, packet, message);
                // The put is made while holding cache's monitor, as PacketForwarder also does.
                synchronized (cache) {
                    cache.put(channel, packet);
                }
            } catch (IOException e) {
                // A message that dnsjava cannot parse or a failed send drops only this query, and
                // the loop goes on to the next.
                Log.d("vpn", "resolve failed", e);
            }
        }
    }
}
