package vpn;

import java.io.IOException;
import java.nio.channels.DatagramChannel;

/**
 * Closes the upstream socket of a query that a sender's cache (DnsResolver's or PacketForwarder's)
 * dropped unanswered.
 */
public final class ResolverCallback implements ValueCache.EvictionCallback<DatagramChannel, DnsPacket> {
    public final DnsResolver resolver;

    public ResolverCallback(DnsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onEvicted(DatagramChannel channel, DnsPacket packet) {
        try {
            channel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
