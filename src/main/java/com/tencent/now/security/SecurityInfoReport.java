/*
 * Defines the request and response messages for a security-info report on the micro protobuf
 * runtime. The request carries a token, an IMEI, a scene enum and a uid; the response carries a
 * code and an error message. Each message class registers its fields in a static field map built
 * from wire tags, names and defaults.
 */
package com.tencent.now.security;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class SecurityInfoReport {

	private SecurityInfoReport(){}

	public final static class SecurityInfoReportReq extends MessageMicro<SecurityInfoReportReq> {

		/**
		 * Scene values 0 to 5 intended for senceId; the field's default of 0 equals QQ_LOGIN, so
		 * an unset scene reads as that value.
		 */
		public final static int QQ_LOGIN = 0;
		public final static int WX_LOGIN = 1;
		public final static int RECOMMEND_BANNER = 2;
		public final static int RED_BAG_PENDANT = 3;
		public final static int ROOM_INSIDE_PENDANT = 4;
		public final static int WEB_VIEW = 5;

		public final static int TOKEN_FIELD_NUMBER = 1;
		public final static int IMEI_FIELD_NUMBER = 2;
		public final static int SENCEID_FIELD_NUMBER = 3;
		public final static int UID_FIELD_NUMBER = 4;

		public final PBStringField token = PBField.initString("");
		public final PBStringField imei = PBField.initString("");
		public final PBEnumField senceId = PBField.initEnum(0);
		public final PBUInt64Field uid = PBField.initUInt64(0L);

		/**
		 * Each tag is the field number shifted left three bits plus the wire type: 10 = 1<<3|2 for
		 * length-delimited token, 18 for imei, 24 = 3<<3|0 for varint senceId, 32 for uid; the
		 * four arrays must stay in the same order.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 10, 18, 24, 32 },
			new String[] { "token", "imei", "senceId", "uid" },
			new Object[] { "", "", 0, 0L },
			SecurityInfoReportReq.class);
	}

	public final static class SecurityInfoReportRsp extends MessageMicro<SecurityInfoReportRsp> {

		public final static int RSPCODE_FIELD_NUMBER = 1;
		public final static int ERRORMSG_FIELD_NUMBER = 2;

		public final PBUInt32Field rspCode = PBField.initUInt32(0);
		public final PBStringField errorMsg = PBField.initString("");

		/**
		 * 8 = 1<<3|0 marks rspCode as varint field 1, and 18 = 2<<3|2 marks errorMsg as
		 * length-delimited field 2.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
			new int[] { 8, 18 },
			new String[] { "rspCode", "errorMsg" },
			new Object[] { 0, "" },
			SecurityInfoReportRsp.class);
	}



}
