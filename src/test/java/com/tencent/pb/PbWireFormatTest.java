/*
 * Checks the micro protobuf message classes at the byte level. It covers the exact encoding of a
 * varint field, a signed field and a bytes field, and a round trip through toByteArray and
 * mergeFrom of a message with nested and repeated parts. It also checks repeated strings and ints,
 * and that clear() brings back a declared default. The second test decodes a hand-built buffer and
 * checks three rules: fields whose wire type doesn't match their declaration are skipped, unknown
 * field numbers are skipped, and packed and unpacked entries of one repeated field are merged.
 */
package com.tencent.pb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.protobuf.iliveUtilAbtest.ilive_util_abtest;

import org.junit.Test;

/**
 * The protocol messages as the channel sends them: exact wire bytes of each field kind, a nested
 * and repeated round trip, and decoding of what a server may add (packed lists, unknown fields).
 */
public class PbWireFormatTest {

    @Test
    public void encodesEachFieldKindAndRoundTripsNestedAndRepeated() throws Exception {
        ProtocalVipRank.QueryVIPRankAllReq req = new ProtocalVipRank.QueryVIPRankAllReq();
        // Unset fields are not written, so a fresh request encodes to zero bytes.
        assertEquals(0, req.toByteArray().length);
        req.anchor_uin.set(300L);
        // Tag 0x08 is field 1 with wire type 0 (1<<3|0). 300 is 0b100101100: the low seven bits
        // 0x2C with the continuation bit give 0xAC, and the rest gives 0x02.
        assertArrayEquals(new byte[]{0x08, (byte) 0xAC, 0x02}, req.toByteArray());

        ProtocalVipRank.VIPRankProto proto = new ProtocalVipRank.VIPRankProto();
        proto.result.set(-1);
        proto.echo_buf.set(ByteStringMicro.copyFrom(new byte[]{7}));
        // result -1 encodes as 0x01, the zigzag form (-1 → 1) of a signed varint. 0x12 is field 2,
        // length-delimited, followed by length 1 and the byte 7.
        assertArrayEquals(new byte[]{0x08, 0x01, 0x12, 0x01, 0x07}, proto.toByteArray());

        // 0xFFFFFFFF is the int -1; together with -2L it checks that all-ones and negative values
        // survive the round trip.
        proto.query_viprank_normal_new_req.room_id.set(0xFFFFFFFF);
        proto.query_viprank_normal_new_req.anchor_uin.set(-2L);
        ProtocalVipRank.UserNormalVipInfo user = new ProtocalVipRank.UserNormalVipInfo();
        user.qt_name.set("主播 a");
        user.con_num.set(5);
        proto.query_viprank_normal_new_rsp.user_vip_infos.add(user);
        // An empty element still counts: the decoded list has size 2, and the second element's
        // qt_name reports not set.
        proto.query_viprank_normal_new_rsp.user_vip_infos.add(new ProtocalVipRank.UserNormalVipInfo());

        ProtocalVipRank.VIPRankProto back = new ProtocalVipRank.VIPRankProto().mergeFrom(proto.toByteArray());
        assertEquals(-1, back.result.get());
        assertEquals(ByteStringMicro.copyFrom(new byte[]{7}), back.echo_buf.get());
        assertEquals(0xFFFFFFFF, back.query_viprank_normal_new_req.room_id.get());
        assertEquals(-2L, back.query_viprank_normal_new_req.anchor_uin.get());
        // A nested message never touched is not written, so after decoding it reports not set.
        assertFalse(back.query_user_all_con_req.has());
        assertEquals(2, back.query_viprank_normal_new_rsp.user_vip_infos.size());
        assertEquals("主播 a", back.query_viprank_normal_new_rsp.user_vip_infos.get(0).qt_name.get());
        assertEquals(5, back.query_viprank_normal_new_rsp.user_vip_infos.get(0).con_num.get());
        assertFalse(back.query_viprank_normal_new_rsp.user_vip_infos.get(1).qt_name.has());

        ilive_util_abtest.GetGspUserTagRsp tags = new ilive_util_abtest.GetGspUserTagRsp();
        tags.vRelateGuids.add("g1");
        // An empty string is kept as its own element, not dropped.
        tags.vRelateGuids.add("");
        tags.vProfileList.add(-3);
        ilive_util_abtest.GetGspUserTagRsp tagsBack = new ilive_util_abtest.GetGspUserTagRsp().mergeFrom(tags.toByteArray());
        assertEquals(2, tagsBack.vRelateGuids.size());
        assertEquals("", tagsBack.vRelateGuids.get(1));
        assertEquals(-3, (int) tagsBack.vProfileList.get(0));

        ilive_util_abtest.GetPMPMatchBatchReq match = new ilive_util_abtest.GetPMPMatchBatchReq();
        // iUseGuid reads 1 before anything is set; clear() brings back that default and also
        // resets has() to false.
        assertEquals(1L, match.iUseGuid.get());
        match.iUseGuid.set(9L);
        match.clear();
        assertEquals(1L, match.iUseGuid.get());
        assertFalse(match.iUseGuid.has());
    }

    @Test
    public void decodesPackedListsAndSkipsUnknownFields() throws Exception {
        // Each tag byte is field<<3 | wire type. For example, 0x1A is field 3 with type 2 and
        // length 3; inside it, 0x96 0x01 is 0x16 + (1<<7) = 150.
        byte[] fromServer = {
                0x0D, 1, 2, 3, 4,                  // field 1 as fixed32: not its wire type, skipped
                0x1A, 0x03, 0x05, (byte) 0x96, 0x01, // field 3 packed int32: 5, 150
                0x18, 0x07,                        // field 3 unpacked: 7
                0x7A, 0x02, 'x', 'y',              // field 15: unknown, skipped
                0x09, 0, 0, 0, 0, 0, 0, 0, 0,      // field 1 as fixed64: skipped
                0x0A, 0x01, 'A',                   // field 1 string: sAppName
        };
        ilive_util_abtest.GetPMPMatchBatchReq req = new ilive_util_abtest.GetPMPMatchBatchReq().mergeFrom(fromServer);
        // The packed 5 and 150 come first, then the unpacked 7 is appended, giving three entries
        // in arrival order.
        assertEquals(3, req.vRuleIDList.size());
        assertEquals(150, (int) req.vRuleIDList.get(1));
        assertEquals(7, (int) req.vRuleIDList.get(2));
        // Only the last field-1 entry has the declared string type; the fixed32 and fixed64
        // entries before it were skipped, not stored.
        assertEquals("A", req.sAppName.get());
        assertTrue(req.sAppName.has());
        // sGUID never appears in the buffer, so it stays unset.
        assertFalse(req.sGUID.has());
    }
}
