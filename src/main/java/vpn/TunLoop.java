/*
 * Moves DNS packets between the tunnel descriptor and the worker queues on one thread. Each pass
 * first writes every reply waiting in packetQueue to the tunnel, then polls the descriptor for up
 * to 50 ms and reads at most one packet. A parsed query is answered at once when
 * CommonUtils.buildDnsResponse returns a buffer; otherwise it is routed by its question type to
 * readQueue or writeQueue. ResponseReader threads add to packetQueue while this loop drains it, so
 * the queues are shared across threads. The loop ends on interrupt or on the first IOException or
 * ErrnoException.
 */
package vpn;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;

import app.util.CommonUtils;

/**
 * Moves packets between the tunnel and the workers. A query for a blocked name is answered at once
 * from the hosts map (CommonUtils.buildDnsResponse); other address queries go to DnsResolver
 * (readQueue), all remaining queries to PacketForwarder (writeQueue). Replies queued in
 * packetQueue are written back to the tunnel.
 */
public final class TunLoop implements Runnable {
    public final FileDescriptor fileDescriptor;
    public final Queue<DnsPacket> readQueue;
    public final Queue<DnsPacket> writeQueue;
    public final Queue<ByteBuffer> packetQueue;

    public TunLoop(FileDescriptor fileDescriptor, Queue<DnsPacket> readQueue, Queue<DnsPacket> writeQueue, Queue<ByteBuffer> packetQueue) {
        this.fileDescriptor = fileDescriptor;
        this.readQueue = readQueue;
        this.writeQueue = writeQueue;
        this.packetQueue = packetQueue;
    }

    @Override
    public void run() {
        FileInputStream in = new FileInputStream(fileDescriptor);
        FileOutputStream out = new FileOutputStream(fileDescriptor);
        byte[] data = new byte[32767];
        StructPollfd pollfd = new StructPollfd();
        pollfd.fd = fileDescriptor;
        // Asks only for readability, so a positive poll result means the read below has a packet
        // ready.
        pollfd.events = (short) OsConstants.POLLIN;
        try {
            while (!Thread.currentThread().isInterrupted()) {
                ByteBuffer reply;
                // Replies are drained before polling, so a reply queued by a worker or by the
                // local-answer branch below waits at most one 50 ms poll.
                while ((reply = packetQueue.poll()) != null) {
                    // Writes the bytes from position to limit of the backing array; offsets matter
                    // for buffers that do not start at index 0.
                    out.write(reply.array(), reply.position(), reply.remaining());
                }
                // revents is cleared because the same StructPollfd is reused on every pass.
                pollfd.revents = 0;
                // A timeout returns 0, and the loop goes back to draining replies instead of
                // blocking on read.
                if (Os.poll(new StructPollfd[]{pollfd}, 50) <= 0) {
                    continue;
                }
                int length = in.read(data);
                if (length <= 0) {
                    continue;
                }
                DnsPacket packet = DnsPacket.parse(data, length);
                // Packets that DnsPacket.parse does not accept are dropped without a reply.
                if (packet == null) {
                    continue;
                }
                ByteBuffer answer = CommonUtils.buildDnsResponse(packet);
                if (answer != null) {
                    // The duplicate is rewound to index 0 so the whole answer is written from its
                    // start, and the position of the buffer returned by buildDnsResponse is left
                    // as it was.
                    ByteBuffer whole = answer.duplicate();
                    whole.position(0);
                    packetQueue.add(whole);
                } else if (isAddressQuery(packet)) {
                    readQueue.add(packet);
                } else {
                    writeQueue.add(packet);
                }
            }
        } catch (IOException | ErrnoException e) {
            Log.d("vpn", "tunnel closed", e);
        }
    }

    /** True when the first question asks for an IPv4 address (type A). */
    private static boolean isAddressQuery(DnsPacket packet) {
        byte[] m = packet.getMessage();
        // Skips the 12-byte DNS header, then walks the labels of the first question name: each
        // length byte is followed by that many bytes. For "a.b" the bytes from 12 are 1 a 1 b 0,
        // so i goes 12, 14, 16 and stops on the zero.
        int i = 12;
        while (i < m.length && m[i] != 0) {
            i += (m[i] & 0xFF) + 1;
        }
        // QTYPE is the two bytes after the terminating zero, big-endian; 1 means A. A name running
        // past the message leaves i too large, and the method returns false.
        return i + 2 < m.length && ((m[i + 1] & 0xFF) << 8 | m[i + 2] & 0xFF) == 1;
    }
}
