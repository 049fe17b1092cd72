/*
 * Declares the anchor follow service's wire messages as request and response pairs nested in a
 * holder class that cannot be instantiated. The three pairs cover a follow or unfollow action, a
 * fan-count query and removing a fan from a list. Each message keeps a static field map made of
 * three parallel arrays: wire tags, field names and boxed defaults, matched by position. Each tag
 * must agree with the type of the public field of that name. The classes share no state beyond
 * those maps: a caller fills a request, and the reply decodes into the matching response.
 */
package com.tencent;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The follow service: follow or unfollow an anchor, read an anchor's fan count and whether the
 * user is a fan, and remove a fan from one's list. Field numbers are this project's own.
 */
public final class ilive_new_anchor_follow_interface
{
    /**
     * The private constructor stops anyone creating an instance, since the outer class only groups
     * the nested messages.
     */
    private ilive_new_anchor_follow_interface()
    {
    }

    public static final class FollowActionReq extends MessageMicro<FollowActionReq>
    {
        /**
         * Tags are protobuf keys, equal to field number times eight plus wire type. Here 8 is
         * field 1 and 48 is field 6, and all are wire type 0 (varint) because every field is an
         * integer. Defaults are boxed Long for the 64-bit fields and Integer for the 32-bit ones,
         * matching the initializers below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48 }, new String[] { "anchor_uin", "action", "client_type", "source", "roomid", "subroom_id" }, new Object[] { 0L, 0, 0, 0, 0L, 0L }, FollowActionReq.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        /** 1 follow, 2 unfollow. */
        public final PBUInt32Field action = PBField.initUInt32(0);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBUInt64Field roomid = PBField.initUInt64(0L);
        public final PBUInt64Field subroom_id = PBField.initUInt64(0L);
    }

    public static final class FollowActionRsp extends MessageMicro<FollowActionRsp>
    {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret" }, new Object[] { 0 }, FollowActionRsp.class);
        /**
         * ret is a signed int32, unlike the unsigned fields elsewhere in this class, so it can
         * carry a negative code.
         */
        public final PBInt32Field ret = PBField.initInt32(0);
    }

    public static final class GetFansNumberReq extends MessageMicro<GetFansNumberReq>
    {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "anchor_uid", "client_type" }, new Object[] { 0L, 0 }, GetFansNumberReq.class);
        public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
    }

    public static final class GetFansNumberRsp extends MessageMicro<GetFansNumberRsp>
    {
        /**
         * Four varint fields use tags 8, 16, 24 and 32 for fields 1 to 4. ret is signed here too,
         * while anchor_uid is 64-bit and is_fans and fans_count are unsigned 32-bit.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "ret", "anchor_uid", "is_fans", "fans_count" }, new Object[] { 0, 0L, 0, 0 }, GetFansNumberRsp.class);
        public final PBInt32Field ret = PBField.initInt32(0);
        public final PBUInt64Field anchor_uid = PBField.initUInt64(0L);
        public final PBUInt32Field is_fans = PBField.initUInt32(0);
        public final PBUInt32Field fans_count = PBField.initUInt32(0);
    }

    public static final class DeleteFansFromListReq extends MessageMicro<DeleteFansFromListReq>
    {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "delete_uin", "client_type", "source" }, new Object[] { 0L, 0, 0 }, DeleteFansFromListReq.class);
        public final PBUInt64Field delete_uin = PBField.initUInt64(0L);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBUInt32Field source = PBField.initUInt32(0);
    }

    public static final class DeleteFansFromListRsp extends MessageMicro<DeleteFansFromListRsp>
    {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret" }, new Object[] { 0 }, DeleteFansFromListRsp.class);
        public final PBInt32Field ret = PBField.initInt32(0);
    }
}
