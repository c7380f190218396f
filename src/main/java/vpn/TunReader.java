package vpn;

/**
 * Reads the upstream answers to the queries DnsResolver sent and queues the reply packets for the
 * tunnel.
 */
public final class TunReader extends ResponseReader {
}
