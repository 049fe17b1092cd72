package com.tencent.protobuf.scfReportTdw;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

public final class ScfReportTdw
{
  private static Descriptors.FileDescriptor descriptor;

  // Builds the file descriptor from its serialized form
  static
  {
    String[] descriptorData = { "\n\u0014scf_report_tdw.proto\u0012\u000escf_report_tdw\"J\n\rSendReportReq\u0012\u000b\n\u0003uid\u0018\u0001 \u0001(\u0003\u0012\u000e\n\u0006module\u0018\u0002 \u0001(\t\u0012\u000e\n\u0006action\u0018\u0003 \u0001(\t\u0012\f\n\u0004data\u0018\u0004 \u0001(\t\"\u001f\n\rSendReportRsp\u0012\u000e\n\u0006result\u0018\u0001 \u0001(\u0005*\u001e\n\u0007BIG_CMD\u0012\u0013\n\u000eSCF_REPORT_TDW\u0010\u00aa\t*\u0019\n\u0007SUB_CMD\u0012\u000e\n\nSendReport\u0010\u00012\\\n\u000escf_report_tdw\u0012J\n\nSendReport\u0012\u001d.scf_report_tdw.SendReportReq\u001a\u001d.scf_report_tdw.SendReportRspBD\n!com.tencent.protobuf.scfReportTdwZ\u001ftencent/im/ilive/scf_report_tdw" };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
    {
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
      {
        descriptor = root;
        return null;
      }
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
  }

  private ScfReportTdw()
  {
  }

  public static Descriptors.FileDescriptor getDescriptor()
  {
    return descriptor;
  }
  
  public static final class SendReportReq extends GeneratedMessage implements SendReportReqOrBuilder
  {
    private static final SendReportReq defaultInstance;
    public static Parser<SendReportReq> PARSER = new AbstractParser<SendReportReq>() {};
    private int bitField0;
    private Object action;
    private Object data;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private Object module;
    private final UnknownFieldSet unknownFields;
    private long uid;

    static
    {
      SendReportReq localSendReportReq = new SendReportReq(true);
      defaultInstance = localSendReportReq;
      defaultInstance.initFields();
    }

    private SendReportReq(GeneratedMessage.Builder<?> paramBuilder)
    {
      super(paramBuilder);
      this.unknownFields = paramBuilder.getUnknownFields();
    }

    private SendReportReq(boolean paramBoolean)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static SendReportReq getDefaultInstance()
    {
      return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }

    public boolean hasAction()
    {
      return (0x4 & this.bitField0) == 4;
    }

    public boolean hasData()
    {
      return (0x8 & this.bitField0) == 8;
    }

    public boolean hasModule()
    {
      int i = this.bitField0;
      boolean bool = false;
      if ((i & 0x2) == 2)
        bool = true;
      return bool;
    }

    public boolean hasUid()
    {
      return (0x1 & this.bitField0) == 1;
    }

    public long getUid()
    {
      return this.uid;
    }

    private void initFields()
    {
      this.uid = 0L;
      this.module = "";
      this.action = "";
      this.data = "";
    }

    public static final class Builder extends GeneratedMessage.Builder<SendReportReq.Builder>
      implements ScfReportTdw.SendReportReqOrBuilder
    {
      private int bitField0;
      private Object action = "";
      private Object data = "";
      private Object module = "";
      private long uid;

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private static SendReportReq.Builder create()
      {
        return new SendReportReq.Builder();
      }

      private void maybeForceBuilderInitialization()
      {
        boolean bool = GeneratedMessage.alwaysUseFieldBuilders;
      }

      public SendReportReq.Builder cloneBuilder()
      {
        return create().mergeFrom(buildPartial());
      }

      public SendReportReq buildPartial()
      {
        ScfReportTdw.SendReportReq localSendReportReq = new ScfReportTdw.SendReportReq(this);
        int i = this.bitField0;
        int j = 1;
        if ((i & 0x1) != 1)
          j = 0;
        localSendReportReq.uid = this.uid;
        if ((i & 0x2) == 2)
          j |= 2;
        localSendReportReq.module = this.module;
        if ((i & 0x4) == 4)
          j |= 4;
        localSendReportReq.action = this.action;
        if ((i & 0x8) == 8)
          j |= 8;
        localSendReportReq.data = this.data;
        localSendReportReq.bitField0 = j;
        onBuilt();
        return localSendReportReq;
      }

      public SendReportReq.Builder clone()
      {
        return cloneBuilder();
      }

      public SendReportReq.Builder mergeFrom(ScfReportTdw.SendReportReq paramSendReportReq)
      {
        if (paramSendReportReq != ScfReportTdw.SendReportReq.getDefaultInstance())
        {
          if (paramSendReportReq.hasUid())
            setUid(paramSendReportReq.getUid());
          if (paramSendReportReq.hasModule())
          {
            this.bitField0 |= 2;
            this.module = paramSendReportReq.module;
            onChanged();
          }
          if (paramSendReportReq.hasAction())
          {
            this.bitField0 |= 4;
            this.action = paramSendReportReq.action;
            onChanged();
          }
          if (paramSendReportReq.hasData())
          {
            this.bitField0 |= 8;
            this.data = paramSendReportReq.data;
            onChanged();
          }
          mergeUnknownFields(paramSendReportReq.getUnknownFields());
        }
        return this;
      }

      public SendReportReq.Builder setUid(long paramLong)
      {
        this.bitField0 |= 1;
        this.uid = paramLong;
        onChanged();
        return this;
      }
    }
  }

  public static abstract interface SendReportReqOrBuilder extends MessageOrBuilder
  {
  }

  public static final class SendReportRsp extends GeneratedMessage
    implements ScfReportTdw.SendReportRspOrBuilder
  {
    private static final SendReportRsp defaultInstance;
    public static Parser<SendReportRsp> PARSER = new AbstractParser<SendReportRsp>() {};
    private int bitField0;
    private int result;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private final UnknownFieldSet unknownFields;

    static
    {
      SendReportRsp localSendReportRsp = new SendReportRsp(true);
      defaultInstance = localSendReportRsp;
      defaultInstance.initFields();
    }

    private SendReportRsp(GeneratedMessage.Builder<?> paramBuilder)
    {
      super(paramBuilder);
      this.unknownFields = paramBuilder.getUnknownFields();
    }

    private SendReportRsp(boolean paramBoolean)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static SendReportRsp getDefaultInstance()
    {
      return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }

    public boolean hasResult()
    {
      return (0x1 & this.bitField0) == 1;
    }

    public int getResult()
    {
      return this.result;
    }

    private void initFields()
    {
      this.result = 0;
    }

    public static final class Builder extends GeneratedMessage.Builder<SendReportRsp.Builder>
      implements ScfReportTdw.SendReportRspOrBuilder
    {
      private int bitField0;
      private int result;

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private static SendReportRsp.Builder create()
      {
        return new SendReportRsp.Builder();
      }

      private void maybeForceBuilderInitialization()
      {
        boolean bool = GeneratedMessage.alwaysUseFieldBuilders;
      }

      public SendReportRsp.Builder cloneBuilder()
      {
        return create().mergeFrom(buildPartial());
      }

      public SendReportRsp buildPartial()
      {
        ScfReportTdw.SendReportRsp localSendReportRsp = new ScfReportTdw.SendReportRsp(this);
        int i = this.bitField0;
        int j;
        if ((i & 0x1) == 1)
          j = 1;
        else
          j = 0;
        localSendReportRsp.result = this.result;
        localSendReportRsp.bitField0 = j;
        onBuilt();
        return localSendReportRsp;
      }

      public SendReportRsp.Builder clone()
      {
        return cloneBuilder();
      }

      public SendReportRsp.Builder mergeFrom(ScfReportTdw.SendReportRsp paramSendReportRsp)
      {
        if (paramSendReportRsp != ScfReportTdw.SendReportRsp.getDefaultInstance())
        {
          if (paramSendReportRsp.hasResult())
            setResult(paramSendReportRsp.getResult());
          mergeUnknownFields(paramSendReportRsp.getUnknownFields());
        }
        return this;
      }

      public SendReportRsp.Builder setResult(int paramInt)
      {
        this.bitField0 |= 1;
        this.result = paramInt;
        onChanged();
        return this;
      }
    }
  }

  public static abstract interface SendReportRspOrBuilder extends MessageOrBuilder
  {
  }

  public static enum SUB_CMD
    implements ProtocolMessageEnum
  {
    SendReport(0, 1);

    public static final int SendReport_VALUE = 1;
    private static Internal.EnumLiteMap<SUB_CMD> internalValueMap;
    private static final SUB_CMD[] VALUES = values();
    private final int index;
    private final int value;

    static
    {
      internalValueMap = new Internal.EnumLiteMap<SUB_CMD>()
      {
        public ScfReportTdw.SUB_CMD findValueByNumber(int paramInt)
        {
          return ScfReportTdw.SUB_CMD.valueOf(paramInt);
        }
      };
    }

    private SUB_CMD(int paramInt1, int paramInt2)
    {
      this.index = paramInt1;
      this.value = paramInt2;
    }

    public static final Descriptors.EnumDescriptor getDescriptor()
    {
      return (Descriptors.EnumDescriptor)ScfReportTdw.getDescriptor().getEnumTypes().get(1);
    }

    public static Internal.EnumLiteMap<SUB_CMD> internalGetValueMap()
    {
      return internalValueMap;
    }

    public static SUB_CMD valueOf(int paramInt)
    {
      switch (paramInt)
      {
      default:
        return null;
      case 1:
      }
      return SendReport;
    }

    public static SUB_CMD valueOf(Descriptors.EnumValueDescriptor paramEnumValueDescriptor)
    {
      if (paramEnumValueDescriptor.getType() != getDescriptor())
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      return VALUES[paramEnumValueDescriptor.getIndex()];
    }

    public final Descriptors.EnumDescriptor getDescriptorForType()
    {
      return getDescriptor();
    }

    public final int getNumber()
    {
      return this.value;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor()
    {
      return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.index);
    }
  }

  public static enum BIG_CMD
    implements ProtocolMessageEnum
  {
    SCF_REPORT_TDW(0, 1194);

    public static final int SCF_REPORT_TDW_VALUE = 1194;
    private static Internal.EnumLiteMap<BIG_CMD> internalValueMap;
    private static final BIG_CMD[] VALUES = values();
    private final int index;
    private final int value;

    static
    {
      internalValueMap = new Internal.EnumLiteMap<BIG_CMD>()
      {
        public ScfReportTdw.BIG_CMD findValueByNumber(int paramInt)
        {
          return ScfReportTdw.BIG_CMD.valueOf(paramInt);
        }
      };
    }

    private BIG_CMD(int paramInt1, int paramInt2)
    {
      this.index = paramInt1;
      this.value = paramInt2;
    }

    public static final Descriptors.EnumDescriptor getDescriptor()
    {
      return (Descriptors.EnumDescriptor)ScfReportTdw.getDescriptor().getEnumTypes().get(0);
    }

    public static Internal.EnumLiteMap<BIG_CMD> internalGetValueMap()
    {
      return internalValueMap;
    }

    public static BIG_CMD valueOf(int paramInt)
    {
      if (paramInt != 1194)
        return null;
      return SCF_REPORT_TDW;
    }

    public static BIG_CMD valueOf(Descriptors.EnumValueDescriptor paramEnumValueDescriptor)
    {
      if (paramEnumValueDescriptor.getType() != getDescriptor())
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      return VALUES[paramEnumValueDescriptor.getIndex()];
    }

    public final Descriptors.EnumDescriptor getDescriptorForType()
    {
      return getDescriptor();
    }

    public final int getNumber()
    {
      return this.value;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor()
    {
      return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.index);
    }
  }
}
