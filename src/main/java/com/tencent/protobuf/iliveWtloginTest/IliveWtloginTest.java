package com.tencent.protobuf.iliveWtloginTest;

import com.google.protobuf.AbstractParser;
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

public final class IliveWtloginTest {
    private static Descriptors.FileDescriptor fileDescriptor;

    // Builds the file descriptor from the serialized proto definition; the assigner stores the result.
    static {
        String[] descriptorData = {"\n\u0018ilive_wtlogin_test.proto\u0012\u0012ilive_wtlogin_test\"0\n\u0012GetVerifyResultReq\u0012\u000e\n\u0006tinyid\u0018\u0001 \u0001(\u0004\u0012\n\n\u0002a2\u0018\u0002 \u0001(\t\"+\n\u0012GetVerifyResultRsp\u0012\u0015\n\rverify_result\u0018\u0001 \u0001(\b*\"\n\u0007BIG_CMD\u0012\u0017\n\u0012ILIVE_WTLOGIN_TEST\u0010\u00dc\t*\u001e\n\u0007SUB_CMD\u0012\u0013\n\u000fGetVerifyResult\u0010\u00012w\n\u0012ilive_wtlogin_test\u0012a\n\u000fGetVerifyResult\u0012&.ilive_wtlogin_test.GetVerifyResultReq\u001a&.ilive_wtlogin_test.GetVerifyResultRspBL\n%com.tencent.protobuf.iliveWtloginTestZ#tencent/im/ilive/ilive_wtlo",
                "gin_test"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                IliveWtloginTest.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    private IliveWtloginTest() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public enum SUB_CMD implements ProtocolMessageEnum {
        GetVerifyResult(0, 1);
        
        public static final int GetVerifyResult_VALUE = 1;
        private static Internal.EnumLiteMap<SUB_CMD> internalValueMap = new Internal.EnumLiteMap<SUB_CMD>() {

            @Override
            public SUB_CMD findValueByNumber(int i) {
                return SUB_CMD.valueOf(i);
            }
        };
        private static final SUB_CMD[] VALUES = values();
        private final int index;
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        public static SUB_CMD valueOf(int i) {
            if (i != 1) {
                return null;
            }
            return GetVerifyResult;
        }

        public static Internal.EnumLiteMap<SUB_CMD> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return IliveWtloginTest.getDescriptor().getEnumTypes().get(1);
        }

        public static SUB_CMD valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() == getDescriptor()) {
                return VALUES[enumValueDescriptor.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        private SUB_CMD(int i, int i2) {
            this.index = i;
            this.value = i2;
        }
    }

    public enum BIG_CMD implements ProtocolMessageEnum {
        ILIVE_WTLOGIN_TEST(0, 1244);
        
        public static final int ILIVE_WTLOGIN_TEST_VALUE = 1244;
        private static Internal.EnumLiteMap<BIG_CMD> internalValueMap = new Internal.EnumLiteMap<BIG_CMD>() {

            @Override
            public BIG_CMD findValueByNumber(int i) {
                return BIG_CMD.valueOf(i);
            }
        };
        private static final BIG_CMD[] VALUES = values();
        private final int index;
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        public static BIG_CMD valueOf(int i) {
            if (i != 1244) {
                return null;
            }
            return ILIVE_WTLOGIN_TEST;
        }

        public static Internal.EnumLiteMap<BIG_CMD> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return IliveWtloginTest.getDescriptor().getEnumTypes().get(0);
        }

        public static BIG_CMD valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() == getDescriptor()) {
                return VALUES[enumValueDescriptor.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        private BIG_CMD(int i, int i2) {
            this.index = i;
            this.value = i2;
        }
    }

    public interface GetVerifyResultReqOrBuilder extends MessageOrBuilder {
    }

    public interface GetVerifyResultRspOrBuilder extends MessageOrBuilder {
    }

    public static final class GetVerifyResultReq extends GeneratedMessage implements GetVerifyResultReqOrBuilder {
        public static Parser<GetVerifyResultReq> PARSER = new AbstractParser<GetVerifyResultReq>() {

            @Override
            public GetVerifyResultReq parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder builder = Builder.create();
                try {
                    builder.mergeFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e2) {
                    throw e2.setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3.getMessage()).setUnfinishedMessage(builder.buildPartial());
                }
                return builder.buildPartial();
            }
        };
        private static final GetVerifyResultReq DEFAULT_INSTANCE = new GetVerifyResultReq(true);
        private int bitField0;
        private Object a2;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private final UnknownFieldSet unknownFields;
        private long tinyid;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private GetVerifyResultReq(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private GetVerifyResultReq(boolean z) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static GetVerifyResultReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasTinyid() {
            return (this.bitField0 & 1) == 1;
        }

        public long getTinyid() {
            return this.tinyid;
        }

        public boolean hasA2() {
            return (this.bitField0 & 2) == 2;
        }

        private void initFields() {
            this.tinyid = 0;
            this.a2 = "";
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements GetVerifyResultReqOrBuilder {
            private int bitField0;
            private Object a2 = "";
            private long tinyid;

            public Object copyAsObject() throws CloneNotSupportedException {
                return copy();
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GetVerifyResultReq.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder copy() {
                return create().mergeFrom(buildPartial());
            }

            public GetVerifyResultReq buildPartial() {
                int i = 1;
                GetVerifyResultReq getVerifyResultReq = new GetVerifyResultReq(this);
                int i2 = this.bitField0;
                if ((i2 & 1) != 1) {
                    i = 0;
                }
                getVerifyResultReq.tinyid = this.tinyid;
                if ((i2 & 2) == 2) {
                    i |= 2;
                }
                getVerifyResultReq.a2 = this.a2;
                getVerifyResultReq.bitField0 = i;
                onBuilt();
                return getVerifyResultReq;
            }

            public Builder mergeFrom(GetVerifyResultReq getVerifyResultReq) {
                if (getVerifyResultReq != GetVerifyResultReq.getDefaultInstance()) {
                    if (getVerifyResultReq.hasTinyid()) {
                        setTinyid(getVerifyResultReq.getTinyid());
                    }
                    if (getVerifyResultReq.hasA2()) {
                        this.bitField0 |= 2;
                        this.a2 = getVerifyResultReq.a2;
                        onChanged();
                    }
                    mergeUnknownFields(getVerifyResultReq.getUnknownFields());
                }
                return this;
            }

            public Builder setTinyid(long j) {
                this.bitField0 |= 1;
                this.tinyid = j;
                onChanged();
                return this;
            }
        }
    }

    public static final class GetVerifyResultRsp extends GeneratedMessage implements GetVerifyResultRspOrBuilder {
        public static Parser<GetVerifyResultRsp> PARSER = new AbstractParser<GetVerifyResultRsp>() {

            @Override
            public GetVerifyResultRsp parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder builder = Builder.create();
                try {
                    builder.mergeFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e2) {
                    throw e2.setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3.getMessage()).setUnfinishedMessage(builder.buildPartial());
                }
                return builder.buildPartial();
            }
        };
        private static final GetVerifyResultRsp DEFAULT_INSTANCE = new GetVerifyResultRsp(true);
        private int bitField0;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private final UnknownFieldSet unknownFields;
        private boolean verifyResult;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private GetVerifyResultRsp(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private GetVerifyResultRsp(boolean z) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static GetVerifyResultRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasVerifyResult() {
            return (this.bitField0 & 1) == 1;
        }

        public boolean getVerifyResult() {
            return this.verifyResult;
        }

        private void initFields() {
            this.verifyResult = false;
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements GetVerifyResultRspOrBuilder {
            private int bitField0;
            private boolean verifyResult;

            public Object copyAsObject() throws CloneNotSupportedException {
                return copy();
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GetVerifyResultRsp.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder copy() {
                return create().mergeFrom(buildPartial());
            }

            public GetVerifyResultRsp buildPartial() {
                GetVerifyResultRsp getVerifyResultRsp = new GetVerifyResultRsp(this);
                int i2 = (this.bitField0 & 1) != 1 ? 0 : 1;
                getVerifyResultRsp.verifyResult = this.verifyResult;
                getVerifyResultRsp.bitField0 = i2;
                onBuilt();
                return getVerifyResultRsp;
            }

            public Builder mergeFrom(GetVerifyResultRsp getVerifyResultRsp) {
                if (getVerifyResultRsp != GetVerifyResultRsp.getDefaultInstance()) {
                    if (getVerifyResultRsp.hasVerifyResult()) {
                        setVerifyResult(getVerifyResultRsp.getVerifyResult());
                    }
                    mergeUnknownFields(getVerifyResultRsp.getUnknownFields());
                }
                return this;
            }

            public Builder setVerifyResult(boolean z) {
                this.bitField0 |= 1;
                this.verifyResult = z;
                onChanged();
                return this;
            }
        }
    }
}
