package vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.util.CommonUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

/**
 * The local DNS filter's block decision on real IPv4/UDP DNS packets built with dnsjava,
 * as TunLoop reads them from the tunnel. The tunnel itself (VpnService.Builder.establish, the
 * selectors) needs a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsFilterTest {

    private static byte[] udpQuery(String name, int type) throws Exception {
        byte[] dns = Message.newQuery(Record.newRecord(Name.fromString(name), type, DClass.IN)).toWire();
        byte[] p = new byte[28 + dns.length];
        p[0] = 0x45;
        int total = p.length;
        p[2] = (byte) (total >> 8);
        p[3] = (byte) total;
        p[8] = 64;
        p[9] = 17;
        byte[] src = {10, 0, 0, 2};
        byte[] dst = {114, 114, 114, 114};
        System.arraycopy(src, 0, p, 12, 4);
        System.arraycopy(dst, 0, p, 16, 4);
        p[20] = (byte) 0xC3; // source port 50000
        p[21] = 0x50;
        p[22] = 0;
        p[23] = 53;
        p[24] = (byte) ((8 + dns.length) >> 8);
        p[25] = (byte) (8 + dns.length);
        System.arraycopy(dns, 0, p, 28, dns.length);
        return p;
    }

    private static void useTheServicesList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("douyin.com.", "0.0.0.0");
        map.put("www.douyin.com.", "0.0.0.0");
        map.put("bilibili.com.", "0.0.0.0");
        CommonUtils.domainIpMap = map;
    }

    @Test
    public void blockedNameIsAnsweredWithTheNullAddressOthersGoUpstream() throws Exception {
        useTheServicesList();
        byte[] query = udpQuery("www.douyin.com.", Type.A);
        DnsPacket packet = DnsPacket.parse(query, query.length);
        ByteBuffer answer = CommonUtils.buildDnsResponse(packet);
        // As TunLoop writes it: the whole buffer from 0.
        ByteBuffer whole = answer.duplicate();
        whole.position(0);
        byte[] a = new byte[whole.limit()];
        whole.get(a);
        // Back to the asking app: addresses and ports turned around.
        assertEquals(10, a[16]);
        assertEquals(114, a[12]);
        assertEquals(53, a[21]);
        Message reply = new Message(java.util.Arrays.copyOfRange(a, 28, a.length));
        Record[] answers = reply.getSectionArray(Section.ANSWER);
        assertEquals(1, answers.length);
        assertEquals("0.0.0.0", ((ARecord) answers[0]).getAddress().getHostAddress());
        assertEquals(Message.newQuery(Record.newRecord(Name.fromString("www.douyin.com."), Type.A, DClass.IN))
                .getQuestion().getName(), reply.getQuestion().getName());

        byte[] other = udpQuery("example.org.", Type.A);
        assertNull(CommonUtils.buildDnsResponse(DnsPacket.parse(other, other.length)));
        byte[] mx = udpQuery("douyin.com.", Type.MX);
        assertNull(CommonUtils.buildDnsResponse(DnsPacket.parse(mx, mx.length)));

        // Not DNS (port 80) or not UDP: not taken from the tunnel at all.
        byte[] http = udpQuery("douyin.com.", Type.A);
        http[23] = 80;
        assertNull(DnsPacket.parse(http, http.length));
        byte[] tcp = udpQuery("douyin.com.", Type.A);
        tcp[9] = 6;
        assertNull(DnsPacket.parse(tcp, tcp.length));

        // Without the list (service not started) nothing is blocked.
        CommonUtils.domainIpMap = null;
        assertNull(CommonUtils.buildDnsResponse(DnsPacket.parse(query, query.length)));
    }
}
