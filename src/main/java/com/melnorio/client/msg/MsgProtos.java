package com.melnorio.client.msg;

import com.google.protobuf.AbstractMessage;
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

public final class MsgProtos {
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u000fMsgProtos.proto\u0012\u0015com.irisdt.client.msg\"\u00e1\u0001\n\bMsgProto\u0012+\n\u0005event\u0018\u0001 \u0001(\u000e2\u001c.com.irisdt.client.msg.Event\u0012\u000f\n\u0007content\u0018\u0002 \u0001(\t\u0012\u0012\n\ntarget_uid\u0018\u0003 \u0001(\u0003\u0012)\n\u0004from\u0018\u0004 \u0001(\u000e2\u001b.com.irisdt.client.msg.From\u0012-\n\u0006source\u0018\u0005 \u0001(\u000e2\u001d.com.irisdt.client.msg.Source\u0012)\n\u0004type\u0018\u0006 \u0001(\u000e2\u001b.com.irisdt.client.msg.Type*Z\n\u0005Event\u0012\u0011\n\rUNKNOWN_EVENT\u0010\u0000\u0012\f\n\bMSG_SEND\u0010\u0001\u0012\u001b\n\u0017MSG_SYSTEM_NOTICE_CLICK\u0010\u0002\u0012\u0013\n\u000fMSG_VISIT_CLICK\u0010\u0003*V\n\u0004From\u0012\u0010\n\fUNKNOWN_FROM\u0010\u0000\u0012\u0014\n\u0010HOME_ONLINE_FROM\u0010\u0001\u0012\u0013\n\u000fHOME_CATCH_FROM\u0010\u0002\u0012\u0011\n\rMSG_PAGE_FROM\u0010\u0003*K\n\u0006Source\u0012\u0012\n\u000eUNKNOWN_SOURCE\u0010\u0000\u0012\u0016\n\u0012HOME_ONLINE_SOURCE\u0010\u0001\u0012\u0015\n\u0011HOME_CATCH_SOURCE\u0010\u0002*E\n\u0004Type\u0012\u0010\n\fUNKNOWN_TYPE\u0010\u0000\u0012\u000b\n\u0007PICTURE\u0010\u0001\u0012\t\n\u0005VOICE\u0010\u0002\u0012\t\n\u0005EMOJI\u0010\u0003\u0012\b\n\u0004WORD\u0010\u0004B\u0006\u00a2\u0002\u0003MSGb\u0006proto3"}, new Descriptors.FileDescriptor[0]);
    private static final Descriptors.Descriptor internal_static_com_melnorio_client_msg_MsgProto_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_melnorio_client_msg_MsgProto_fieldAccessorTable;

    private MsgProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] internal_static_com_melnorio_client_msg_MsgProto_descriptor_fields_descriptor = new String[]{"Event", "Content", "TargetUid", "From", "Source", "Type"};
        internal_static_com_melnorio_client_msg_MsgProto_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_melnorio_client_msg_MsgProto_descriptor, internal_static_com_melnorio_client_msg_MsgProto_descriptor_fields_descriptor);
    }

    public static enum Type implements ProtocolMessageEnum {
        UNKNOWN_TYPE(0),
        PICTURE(1),
        VOICE(2),
        EMOJI(3),
        WORD(4),
        UNRECOGNIZED(-1);

        public static final int UNKNOWN_TYPE_VALUE = 0;
        public static final int PICTURE_VALUE = 1;
        public static final int VOICE_VALUE = 2;
        public static final int EMOJI_VALUE = 3;
        public static final int WORD_VALUE = 4;
        private static final Internal.EnumLiteMap<Type> internalValueMap = new Internal.EnumLiteMap() {
            public Type findValueByNumber(int number) {
                return Type.forNumber(number);
            }
        };
        private static final Type[] VALUES = values();
        private final int value;

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        public static Type forNumber(int value) {
            switch(value) {
                case 0:
                    return UNKNOWN_TYPE;
                case 1:
                    return PICTURE;
                case 2:
                    return VOICE;
                case 3:
                    return EMOJI;
                case 4:
                    return WORD;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Type> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            } else {
                return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
            }
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor)MsgProtos.getDescriptor().getEnumTypes().get(3);
        }

        public static Type valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        private Type(int value) {
            this.value = value;
        }
    }

    public static enum Source implements ProtocolMessageEnum {
        UNKNOWN_SOURCE(0),
        HOME_ONLINE_SOURCE(1),
        HOME_CATCH_SOURCE(2),
        UNRECOGNIZED(-1);

        public static final int UNKNOWN_SOURCE_VALUE = 0;
        public static final int HOME_ONLINE_SOURCE_VALUE = 1;
        public static final int HOME_CATCH_SOURCE_VALUE = 2;
        private static final Internal.EnumLiteMap<Source> internalValueMap = new Internal.EnumLiteMap() {
            public Source findValueByNumber(int number) {
                return Source.forNumber(number);
            }
        };
        private static final Source[] VALUES = values();
        private final int value;

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static Source valueOf(int value) {
            return forNumber(value);
        }

        public static Source forNumber(int value) {
            switch(value) {
                case 0:
                    return UNKNOWN_SOURCE;
                case 1:
                    return HOME_ONLINE_SOURCE;
                case 2:
                    return HOME_CATCH_SOURCE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Source> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            } else {
                return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
            }
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor)MsgProtos.getDescriptor().getEnumTypes().get(2);
        }

        public static Source valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        private Source(int value) {
            this.value = value;
        }
    }

    public static enum From implements ProtocolMessageEnum {
        UNKNOWN_FROM(0),
        HOME_ONLINE_FROM(1),
        HOME_CATCH_FROM(2),
        MSG_PAGE_FROM(3),
        UNRECOGNIZED(-1);

        public static final int UNKNOWN_FROM_VALUE = 0;
        public static final int HOME_ONLINE_FROM_VALUE = 1;
        public static final int HOME_CATCH_FROM_VALUE = 2;
        public static final int MSG_PAGE_FROM_VALUE = 3;
        private static final Internal.EnumLiteMap<From> internalValueMap = new Internal.EnumLiteMap() {
            public From findValueByNumber(int number) {
                return From.forNumber(number);
            }
        };
        private static final From[] VALUES = values();
        private final int value;

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static From valueOf(int value) {
            return forNumber(value);
        }

        public static From forNumber(int value) {
            switch(value) {
                case 0:
                    return UNKNOWN_FROM;
                case 1:
                    return HOME_ONLINE_FROM;
                case 2:
                    return HOME_CATCH_FROM;
                case 3:
                    return MSG_PAGE_FROM;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<From> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            } else {
                return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
            }
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor)MsgProtos.getDescriptor().getEnumTypes().get(1);
        }

        public static From valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        private From(int value) {
            this.value = value;
        }
    }

    public static enum Event implements ProtocolMessageEnum {
        UNKNOWN_EVENT(0),
        MSG_SEND(1),
        MSG_SYSTEM_NOTICE_CLICK(2),
        MSG_VISIT_CLICK(3),
        UNRECOGNIZED(-1);

        public static final int UNKNOWN_EVENT_VALUE = 0;
        public static final int MSG_SEND_VALUE = 1;
        public static final int MSG_SYSTEM_NOTICE_CLICK_VALUE = 2;
        public static final int MSG_VISIT_CLICK_VALUE = 3;
        private static final Internal.EnumLiteMap<Event> internalValueMap = new Internal.EnumLiteMap() {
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
                    return UNKNOWN_EVENT;
                case 1:
                    return MSG_SEND;
                case 2:
                    return MSG_SYSTEM_NOTICE_CLICK;
                case 3:
                    return MSG_VISIT_CLICK;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Event> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            } else {
                return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
            }
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor)MsgProtos.getDescriptor().getEnumTypes().get(0);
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

    public static final class MsgProto extends GeneratedMessageV3 implements MsgProtoOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final MsgProto DEFAULT_INSTANCE;
        public static final int EVENT_FIELD_NUMBER = 1;
        private int event_;
        public static final int CONTENT_FIELD_NUMBER = 2;
        private volatile Object content_;
        public static final int TARGET_UID_FIELD_NUMBER = 3;
        private long targetUid_;
        public static final int FROM_FIELD_NUMBER = 4;
        private int from_;
        public static final int SOURCE_FIELD_NUMBER = 5;
        private int source_;
        public static final int TYPE_FIELD_NUMBER = 6;
        private int type_;
        private byte memoizedIsInitialized;
        private static final Parser<MsgProto> PARSER;

        private MsgProto(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private MsgProto() {
            this.memoizedIsInitialized = -1;
            this.event_ = 0;
            this.content_ = "";
            this.from_ = 0;
            this.source_ = 0;
            this.type_ = 0;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new MsgProto();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private MsgProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;
                while (!done) {
                    int tag;
                    try {
                        tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.event_ = input.readEnum();
                                break;
                            case 18:
                                this.content_ = input.readStringRequireUtf8();
                                break;
                            case 24:
                                this.targetUid_ = input.readInt64();
                                break;
                            case 32:
                                this.from_ = input.readEnum();
                                break;
                            case 40:
                                this.source_ = input.readEnum();
                                break;
                            case 48:
                                this.type_ = input.readEnum();
                                break;
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                    }
                }
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgProtos.internal_static_com_melnorio_client_msg_MsgProto_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgProtos.internal_static_com_melnorio_client_msg_MsgProto_fieldAccessorTable.ensureFieldAccessorsInitialized(MsgProto.class, MsgProto.Builder.class);
        }

        public int getEventValue() {
            return this.event_;
        }

        public Event getEvent() {
            Event result = Event.valueOf(this.event_);
            return result == null ? Event.UNRECOGNIZED : result;
        }

        public String getContent() {
            Object ref = this.content_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.content_ = s;
                return s;
            }
        }

        public ByteString getContentBytes() {
            Object ref = this.content_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.content_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public long getTargetUid() {
            return this.targetUid_;
        }

        public int getFromValue() {
            return this.from_;
        }

        public From getFrom() {
            From result = From.valueOf(this.from_);
            return result == null ? From.UNRECOGNIZED : result;
        }

        public int getSourceValue() {
            return this.source_;
        }

        public Source getSource() {
            Source result = Source.valueOf(this.source_);
            return result == null ? Source.UNRECOGNIZED : result;
        }

        public int getTypeValue() {
            return this.type_;
        }

        public Type getType() {
            Type result = Type.valueOf(this.type_);
            return result == null ? Type.UNRECOGNIZED : result;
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
            if (this.event_ != Event.UNKNOWN_EVENT.getNumber()) {
                output.writeEnum(1, this.event_);
            }

            if (!this.getContentBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.content_);
            }

            if (this.targetUid_ != 0L) {
                output.writeInt64(3, this.targetUid_);
            }

            if (this.from_ != From.UNKNOWN_FROM.getNumber()) {
                output.writeEnum(4, this.from_);
            }

            if (this.source_ != Source.UNKNOWN_SOURCE.getNumber()) {
                output.writeEnum(5, this.source_);
            }

            if (this.type_ != Type.UNKNOWN_TYPE.getNumber()) {
                output.writeEnum(6, this.type_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.event_ != Event.UNKNOWN_EVENT.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(1, this.event_);
                }

                if (!this.getContentBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(2, this.content_);
                }

                if (this.targetUid_ != 0L) {
                    size += CodedOutputStream.computeInt64Size(3, this.targetUid_);
                }

                if (this.from_ != From.UNKNOWN_FROM.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(4, this.from_);
                }

                if (this.source_ != Source.UNKNOWN_SOURCE.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(5, this.source_);
                }

                if (this.type_ != Type.UNKNOWN_TYPE.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(6, this.type_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof MsgProto)) {
                return super.equals(obj);
            } else {
                MsgProto other = (MsgProto)obj;
                if (this.event_ != other.event_) {
                    return false;
                } else if (!this.getContent().equals(other.getContent())) {
                    return false;
                } else if (this.getTargetUid() != other.getTargetUid()) {
                    return false;
                } else if (this.from_ != other.from_) {
                    return false;
                } else if (this.source_ != other.source_) {
                    return false;
                } else if (this.type_ != other.type_) {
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
                hash = 53 * hash + this.getContent().hashCode();
                hash = 37 * hash + 3;
                hash = 53 * hash + Internal.hashLong(this.getTargetUid());
                hash = 37 * hash + 4;
                hash = 53 * hash + this.from_;
                hash = 37 * hash + 5;
                hash = 53 * hash + this.source_;
                hash = 37 * hash + 6;
                hash = 53 * hash + this.type_;
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static MsgProto parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MsgProto parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MsgProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MsgProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MsgProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MsgProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MsgProto parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MsgProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static MsgProto parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static MsgProto parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static MsgProto parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MsgProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public MsgProto.Builder newBuilderForType() {
            return newBuilder();
        }

        public static MsgProto.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static MsgProto.Builder newBuilder(MsgProto prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public MsgProto.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new MsgProto.Builder() : (new MsgProto.Builder()).mergeFrom(this);
        }

        protected MsgProto.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static MsgProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MsgProto> parser() {
            return PARSER;
        }

        public Parser<MsgProto> getParserForType() {
            return PARSER;
        }

        public MsgProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new MsgProto();
            PARSER = new AbstractParser<MsgProtos.MsgProto>() {
                public MsgProtos.MsgProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new MsgProtos.MsgProto(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessageV3.Builder<MsgProto.Builder> implements MsgProtoOrBuilder {
            private int event_ = 0;
            private Object content_ = "";
            private long targetUid_;
            private int from_ = 0;
            private int source_ = 0;
            private int type_ = 0;

            public static final Descriptors.Descriptor getDescriptor() {
                return MsgProtos.internal_static_com_melnorio_client_msg_MsgProto_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return MsgProtos.internal_static_com_melnorio_client_msg_MsgProto_fieldAccessorTable.ensureFieldAccessorsInitialized(MsgProto.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            public MsgProto.Builder clear() {
                super.clear();
                this.event_ = 0;
                this.content_ = "";
                this.targetUid_ = 0L;
                this.from_ = 0;
                this.source_ = 0;
                this.type_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return MsgProtos.internal_static_com_melnorio_client_msg_MsgProto_descriptor;
            }

            public MsgProto getDefaultInstanceForType() {
                return MsgProto.getDefaultInstance();
            }

            public MsgProto build() {
                MsgProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public MsgProto buildPartial() {
                MsgProto result = new MsgProto(this);
                result.event_ = this.event_;
                result.content_ = this.content_;
                result.targetUid_ = this.targetUid_;
                result.from_ = this.from_;
                result.source_ = this.source_;
                result.type_ = this.type_;
                this.onBuilt();
                return result;
            }

            public MsgProto.Builder clone() {
                return super.clone();
            }

            public MsgProto.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public MsgProto.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public MsgProto.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public MsgProto.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public MsgProto.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public MsgProto.Builder mergeFrom(Message other) {
                if (other instanceof MsgProto) {
                    return this.mergeFrom((MsgProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public MsgProto.Builder mergeFrom(MsgProto other) {
                if (other == MsgProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.event_ != 0) {
                        this.setEventValue(other.getEventValue());
                    }

                    if (!other.getContent().isEmpty()) {
                        this.content_ = other.content_;
                        this.onChanged();
                    }

                    if (other.getTargetUid() != 0L) {
                        this.setTargetUid(other.getTargetUid());
                    }

                    if (other.from_ != 0) {
                        this.setFromValue(other.getFromValue());
                    }

                    if (other.source_ != 0) {
                        this.setSourceValue(other.getSourceValue());
                    }

                    if (other.type_ != 0) {
                        this.setTypeValue(other.getTypeValue());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public MsgProto.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                MsgProto parsedMessage = null;

                try {
                    parsedMessage = MsgProto.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MsgProto)e.getUnfinishedMessage();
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

            public MsgProto.Builder setEventValue(int value) {
                this.event_ = value;
                this.onChanged();
                return this;
            }

            public Event getEvent() {
                Event result = Event.valueOf(this.event_);
                return result == null ? Event.UNRECOGNIZED : result;
            }

            public MsgProto.Builder setEvent(Event value) {
                Objects.requireNonNull(value);
                this.event_ = value.getNumber();
                this.onChanged();
                return this;
            }

            public MsgProto.Builder clearEvent() {
                this.event_ = 0;
                this.onChanged();
                return this;
            }

            public String getContent() {
                Object ref = this.content_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.content_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getContentBytes() {
                Object ref = this.content_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.content_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public MsgProto.Builder setContent(String value) {
                Objects.requireNonNull(value);
                this.content_ = value;
                this.onChanged();
                return this;
            }

            public MsgProto.Builder clearContent() {
                this.content_ = MsgProto.getDefaultInstance().getContent();
                this.onChanged();
                return this;
            }

            public MsgProto.Builder setContentBytes(ByteString value) {
                Objects.requireNonNull(value);
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.content_ = value;
                this.onChanged();
                return this;
            }

            public long getTargetUid() {
                return this.targetUid_;
            }

            public MsgProto.Builder setTargetUid(long value) {
                this.targetUid_ = value;
                this.onChanged();
                return this;
            }

            public MsgProto.Builder clearTargetUid() {
                this.targetUid_ = 0L;
                this.onChanged();
                return this;
            }

            public int getFromValue() {
                return this.from_;
            }

            public MsgProto.Builder setFromValue(int value) {
                this.from_ = value;
                this.onChanged();
                return this;
            }

            public From getFrom() {
                From result = From.valueOf(this.from_);
                return result == null ? From.UNRECOGNIZED : result;
            }

            public MsgProto.Builder setFrom(From value) {
                Objects.requireNonNull(value);
                this.from_ = value.getNumber();
                this.onChanged();
                return this;
            }

            public MsgProto.Builder clearFrom() {
                this.from_ = 0;
                this.onChanged();
                return this;
            }

            public int getSourceValue() {
                return this.source_;
            }

            public MsgProto.Builder setSourceValue(int value) {
                this.source_ = value;
                this.onChanged();
                return this;
            }

            public Source getSource() {
                Source result = Source.valueOf(this.source_);
                return result == null ? Source.UNRECOGNIZED : result;
            }

            public MsgProto.Builder setSource(Source value) {
                Objects.requireNonNull(value);
                this.source_ = value.getNumber();
                this.onChanged();
                return this;
            }

            public MsgProto.Builder clearSource() {
                this.source_ = 0;
                this.onChanged();
                return this;
            }

            public int getTypeValue() {
                return this.type_;
            }

            public MsgProto.Builder setTypeValue(int value) {
                this.type_ = value;
                this.onChanged();
                return this;
            }

            public Type getType() {
                Type result = Type.valueOf(this.type_);
                return result == null ? Type.UNRECOGNIZED : result;
            }

            public MsgProto.Builder setType(Type value) {
                Objects.requireNonNull(value);
                this.type_ = value.getNumber();
                this.onChanged();
                return this;
            }

            public MsgProto.Builder clearType() {
                this.type_ = 0;
                this.onChanged();
                return this;
            }

            public final MsgProto.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final MsgProto.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface MsgProtoOrBuilder extends MessageOrBuilder {
        int getEventValue();

        Event getEvent();

        String getContent();

        ByteString getContentBytes();

        long getTargetUid();

        int getFromValue();

        From getFrom();

        int getSourceValue();

        Source getSource();

        int getTypeValue();

        Type getType();
    }
}
