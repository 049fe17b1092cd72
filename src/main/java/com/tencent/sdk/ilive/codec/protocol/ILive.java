package com.tencent.sdk.ilive.codec.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final
class ILive {
    private ILive() {
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n*main/resources/META-INF/protos/ilive.proto\u0012%com.tencent.jungle.nio.ilive.protocol\"\u00e9\u0004\n\fiLiveRequest\u0012\u000f\n\u0007version\u0018\u0001 \u0001(\r\u0012\u000b\n\u0003cmd\u0018\u0002 \u0001(\r\u0012\u000e\n\u0006subcmd\u0018\u0003 \u0001(\r\u0012\u000b\n\u0003seq\u0018\u0004 \u0001(\u0004\u0012\u000b\n\u0003uid\u0018\u0005 \u0001(\u0004\u0012\u0013\n\u000bbinary_body\u0018\u0006 \u0001(\f\u0012\n\n\u0002ex\u0018\u0007 \u0001(\f\u0012\u0013\n\u000bclient_type\u0018\b \u0001(\r\u0012\u0011\n\tclient_ip\u0018\t \u0001(\r\u0012\u0012\n\nservice_ip\u0018\n \u0001(\r\u0012\u0010\n\bbusiness\u0018\u000b \u0001(\t\u0012\u0010\n\bauth_key\u0018\f \u0001(\f\u0012\u0011\n\tauth_type\u0018\r \u0001(\r\u0012\u000f\n\u0007auth_ip\u0018\u000e \u0001(\r\u0012\u0012\n\nauth_appid\u0018\u000f \u0001(\u0004\u0012\u000e\n\u0006tinyid\u0018\u0010 \u0001(\u0004\u0012\u0013\n\u000bclient_port\u0018\u0011 \u0001(\r\u0012\f\n\u0004fl",
                "ag\u0018\u0012 \u0001(\r\u0012\u0013\n\u000boriginal_id\u0018\u0013 \u0001(\t\u0012\u0014\n\foriginal_key\u0018\u0014 \u0001(\t\u0012\u0019\n\u0011original_key_type\u0018\u0015 \u0001(\r\u0012\u0018\n\u0010original_id_type\u0018\u0016 \u0001(\r\u0012\u001b\n\u0013original_auth_appid\u0018\u0017 \u0001(\u0004\u0012\u000f\n\u0007buss_id\u0018\u0018 \u0001(\u0004\u0012\r\n\u0005codec\u0018\u0019 \u0001(\r\u0012\r\n\u0005token\u0018\u001a \u0001(\t\u0012\u0010\n\btrace_id\u0018\u001b \u0001(\t\u0012\u0016\n\u000eparent_span_id\u0018\u001c \u0001(\t\u0012\u0012\n\ntarget_env\u0018\u001d \u0001(\r\u0012\u0011\n\tclient_id\u0018\u001e \u0001(\f\u0012\u0013\n\u000bclient_ipv6\u0018\u001f \u0001(\f\u0012\u0013\n\u000bspanContext\u0018  \u0001(\f\"\u0084\u0002\n\riLiveResponse\u0012\u000f\n\u0007version\u0018\u0001 \u0001(\r\u0012\u000b\n\u0003cmd\u0018\u0002 \u0001(\r\u0012\u000e\n\u0006subcmd\u0018\u0003 \u0001(\r\u0012\u000b\n\u0003seq\u0018\u0004 \u0001(\u0004\u0012\u000b\n\u0003uid\u0018\u0005 \u0001(\u0004\u0012\u0010\n\berr",
                "_code\u0018\u0006 \u0001(\r\u0012\u000f\n\u0007err_msg\u0018\u0007 \u0001(\t\u0012\u0013\n\u000bbinary_body\u0018\b \u0001(\f\u0012\n\n\u0002ex\u0018\t \u0001(\f\u0012\u0013\n\u000bclient_type\u0018\n \u0001(\r\u0012\f\n\u0004flag\u0018\u000b \u0001(\r\u0012\u0017\n\u000fbusi_error_code\u0018\f \u0001(\r\u0012\u0016\n\u000ebusi_error_msg\u0018\r \u0001(\t\u0012\u0013\n\u000bspanContext\u0018\u000e \u0001(\f*\u00ef\u0001\n\u000eiLiveErrorCode\u0012\u000f\n\u000bILIVE_EC_OK\u0010\0\u0012\u0018\n\u0014ILIVE_EC_REQ_BAD_PKG\u0010\u0001\u0012\u0018\n\u0014ILIVE_EC_CMD_INVALID\u0010\u0002\u0012\u001b\n\u0017ILIVE_EC_PARAMS_INVALID\u0010\u0003\u0012\u0018\n\u0014ILIVE_EC_INNER_ERROR\u0010\u0004\u0012\u0015\n\u0011ILIVE_EC_TIME_OUT\u0010\u0005\u0012\u0018\n\u0014ILIVE_EC_SERVER_BUSY\u0010\u0006\u0012\u0015\n\u0011ILIVE_EC_NO_RIGHT\u0010\u0007\u0012\u0019\n\u0015ILIVE_EC_LOGIN_",
                "VERIFY\u0010\bB\nB\u0005ILive\u0088\u0001\0"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner
                assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public enum iLiveErrorCode implements ProtocolMessageEnum {
        ILIVE_EC_OK(0, 0),
        ILIVE_EC_REQ_BAD_PKG(1, 1),
        ILIVE_EC_CMD_INVALID(2, 2),
        ILIVE_EC_PARAMS_INVALID(3, 3),
        ILIVE_EC_INNER_ERROR(4, 4),
        ILIVE_EC_TIME_OUT(5, 5),
        ILIVE_EC_SERVER_BUSY(6, 6),
        ILIVE_EC_NO_RIGHT(7, 7),
        ILIVE_EC_LOGIN_VERIFY(8, 8),
        ;
        public static final int ILIVE_EC_OK_VALUE = 0;
        public static final int ILIVE_EC_REQ_BAD_PKG_VALUE = 1;
        public static final int ILIVE_EC_CMD_INVALID_VALUE = 2;
        public static final int ILIVE_EC_PARAMS_INVALID_VALUE = 3;
        public static final int ILIVE_EC_INNER_ERROR_VALUE = 4;
        public static final int ILIVE_EC_TIME_OUT_VALUE = 5;
        public static final int ILIVE_EC_SERVER_BUSY_VALUE = 6;
        public static final int ILIVE_EC_NO_RIGHT_VALUE = 7;
        public static final int ILIVE_EC_LOGIN_VERIFY_VALUE = 8;
        private static Internal.EnumLiteMap<iLiveErrorCode>
                internalValueMap = new Internal.EnumLiteMap<iLiveErrorCode>() {
            public iLiveErrorCode findValueByNumber(int number) {
                return iLiveErrorCode.valueOf(number);
            }
        };
        private static final iLiveErrorCode[] VALUES = values();
        private final int index;
        private final int value;

        private iLiveErrorCode(int index, int value) {
            this.index = index;
            this.value = value;
        }

        public static iLiveErrorCode valueOf(int value) {
            switch (value) {
                case 0:
                    return ILIVE_EC_OK;
                case 1:
                    return ILIVE_EC_REQ_BAD_PKG;
                case 2:
                    return ILIVE_EC_CMD_INVALID;
                case 3:
                    return ILIVE_EC_PARAMS_INVALID;
                case 4:
                    return ILIVE_EC_INNER_ERROR;
                case 5:
                    return ILIVE_EC_TIME_OUT;
                case 6:
                    return ILIVE_EC_SERVER_BUSY;
                case 7:
                    return ILIVE_EC_NO_RIGHT;
                case 8:
                    return ILIVE_EC_LOGIN_VERIFY;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<iLiveErrorCode> internalGetValueMap() {
            return internalValueMap;
        }

        public final int getNumber() {
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return ILive.getDescriptor().getEnumTypes().get(0);
        }

        public static iLiveErrorCode valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    public interface iLiveRequestOrBuilder
            extends MessageOrBuilder {
    }

    /**
     * Protobuf type {@code com.tencent.jungle.nio.ilive.protocol.iLiveRequest}
     */
    public static final class iLiveRequest extends
            GeneratedMessage
            implements iLiveRequestOrBuilder {
        public static Parser<iLiveRequest> PARSER = new AbstractParser<iLiveRequest>() {
            public iLiveRequest
            parsePartialFrom(CodedInputStream input,
             ExtensionRegistryLite extensionRegistry)
                    throws
                    InvalidProtocolBufferException {
                try {
                    return Builder.create().mergeFrom(input, extensionRegistry).buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e.getMessage());
                }
            }
        };
        private static final iLiveRequest defaultInstance =
                new iLiveRequest(true);
        private long originalAuthAppid;
        private int bitField0_;
        private long bussId;
        private int codec;
        private Object token;
        private Object traceId;
        private Object parentSpanId;
        private int targetEnv;
        private ByteString clientId;
        private ByteString clientIpv6;
        private ByteString spanContext;
        private int version;
        private int cmd;
        private int subcmd;
        private long seq;
        private long uid;
        private ByteString binaryBody;
        private ByteString ex;
        private int clientType;
        private int clientIp;
        private int serviceIp;
        private Object business;
        private ByteString authKey;
        private int authType;
        private int authIp;
        private long authAppid;
        private long tinyid;
        private int clientPort;
        private int flag;
        private Object originalId;
        private Object originalKey;
        private int originalKeyType;
        private int originalIdType;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final UnknownFieldSet unknownFields;

        static {
            defaultInstance.initFields();
        }

        private iLiveRequest(
                GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private iLiveRequest(boolean noInit)
        {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static iLiveRequest getDefaultInstance() {
            return defaultInstance;
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasVersion()
        {
            return (this.bitField0_ & 0x1) == 1;
        }

        public int getVersion()
        {
            return this.version;
        }

        public boolean hasCmd()
        {
            return (this.bitField0_ & 0x2) == 2;
        }

        public int getCmd()
        {
            return this.cmd;
        }

        public boolean hasSubcmd()
        {
            return (this.bitField0_ & 0x4) == 4;
        }

        public int getSubcmd()
        {
            return this.subcmd;
        }

        public boolean hasSeq()
        {
            return (this.bitField0_ & 0x8) == 8;
        }

        public long getSeq()
        {
            return this.seq;
        }

        public boolean hasUid()
        {
            return (this.bitField0_ & 0x10) == 16;
        }

        public long getUid()
        {
            return this.uid;
        }

        public boolean hasBinaryBody()
        {
            return (this.bitField0_ & 0x20) == 32;
        }

        public ByteString getBinaryBody()
        {
            return this.binaryBody;
        }

        public boolean hasEx()
        {
            return (this.bitField0_ & 0x40) == 64;
        }

        public ByteString getEx()
        {
            return this.ex;
        }

        public boolean hasClientType()
        {
            return (this.bitField0_ & 0x80) == 128;
        }

        public int getClientType()
        {
            return this.clientType;
        }

        public boolean hasClientIp()
        {
            return (this.bitField0_ & 0x100) == 256;
        }

        public int getClientIp()
        {
            return this.clientIp;
        }

        public boolean hasServiceIp()
        {
            return (this.bitField0_ & 0x200) == 512;
        }

        public int getServiceIp()
        {
            return this.serviceIp;
        }

        public boolean hasBusiness()
        {
            return (this.bitField0_ & 0x400) == 1024;
        }

        public boolean hasAuthKey()
        {
            return (this.bitField0_ & 0x800) == 2048;
        }

        public ByteString getAuthKey()
        {
            return this.authKey;
        }

        public boolean hasAuthType()
        {
            return (this.bitField0_ & 0x1000) == 4096;
        }

        public int getAuthType()
        {
            return this.authType;
        }

        public boolean hasAuthIp()
        {
            return (this.bitField0_ & 0x2000) == 8192;
        }

        public int getAuthIp()
        {
            return this.authIp;
        }

        public boolean hasAuthAppid()
        {
            return (this.bitField0_ & 0x4000) == 16384;
        }

        public long getAuthAppid()
        {
            return this.authAppid;
        }

        public boolean hasTinyid()
        {
            return (this.bitField0_ & 0x8000) == 32768;
        }

        public long getTinyid()
        {
            return this.tinyid;
        }

        public boolean hasClientPort()
        {
            return (this.bitField0_ & 0x10000) == 65536;
        }

        public int getClientPort()
        {
            return this.clientPort;
        }

        public boolean hasFlag()
        {
            return (this.bitField0_ & 0x20000) == 131072;
        }

        public int getFlag()
        {
            return this.flag;
        }

        public boolean hasOriginalId()
        {
            return (this.bitField0_ & 0x40000) == 262144;
        }

        public boolean hasOriginalKey()
        {
            return (this.bitField0_ & 0x80000) == 524288;
        }

        public boolean hasOriginalKeyType()
        {
            return (this.bitField0_ & 0x100000) == 1048576;
        }

        public int getOriginalKeyType()
        {
            return this.originalKeyType;
        }

        public boolean hasOriginalIdType()
        {
            return (this.bitField0_ & 0x200000) == 2097152;
        }

        public int getOriginalIdType()
        {

            return this.originalIdType;
        }

        public boolean hasOriginalAuthAppid()
        {
            return (this.bitField0_ & 0x400000) == 4194304;
        }

        public long getOriginalAuthAppid()
        {
            return this.originalAuthAppid;
        }

        public boolean hasBussId()
        {
            return (this.bitField0_ & 0x800000) == 8388608;
        }

        public long getBussId()
        {
            return this.bussId;
        }

        public boolean hasCodec()
        {
            return (this.bitField0_ & 0x1000000) == 16777216;
        }

        public int getCodec()
        {
            return this.codec;
        }

        public boolean hasToken()
        {
            return (this.bitField0_ & 0x2000000) == 33554432;
        }

        public boolean hasTraceId()
        {
            return (this.bitField0_ & 0x4000000) == 67108864;
        }

        public boolean hasParentSpanId()
        {
            return (this.bitField0_ & 0x8000000) == 134217728;
        }

        public boolean hasTargetEnv()
        {
            return (this.bitField0_ & 0x10000000) == 268435456;
        }

        public int getTargetEnv()
        {
            return this.targetEnv;
        }

        public boolean hasClientId()
        {
            return (this.bitField0_ & 0x20000000) == 536870912;
        }

        public ByteString getClientId()
        {
            return this.clientId;
        }

        public boolean hasClientIpv6()
        {
            return (this.bitField0_ & 0x40000000) == 1073741824;
        }

        public ByteString getClientIpv6()
        {
            return this.clientIpv6;
        }

        public boolean hasSpanContext()
        {
            return (this.bitField0_ & 0x80000000) == -2147483648;
        }

        public ByteString getSpanContext()
        {
            return this.spanContext;
        }

        private void initFields()
        {
            this.version = 0;
            this.cmd = 0;
            this.subcmd = 0;
            this.seq = 0L;
            this.uid = 0L;
            this.binaryBody = ByteString.EMPTY;
            this.ex = ByteString.EMPTY;
            this.clientType = 0;
            this.clientIp = 0;
            this.serviceIp = 0;
            this.business = "";
            this.authKey = ByteString.EMPTY;
            this.authType = 0;
            this.authIp = 0;
            this.authAppid = 0L;
            this.tinyid = 0L;
            this.clientPort = 0;
            this.flag = 0;
            this.originalId = "";
            this.originalKey = "";
            this.originalKeyType = 0;
            this.originalIdType = 0;
            this.originalAuthAppid = 0L;
            this.bussId = 0L;
            this.codec = 0;
            this.token = "";
            this.traceId = "";
            this.parentSpanId = "";
            this.targetEnv = 0;
            this.clientId = ByteString.EMPTY;
            this.clientIpv6 = ByteString.EMPTY;
            this.spanContext = ByteString.EMPTY;
        }

        /**
         * Protobuf type {@code com.tencent.jungle.nio.ilive.protocol.iLiveRequest}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements ILive.iLiveRequestOrBuilder {
            private int bitField0_;
            private int version;
            private int cmd;
            private int subcmd;
            private long seq;
            private long uid;
            private ByteString binaryBody = ByteString.EMPTY;
            private ByteString ex = ByteString.EMPTY;
            private int clientType;
            private int clientIp;
            private int serviceIp;
            private Object business = "";
            private ByteString authKey = ByteString.EMPTY;
            private int authType;
            private int authIp;
            private long authAppid;
            private long tinyid;
            private int clientPort;
            private int flag;
            private Object originalId = "";
            private Object originalKey = "";
            private int originalKeyType;
            private int originalIdType;
            private long originalAuthAppid;
            private long bussId;
            private int codec;
            private Object token = "";
            private Object traceId = "";
            private Object parentSpanId = "";
            private int targetEnv;
            private ByteString clientId = ByteString.EMPTY;
            private ByteString clientIpv6 = ByteString.EMPTY;
            private ByteString spanContext = ByteString.EMPTY;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void
            maybeForceBuilderInitialization() {
                if (ILive.iLiveRequest.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * <code>optional uint32 version = 1;</code>
             */
            public Builder setVersion(int value) {
                this.bitField0_ |= 0x1;
                this.version = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 cmd = 2;</code>
             */
            public Builder setCmd(int value) {
                this.bitField0_ |= 0x2;
                this.cmd = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 subcmd = 3;</code>
             */
            public Builder setSubcmd(int value) {
                this.bitField0_ |= 0x4;
                this.subcmd = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 seq = 4;</code>
             */
            public Builder setSeq(long value) {
                this.bitField0_ |= 0x8;
                this.seq = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 uid = 5;</code>
             */
            public Builder setUid(long value) {
                this.bitField0_ |= 0x10;
                this.uid = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bytes binary_body = 6;</code>
             */
            public Builder setBinaryBody(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x20;
                this.binaryBody = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bytes ex = 7;</code>
             */
            public Builder setEx(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x40;
                this.ex = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 client_type = 8;</code>
             */
            public Builder setClientType(int value) {
                this.bitField0_ |= 0x80;
                this.clientType = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 client_ip = 9;</code>
             */
            public Builder setClientIp(int value) {
                this.bitField0_ |= 0x100;
                this.clientIp = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 service_ip = 10;</code>
             */
            public Builder setServiceIp(int value) {
                this.bitField0_ |= 0x200;
                this.serviceIp = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bytes auth_key = 12;</code>
             */
            public Builder setAuthKey(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x800;
                this.authKey = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 auth_type = 13;</code>
             */
            public Builder setAuthType(int value) {
                this.bitField0_ |= 0x1000;
                this.authType = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 auth_ip = 14;</code>
             */
            public Builder setAuthIp(int value) {
                this.bitField0_ |= 0x2000;
                this.authIp = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 auth_appid = 15;</code>
             */
            public Builder setAuthAppid(long value) {
                this.bitField0_ |= 0x4000;
                this.authAppid = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 tinyid = 16;</code>
             */
            public Builder setTinyid(long value) {
                this.bitField0_ |= 0x8000;
                this.tinyid = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 client_port = 17;</code>
             */
            public Builder setClientPort(int value) {
                this.bitField0_ |= 0x10000;
                this.clientPort = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 flag = 18;</code>
             */
            public Builder setFlag(int value) {
                this.bitField0_ |= 0x20000;
                this.flag = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 original_key_type = 21;</code>
             */
            public Builder setOriginalKeyType(int value) {
                this.bitField0_ |= 0x100000;
                this.originalKeyType = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 original_id_type = 22;</code>
             */
            public Builder setOriginalIdType(int value) {
                this.bitField0_ |= 0x200000;
                this.originalIdType = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 codec = 25;</code>
             */
            public Builder setCodec(int value) {
                this.bitField0_ |= 0x1000000;
                this.codec = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 target_env = 29;</code>
             */
            public Builder setTargetEnv(int value) {
                this.bitField0_ |= 0x10000000;
                this.targetEnv = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bytes client_id = 30;</code>
             */
            public Builder setClientId(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x20000000;
                this.clientId = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bytes client_ipv6 = 31;</code>
             */
            public Builder setClientIpv6(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x40000000;
                this.clientIpv6 = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bytes spanContext = 32;</code>
             */
            public Builder setSpanContext(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x80000000;
                this.spanContext = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 original_auth_appid = 23;</code>
             */
            public Builder setOriginalAuthAppid(long value) {
                this.bitField0_ |= 0x400000;
                this.originalAuthAppid = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 buss_id = 24;</code>
             */
            public Builder setBussId(long value) {
                this.bitField0_ |= 0x800000;
                this.bussId = value;
                onChanged();
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ILive.iLiveRequest
            buildPartial() {
                ILive.iLiveRequest result = new ILive.iLiveRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1)
                {
                    to_bitField0_ |= 1;
                }
                result.version = this.version;
                if ((from_bitField0_ & 0x2) == 2)
                {
                    to_bitField0_ |= 2;
                }
                result.cmd = this.cmd;
                if ((from_bitField0_ & 0x4) == 4)
                {
                    to_bitField0_ |= 4;
                }
                result.subcmd = this.subcmd;
                if ((from_bitField0_ & 0x8) == 8)
                {
                    to_bitField0_ |= 8;
                }
                result.seq = this.seq;
                if ((from_bitField0_ & 0x10) == 16)
                {
                    to_bitField0_ |= 16;
                }
                result.uid = this.uid;
                if ((from_bitField0_ & 0x20) == 32)
                {
                    to_bitField0_ |= 32;
                }
                result.binaryBody = this.binaryBody;
                if ((from_bitField0_ & 0x40) == 64)
                {
                    to_bitField0_ |= 64;
                }
                result.ex = this.ex;
                if ((from_bitField0_ & 0x80) == 128)
                {
                    to_bitField0_ |= 128;
                }
                result.clientType = this.clientType;
                if ((from_bitField0_ & 0x100) == 256)
                {
                    to_bitField0_ |= 256;
                }
                result.clientIp = this.clientIp;
                if ((from_bitField0_ & 0x200) == 512)
                {
                    to_bitField0_ |= 512;
                }
                result.serviceIp = this.serviceIp;
                if ((from_bitField0_ & 0x400) == 1024)
                {
                    to_bitField0_ |= 1024;
                }
                result.business = this.business;
                if ((from_bitField0_ & 0x800) == 2048)
                {
                    to_bitField0_ |= 2048;
                }
                result.authKey = this.authKey;
                if ((from_bitField0_ & 0x1000) == 4096)
                {
                    to_bitField0_ |= 4096;
                }
                result.authType = this.authType;
                if ((from_bitField0_ & 0x2000) == 8192)
                {
                    to_bitField0_ |= 8192;
                }
                result.authIp = this.authIp;
                if ((from_bitField0_ & 0x4000) == 16384)
                {
                    to_bitField0_ |= 16384;
                }
                result.authAppid = this.authAppid;
                if ((from_bitField0_ & 0x8000) == 32768)
                {
                    to_bitField0_ |= 32768;
                }
                result.tinyid = this.tinyid;
                if ((from_bitField0_ & 0x10000) == 65536)
                {
                    to_bitField0_ |= 65536;
                }
                result.clientPort = this.clientPort;
                if ((from_bitField0_ & 0x20000) == 131072)
                {
                    to_bitField0_ |= 131072;
                }
                result.flag = this.flag;
                if ((from_bitField0_ & 0x40000) == 262144)
                {
                    to_bitField0_ |= 262144;
                }
                result.originalId = this.originalId;
                if ((from_bitField0_ & 0x80000) == 524288)
                {
                    to_bitField0_ |= 524288;
                }
                result.originalKey = this.originalKey;
                if ((from_bitField0_ & 0x100000) == 1048576)
                {
                    to_bitField0_ |= 1048576;
                }
                result.originalKeyType = this.originalKeyType;
                if ((from_bitField0_ & 0x200000) == 2097152)
                {
                    to_bitField0_ |= 2097152;
                }
                result.originalIdType = this.originalIdType;
                if ((from_bitField0_ & 0x400000) == 4194304)
                {
                    to_bitField0_ |= 4194304;
                }
                result.originalAuthAppid = this.originalAuthAppid;
                if ((from_bitField0_ & 0x800000) == 8388608)
                {
                    to_bitField0_ |= 8388608;
                }
                result.bussId = this.bussId;
                if ((from_bitField0_ & 0x1000000) == 16777216)
                {
                    to_bitField0_ |= 16777216;
                }
                result.codec = this.codec;
                if ((from_bitField0_ & 0x2000000) == 33554432)
                {
                    to_bitField0_ |= 33554432;
                }
                result.token = this.token;
                if ((from_bitField0_ & 0x4000000) == 67108864)
                {
                    to_bitField0_ |= 67108864;
                }
                result.traceId = this.traceId;
                if ((from_bitField0_ & 0x8000000) == 134217728)
                {
                    to_bitField0_ |= 134217728;
                }
                result.parentSpanId = this.parentSpanId;
                if ((from_bitField0_ & 0x10000000) == 268435456)
                {
                    to_bitField0_ |= 268435456;
                }
                result.targetEnv = this.targetEnv;
                if ((from_bitField0_ & 0x20000000) == 536870912)
                {
                    to_bitField0_ |= 536870912;
                }
                result.clientId = this.clientId;
                if ((from_bitField0_ & 0x40000000) == 1073741824)
                {
                    to_bitField0_ |= 1073741824;
                }
                result.clientIpv6 = this.clientIpv6;
                if ((from_bitField0_ & 0x80000000) == -2147483648)
                {
                    to_bitField0_ |= -2147483648;
                }
                result.spanContext = this.spanContext;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(ILive.iLiveRequest other) {
                if (other == ILive.iLiveRequest.getDefaultInstance()) {
                    return this;
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasCmd()) {
                    setCmd(other.getCmd());
                }
                if (other.hasSubcmd()) {
                    setSubcmd(other.getSubcmd());
                }
                if (other.hasSeq()) {
                    setSeq(other.getSeq());
                }
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                if (other.hasBinaryBody()) {
                    setBinaryBody(other.getBinaryBody());
                }
                if (other.hasEx()) {
                    setEx(other.getEx());
                }
                if (other.hasClientType()) {
                    setClientType(other.getClientType());
                }
                if (other.hasClientIp()) {
                    setClientIp(other.getClientIp());
                }
                if (other.hasServiceIp()) {
                    setServiceIp(other.getServiceIp());
                }
                if (other.hasBusiness()) {
                    this.bitField0_ |= 1024;
                    this.business = other.business;
                    onChanged();
                }
                if (other.hasAuthKey()) {
                    setAuthKey(other.getAuthKey());
                }
                if (other.hasAuthType()) {
                    setAuthType(other.getAuthType());
                }
                if (other.hasAuthIp()) {
                    setAuthIp(other.getAuthIp());
                }
                if (other.hasAuthAppid()) {
                    setAuthAppid(other.getAuthAppid());
                }
                if (other.hasTinyid()) {
                    setTinyid(other.getTinyid());
                }
                if (other.hasClientPort()) {
                    setClientPort(other.getClientPort());
                }
                if (other.hasFlag()) {
                    setFlag(other.getFlag());
                }
                if (other.hasOriginalId()) {
                    this.bitField0_ |= 262144;
                    this.originalId = other.originalId;
                    onChanged();
                }
                if (other.hasOriginalKey()) {
                    this.bitField0_ |= 524288;
                    this.originalKey = other.originalKey;
                    onChanged();
                }
                if (other.hasOriginalKeyType()) {
                    setOriginalKeyType(other.getOriginalKeyType());
                }
                if (other.hasOriginalIdType()) {
                    setOriginalIdType(other.getOriginalIdType());
                }
                if (other.hasOriginalAuthAppid()) {
                    setOriginalAuthAppid(other.getOriginalAuthAppid());
                }
                if (other.hasBussId()) {
                    setBussId(other.getBussId());
                }
                if (other.hasCodec()) {
                    setCodec(other.getCodec());
                }
                if (other.hasToken()) {
                    this.bitField0_ |= 33554432;
                    this.token = other.token;
                    onChanged();
                }
                if (other.hasTraceId()) {
                    this.bitField0_ |= 67108864;
                    this.traceId = other.traceId;
                    onChanged();
                }
                if (other.hasParentSpanId()) {
                    this.bitField0_ |= 134217728;
                    this.parentSpanId = other.parentSpanId;
                    onChanged();
                }
                if (other.hasTargetEnv()) {
                    setTargetEnv(other.getTargetEnv());
                }
                if (other.hasClientId()) {
                    setClientId(other.getClientId());
                }
                if (other.hasClientIpv6()) {
                    setClientIpv6(other.getClientIpv6());
                }
                if (other.hasSpanContext()) {
                    setSpanContext(other.getSpanContext());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }
        }
    }

    public interface iLiveResponseOrBuilder
            extends MessageOrBuilder {
    }

    /**
     * Protobuf type {@code com.tencent.jungle.nio.ilive.protocol.iLiveResponse}
     */
    public static final class iLiveResponse extends
            GeneratedMessage
            implements iLiveResponseOrBuilder {
        public static Parser<iLiveResponse> PARSER = new AbstractParser<iLiveResponse>() {
            public iLiveResponse
            parsePartialFrom(CodedInputStream input,
             ExtensionRegistryLite extensionRegistry)
                    throws
                    InvalidProtocolBufferException {
                try {
                    return Builder.create().mergeFrom(input, extensionRegistry).buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e.getMessage());
                }
            }
        };
        private static final iLiveResponse defaultInstance =
                new iLiveResponse(true);
        private int bitField0_;
        private int version;
        private int cmd;
        private int subcmd;
        private long seq;
        private long uid;
        private int errCode;
        private Object errMsg;
        private ByteString binaryBody;
        private ByteString ex;
        private int clientType;
        private int flag;
        private int busiErrorCode;
        private Object busiErrorMsg;
        private ByteString spanContext;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final UnknownFieldSet unknownFields;

        static {
            defaultInstance.initFields();
        }

        private iLiveResponse(
                GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private iLiveResponse(boolean noInit)
        {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static iLiveResponse getDefaultInstance() {
            return defaultInstance;
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasVersion()
        {
            return (this.bitField0_ & 0x1) == 1;
        }

        public int getVersion()
        {
            return this.version;
        }

        public boolean hasCmd()
        {
            return (this.bitField0_ & 0x2) == 2;
        }

        public int getCmd()
        {
            return this.cmd;
        }

        public boolean hasSubcmd()
        {
            return (this.bitField0_ & 0x4) == 4;
        }

        public int getSubcmd()
        {
            return this.subcmd;
        }

        public boolean hasSeq()
        {
            return (this.bitField0_ & 0x8) == 8;
        }

        public long getSeq()
        {
            return this.seq;
        }

        public boolean hasUid()
        {
            return (this.bitField0_ & 0x10) == 16;
        }

        public long getUid()
        {
            return this.uid;
        }

        public boolean hasErrCode()
        {
            return (this.bitField0_ & 0x20) == 32;
        }

        public int getErrCode()
        {
            return this.errCode;
        }

        public boolean hasErrMsg()
        {
            return (this.bitField0_ & 0x40) == 64;
        }

        public boolean hasBinaryBody()
        {
            return (this.bitField0_ & 0x80) == 128;
        }

        public ByteString getBinaryBody()
        {
            return this.binaryBody;
        }

        public boolean hasEx()
        {
            return (this.bitField0_ & 0x100) == 256;
        }

        public ByteString getEx()
        {
            return this.ex;
        }

        public boolean hasClientType()
        {
            return (this.bitField0_ & 0x200) == 512;
        }

        public int getClientType()
        {
            return this.clientType;
        }

        public boolean hasFlag()
        {
            return (this.bitField0_ & 0x400) == 1024;
        }

        public int getFlag()
        {
            return this.flag;
        }

        public boolean hasBusiErrorCode()
        {
            return (this.bitField0_ & 0x800) == 2048;
        }

        public int getBusiErrorCode()
        {
            return this.busiErrorCode;
        }

        public boolean hasBusiErrorMsg()
        {
            return (this.bitField0_ & 0x1000) == 4096;
        }

        public boolean hasSpanContext()
        {
            return (this.bitField0_ & 0x2000) == 8192;
        }

        public ByteString getSpanContext()
        {
            return this.spanContext;
        }

        private void initFields()
        {
            this.version = 0;
            this.cmd = 0;
            this.subcmd = 0;
            this.seq = 0L;
            this.uid = 0L;
            this.errCode = 0;
            this.errMsg = "";
            this.binaryBody = ByteString.EMPTY;
            this.ex = ByteString.EMPTY;
            this.clientType = 0;
            this.flag = 0;
            this.busiErrorCode = 0;
            this.busiErrorMsg = "";
            this.spanContext = ByteString.EMPTY;
        }

        /**
         * Protobuf type {@code com.tencent.jungle.nio.ilive.protocol.iLiveResponse}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements ILive.iLiveResponseOrBuilder {
            private int bitField0_;
            private int version;
            private int cmd;
            private int subcmd;
            private long seq;
            private long uid;
            private int errCode;
            private Object errMsg = "";
            private ByteString binaryBody = ByteString.EMPTY;
            private ByteString ex = ByteString.EMPTY;
            private int clientType;
            private int flag;
            private int busiErrorCode;
            private Object busiErrorMsg = "";
            private ByteString spanContext = ByteString.EMPTY;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void
            maybeForceBuilderInitialization() {
                if (ILive.iLiveResponse.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ILive.iLiveResponse
            buildPartial() {
                ILive.iLiveResponse result = new ILive.iLiveResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1)
                {
                    to_bitField0_ |= 1;
                }
                result.version = this.version;
                if ((from_bitField0_ & 0x2) == 2)
                {
                    to_bitField0_ |= 2;
                }
                result.cmd = this.cmd;
                if ((from_bitField0_ & 0x4) == 4)
                {
                    to_bitField0_ |= 4;
                }
                result.subcmd = this.subcmd;
                if ((from_bitField0_ & 0x8) == 8)
                {
                    to_bitField0_ |= 8;
                }
                result.seq = this.seq;
                if ((from_bitField0_ & 0x10) == 16)
                {
                    to_bitField0_ |= 16;
                }
                result.uid = this.uid;
                if ((from_bitField0_ & 0x20) == 32)
                {
                    to_bitField0_ |= 32;
                }
                result.errCode = this.errCode;
                if ((from_bitField0_ & 0x40) == 64)
                {
                    to_bitField0_ |= 64;
                }
                result.errMsg = this.errMsg;
                if ((from_bitField0_ & 0x80) == 128)
                {
                    to_bitField0_ |= 128;
                }
                result.binaryBody = this.binaryBody;
                if ((from_bitField0_ & 0x100) == 256)
                {
                    to_bitField0_ |= 256;
                }
                result.ex = this.ex;
                if ((from_bitField0_ & 0x200) == 512)
                {
                    to_bitField0_ |= 512;
                }
                result.clientType = this.clientType;
                if ((from_bitField0_ & 0x400) == 1024)
                {
                    to_bitField0_ |= 1024;
                }
                result.flag = this.flag;
                if ((from_bitField0_ & 0x800) == 2048)
                {
                    to_bitField0_ |= 2048;
                }
                result.busiErrorCode = this.busiErrorCode;
                if ((from_bitField0_ & 0x1000) == 4096)
                {
                    to_bitField0_ |= 4096;
                }
                result.busiErrorMsg = this.busiErrorMsg;
                if ((from_bitField0_ & 0x2000) == 8192)
                {
                    to_bitField0_ |= 8192;
                }
                result.spanContext = this.spanContext;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(ILive.iLiveResponse other) {
                if (other == ILive.iLiveResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasCmd()) {
                    setCmd(other.getCmd());
                }
                if (other.hasSubcmd()) {
                    setSubcmd(other.getSubcmd());
                }
                if (other.hasSeq()) {
                    setSeq(other.getSeq());
                }
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                if (other.hasErrCode()) {
                    setErrCode(other.getErrCode());
                }
                if (other.hasErrMsg()) {
                    this.bitField0_ |= 64;
                    this.errMsg = other.errMsg;
                    onChanged();
                }
                if (other.hasBinaryBody()) {
                    setBinaryBody(other.getBinaryBody());
                }
                if (other.hasEx()) {
                    setEx(other.getEx());
                }
                if (other.hasClientType()) {
                    setClientType(other.getClientType());
                }
                if (other.hasFlag()) {
                    setFlag(other.getFlag());
                }
                if (other.hasBusiErrorCode()) {
                    setBusiErrorCode(other.getBusiErrorCode());
                }
                if (other.hasBusiErrorMsg()) {
                    this.bitField0_ |= 4096;
                    this.busiErrorMsg = other.busiErrorMsg;
                    onChanged();
                }
                if (other.hasSpanContext()) {
                    setSpanContext(other.getSpanContext());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * <code>optional bytes spanContext = 14;</code>
             */
            public Builder setSpanContext(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8192;
                this.spanContext = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 version = 1;</code>
             */
            public Builder setVersion(int value) {
                this.bitField0_ |= 0x1;
                this.version = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 cmd = 2;</code>
             */
            public Builder setCmd(int value) {
                this.bitField0_ |= 0x2;
                this.cmd = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 subcmd = 3;</code>
             */
            public Builder setSubcmd(int value) {
                this.bitField0_ |= 0x4;
                this.subcmd = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 seq = 4;</code>
             */
            public Builder setSeq(long value) {
                this.bitField0_ |= 0x8;
                this.seq = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 uid = 5;</code>
             */
            public Builder setUid(long value) {
                this.bitField0_ |= 0x10;
                this.uid = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 err_code = 6;</code>
             */
            public Builder setErrCode(int value) {
                this.bitField0_ |= 0x20;
                this.errCode = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bytes binary_body = 8;</code>
             */
            public Builder setBinaryBody(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x80;
                this.binaryBody = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bytes ex = 9;</code>
             */
            public Builder setEx(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x100;
                this.ex = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 client_type = 10;</code>
             */
            public Builder setClientType(int value) {
                this.bitField0_ |= 0x200;
                this.clientType = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 flag = 11;</code>
             */
            public Builder setFlag(int value) {
                this.bitField0_ |= 0x400;
                this.flag = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint32 busi_error_code = 12;</code>
             */
            public Builder setBusiErrorCode(int value) {
                this.bitField0_ |= 0x800;
                this.busiErrorCode = value;
                onChanged();
                return this;
            }
        }
    }
}
