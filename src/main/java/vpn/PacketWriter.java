package vpn;

/**
 * Reads the upstream answers to the queries PacketForwarder sent and queues the reply packets for
 * the tunnel; the original query id is put back by DnsPacket.reply.
 */
public final class PacketWriter extends ResponseReader {
}
