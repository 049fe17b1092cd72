/*
 * Declares protobuf message types for the MessageMicro runtime as nested classes of a holder class
 * that cannot be instantiated. Each message has one public typed field per entry and a static
 * field map built from three parallel arrays: wire tag, field name and default value, listed in
 * ascending tag order. A wire tag is the field number shifted left three bits plus the wire type.
 * String and nested-message fields use type 2 and integer fields use type 0. Some messages nest
 * others: two responses carry lists of OneABTestInfo, one carries TagMsg entries, and a label
 * request carries Profile entries.
 */
package com.tencent.protobuf.iliveUtilAbtest;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

public final class ilive_util_abtest {
  /**
   * The private constructor keeps the outer class a namespace for the nested message types only.
   */
  private ilive_util_abtest() {}
  
  public static final class GetOneABTestInfoReq
    extends MessageMicro<GetOneABTestInfoReq>
  {
    public static final int MODULE_NAME_FIELD_NUMBER = 1;
    /**
     * Tag 10 is 1 << 3 | 2, a length-delimited field number 1, matching MODULE_NAME_FIELD_NUMBER.
     * The name and the empty-string default match the module_name field declared below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "module_name" }, new Object[] { "" }, GetOneABTestInfoReq.class);
    public final PBStringField module_name = PBField.initString("");
  }
  
  public static final class GetOneABTestInfoRsp
    extends MessageMicro<GetOneABTestInfoRsp>
  {
    public static final int TEST_ID_FIELD_NUMBER = 1;
    public static final int TEST_PARAMS_FIELD_NUMBER = 2;
    /**
     * Tags 10 and 18 decode to fields 1 and 2, both length-delimited, matching test_id and
     * test_params. Each default is the empty string used by the field initializers.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "test_id", "test_params" }, new Object[] { "", "" }, GetOneABTestInfoRsp.class);
    public final PBStringField test_id = PBField.initString("");
    public final PBStringField test_params = PBField.initString("");
  }
  
  public static final class GetAllABTestInfoReq
    extends MessageMicro<GetAllABTestInfoReq>
  {
    public static final int APP_ID_FIELD_NUMBER = 1;
    public static final int DEVICE_TYPE_FIELD_NUMBER = 2;
    public static final int OSVERSION_FIELD_NUMBER = 3;
    /**
     * Three string fields with tags 10, 18 and 26 map to field numbers 1, 2 and 3 in the order
     * app_id, device_type, osversion.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "app_id", "device_type", "osversion" }, new Object[] { "", "", "" }, GetAllABTestInfoReq.class);
    public final PBStringField app_id = PBField.initString("");
    public final PBStringField device_type = PBField.initString("");
    public final PBStringField osversion = PBField.initString("");
  }
  
  public static final class OneABTestInfo
    extends MessageMicro<OneABTestInfo>
  {
    /**
     * Field numbers are not in declaration order here: module_name is field 3 even though it is
     * declared first below.
     */
    public static final int MODULE_NAME_FIELD_NUMBER = 3;
    public static final int TEST_ID_FIELD_NUMBER = 1;
    public static final int TEST_PARAMS_FIELD_NUMBER = 2;
    /**
     * Map entries follow tag order (test_id 10, test_params 18, module_name 26), not Java
     * declaration order. The tag, name and default arrays must stay aligned index by index,
     * because each position describes one field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "test_id", "test_params", "module_name" }, new Object[] { "", "", "" }, OneABTestInfo.class);
    public final PBStringField module_name = PBField.initString("");
    public final PBStringField test_id = PBField.initString("");
    public final PBStringField test_params = PBField.initString("");
  }
  
  public static final class GetAllABTestInfoRsp
    extends MessageMicro<GetAllABTestInfoRsp>
  {
    public static final int INFOS_FIELD_NUMBER = 1;
    /**
     * A repeated message field has no scalar default, so its slot in the defaults array is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "infos" }, new Object[] { null }, GetAllABTestInfoRsp.class);
    /**
     * Each element is a full OneABTestInfo, written as a length-delimited entry under tag 10, so
     * one response can carry any number of entries.
     */
    public final PBRepeatMessageField<ilive_util_abtest.OneABTestInfo> infos = PBField.initRepeatMessage(ilive_util_abtest.OneABTestInfo.class);
  }
  
  public static final class GetPMPMatchBatchReq
    extends MessageMicro<GetPMPMatchBatchReq>
  {
    public static final int EPRIORITY_FIELD_NUMBER = 7;
    public static final int IUSEGUID_FIELD_NUMBER = 6;
    public static final int JMAPEXTENDCONF_FIELD_NUMBER = 9;
    public static final int JMAPMANUALFEATUREDATA_FIELD_NUMBER = 8;
    public static final int SAPPNAME_FIELD_NUMBER = 1;
    public static final int SGUID_FIELD_NUMBER = 2;
    public static final int SREMOTEIP_FIELD_NUMBER = 4;
    public static final int SSUBAPPNAME_FIELD_NUMBER = 5;
    public static final int VRULEIDLIST_FIELD_NUMBER = 3;
    /**
     * Tag 24 is 3 << 3 | 0, so the vRuleIDList integers use varint encoding under field 3. Tags 48
     * and 56 are varints for iUseGuid (field 6) and ePriority (field 7). Tags 66 and 74 are
     * strings for fields 8 and 9. The iUseGuid default is Long 1L, not zero.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34, 42, 48, 56, 66, 74 }, new String[] { "sAppName", "sGUID", "vRuleIDList", "sRemoteIp", "sSubAppName", "iUseGuid", "ePriority", "jMapManualFeatureData", "jMapExtendConf" }, new Object[] { "", "", Integer.valueOf(0), "", "", Long.valueOf(1L), Integer.valueOf(0), "", "" }, GetPMPMatchBatchReq.class);
    /**
     * The enum starts at 0, the same Integer default the field map gives ePriority.
     */
    public final PBEnumField ePriority = PBField.initEnum(0);
    /**
     * The initial value 1 matches the Long.valueOf(1L) default in the field map, and the two are
     * kept equal.
     */
    public final PBInt64Field iUseGuid = PBField.initInt64(1L);
    public final PBStringField jMapExtendConf = PBField.initString("");
    public final PBStringField jMapManualFeatureData = PBField.initString("");
    public final PBStringField sAppName = PBField.initString("");
    public final PBStringField sGUID = PBField.initString("");
    public final PBStringField sRemoteIp = PBField.initString("");
    public final PBStringField sSubAppName = PBField.initString("");
    /**
     * A repeated int32 built with PBInt32Field's repeat helper. The map's Integer 0 default for
     * this name matches that element type.
     */
    public final PBRepeatField<Integer> vRuleIDList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
  }
  
  public static final class GetPMPMatchBatchRsp
    extends MessageMicro<GetPMPMatchBatchRsp>
  {
    public static final int MRETLIST_FIELD_NUMBER = 3;
    public static final int MRULEIDLIST_FIELD_NUMBER = 2;
    public static final int VMATCHLIST_FIELD_NUMBER = 1;
    /**
     * Tags 8, 16 and 24 are varint entries for fields 1, 2 and 3, so all three lists hold int32
     * values.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "vMatchList", "mRuleIDList", "mRetList" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetPMPMatchBatchRsp.class);
    public final PBRepeatField<Integer> mRetList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> mRuleIDList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> vMatchList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
  }
  
  public static final class GetGspUserTagReq
    extends MessageMicro<GetGspUserTagReq>
  {
    public static final int SAPPNAME_FIELD_NUMBER = 1;
    public static final int SGUID_FIELD_NUMBER = 2;
    public static final int SUIN_FIELD_NUMBER = 4;
    public static final int VPROFILELIST_FIELD_NUMBER = 3;
    /**
     * vProfileList uses varint tag 24 (field 3) and sUin uses length-delimited tag 34 (field 4),
     * so field 4 sits after the repeated list in tag order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34 }, new String[] { "sAppName", "sGUID", "vProfileList", "sUin" }, new Object[] { "", "", Integer.valueOf(0), "" }, GetGspUserTagReq.class);
    public final PBStringField sAppName = PBField.initString("");
    public final PBStringField sGUID = PBField.initString("");
    public final PBStringField sUin = PBField.initString("");
    public final PBRepeatField<Integer> vProfileList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
  }
  
  public static final class TagMsg
    extends MessageMicro<TagMsg>
  {
    public static final int ITOPICID_FIELD_NUMBER = 4;
    public static final int ITYPE_FIELD_NUMBER = 2;
    public static final int SKEY_FIELD_NUMBER = 1;
    public static final int SVALUE_FIELD_NUMBER = 3;
    /**
     * String and integer fields alternate: tags 10 and 26 are strings sKey and sValue, and 16 and
     * 32 are varints for iType (field 2) and iTopicID (field 4).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32 }, new String[] { "sKey", "iType", "sValue", "iTopicID" }, new Object[] { "", Integer.valueOf(0), "", Integer.valueOf(0) }, TagMsg.class);
    public final PBInt32Field iTopicID = PBField.initInt32(0);
    public final PBInt32Field iType = PBField.initInt32(0);
    public final PBStringField sKey = PBField.initString("");
    public final PBStringField sValue = PBField.initString("");
  }
  
  public static final class GetGspUserTagRsp
    extends MessageMicro<GetGspUserTagRsp>
  {
    public static final int INNERERROR_FIELD_NUMBER = 3;
    public static final int VPROFILELIST_FIELD_NUMBER = 4;
    public static final int VRELATEGUIDS_FIELD_NUMBER = 2;
    public static final int VRETLIST_FIELD_NUMBER = 5;
    public static final int VTAGS_FIELD_NUMBER = 1;
    /**
     * vTags gets a null default as a repeated message. vRelateGuids uses tag 18 as a repeated
     * string with default "". innerError is a single int32 under tag 24. vProfileList (32) and
     * vRetList (40) are repeated int32 lists.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 40 }, new String[] { "vTags", "vRelateGuids", "innerError", "vProfileList", "vRetList" }, new Object[] { null, "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetGspUserTagRsp.class);
    public final PBInt32Field innerError = PBField.initInt32(0);
    public final PBRepeatField<Integer> vProfileList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
    /**
     * Repeated strings use PBStringField's repeat helper, so each GUID is a separate
     * length-delimited entry under tag 18.
     */
    public final PBRepeatField<String> vRelateGuids = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBRepeatField<Integer> vRetList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
    public final PBRepeatMessageField<ilive_util_abtest.TagMsg> vTags = PBField.initRepeatMessage(ilive_util_abtest.TagMsg.class);
  }
  
  public static final class Profile
    extends MessageMicro<Profile>
  {
    public static final int LABELGROUP_FIELD_NUMBER = 1;
    public static final int LABELS_FIELD_NUMBER = 2;
    /**
     * The map names keep the capitalized spelling LabelGroup and Labels, the same as the field
     * declarations. LabelGroup is one string under tag 10, and Labels is a repeated string under
     * tag 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "LabelGroup", "Labels" }, new Object[] { "", "" }, Profile.class);
    public final PBStringField LabelGroup = PBField.initString("");
    public final PBRepeatField<String> Labels = PBField.initRepeat(PBStringField.__repeatHelper__);
  }
  
  public static final class GetLabelABTestInfosReq
    extends MessageMicro<GetLabelABTestInfosReq>
  {
    public static final int APP_ID_FIELD_NUMBER = 1;
    public static final int PROFILES_FIELD_NUMBER = 2;
    /**
     * profiles holds nested Profile messages under tag 18, so its default is null while app_id
     * defaults to the empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "app_id", "profiles" }, new Object[] { "", null }, GetLabelABTestInfosReq.class);
    public final PBStringField app_id = PBField.initString("");
    public final PBRepeatMessageField<Profile> profiles = PBField.initRepeatMessage(Profile.class);
  }
  
  public static final class GetLabelABTestInfosRsp
    extends MessageMicro<GetLabelABTestInfosRsp>
  {
    public static final int INFOS_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "infos" }, new Object[] { null }, GetLabelABTestInfosRsp.class);
    /**
     * Element type and tag are the same as in GetAllABTestInfoRsp.infos, so both responses carry
     * identically encoded OneABTestInfo lists.
     */
    public final PBRepeatMessageField<ilive_util_abtest.OneABTestInfo> infos = PBField.initRepeatMessage(ilive_util_abtest.OneABTestInfo.class);
  }
  
  public static final class GetMatchedLabelABTestReq
    extends MessageMicro<GetMatchedLabelABTestReq>
  {
    public static final int APPID_FIELD_NUMBER = 1;
    public static final int JMAPTAGDATA_FIELD_NUMBER = 4;
    public static final int MODULENAME_FIELD_NUMBER = 2;
    public static final int TESTIDS_FIELD_NUMBER = 3;
    /**
     * testIds is a repeated string under tag 26 (field 3). jMapTagData is a single string under
     * tag 34 (field 4), not a list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "appId", "moduleName", "testIds", "jMapTagData" }, new Object[] { "", "", "", "" }, GetMatchedLabelABTestReq.class);
    public final PBStringField appId = PBField.initString("");
    public final PBStringField jMapTagData = PBField.initString("");
    public final PBStringField moduleName = PBField.initString("");
    public final PBRepeatField<String> testIds = PBField.initRepeat(PBStringField.__repeatHelper__);
  }
  
  public static final class GetMatchedLabelABTestRsp
    extends MessageMicro<GetMatchedLabelABTestRsp>
  {
    public static final int TESTID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "testId" }, new Object[] { "" }, GetMatchedLabelABTestRsp.class);
    /**
     * One string under tag 10 (field 1), with the empty string as default.
     */
    public final PBStringField testId = PBField.initString("");
  }
  
  public static final class GetRomaMatchedGroupReq
    extends MessageMicro<GetRomaMatchedGroupReq>
  {
    public static final int MODULENAME_FIELD_NUMBER = 1;
    public static final int PROFILEIDS_FIELD_NUMBER = 2;
    /**
     * profileIds is a repeated string under tag 18 (field 2), while moduleName is a single string
     * under tag 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "moduleName", "profileIds" }, new Object[] { "", "" }, GetRomaMatchedGroupReq.class);
    public final PBStringField moduleName = PBField.initString("");
    public final PBRepeatField<String> profileIds = PBField.initRepeat(PBStringField.__repeatHelper__);
  }
  
  public static final class GetRomaMatchedGroupRsp
    extends MessageMicro<GetRomaMatchedGroupRsp>
  {
    public static final int PROFILEID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "profileId" }, new Object[] { "" }, GetRomaMatchedGroupRsp.class);
    /**
     * A single string field under tag 10, defaulting to the empty string.
     */
    public final PBStringField profileId = PBField.initString("");
  }
  
  public static final class GetPMPMatchBatchByIMEIReq
    extends MessageMicro<GetPMPMatchBatchByIMEIReq>
  {
    public static final int JMAPEXTENDCONF_FIELD_NUMBER = 9;
    public static final int JMAPMANUALFEATUREDATA_FIELD_NUMBER = 8;
    public static final int SAPPNAME_FIELD_NUMBER = 1;
    public static final int SGUID_FIELD_NUMBER = 2;
    public static final int SIDTYPE_FIELD_NUMBER = 10;
    public static final int VRULEIDLIST_FIELD_NUMBER = 3;
    /**
     * Field numbers jump from 3 to 8, so the tags skip from 24 to 66. For example, sIdType as
     * field 10 gives 10 << 3 | 2 = 82. vRuleIDList is still varint-encoded under tag 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 66, 74, 82 }, new String[] { "sAppName", "sGUID", "vRuleIDList", "jMapManualFeatureData", "jMapExtendConf", "sIdType" }, new Object[] { "", "", Integer.valueOf(0), "", "", "" }, GetPMPMatchBatchByIMEIReq.class);
    public final PBStringField jMapExtendConf = PBField.initString("");
    public final PBStringField jMapManualFeatureData = PBField.initString("");
    public final PBStringField sAppName = PBField.initString("");
    public final PBStringField sGUID = PBField.initString("");
    public final PBStringField sIdType = PBField.initString("");
    public final PBRepeatField<Integer> vRuleIDList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
  }
  
  public static final class GetPMPMatchBatchByIMEIRsp
    extends MessageMicro<GetPMPMatchBatchByIMEIRsp>
  {
    public static final int MRETLIST_FIELD_NUMBER = 3;
    public static final int MRULEIDLIST_FIELD_NUMBER = 2;
    public static final int VMATCHLIST_FIELD_NUMBER = 1;
    /**
     * Same tag, name and default layout as GetPMPMatchBatchRsp: three repeated int32 lists under
     * varint tags 8, 16 and 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "vMatchList", "mRuleIDList", "mRetList" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetPMPMatchBatchByIMEIRsp.class);
    public final PBRepeatField<Integer> mRetList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> mRuleIDList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
    public final PBRepeatField<Integer> vMatchList = PBField.initRepeat(PBInt32Field.__repeatHelper__);
  }
}
