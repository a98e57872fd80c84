package com.melnorio.client.community;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class CommunityProtos {
  private static Descriptors.FileDescriptor descriptor;
  private static final Descriptors.Descriptor internal_static_com_melnorio_client_community_CommunityProto_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_melnorio_client_community_CommunityProto_fieldAccessorTable;

  static {
    String[] descriptorData = {"\n\u0015CommunityProtos.proto\u0012\u001bcom.irisdt.client.community\"\u00ec\u0001\n\u000eCommunityProto\u00121\n\u0005event\u0018\u0001 \u0001(\u000e2\".com.irisdt.client.community.Event\u00122\n\u0004type\u0018\u0002 \u0001(\u000e2$.com.irisdt.client.community.BtnType\u0012\n\n\u0002id\u0018\u0003 \u0001(\t\u0012\u000b\n\u0003url\u0018\u0004 \u0001(\t\u00127\n\u0006source\u0018\u0005 \u0001(\u000e2'.com.irisdt.client.community.SourceType\u0012\u0012\n\ntarget_uid\u0018\u0006 \u0001(\t\u0012\r\n\u0005topic\u0018\u0007 \u0001(\t*\u0093\u0006\n\u0005Event\u0012\u000b\n\u0007UNKNOWN\u0010\0\u0012\u0017\n\u0013COMMUNITY_PAGE_SHOW\u0010\u0001\u0012$\n COMMUNITY_NOTIFICATION_BTN_CLICK\u0010\u0002\u0012\u001f\n\u001bCOMMUNITY_PUBLISH_BTN_CLICK\u0010\u0003\u0012\"\n\u001eCOMMUNITY_HOT_VOTE_ENTRY_CLICK\u0010\u0004\u0012#\n\u001fCOMMUNITY_AD_BANNER_FIRST_CLICK\u0010\u0005\u0012\u0013\n\u000fSHARE_BTN_CLICK\u0010\u0006\u0012&\n\"COMMUNITY_PUBLISH_DETAIL_BTN_CLICK\u0010\u0007\u0012$\n COMMUNITY_FEED_PUBLISH_BTN_CLICK\u0010\b\u0012$\n COMMUNITY_NOTE_PUBLISH_BTN_CLICK\u0010\t\u0012\"\n\u001eCOMMUNITY_FEED_REPLY_BTN_CLICK\u0010\n\u0012!\n\u001dCOMMUNITY_FEED_LIKE_BTN_CLICK\u0010\u000b\u0012\"\n\u001eCOMMUNITY_NOTE_REPLY_BTN_CLICK\u0010\f\u0012!\n\u001dCOMMUNITY_NOTE_LIKE_BTN_CLICK\u0010\r\u0012\u0017\n\u0013COMMUNITY_FEED_DRAW\u0010\u000e\u0012\u001d\n\u0019COMMUNITY_AD_BANNER_CLICK\u0010\u000f\u0012\u001b\n\u0017ENTRANCE_VOTE_BTN_CLICK\u0010\u0011\u0012\u001c\n\u0018COMMUNITY_FEED_TAB_CLICK\u0010\u0012\u0012\u001f\n\u001bHOT_FEED_ENTRANCE_BTN_CLICK\u0010\u0013\u0012 \n\u001cHOT_TOPIC_ENTRANCE_BTN_CLICK\u0010\u0014\u0012\u0014\n\u0010FOLLOW_BTN_CLICK\u0010\u0015\u0012\u0014\n\u0010FOLLOW_PAGE_SHOW\u0010\u0016\u0012\u0015\n\u0011CHOOSE_TOPIC_SHOW\u0010\u0017\u0012!\n\u001dCOMMUNITY_HOT_TOPIC_DEED_SHOW\u0010\u0018\u0012!\n\u001dCOMMUNITY_HOT_TOPIC_NOTE_SHOW\u0010\u0019*\u008f\u0001\n\u0007BtnType\u0012\u0014\n\u0010UNKNOWN_BTN_TYPE\u0010\0\u0012\u0010\n\fFEED_PUBLISH\u0010\u0001\u0012\u000e\n\nVIDEO_LIVE\u0010\u0002\u0012\u0010\n\fNOTE_PUBLISH\u0010\u0003\u0012\u000b\n\u0007MOMENTS\u0010\u0004\u0012\n\n\u0006WECHAT\u0010\u0005\u0012\u0006\n\u0002QQ\u0010\u0006\u0012\u000e\n\nQQ_MOMENTS\u0010\u0007\u0012\t\n\u0005WEIBO\u0010\b*\u00c2\u0002\n\nSourceType\u0012\u0017\n\u0013UNKNOWN_SOURCE_TYPE\u0010\0\u0012\u0012\n\u000eCOMMUNITY_PAGE\u0010\u0001\u0012\u0007\n\u0003HOT\u0010\u0002\u0012\n\n\u0006NEARBY\u0010\u0003\u0012\f\n\bFEATURED\u0010\u0004\u0012\t\n\u0005TOPIC\u0010\u0005\u0012\u000f\n\u000bFOLLOW_LIST\u0010\u0006\u0012\b\n\u0004POST\u0010\u0007\u0012\b\n\u0004FEED\u0010\b\u0012\f\n\bFEED_HOT\u0010\t\u0012\u000f\n\u000bFEED_NEARBY\u0010\n\u0012\u0011\n\rFEED_FEATURED\u0010\u000b\u0012\u000f\n\u000bFOLLOW_FEED\u0010\f\u0012\u000f\n\u000bFOLLOW_NOTE\u0010\r\u0012\u0017\n\u0013FEED_HOT_TOPIC_FEED\u0010\u000e\u0012\u0017\n\u0013FEED_HOT_TOPIC_NOTE\u0010\u000f\u0012\u0011\n\rFEED_HOT_NOTE\u0010\u0010\u0012\u001b\n\u0017FEED_HOT_NOTE_MORE_NOTE\u0010\u0011B\f\u00a2\u0002\tCOMMUNITYb\u0006proto3"};
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
    internal_static_com_melnorio_client_community_CommunityProto_descriptor = getDescriptor().getMessageTypes().get(0);
    internal_static_com_melnorio_client_community_CommunityProto_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_melnorio_client_community_CommunityProto_descriptor, new String[]{"Event", "Type", "Id", "Url", "Source", "TargetUid", "Topic"});
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite)registry);
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  private CommunityProtos() {
  }

  public static final class CommunityProto extends GeneratedMessageV3 implements CommunityProtoOrBuilder {
    private static final CommunityProto DEFAULT_INSTANCE;
    public static final int EVENT_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 3;
    public static final int URL_FIELD_NUMBER = 4;
    public static final int SOURCE_FIELD_NUMBER = 5;
    public static final int TARGET_UID_FIELD_NUMBER = 6;
    public static final int TOPIC_FIELD_NUMBER = 7;
    private static final long serialVersionUID = 0L;
    private int event_;
    private int type_;
    private volatile Object id_;
    private volatile Object url_;
    private int source_;
    private volatile Object targetUid_;
    private volatile Object topic_;
    private byte memoizedIsInitialized;
    private static final Parser<CommunityProto> PARSER;

    private CommunityProto(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
    }

    private CommunityProto() {
      this.memoizedIsInitialized = -1;
      this.event_ = 0;
      this.type_ = 0;
      this.id_ = "";
      this.url_ = "";
      this.source_ = 0;
      this.targetUid_ = "";
      this.topic_ = "";
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new CommunityProto();
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    private CommunityProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      Objects.requireNonNull(extensionRegistry);
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

      try {
        boolean done = false;
        while(!done) {
          int tag = input.readTag();
          switch(tag) {
            case 0:
              done = true;
              break;
            case 8:
              this.event_ = input.readEnum();
              break;
            case 16:
              this.type_ = input.readEnum();
              break;
            case 26:
              this.id_ = input.readStringRequireUtf8();
              break;
            case 34:
              this.url_ = input.readStringRequireUtf8();
              break;
            case 40:
              this.source_ = input.readEnum();
              break;
            case 50:
              this.targetUid_ = input.readStringRequireUtf8();
              break;
            case 58:
              this.topic_ = input.readStringRequireUtf8();
              break;
            default:
              if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        this.makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return CommunityProtos.internal_static_com_melnorio_client_community_CommunityProto_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return CommunityProtos.internal_static_com_melnorio_client_community_CommunityProto_fieldAccessorTable.ensureFieldAccessorsInitialized(CommunityProto.class, CommunityProto.Builder.class);
    }

    public int getEventValue() {
      return this.event_;
    }

    public Event getEvent() {
      Event result = Event.valueOf(this.event_);
      return result == null ? Event.UNRECOGNIZED : result;
    }

    public int getTypeValue() {
      return this.type_;
    }

    public BtnType getType() {
      BtnType result = BtnType.valueOf(this.type_);
      return result == null ? BtnType.UNRECOGNIZED : result;
    }

    public String getId() {
      Object ref = this.id_;
      if (ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.id_ = s;
        return s;
      }
    }

    public ByteString getIdBytes() {
      Object ref = this.id_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.id_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    public String getUrl() {
      Object ref = this.url_;
      if (ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.url_ = s;
        return s;
      }
    }

    public ByteString getUrlBytes() {
      Object ref = this.url_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.url_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    public int getSourceValue() {
      return this.source_;
    }

    public SourceType getSource() {
      SourceType result = SourceType.valueOf(this.source_);
      return result == null ? SourceType.UNRECOGNIZED : result;
    }

    public String getTargetUid() {
      Object ref = this.targetUid_;
      if (ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.targetUid_ = s;
        return s;
      }
    }

    public ByteString getTargetUidBytes() {
      Object ref = this.targetUid_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.targetUid_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    public String getTopic() {
      Object ref = this.topic_;
      if (ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.topic_ = s;
        return s;
      }
    }

    public ByteString getTopicBytes() {
      Object ref = this.topic_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.topic_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      } else if (isInitialized == 0) {
        return false;
      } else {
        this.memoizedIsInitialized = 1;
        return true;
      }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      if (this.event_ != Event.UNKNOWN.getNumber()) {
        output.writeEnum(1, this.event_);
      }

      if (this.type_ != BtnType.UNKNOWN_BTN_TYPE.getNumber()) {
        output.writeEnum(2, this.type_);
      }

      if (!this.getIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, this.id_);
      }

      if (!this.getUrlBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 4, this.url_);
      }

      if (this.source_ != SourceType.UNKNOWN_SOURCE_TYPE.getNumber()) {
        output.writeEnum(5, this.source_);
      }

      if (!this.getTargetUidBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 6, this.targetUid_);
      }

      if (!this.getTopicBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 7, this.topic_);
      }

      this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
        return size;
      } else {
        size = 0;
        if (this.event_ != Event.UNKNOWN.getNumber()) {
          size += CodedOutputStream.computeEnumSize(1, this.event_);
        }

        if (this.type_ != BtnType.UNKNOWN_BTN_TYPE.getNumber()) {
          size += CodedOutputStream.computeEnumSize(2, this.type_);
        }

        if (!this.getIdBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(3, this.id_);
        }

        if (!this.getUrlBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(4, this.url_);
        }

        if (this.source_ != SourceType.UNKNOWN_SOURCE_TYPE.getNumber()) {
          size += CodedOutputStream.computeEnumSize(5, this.source_);
        }

        if (!this.getTargetUidBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(6, this.targetUid_);
        }

        if (!this.getTopicBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(7, this.topic_);
        }

        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
      }
    }

    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      } else if (!(obj instanceof CommunityProto)) {
        return super.equals(obj);
      } else {
        CommunityProto other = (CommunityProto)obj;
        if (this.event_ != other.event_) {
          return false;
        } else if (this.type_ != other.type_) {
          return false;
        } else if (!this.getId().equals(other.getId())) {
          return false;
        } else if (!this.getUrl().equals(other.getUrl())) {
          return false;
        } else if (this.source_ != other.source_) {
          return false;
        } else if (!this.getTargetUid().equals(other.getTargetUid())) {
          return false;
        } else if (!this.getTopic().equals(other.getTopic())) {
          return false;
        } else {
          return this.unknownFields.equals(other.unknownFields);
        }
      }
    }

    public int hashCode() {
      if (this.memoizedHashCode != 0) {
        return this.memoizedHashCode;
      } else {
        int hash = 41;
        hash = 19 * hash + getDescriptor().hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + this.event_;
        hash = 37 * hash + 2;
        hash = 53 * hash + this.type_;
        hash = 37 * hash + 3;
        hash = 53 * hash + this.getId().hashCode();
        hash = 37 * hash + 4;
        hash = 53 * hash + this.getUrl().hashCode();
        hash = 37 * hash + 5;
        hash = 53 * hash + this.source_;
        hash = 37 * hash + 6;
        hash = 53 * hash + this.getTargetUid().hashCode();
        hash = 37 * hash + 7;
        hash = 53 * hash + this.getTopic().hashCode();
        hash = 29 * hash + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }
    }

    public static CommunityProto parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static CommunityProto parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CommunityProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static CommunityProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CommunityProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static CommunityProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CommunityProto parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CommunityProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static CommunityProto parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static CommunityProto parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static CommunityProto parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CommunityProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public CommunityProto.Builder newBuilderForType() {
      return newBuilder();
    }

    public static CommunityProto.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static CommunityProto.Builder newBuilder(CommunityProto prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public CommunityProto.Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new CommunityProto.Builder() : (new CommunityProto.Builder()).mergeFrom(this);
    }

    protected CommunityProto.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      CommunityProto.Builder builder = new CommunityProto.Builder(parent);
      return builder;
    }

    public static CommunityProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<CommunityProto> parser() {
      return PARSER;
    }

    public Parser<CommunityProto> getParserForType() {
      return PARSER;
    }

    public CommunityProto getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    static {
      DEFAULT_INSTANCE = new CommunityProto();
      PARSER = new AbstractParser<CommunityProto>() {
        public CommunityProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          return new CommunityProto(input, extensionRegistry);
        }
      };
    }

    public static final class Builder extends GeneratedMessageV3.Builder<CommunityProto.Builder> implements CommunityProtoOrBuilder {
      private int event_;
      private int type_;
      private Object id_;
      private Object url_;
      private int source_;
      private Object targetUid_;
      private Object topic_;

      public static final Descriptors.Descriptor getDescriptor() {
        return CommunityProtos.internal_static_com_melnorio_client_community_CommunityProto_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return CommunityProtos.internal_static_com_melnorio_client_community_CommunityProto_fieldAccessorTable.ensureFieldAccessorsInitialized(CommunityProto.class, CommunityProto.Builder.class);
      }

      private Builder() {
        this.event_ = 0;
        this.type_ = 0;
        this.id_ = "";
        this.url_ = "";
        this.source_ = 0;
        this.targetUid_ = "";
        this.topic_ = "";
        this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        this.event_ = 0;
        this.type_ = 0;
        this.id_ = "";
        this.url_ = "";
        this.source_ = 0;
        this.targetUid_ = "";
        this.topic_ = "";
        this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        // no field builders to create; the flag is only read
        boolean useFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
      }

      public CommunityProto.Builder clear() {
        super.clear();
        this.event_ = 0;
        this.type_ = 0;
        this.id_ = "";
        this.url_ = "";
        this.source_ = 0;
        this.targetUid_ = "";
        this.topic_ = "";
        return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return CommunityProtos.internal_static_com_melnorio_client_community_CommunityProto_descriptor;
      }

      public CommunityProto getDefaultInstanceForType() {
        return CommunityProto.getDefaultInstance();
      }

      public CommunityProto build() {
        CommunityProto result = this.buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        } else {
          return result;
        }
      }

      public CommunityProto buildPartial() {
        CommunityProto result = new CommunityProto(this);
        result.event_ = this.event_;
        result.type_ = this.type_;
        result.id_ = this.id_;
        result.url_ = this.url_;
        result.source_ = this.source_;
        result.targetUid_ = this.targetUid_;
        result.topic_ = this.topic_;
        this.onBuilt();
        return result;
      }

      public CommunityProto.Builder clone() {
        return super.clone();
      }

      public CommunityProto.Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      public CommunityProto.Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public CommunityProto.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public CommunityProto.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public CommunityProto.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      public CommunityProto.Builder mergeFrom(Message other) {
        if (other instanceof CommunityProto) {
          return this.mergeFrom((CommunityProto)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public CommunityProto.Builder mergeFrom(CommunityProto other) {
        if (other == CommunityProto.getDefaultInstance()) {
          return this;
        } else {
          if (other.event_ != 0) {
            this.setEventValue(other.getEventValue());
          }

          if (other.type_ != 0) {
            this.setTypeValue(other.getTypeValue());
          }

          if (!other.getId().isEmpty()) {
            this.id_ = other.id_;
            this.onChanged();
          }

          if (!other.getUrl().isEmpty()) {
            this.url_ = other.url_;
            this.onChanged();
          }

          if (other.source_ != 0) {
            this.setSourceValue(other.getSourceValue());
          }

          if (!other.getTargetUid().isEmpty()) {
            this.targetUid_ = other.targetUid_;
            this.onChanged();
          }

          if (!other.getTopic().isEmpty()) {
            this.topic_ = other.topic_;
            this.onChanged();
          }

          this.mergeUnknownFields(other.unknownFields);
          this.onChanged();
          return this;
        }
      }

      public final boolean isInitialized() {
        return true;
      }

      public CommunityProto.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        CommunityProto parsedMessage = null;

        try {
          parsedMessage = CommunityProto.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (CommunityProto)e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            this.mergeFrom(parsedMessage);
          }

        }

        return this;
      }

      public int getEventValue() {
        return this.event_;
      }

      public CommunityProto.Builder setEventValue(int value) {
        this.event_ = value;
        this.onChanged();
        return this;
      }

      public Event getEvent() {
        Event result = Event.valueOf(this.event_);
        return result == null ? Event.UNRECOGNIZED : result;
      }

      public CommunityProto.Builder setEvent(Event value) {
        Objects.requireNonNull(value);
        this.event_ = value.getNumber();
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder clearEvent() {
        this.event_ = 0;
        this.onChanged();
        return this;
      }

      public int getTypeValue() {
        return this.type_;
      }

      public CommunityProto.Builder setTypeValue(int value) {
        this.type_ = value;
        this.onChanged();
        return this;
      }

      public BtnType getType() {
        BtnType result = BtnType.valueOf(this.type_);
        return result == null ? BtnType.UNRECOGNIZED : result;
      }

      public CommunityProto.Builder setType(BtnType value) {
        Objects.requireNonNull(value);
        this.type_ = value.getNumber();
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder clearType() {
        this.type_ = 0;
        this.onChanged();
        return this;
      }

      public String getId() {
        Object ref = this.id_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          this.id_ = s;
          return s;
        } else {
          return (String)ref;
        }
      }

      public ByteString getIdBytes() {
        Object ref = this.id_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.id_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      public CommunityProto.Builder setId(String value) {
        Objects.requireNonNull(value);
        this.id_ = value;
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder clearId() {
        this.id_ = CommunityProto.getDefaultInstance().getId();
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder setIdBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.id_ = value;
        this.onChanged();
        return this;
      }

      public String getUrl() {
        Object ref = this.url_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          this.url_ = s;
          return s;
        } else {
          return (String)ref;
        }
      }

      public ByteString getUrlBytes() {
        Object ref = this.url_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.url_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      public CommunityProto.Builder setUrl(String value) {
        Objects.requireNonNull(value);
        this.url_ = value;
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder clearUrl() {
        this.url_ = CommunityProto.getDefaultInstance().getUrl();
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder setUrlBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.url_ = value;
        this.onChanged();
        return this;
      }

      public int getSourceValue() {
        return this.source_;
      }

      public CommunityProto.Builder setSourceValue(int value) {
        this.source_ = value;
        this.onChanged();
        return this;
      }

      public SourceType getSource() {
        SourceType result = SourceType.valueOf(this.source_);
        return result == null ? SourceType.UNRECOGNIZED : result;
      }

      public CommunityProto.Builder setSource(SourceType value) {
        Objects.requireNonNull(value);
        this.source_ = value.getNumber();
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder clearSource() {
        this.source_ = 0;
        this.onChanged();
        return this;
      }

      public String getTargetUid() {
        Object ref = this.targetUid_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          this.targetUid_ = s;
          return s;
        } else {
          return (String)ref;
        }
      }

      public ByteString getTargetUidBytes() {
        Object ref = this.targetUid_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.targetUid_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      public CommunityProto.Builder setTargetUid(String value) {
        Objects.requireNonNull(value);
        this.targetUid_ = value;
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder clearTargetUid() {
        this.targetUid_ = CommunityProto.getDefaultInstance().getTargetUid();
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder setTargetUidBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.targetUid_ = value;
        this.onChanged();
        return this;
      }

      public String getTopic() {
        Object ref = this.topic_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          this.topic_ = s;
          return s;
        } else {
          return (String)ref;
        }
      }

      public ByteString getTopicBytes() {
        Object ref = this.topic_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.topic_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      public CommunityProto.Builder setTopic(String value) {
        Objects.requireNonNull(value);
        this.topic_ = value;
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder clearTopic() {
        this.topic_ = CommunityProto.getDefaultInstance().getTopic();
        this.onChanged();
        return this;
      }

      public CommunityProto.Builder setTopicBytes(ByteString value) {
        Objects.requireNonNull(value);
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.topic_ = value;
        this.onChanged();
        return this;
      }

      public final CommunityProto.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final CommunityProto.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }
  }

  public interface CommunityProtoOrBuilder extends MessageOrBuilder {
    int getEventValue();

    Event getEvent();

    int getTypeValue();

    BtnType getType();

    String getId();

    ByteString getIdBytes();

    String getUrl();

    ByteString getUrlBytes();

    int getSourceValue();

    SourceType getSource();

    String getTargetUid();

    ByteString getTargetUidBytes();

    String getTopic();

    ByteString getTopicBytes();
  }

  public static enum Event implements ProtocolMessageEnum {
    UNKNOWN(0),
    COMMUNITY_PAGE_SHOW(1),
    COMMUNITY_NOTIFICATION_BTN_CLICK(2),
    COMMUNITY_PUBLISH_BTN_CLICK(3),
    COMMUNITY_HOT_VOTE_ENTRY_CLICK(4),
    COMMUNITY_AD_BANNER_FIRST_CLICK(5),
    SHARE_BTN_CLICK(6),
    COMMUNITY_PUBLISH_DETAIL_BTN_CLICK(7),
    COMMUNITY_FEED_PUBLISH_BTN_CLICK(8),
    COMMUNITY_NOTE_PUBLISH_BTN_CLICK(9),
    COMMUNITY_FEED_REPLY_BTN_CLICK(10),
    COMMUNITY_FEED_LIKE_BTN_CLICK(11),
    COMMUNITY_NOTE_REPLY_BTN_CLICK(12),
    COMMUNITY_NOTE_LIKE_BTN_CLICK(13),
    COMMUNITY_FEED_DRAW(14),
    COMMUNITY_AD_BANNER_CLICK(15),
    ENTRANCE_VOTE_BTN_CLICK(17),
    COMMUNITY_FEED_TAB_CLICK(18),
    HOT_FEED_ENTRANCE_BTN_CLICK(19),
    HOT_TOPIC_ENTRANCE_BTN_CLICK(20),
    FOLLOW_BTN_CLICK(21),
    FOLLOW_PAGE_SHOW(22),
    CHOOSE_TOPIC_SHOW(23),
    COMMUNITY_HOT_TOPIC_DEED_SHOW(24),
    COMMUNITY_HOT_TOPIC_NOTE_SHOW(25),
    UNRECOGNIZED(-1);

    public static final int UNKNOWN_VALUE = 0;
    public static final int COMMUNITY_PAGE_SHOW_VALUE = 1;
    public static final int COMMUNITY_NOTIFICATION_BTN_CLICK_VALUE = 2;
    public static final int COMMUNITY_PUBLISH_BTN_CLICK_VALUE = 3;
    public static final int COMMUNITY_HOT_VOTE_ENTRY_CLICK_VALUE = 4;
    public static final int COMMUNITY_AD_BANNER_FIRST_CLICK_VALUE = 5;
    public static final int SHARE_BTN_CLICK_VALUE = 6;
    public static final int COMMUNITY_PUBLISH_DETAIL_BTN_CLICK_VALUE = 7;
    public static final int COMMUNITY_FEED_PUBLISH_BTN_CLICK_VALUE = 8;
    public static final int COMMUNITY_NOTE_PUBLISH_BTN_CLICK_VALUE = 9;
    public static final int COMMUNITY_FEED_REPLY_BTN_CLICK_VALUE = 10;
    public static final int COMMUNITY_FEED_LIKE_BTN_CLICK_VALUE = 11;
    public static final int COMMUNITY_NOTE_REPLY_BTN_CLICK_VALUE = 12;
    public static final int COMMUNITY_NOTE_LIKE_BTN_CLICK_VALUE = 13;
    public static final int COMMUNITY_FEED_DRAW_VALUE = 14;
    public static final int COMMUNITY_AD_BANNER_CLICK_VALUE = 15;
    public static final int ENTRANCE_VOTE_BTN_CLICK_VALUE = 17;
    public static final int COMMUNITY_FEED_TAB_CLICK_VALUE = 18;
    public static final int HOT_FEED_ENTRANCE_BTN_CLICK_VALUE = 19;
    public static final int HOT_TOPIC_ENTRANCE_BTN_CLICK_VALUE = 20;
    public static final int FOLLOW_BTN_CLICK_VALUE = 21;
    public static final int FOLLOW_PAGE_SHOW_VALUE = 22;
    public static final int CHOOSE_TOPIC_SHOW_VALUE = 23;
    public static final int COMMUNITY_HOT_TOPIC_DEED_SHOW_VALUE = 24;
    public static final int COMMUNITY_HOT_TOPIC_NOTE_SHOW_VALUE = 25;
    private static final Internal.EnumLiteMap<Event> internalValueMap = new Internal.EnumLiteMap<Event>() {
      public Event findValueByNumber(int number) {
        return Event.forNumber(number);
      }
    };
    private static final Event[] VALUES = values();
    private final int value;

    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      } else {
        return this.value;
      }
    }

    @Deprecated
    public static Event valueOf(int value) {
      return forNumber(value);
    }

    public static Event forNumber(int value) {
      switch(value) {
        case 0:
          return UNKNOWN;
        case 1:
          return COMMUNITY_PAGE_SHOW;
        case 2:
          return COMMUNITY_NOTIFICATION_BTN_CLICK;
        case 3:
          return COMMUNITY_PUBLISH_BTN_CLICK;
        case 4:
          return COMMUNITY_HOT_VOTE_ENTRY_CLICK;
        case 5:
          return COMMUNITY_AD_BANNER_FIRST_CLICK;
        case 6:
          return SHARE_BTN_CLICK;
        case 7:
          return COMMUNITY_PUBLISH_DETAIL_BTN_CLICK;
        case 8:
          return COMMUNITY_FEED_PUBLISH_BTN_CLICK;
        case 9:
          return COMMUNITY_NOTE_PUBLISH_BTN_CLICK;
        case 10:
          return COMMUNITY_FEED_REPLY_BTN_CLICK;
        case 11:
          return COMMUNITY_FEED_LIKE_BTN_CLICK;
        case 12:
          return COMMUNITY_NOTE_REPLY_BTN_CLICK;
        case 13:
          return COMMUNITY_NOTE_LIKE_BTN_CLICK;
        case 14:
          return COMMUNITY_FEED_DRAW;
        case 15:
          return COMMUNITY_AD_BANNER_CLICK;
        case 16:
        default:
          return null;
        case 17:
          return ENTRANCE_VOTE_BTN_CLICK;
        case 18:
          return COMMUNITY_FEED_TAB_CLICK;
        case 19:
          return HOT_FEED_ENTRANCE_BTN_CLICK;
        case 20:
          return HOT_TOPIC_ENTRANCE_BTN_CLICK;
        case 21:
          return FOLLOW_BTN_CLICK;
        case 22:
          return FOLLOW_PAGE_SHOW;
        case 23:
          return CHOOSE_TOPIC_SHOW;
        case 24:
          return COMMUNITY_HOT_TOPIC_DEED_SHOW;
        case 25:
          return COMMUNITY_HOT_TOPIC_NOTE_SHOW;
      }
    }

    public static Internal.EnumLiteMap<Event> internalGetValueMap() {
      return internalValueMap;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
      } else {
        return getDescriptor().getValues().get(this.ordinal());
      }
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
      return CommunityProtos.getDescriptor().getEnumTypes().get(0);
    }

    public static Event valueOf(Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      } else {
        return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
      }
    }

    private Event(int value) {
      this.value = value;
    }
  }

  public static enum BtnType implements ProtocolMessageEnum {
    UNKNOWN_BTN_TYPE(0),
    FEED_PUBLISH(1),
    VIDEO_LIVE(2),
    NOTE_PUBLISH(3),
    MOMENTS(4),
    WECHAT(5),
    QQ(6),
    QQ_MOMENTS(7),
    WEIBO(8),
    UNRECOGNIZED(-1);

    public static final int UNKNOWN_BTN_TYPE_VALUE = 0;
    public static final int FEED_PUBLISH_VALUE = 1;
    public static final int VIDEO_LIVE_VALUE = 2;
    public static final int NOTE_PUBLISH_VALUE = 3;
    public static final int MOMENTS_VALUE = 4;
    public static final int WECHAT_VALUE = 5;
    public static final int QQ_VALUE = 6;
    public static final int QQ_MOMENTS_VALUE = 7;
    public static final int WEIBO_VALUE = 8;
    private static final Internal.EnumLiteMap<BtnType> internalValueMap = new Internal.EnumLiteMap<BtnType>() {
      public BtnType findValueByNumber(int number) {
        return BtnType.forNumber(number);
      }
    };
    private static final BtnType[] VALUES = values();
    private final int value;

    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      } else {
        return this.value;
      }
    }

    @Deprecated
    public static BtnType valueOf(int value) {
      return forNumber(value);
    }

    public static BtnType forNumber(int value) {
      switch(value) {
        case 0:
          return UNKNOWN_BTN_TYPE;
        case 1:
          return FEED_PUBLISH;
        case 2:
          return VIDEO_LIVE;
        case 3:
          return NOTE_PUBLISH;
        case 4:
          return MOMENTS;
        case 5:
          return WECHAT;
        case 6:
          return QQ;
        case 7:
          return QQ_MOMENTS;
        case 8:
          return WEIBO;
        default:
          return null;
      }
    }

    public static Internal.EnumLiteMap<BtnType> internalGetValueMap() {
      return internalValueMap;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
      } else {
        return getDescriptor().getValues().get(this.ordinal());
      }
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
      return CommunityProtos.getDescriptor().getEnumTypes().get(1);
    }

    public static BtnType valueOf(Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      } else {
        return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
      }
    }

    private BtnType(int value) {
      this.value = value;
    }
  }

  public static enum SourceType implements ProtocolMessageEnum {
    UNKNOWN_SOURCE_TYPE(0),
    COMMUNITY_PAGE(1),
    HOT(2),
    NEARBY(3),
    FEATURED(4),
    TOPIC(5),
    FOLLOW_LIST(6),
    POST(7),
    FEED(8),
    FEED_HOT(9),
    FEED_NEARBY(10),
    FEED_FEATURED(11),
    FOLLOW_FEED(12),
    FOLLOW_NOTE(13),
    FEED_HOT_TOPIC_FEED(14),
    FEED_HOT_TOPIC_NOTE(15),
    FEED_HOT_NOTE(16),
    FEED_HOT_NOTE_MORE_NOTE(17),
    UNRECOGNIZED(-1);

    public static final int UNKNOWN_SOURCE_TYPE_VALUE = 0;
    public static final int COMMUNITY_PAGE_VALUE = 1;
    public static final int HOT_VALUE = 2;
    public static final int NEARBY_VALUE = 3;
    public static final int FEATURED_VALUE = 4;
    public static final int TOPIC_VALUE = 5;
    public static final int FOLLOW_LIST_VALUE = 6;
    public static final int POST_VALUE = 7;
    public static final int FEED_VALUE = 8;
    public static final int FEED_HOT_VALUE = 9;
    public static final int FEED_NEARBY_VALUE = 10;
    public static final int FEED_FEATURED_VALUE = 11;
    public static final int FOLLOW_FEED_VALUE = 12;
    public static final int FOLLOW_NOTE_VALUE = 13;
    public static final int FEED_HOT_TOPIC_FEED_VALUE = 14;
    public static final int FEED_HOT_TOPIC_NOTE_VALUE = 15;
    public static final int FEED_HOT_NOTE_VALUE = 16;
    public static final int FEED_HOT_NOTE_MORE_NOTE_VALUE = 17;
    private static final Internal.EnumLiteMap<SourceType> internalValueMap = new Internal.EnumLiteMap<SourceType>() {
      public SourceType findValueByNumber(int number) {
        return SourceType.forNumber(number);
      }
    };
    private static final SourceType[] VALUES = values();
    private final int value;

    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      } else {
        return this.value;
      }
    }

    @Deprecated
    public static SourceType valueOf(int value) {
      return forNumber(value);
    }

    public static SourceType forNumber(int value) {
      switch(value) {
        case 0:
          return UNKNOWN_SOURCE_TYPE;
        case 1:
          return COMMUNITY_PAGE;
        case 2:
          return HOT;
        case 3:
          return NEARBY;
        case 4:
          return FEATURED;
        case 5:
          return TOPIC;
        case 6:
          return FOLLOW_LIST;
        case 7:
          return POST;
        case 8:
          return FEED;
        case 9:
          return FEED_HOT;
        case 10:
          return FEED_NEARBY;
        case 11:
          return FEED_FEATURED;
        case 12:
          return FOLLOW_FEED;
        case 13:
          return FOLLOW_NOTE;
        case 14:
          return FEED_HOT_TOPIC_FEED;
        case 15:
          return FEED_HOT_TOPIC_NOTE;
        case 16:
          return FEED_HOT_NOTE;
        case 17:
          return FEED_HOT_NOTE_MORE_NOTE;
        default:
          return null;
      }
    }

    public static Internal.EnumLiteMap<SourceType> internalGetValueMap() {
      return internalValueMap;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
      } else {
        return getDescriptor().getValues().get(this.ordinal());
      }
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
      return CommunityProtos.getDescriptor().getEnumTypes().get(2);
    }

    public static SourceType valueOf(Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      } else {
        return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
      }
    }

    private SourceType(int value) {
      this.value = value;
    }
  }
}
