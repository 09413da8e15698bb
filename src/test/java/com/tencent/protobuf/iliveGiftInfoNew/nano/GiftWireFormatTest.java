package com.tencent.protobuf.iliveGiftInfoNew.nano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.tencent.ilivesdk.floatheartservice.pb.pbgiftinfo;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.ttcaige.module.liveroom.room.pb.pbQueryLiveStatus;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The gift list travels as the micro pbgiftinfo messages and as these nano ones: the bytes of one
 * must read back in the other, field for field.
 */
public class GiftWireFormatTest {

    private static pbgiftinfo.PersonGiftListNewRsp microList() {
        pbgiftinfo.GiftNewEffect effect = new pbgiftinfo.GiftNewEffect();
        effect.effect_num.set(10);
        effect.effect_id.set(ByteStringMicro.copyFromUtf8("fx-10"));
        pbgiftinfo.GiftInfoRsp gift = new pbgiftinfo.GiftInfoRsp();
        gift.gift_id.set(7);
        gift.gift_name.set(ByteStringMicro.copyFromUtf8("火箭"));
        gift.price.set(0x80000001); // above 2^31: an unsigned 32-bit varint
        gift.gift_scene.set(0x123456789AL); // 64-bit varint
        gift.gift_comment.set("comment");
        gift.display_icon.set(true);
        gift.click_effect_list.add(effect);
        pbgiftinfo.TabAndGiftInfo tab = new pbgiftinfo.TabAndGiftInfo();
        tab.tab_type.set(2);
        tab.tab_name.set("hot");
        tab.gift_info_list.add(gift);
        pbgiftinfo.PersonGiftListNewRsp rsp = new pbgiftinfo.PersonGiftListNewRsp();
        rsp.retsult.set(-3); // negative int32
        rsp.gift_info_list.add(tab);
        rsp.hide_gift_info_list.add(new pbgiftinfo.GiftInfoRsp());
        return rsp;
    }

    @Test
    public void microBytesReadBackInNano() throws Exception {
        PersonGiftListNewRsp rsp = PersonGiftListNewRsp.parseFrom(microList().toByteArray());

        assertEquals(-3, rsp.retsult);
        assertEquals(1, rsp.giftInfoList.length);
        assertEquals(2, rsp.giftInfoList[0].tabType);
        assertEquals("hot", rsp.giftInfoList[0].tabName);
        GiftInfoRsp gift = rsp.giftInfoList[0].giftInfoList[0];
        assertEquals(7, gift.giftId);
        assertEquals("火箭", new String(gift.giftName, StandardCharsets.UTF_8));
        assertEquals(0x80000001, gift.price);
        assertEquals(0x123456789AL, gift.giftScene);
        assertEquals("comment", gift.giftComment);
        assertTrue(gift.displayIcon);
        assertEquals(10, gift.clickEffectList[0].effectNum);
        assertEquals("fx-10", new String(gift.clickEffectList[0].effectId, StandardCharsets.UTF_8));
        // An empty nested message is still written, as an empty record.
        assertEquals(1, rsp.hideGiftInfoList.length);
    }

    @Test
    public void nanoBytesReadBackInMicro() throws Exception {
        PersonGiftListNewRsp nano = PersonGiftListNewRsp.parseFrom(microList().toByteArray());
        byte[] bytes = MessageNano.toByteArray(nano);

        pbgiftinfo.PersonGiftListNewRsp micro = new pbgiftinfo.PersonGiftListNewRsp().mergeFrom(bytes);

        assertArrayEquals(bytes, micro.toByteArray());
        pbgiftinfo.GiftInfoRsp gift = micro.gift_info_list.get(0).gift_info_list.get(0);
        assertEquals(0x123456789AL, gift.gift_scene.get());
        assertEquals("火箭", gift.gift_name.get().toStringUtf8());
        assertTrue(gift.gift_name.has());
        assertFalse(gift.speed.has());
        assertEquals(-3, micro.retsult.get());
    }

    @Test
    public void truncatedBufferIsRefused() {
        byte[] bytes = microList().toByteArray();
        try {
            new pbgiftinfo.PersonGiftListNewRsp().mergeFrom(Arrays.copyOf(bytes, bytes.length - 3));
            fail("a truncated buffer must be refused");
        } catch (InvalidProtocolBufferMicroException expected) {
            // RoomSigMgr, RoomPushMgr and the others catch exactly this.
        }
    }

    @Test
    public void packedRepeatedValuesAndUnknownFieldsAreRead() throws Exception {
        // A newer server may pack the repeated uin (tag 10) and add fields this client lacks.
        byte[] bytes = new byte[32];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(bytes);
        out.writeString(15, "unknown");
        out.writeTag(1, 2);
        out.writeRawVarint32(CodedOutputByteBufferNano.computeUInt64SizeNoTag(5L)
                + CodedOutputByteBufferNano.computeUInt64SizeNoTag(1L << 40));
        out.writeUInt64NoTag(5L);
        out.writeUInt64NoTag(1L << 40);
        out.writeUInt64(1, 9L);

        pbQueryLiveStatus.QueryLiveUsersRsp rsp = new pbQueryLiveStatus.QueryLiveUsersRsp()
                .mergeFrom(Arrays.copyOf(bytes, bytes.length - out.spaceLeft()));

        assertEquals(Arrays.asList(5L, 1L << 40, 9L), rsp.uin.get());
    }
}
