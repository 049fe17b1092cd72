/*
 * Declares four protobuf messages for a user search service. SearchReq sends a search type, a
 * keyword, and start and count values. SearchRsp returns the search type, result strings as a
 * repeated field, a totalCount and a keyword. SyncAlbumsReq sends a list of album URL strings, and
 * SyncAlbumsRsp answers with a return code and an error message. Each message builds fresh field
 * objects in its instance initializer, and its tag, name and default arrays run in field-number
 * order.
 */
package com.tencent.search;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class UserInfoSearch {

    private UserInfoSearch() {
    }

    public final static class SyncAlbumsRsp extends MessageMicro<SyncAlbumsRsp> {

        public static final int ERROR_MSG_FIELD_NUMBER = 2;
        public static final int RTCODE_FIELD_NUMBER = 1;

        /**
         * Tag 8 is field 1 as a varint (rtcode) and tag 18 is field 2 length-delimited
         * (error_msg); the defaults are 0 and the empty string.
         */
        final static MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"rtcode", "error_msg"}, new Object[]{0, ""}, SyncAlbumsRsp.class);

        public final PBUInt32Field rtcode;
        public final PBStringField error_msg;
        {
            rtcode = PBField.initUInt32(0);
            error_msg = PBField.initString("");
        }
    }


    public final static class SyncAlbumsReq extends MessageMicro<SyncAlbumsReq> {

        public static final int ALBUM_URLS_FIELD_NUMBER = 1;
        /**
         * A repeated string field uses the single tag 10 (field 1, length-delimited), and each URL
         * is written as its own tagged entry.
         */
        final static MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10},
                new String[]{"album_urls"}, new Object[]{""}, SyncAlbumsReq.class);

        public final PBRepeatField<String> album_urls;

        {
            // __repeatHelper__ provides the string element handling for the repeated field, and
            // the list starts empty.
            album_urls = PBField.initRepeat(PBStringField.__repeatHelper__);
        }

    }

    public final static class SearchRsp extends MessageMicro<SearchRsp> {

        public static final int KEYWORD_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 2;
        public static final int SEARCH_TYPE_FIELD_NUMBER = 1;
        public static final int TOTALCOUNT_FIELD_NUMBER = 3;
        /**
         * Tags 8, 18, 24 and 34 follow field numbers 1 to 4. The arrays therefore list result
         * (field 2) before totalCount and keyword, even though the constants above are in
         * alphabetical order.
         */
        final static MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34},
                new String[]{"search_type", "result", "totalCount", "keyword"}, new Object[]{0, "", 0, ""},
                SearchRsp.class);
        public final PBUInt32Field search_type;
        /**
         * Results are plain strings, so this message does not parse any structure inside them.
         */
        public final PBRepeatField<String> result;
        public final PBUInt32Field totalCount;
        public final PBStringField keyword;

        {
            search_type = PBField.initUInt32(0);
            result = PBField.initRepeat(PBStringField.__repeatHelper__);
            totalCount = PBField.initUInt32(0);
            keyword = PBField.initString("");
        }

    }

    public final static class SearchReq extends MessageMicro<SearchReq> {

        public static final int COUNT_FIELD_NUMBER = 4;
        public static final int KEYWORD_FIELD_NUMBER = 2;
        public static final int SEARCH_TYPE_FIELD_NUMBER = 1;
        public static final int START_FIELD_NUMBER = 3;
        /**
         * search_type, start and count are varints at tags 8, 24 and 32, and keyword is
         * length-delimited at tag 18. Fields that were never set read back as the defaults 0 and
         * the empty string.
         */
        final static MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32},
                new String[]{"search_type", "keyword", "start", "count"}, new Object[]{0, "", 0, 0}, SearchReq.class);

        public final PBUInt32Field search_type;
        public final PBStringField keyword;
        public final PBUInt32Field start;
        public final PBUInt32Field count;
        {
            search_type = PBField.initUInt32(0);
            keyword = PBField.initString("");
            start = PBField.initUInt32(0);
            count = PBField.initUInt32(0);
        }

    }

}
