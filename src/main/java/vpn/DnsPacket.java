package vpn;

import java.nio.ByteBuffer;

/**
 * One IPv4/UDP packet read from the tunnel that carries a DNS query. The buffer holds the whole
 * packet; its position (and mark) sit at the start of the UDP payload, i.e. the DNS message.
 */
public final class DnsPacket {
    public static final int UDP_HEADER_LENGTH = 8;

    /** Whole packet; position and mark at the DNS message. */
    public ByteBuffer payload;
    public final int ipHeaderLength;
    /** The query id as the app sent it, when PacketForwarder replaced it; -1 otherwise. */
    public int originalId = -1;

    private DnsPacket(ByteBuffer buffer, int ipHeaderLength) {
        this.payload = buffer;
        this.ipHeaderLength = ipHeaderLength;
    }

    /**
     * Reads an IPv4 UDP packet addressed to port 53. Returns null for anything else. The bytes are
     * copied into a buffer with room for a larger answer.
     */
    public static DnsPacket parse(byte[] data, int length) {
        if (length < 20 || (data[0] >> 4 & 0xF) != 4) {
            return null;
        }
        int ihl = (data[0] & 0xF) * 4;
        if ((data[9] & 0xFF) != 17 || length < ihl + UDP_HEADER_LENGTH) {
            return null;
        }
        int dstPort = (data[ihl + 2] & 0xFF) << 8 | data[ihl + 3] & 0xFF;
        if (dstPort != 53) {
            return null;
        }
        int udpLength = (data[ihl + 4] & 0xFF) << 8 | data[ihl + 5] & 0xFF;
        int end = Math.min(length, ihl + udpLength);
        ByteBuffer buffer = ByteBuffer.allocate(4096);
        buffer.put(data, 0, end);
        buffer.limit(end);
        buffer.position(ihl + UDP_HEADER_LENGTH);
        buffer.mark();
        return new DnsPacket(buffer, ihl);
    }

    /** The DNS message of this packet. */
    public byte[] getMessage() {
        ByteBuffer b = payload.duplicate();
        b.position(ipHeaderLength + UDP_HEADER_LENGTH);
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return bytes;
    }

    /** Turns the query around: source and destination addresses and ports are exchanged. */
    public void swapSourceAndDestination() {
        byte[] a = payload.array();
        for (int i = 0; i < 4; i++) {
            byte t = a[12 + i];
            a[12 + i] = a[16 + i];
            a[16 + i] = t;
        }
        for (int i = 0; i < 2; i++) {
            byte t = a[ipHeaderLength + i];
            a[ipHeaderLength + i] = a[ipHeaderLength + 2 + i];
            a[ipHeaderLength + 2 + i] = t;
        }
    }

    /**
     * Writes the IP total length and the UDP length for a DNS message of payloadLength bytes, then
     * the IP header checksum. The UDP checksum is left 0 (allowed for IPv4).
     */
    public void updateLengths(int payloadLength, ByteBuffer buffer) {
        byte[] a = buffer.array();
        int total = ipHeaderLength + UDP_HEADER_LENGTH + payloadLength;
        a[2] = (byte) (total >> 8);
        a[3] = (byte) total;
        int udpLength = UDP_HEADER_LENGTH + payloadLength;
        a[ipHeaderLength + 4] = (byte) (udpLength >> 8);
        a[ipHeaderLength + 5] = (byte) udpLength;
        a[ipHeaderLength + 6] = 0;
        a[ipHeaderLength + 7] = 0;
        a[10] = 0;
        a[11] = 0;
        int sum = 0;
        for (int i = 0; i < ipHeaderLength; i += 2) {
            sum += (a[i] & 0xFF) << 8 | a[i + 1] & 0xFF;
        }
        while ((sum >> 16) != 0) {
            sum = (sum & 0xFFFF) + (sum >> 16);
        }
        sum = ~sum & 0xFFFF;
        a[10] = (byte) (sum >> 8);
        a[11] = (byte) sum;
    }

    /**
     * Builds the packet that answers this query with the DNS message response, ready to be
     * written to the tunnel (position 0, limit at the end of the packet).
     */
    public ByteBuffer reply(byte[] response, int length) {
        if (originalId >= 0 && length >= 2) {
            response[0] = (byte) (originalId >> 8);
            response[1] = (byte) originalId;
        }
        int start = ipHeaderLength + UDP_HEADER_LENGTH;
        ByteBuffer out = ByteBuffer.allocate(start + length);
        out.put(payload.array(), 0, start);
        out.put(response, 0, length);
        DnsPacket answer = new DnsPacket(out, ipHeaderLength);
        answer.swapSourceAndDestination();
        answer.updateLengths(length, out);
        out.position(0);
        return out;
    }
}
