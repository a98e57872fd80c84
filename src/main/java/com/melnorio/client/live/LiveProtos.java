/*
 * Defines one message type with ten fields (three enum codes, two flags, three strings, an int and
 * a long) and three enum types, and holds the file-level descriptor they share. Incoming bytes
 * pass through one of LiveProto's parse methods into PARSER and then into the parsing constructor,
 * which fills the fields tag by tag and keeps any tag it does not handle. Outgoing messages are
 * written by writeTo, whose output length getSerializedSize must predict exactly, because both
 * apply the same skip-if-default tests. New values are assembled in LiveProto.Builder and copied
 * into an immutable message by build or buildPartial. The static block at the end fills the
 * descriptor fields that every getDescriptor call here reads, and the JVM runs it on first use of
 * LiveProtos.
 */
package com.melnorio.client.live;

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

/**
 * Holder class that is never instantiated (its constructor is private). It groups the message, its
 * builder and the three enums, and owns the file descriptor built in the static block at the
 * bottom.
 */
public final class LiveProtos {
    private LiveProtos() {
    }

    /**
     * Overload for the full registry type; it only widens the argument and delegates, so both
     * overloads share the same registration body.
     */
    public static void
    registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * The body adds nothing, so any registry passed in is left unchanged and callers need not call
     * this before parsing.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by LiveProto and its Builder, so code that only reads fields can
     * accept either one. Each enum field has two getters: the Value form returns the raw wire
     * number, and the typed form maps an unlisted number to UNRECOGNIZED. Each string field
     * likewise has a String getter and a ByteString getter that returns the UTF-8 bytes.
     */
    public interface LiveProtoOrBuilder extends
            // @@protoc_insertion_point(interface_extends:com.melnorio.client.live.LiveProto)
            MessageOrBuilder {

        /**
         * <code>.com.melnorio.client.live.Event event = 1;</code>
         */
        int getEventValue();

        /**
         * <code>.com.melnorio.client.live.Event event = 1;</code>
         */
        Event getEvent();

        /**
         * <code>bool is_true = 2;</code>
         */
        boolean getIsTrue();

        /**
         * <code>string url = 3;</code>
         */
        String getUrl();

        /**
         * <code>string url = 3;</code>
         */
        ByteString
        getUrlBytes();

        /**
         * <code>int32 num = 4;</code>
         */
        int getNum();

        /**
         * <code>string id = 5;</code>
         */
        String getId();

        /**
         * <code>string id = 5;</code>
         */
        ByteString
        getIdBytes();

        /**
         * <code>.com.melnorio.client.live.Source source = 6;</code>
         */
        int getSourceValue();

        /**
         * <code>.com.melnorio.client.live.Source source = 6;</code>
         */
        Source getSource();

        /**
         * <code>.com.melnorio.client.live.Type type = 7;</code>
         */
        int getTypeValue();

        /**
         * <code>.com.melnorio.client.live.Type type = 7;</code>
         */
        Type getType();

        /**
         * <code>string target_uid = 8;</code>
         */
        String getTargetUid();

        /**
         * <code>string target_uid = 8;</code>
         */
        ByteString
        getTargetUidBytes();

        /**
         * <code>int64 time = 9;</code>
         */
        long getTime();

        /**
         * <code>bool is_follow = 10;</code>
         */
        boolean getIsFollow();
    }

    /**
     * Protobuf type {@code com.melnorio.client.live.LiveProto}
     */
    public static final class LiveProto extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:com.melnorio.client.live.LiveProto)
            LiveProtoOrBuilder {
        /**
         * Field numbers as they appear in wire tags and in hashCode mixing. A tag is the field
         * number shifted left three bits, ORed with the wire type, so EVENT_FIELD_NUMBER 1 with
         * varint type 0 gives tag 8 and URL_FIELD_NUMBER 3 with length-delimited type 2 gives tag
         * 26. Changing any of these numbers makes data already encoded decode into the wrong
         * fields.
         */
        public static final int EVENT_FIELD_NUMBER = 1;
        public static final int IS_TRUE_FIELD_NUMBER = 2;
        public static final int URL_FIELD_NUMBER = 3;
        public static final int NUM_FIELD_NUMBER = 4;
        public static final int ID_FIELD_NUMBER = 5;
        public static final int SOURCE_FIELD_NUMBER = 6;
        public static final int TYPE_FIELD_NUMBER = 7;
        public static final int TARGET_UID_FIELD_NUMBER = 8;
        public static final int TIME_FIELD_NUMBER = 9;
        public static final int IS_FOLLOW_FIELD_NUMBER = 10;
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty message built with the no-argument constructor, so every field holds its
         * default of 0, false or the empty string. toBuilder and Builder.mergeFrom compare against
         * this exact instance by reference to skip work, and clearUrl, clearId and clearTargetUid
         * read their defaults from it.
         */
        private static final LiveProto DEFAULT_INSTANCE = new LiveProto();
        @SuppressWarnings("serial")
        private static final Parser<LiveProto> PARSER = new AbstractParser<LiveProto>() {
            @Override
            public LiveProto parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new LiveProto(input, extensionRegistry);
            }
        };
        /**
         * Cache for isInitialized, where -1 means not yet computed and 1 means the check ran and
         * passed.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Enum fields are held as raw ints rather than enum constants, so a number that the enums
         * here do not list survives a parse and is written back unchanged.
         */
        private int event_;
        /**
         * String fields hold either a String or a ByteString. Parsing stores the decoded String,
         * and each getter swaps in whichever form it was asked for last. Marking the field
         * volatile makes a swapped-in value visible to other threads; both forms carry the same
         * text, so two threads racing on a getter at most repeat one conversion.
         */
        private volatile Object url_;
        private volatile Object id_;
        private int source_;
        private int type_;
        private volatile Object targetUid_;
        private boolean isFollow_;
        private long time_;
        private int num_;
        private boolean isTrue_;

        /**
         * Use {@link LiveProto#newBuilder()} to construct.
         */
        private LiveProto(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets the enum ints to 0 and the strings to empty; the remaining primitives keep Java's
         * defaults of 0 and false. These are exactly the values that writeTo leaves out.
         */
        private LiveProto() {
            event_ = 0;
            url_ = "";
            id_ = "";
            source_ = 0;
            type_ = 0;
            targetUid_ = "";
        }

        /**
         * Parsing constructor. It starts from all defaults via this(), then reads tags until end
         * of input and overwrites whichever field each tag names, so a field that appears twice in
         * the input keeps its last value.
         */
        private LiveProto(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected up front instead of failing later inside
            // parseUnknownField, when only part of the input has been read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects every field whose tag has no case below, so that writeTo can emit it again
            // and no data is lost on a read-modify-write round trip.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input. Every other case value is
                    // fieldNumber * 8 + wireType; for example 72 = 9 * 8 + 0 is the varint time
                    // field, and 80 = 10 * 8 + 0 is is_follow.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 as a varint. The raw number is stored even when Event
                        // has no constant for it, which is why getEvent has to check for null.
                        case 8: {
                            event_ = input.readEnum();
                            break;
                        }
                        case 16: {
                            isTrue_ = input.readBool();
                            break;
                        }
                        // Tag 26 = 3 * 8 + 2 is the length-delimited url. readStringRequireUtf8
                        // throws InvalidProtocolBufferException on bytes that are not valid UTF-8,
                        // which aborts the whole parse.
                        case 26: {
                            url_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 32 = 4 * 8 + 0. A negative int32 arrives as a ten-byte sign-extended
                        // varint and readInt32 truncates it back to the original int.
                        case 32: {
                            num_ = input.readInt32();
                            break;
                        }
                        // Tag 42 = 5 * 8 + 2 carries the id string, with the same UTF-8
                        // requirement as url.
                        case 42: {
                            id_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tags 48 and 56 carry fields 6 and 7 as varints, stored raw in the same
                        // way as event.
                        case 48: {
                            source_ = input.readEnum();
                            break;
                        }
                        case 56: {
                            type_ = input.readEnum();
                            break;
                        }
                        // Tag 66 = 8 * 8 + 2 carries target_uid.
                        case 66: {
                            targetUid_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 72 carries the int64 time, read as a full 64-bit varint with no
                        // truncation.
                        case 72: {
                            time_ = input.readInt64();
                            break;
                        }
                        case 80: {
                            isFollow_ = input.readBool();
                            break;
                        }
                        // Any other tag goes into the unknown set, including a known field number
                        // that arrives with an unexpected wire type; for example, field 1 as
                        // length-delimited gives tag 10, which matches no case. parseUnknownField
                        // returns false for an end-group tag, and that stops the loop.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception so callers such as
                // Builder.mergeFrom can still use the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any plain I/O failure is wrapped, so this constructor only ever throws
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even an unfinished message attached to
                // an exception holds the unknown fields read so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Returns a fresh message with the same all-default field values as DEFAULT_INSTANCE,
            // for use by the base class.
            return new LiveProto();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Holds the fields gathered while parsing, or the ones taken from the builder in the
            // builder constructor. writeTo, getSerializedSize, equals and hashCode all include
            // them.
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reads a static field of the outer class. That access triggers LiveProtos' static
            // initializer if it has not run yet, so the descriptor is already built when this
            // returns.
            return LiveProtos.internal_static_com_melnorio_client_live_LiveProto_descriptor;
        }

        public static LiveProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LiveProto> parser() {
            return PARSER;
        }

        /**
         * Each byte-buffer style overload hands its input to PARSER and expects the buffer to hold
         * exactly one message with no length prefix. Malformed bytes throw
         * InvalidProtocolBufferException.
         */
        public static LiveProto parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LiveProto parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LiveProto parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LiveProto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LiveProto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LiveProto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream forms use parseWithIOException, so a read failure reaches the caller as the
         * original IOException and is not wrapped. The whole rest of the stream is taken as one
         * message.
         */
        public static LiveProto parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static LiveProto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can follow one another in one stream. It returns null if the stream is already at its
         * end before the prefix.
         */
        public static LiveProto parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static LiveProto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Continues from the CodedInputStream's current position and reads up to its end or its
         * current limit. Use the delimited forms when more data follows in the same stream.
         */
        public static LiveProto parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static LiveProto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Goes through DEFAULT_INSTANCE.toBuilder(), which hands back an empty Builder without any
         * merge.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies every non-default field of prototype into a fresh builder; the fields left at
         * their defaults already match, so the result equals prototype.
         */
        public static Builder newBuilder(LiveProto prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Binds the reflective accessors for this message and its Builder on the first call; later
         * calls reuse the same table.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return internal_static_com_melnorio_client_live_LiveProto_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            LiveProto.class, Builder.class);
        }

        /**
         * <code>.com.melnorio.client.live.Event event = 1;</code>
         */
        @Override
        public int getEventValue() {
            // Returns the raw number as it was parsed or set, including numbers that Event does
            // not list. Use this form when the exact value has to be kept.
            return event_;
        }

        /**
         * <code>.com.melnorio.client.live.Event event = 1;</code>
         */
        @Override
        public Event getEvent() {
            // forNumber returns null for any number outside 0 to 28, and that null is reported as
            // UNRECOGNIZED. For example, an event_ of 40 read from newer data gives UNRECOGNIZED
            // here, while getEventValue still returns 40.
            Event result = Event.forNumber(event_);
            return result == null ? Event.UNRECOGNIZED : result;
        }

        /**
         * <code>bool is_true = 2;</code>
         */
        @Override
        public boolean getIsTrue() {
            return isTrue_;
        }

        /**
         * <code>string url = 3;</code>
         */
        @Override
        @SuppressWarnings("unused")
        public String getUrl() {
            // Decodes lazily. If url_ still holds a ByteString (from setUrlBytes, or cached by
            // getUrlBytes), it is decoded once and the String replaces it, so later calls return
            // without decoding.
            Object ref = url_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                url_ = s;
                return s;
            }
        }

        /**
         * <code>string url = 3;</code>
         */
        @Override
        @SuppressWarnings("unused")
        public ByteString
        getUrlBytes() {
            // Works the other way round from getUrl: a String is encoded to UTF-8 once and cached
            // as a ByteString. writeTo and getSerializedSize call this, so after serializing, url_
            // holds bytes and the next getUrl decodes them again.
            Object ref = url_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                url_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>int32 num = 4;</code>
         */
        @Override
        public int getNum() {
            return num_;
        }

        /**
         * <code>string id = 5;</code>
         */
        @Override
        @SuppressWarnings("unused")
        public String getId() {
            // Uses the same lazy String and ByteString swap as getUrl, applied to id_.
            Object ref = id_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                id_ = s;
                return s;
            }
        }

        /**
         * <code>string id = 5;</code>
         */
        @Override
        @SuppressWarnings("unused")
        public ByteString
        getIdBytes() {
            // Encodes id_ and caches the bytes. writeTo uses an empty result from this getter to
            // decide whether to skip field 5.
            Object ref = id_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                id_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>.com.melnorio.client.live.Source source = 6;</code>
         */
        @Override
        public int getSourceValue() {
            // Raw source number, kept even when it is not listed in Source.
            return source_;
        }

        /**
         * <code>.com.melnorio.client.live.Source source = 6;</code>
         */
        @Override
        public Source getSource() {
            // A number outside 0 to 24 reads back as UNRECOGNIZED here, while getSourceValue keeps
            // the number itself.
            Source result = Source.forNumber(source_);
            return result == null ? Source.UNRECOGNIZED : result;
        }

        /**
         * <code>.com.melnorio.client.live.Type type = 7;</code>
         */
        @Override
        public int getTypeValue() {
            // Raw type number, kept even when it is not listed in Type.
            return type_;
        }

        /**
         * <code>.com.melnorio.client.live.Type type = 7;</code>
         */
        @Override
        public Type getType() {
            // Only 0 to 6 map to named constants; any other stored number, such as 9, gives
            // UNRECOGNIZED.
            Type result = Type.forNumber(type_);
            return result == null ? Type.UNRECOGNIZED : result;
        }

        /**
         * <code>string target_uid = 8;</code>
         */
        @Override
        @SuppressWarnings("unused")
        public String getTargetUid() {
            // Lazy decode of target_uid, the same pattern as getUrl.
            Object ref = targetUid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                targetUid_ = s;
                return s;
            }
        }

        /**
         * <code>string target_uid = 8;</code>
         */
        @Override
        @SuppressWarnings("unused")
        public ByteString
        getTargetUidBytes() {
            // Caches target_uid as UTF-8 bytes. writeTo and getSerializedSize both call this to
            // test for emptiness.
            Object ref = targetUid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                targetUid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>int64 time = 9;</code>
         */
        @Override
        public long getTime() {
            return time_;
        }

        /**
         * <code>bool is_follow = 10;</code>
         */
        @Override
        public boolean getIsFollow() {
            return isFollow_;
        }

        /**
         * No field is checked here, so the memo is set to 1 on the first call and every call
         * returns true. As a result, build behaves like buildPartial for this type.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field-number order and skips each field still at its default
         * (0, false or an empty string). A message with every field at its default therefore
         * writes only its unknown fields, which may be zero bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Event.UNKNOWN.getNumber() is 0. An event_ holding an unlisted number is still
            // nonzero and is written as-is.
            if (event_ != Event.UNKNOWN.getNumber()) {
                output.writeEnum(1, event_);
            }
            if (isTrue_) {
                output.writeBool(2, isTrue_);
            }
            // The test goes through getUrlBytes, which caches the encoded bytes in url_;
            // writeString then writes whichever form url_ holds after that.
            if (!getUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, url_);
            }
            if (num_ != 0) {
                output.writeInt32(4, num_);
            }
            if (!getIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, id_);
            }
            // The same default test for source and type: their zero constants are compared by
            // number, so only 0 is skipped.
            if (source_ != Source.UNKNOWN_SOURCE.getNumber()) {
                output.writeEnum(6, source_);
            }
            if (type_ != Type.UNKNOWN_TYPE.getNumber()) {
                output.writeEnum(7, type_);
            }
            if (!getTargetUidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, targetUid_);
            }
            // A time of 0 is treated as unset and is not written, so a real zero value cannot be
            // told apart from an absent one after a round trip.
            if (time_ != 0L) {
                output.writeInt64(9, time_);
            }
            if (isFollow_) {
                output.writeBool(10, isFollow_);
            }
            // Unknown fields are appended after every known field, so their original position
            // among the known fields is not kept.
            getUnknownFields().writeTo(output);
        }

        /**
         * Must apply exactly the same skip tests as writeTo, or a length prefix written from this
         * size would not match the bytes that follow. The result is cached in the inherited
         * memoizedSize, where -1 means not yet computed; the cache stays correct because the
         * message does not change after it is built.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // For example, event_ = 14 costs computeEnumSize(1, 14) = 2 bytes: one for tag 8 and
            // one for the varint 14.
            if (event_ != Event.UNKNOWN.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(1, event_);
            }
            if (isTrue_) {
                size += CodedOutputStream
                        .computeBoolSize(2, isTrue_);
            }
            // A url of "ab" costs 4 bytes: one tag byte, one length byte holding 2, then the two
            // data bytes.
            if (!getUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, url_);
            }
            // int32 uses a sign-extended varint, so a num of 300 costs 3 bytes (tag plus two
            // varint bytes), while -1 costs 11 (tag plus ten).
            if (num_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, num_);
            }
            if (!getIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, id_);
            }
            if (source_ != Source.UNKNOWN_SOURCE.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(6, source_);
            }
            if (type_ != Type.UNKNOWN_TYPE.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(7, type_);
            }
            if (!getTargetUidBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, targetUid_);
            }
            // For int64, a time of 1 costs 2 bytes, while a value of 2^35 needs 36 bits, which
            // takes 6 varint bytes plus the tag.
            if (time_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(9, time_);
            }
            if (isFollow_) {
                size += CodedOutputStream
                        .computeBoolSize(10, isFollow_);
            }
            // Unknown fields count last, matching their place at the end of writeTo's output.
            size += getUnknownFields().getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares enums by raw number, so two messages holding the same unlisted number are
         * equal. Strings are compared through their String getters, so a field holding a String
         * equals one holding the same text as bytes. Unknown fields must match as well.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LiveProto)) {
                // Other Message types fall through to the base comparison instead of being
                // rejected here.
                return super.equals(obj);
            }
            LiveProto other = (LiveProto) obj;

            if (event_ != other.event_) {
                return false;
            }
            // Each mismatch returns at once, so a differing early field skips the string decoding
            // done for the later ones.
            if (getIsTrue()
                    != other.getIsTrue()) {
                return false;
            }
            if (!getUrl()
                    .equals(other.getUrl())) {
                return false;
            }
            if (getNum()
                    != other.getNum()) {
                return false;
            }
            if (!getId()
                    .equals(other.getId())) {
                return false;
            }
            if (source_ != other.source_) {
                return false;
            }
            if (type_ != other.type_) {
                return false;
            }
            if (!getTargetUid()
                    .equals(other.getTargetUid())) {
                return false;
            }
            if (getTime()
                    != other.getTime()) {
                return false;
            }
            if (getIsFollow()
                    != other.getIsFollow()) {
                return false;
            }
            if (!getUnknownFields().equals(other.getUnknownFields())) {
                return false;
            }
            return true;
        }

        /**
         * The result is cached in memoizedHashCode, where 0 means not yet computed; a hash that is
         * itself 0 is recomputed on every call but comes out the same each time. It hashes the
         * same inputs that equals compares, so equal messages get equal hashes.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            // Mixing in the descriptor's hash separates this type from other message types that
            // hold identical field values.
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + EVENT_FIELD_NUMBER;
            // Each field adds two steps: 37 * hash + fieldNumber, then 53 * that + value. For
            // event 14 starting from h, this gives 53 * (37 * h + 1) + 14, with int overflow
            // wrapping silently.
            hash = (53 * hash) + event_;
            hash = (37 * hash) + IS_TRUE_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsTrue());
            hash = (37 * hash) + URL_FIELD_NUMBER;
            hash = (53 * hash) + getUrl().hashCode();
            hash = (37 * hash) + NUM_FIELD_NUMBER;
            hash = (53 * hash) + getNum();
            hash = (37 * hash) + ID_FIELD_NUMBER;
            hash = (53 * hash) + getId().hashCode();
            hash = (37 * hash) + SOURCE_FIELD_NUMBER;
            hash = (53 * hash) + source_;
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + type_;
            hash = (37 * hash) + TARGET_UID_FIELD_NUMBER;
            hash = (53 * hash) + getTargetUid().hashCode();
            hash = (37 * hash) + TIME_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getTime());
            hash = (37 * hash) + IS_FOLLOW_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsFollow());
            // Unknown fields are mixed in last, with their own multiplier.
            hash = (29 * hash) + getUnknownFields().hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // The default instance needs no merge, because a new Builder already holds all the
            // defaults.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // Builder tied to a parent builder, so that its onChanged calls reach the parent when
            // this message sits inside another builder.
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public LiveProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code com.melnorio.client.live.LiveProto}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:com.melnorio.client.live.LiveProto)
                LiveProtoOrBuilder {
            /**
             * Builder's own mutable copies of the ten fields, starting at the same defaults as
             * DEFAULT_INSTANCE. Every setter calls onChanged. build and buildPartial copy these
             * values into a new message, and later setter calls do not affect a message already
             * built.
             */
            private int event_ = 0;
            private boolean isTrue_;
            private Object url_ = "";
            private int num_;
            private Object id_ = "";
            private int source_ = 0;
            private int type_ = 0;
            private Object targetUid_ = "";
            private long time_;
            private boolean isFollow_;

            private Builder() {

                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);

                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return LiveProtos.internal_static_com_melnorio_client_live_LiveProto_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return LiveProtos.internal_static_com_melnorio_client_live_LiveProto_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(LiveProto.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets the base state, including unknown fields, and then every field to its
             * default, so the next build yields a message equal to the default instance.
             */
            @Override
            public Builder clear() {
                super.clear();
                event_ = 0;
                isTrue_ = false;
                url_ = "";
                num_ = 0;
                id_ = "";
                source_ = 0;
                type_ = 0;
                targetUid_ = "";
                time_ = 0L;
                isFollow_ = false;
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return LiveProtos.internal_static_com_melnorio_client_live_LiveProto_descriptor;
            }

            @Override
            public LiveProto getDefaultInstanceForType() {
                return LiveProto.getDefaultInstance();
            }

            /**
             * buildPartial followed by the initialization check.
             */
            @Override
            public LiveProto build() {
                LiveProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the builder's current values into a new message. String fields copy whichever
             * String or ByteString reference the builder holds; both types are immutable, so the
             * builder and the message cannot change each other through them. The builder stays
             * usable afterwards.
             */
            @Override
            public LiveProto buildPartial() {
                LiveProto result = new LiveProto(this);
                result.event_ = event_;
                result.isTrue_ = isTrue_;
                result.url_ = url_;
                result.num_ = num_;
                result.id_ = id_;
                result.source_ = source_;
                result.type_ = type_;
                result.targetUid_ = targetUid_;
                result.time_ = time_;
                result.isFollow_ = isFollow_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * The overrides from here on only narrow the return type to Builder so calls can be
             * chained; the base class does the work through the field accessor table.
             */
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Sends a LiveProto to the typed merge below; any other Message goes through the base
             * class's reflective merge, which matches fields by descriptor.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof LiveProto) {
                    return mergeFrom((LiveProto) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each field of other that is not at its default overwrites this builder's value, and
             * default fields are ignored, so a merge can never reset a field. For example, with
             * num 5 here and other.num 0, num stays 5; with other.num 7 it becomes 7. Unknown
             * fields are merged rather than replaced.
             */
            public Builder mergeFrom(LiveProto other) {
                // Merging the default instance would change nothing, so it returns early and skips
                // even onChanged.
                if (other == LiveProto.getDefaultInstance()) {
                    return this;
                }
                if (other.event_ != 0) {
                    setEventValue(other.getEventValue());
                }
                if (other.getIsTrue()) {
                    setIsTrue(other.getIsTrue());
                }
                if (!other.getUrl().isEmpty()) {
                    // Copies the raw String or ByteString reference instead of calling setUrl,
                    // which avoids a decode or a re-encode.
                    url_ = other.url_;
                    onChanged();
                }
                if (other.getNum() != 0) {
                    setNum(other.getNum());
                }
                if (!other.getId().isEmpty()) {
                    id_ = other.id_;
                    onChanged();
                }
                if (other.source_ != 0) {
                    setSourceValue(other.getSourceValue());
                }
                if (other.type_ != 0) {
                    setTypeValue(other.getTypeValue());
                }
                if (!other.getTargetUid().isEmpty()) {
                    targetUid_ = other.targetUid_;
                    onChanged();
                }
                if (other.getTime() != 0L) {
                    setTime(other.getTime());
                }
                if (other.getIsFollow()) {
                    setIsFollow(other.getIsFollow());
                }
                // Merges other's unknown fields into this builder's set, and onChanged reports the
                // whole merge once more.
                this.mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            /**
             * No field is checked, so a builder can always be built.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from input and merges it into this builder. On a parse error
             * the fields read so far are still merged in the finally block before the exception
             * leaves, so the builder may end up partly updated.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LiveProto parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // keep whatever was read before the failure
                    parsedMessage = (LiveProto) e.getUnfinishedMessage();
                    // unwrapIOException hands back the original IOException when the parse error
                    // only wrapped one, and the InvalidProtocolBufferException itself otherwise.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>.com.melnorio.client.live.Event event = 1;</code>
             */
            @Override
            public int getEventValue() {
                return event_;
            }

            /**
             * <code>.com.melnorio.client.live.Event event = 1;</code>
             */
            public Builder setEventValue(int value) {
                // Accepts any int, including numbers Event does not list; such a value is written
                // to the wire as-is and reads back as UNRECOGNIZED from getEvent.
                event_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.com.melnorio.client.live.Event event = 1;</code>
             */
            @Override
            public Event getEvent() {
                Event result = Event.forNumber(event_);
                return result == null ? Event.UNRECOGNIZED : result;
            }

            /**
             * <code>.com.melnorio.client.live.Event event = 1;</code>
             */
            public Builder setEvent(Event value) {
                // Null is rejected. Passing Event.UNRECOGNIZED throws IllegalArgumentException
                // from getNumber, so only listed constants can be set this way; use setEventValue
                // to store a raw number.
                if (value == null) {
                    throw new NullPointerException();
                }
                event_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.com.melnorio.client.live.Event event = 1;</code>
             */
            public Builder clearEvent() {
                // 0 is Event.UNKNOWN, the value that writeTo leaves out.
                event_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>bool is_true = 2;</code>
             */
            @Override
            public boolean getIsTrue() {
                return isTrue_;
            }

            /**
             * <code>bool is_true = 2;</code>
             */
            public Builder setIsTrue(boolean value) {

                // Setting false is the same as clearing, because writeTo writes is_true only when
                // it is true.
                isTrue_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bool is_true = 2;</code>
             */
            public Builder clearIsTrue() {
                isTrue_ = false;
                onChanged();
                return this;
            }

            /**
             * <code>string url = 3;</code>
             */
            @SuppressWarnings("unused")
            public String getUrl() {
                // The same lazy decode as the message's getUrl, with the test inverted; the
                // decoded String replaces the ByteString in the builder.
                Object ref = url_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    url_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string url = 3;</code>
             */
            public Builder setUrl(
                    String value) {
                // Null throws NullPointerException. The empty string is accepted and has the same
                // effect as clearUrl, since writeTo skips an empty url.
                if (value == null) {
                    throw new NullPointerException();
                }
                url_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string url = 3;</code>
             */
            @SuppressWarnings("unused")
            public ByteString
            getUrlBytes() {
                Object ref = url_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    url_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string url = 3;</code>
             */
            public Builder setUrlBytes(
                    ByteString value) {
                // The bytes are checked for valid UTF-8 before they are stored, so a later getUrl
                // never decodes malformed data; invalid bytes throw and leave url_ unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);
                url_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string url = 3;</code>
             */
            public Builder clearUrl() {
                // Takes its value from the default instance, which is the empty string.
                url_ = getDefaultInstance().getUrl();
                onChanged();
                return this;
            }

            /**
             * <code>int32 num = 4;</code>
             */
            @Override
            public int getNum() {
                return num_;
            }

            /**
             * <code>int32 num = 4;</code>
             */
            public Builder setNum(int value) {

                // Any int is accepted; negative values are legal but cost ten varint bytes on the
                // wire.
                num_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 num = 4;</code>
             */
            public Builder clearNum() {
                // A cleared num of 0 is omitted from the output.
                num_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>string id = 5;</code>
             */
            @SuppressWarnings("unused")
            public String getId() {
                // Lazy decode of id_, the same pattern as the url getter above.
                Object ref = id_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    id_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string id = 5;</code>
             */
            public Builder setId(
                    String value) {
                // Null is rejected; the empty string has the same effect as clearId.
                if (value == null) {
                    throw new NullPointerException();
                }
                id_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string id = 5;</code>
             */
            @SuppressWarnings("unused")
            public ByteString
            getIdBytes() {
                Object ref = id_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    id_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string id = 5;</code>
             */
            public Builder setIdBytes(
                    ByteString value) {
                // Validates the bytes as UTF-8 before storing them, like setUrlBytes.
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);
                id_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string id = 5;</code>
             */
            public Builder clearId() {
                // Resets id_ to the default instance's empty string.
                id_ = getDefaultInstance().getId();
                onChanged();
                return this;
            }

            /**
             * <code>.com.melnorio.client.live.Source source = 6;</code>
             */
            @Override
            public int getSourceValue() {
                return source_;
            }

            /**
             * <code>.com.melnorio.client.live.Source source = 6;</code>
             */
            public Builder setSourceValue(int value) {
                // Stores any int, listed in Source or not, without checking it.
                source_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.com.melnorio.client.live.Source source = 6;</code>
             */
            @Override
            public Source getSource() {
                Source result = Source.forNumber(source_);
                return result == null ? Source.UNRECOGNIZED : result;
            }

            /**
             * <code>.com.melnorio.client.live.Source source = 6;</code>
             */
            public Builder setSource(Source value) {
                // Null throws; Source.UNRECOGNIZED throws from getNumber, so only listed constants
                // pass.
                if (value == null) {
                    throw new NullPointerException();
                }
                source_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.com.melnorio.client.live.Source source = 6;</code>
             */
            public Builder clearSource() {
                // 0 is UNKNOWN_SOURCE, which writeTo omits.
                source_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>.com.melnorio.client.live.Type type = 7;</code>
             */
            @Override
            public int getTypeValue() {
                return type_;
            }

            /**
             * <code>.com.melnorio.client.live.Type type = 7;</code>
             */
            public Builder setTypeValue(int value) {
                // Stores any int without checking it against Type.
                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.com.melnorio.client.live.Type type = 7;</code>
             */
            @Override
            public Type getType() {
                Type result = Type.forNumber(type_);
                return result == null ? Type.UNRECOGNIZED : result;
            }

            /**
             * <code>.com.melnorio.client.live.Type type = 7;</code>
             */
            public Builder setType(Type value) {
                // Null throws, and Type.UNRECOGNIZED throws from getNumber.
                if (value == null) {
                    throw new NullPointerException();
                }
                type_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.com.melnorio.client.live.Type type = 7;</code>
             */
            public Builder clearType() {
                // 0 is UNKNOWN_TYPE, which writeTo omits.
                type_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>string target_uid = 8;</code>
             */
            @SuppressWarnings("unused")
            public String getTargetUid() {
                // Lazy decode of targetUid_ into a String.
                Object ref = targetUid_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    targetUid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string target_uid = 8;</code>
             */
            public Builder setTargetUid(
                    String value) {
                // Null is rejected; the empty string has the same effect as clearTargetUid.
                if (value == null) {
                    throw new NullPointerException();
                }
                targetUid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string target_uid = 8;</code>
             */
            @SuppressWarnings("unused")
            public ByteString
            getTargetUidBytes() {
                Object ref = targetUid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    targetUid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string target_uid = 8;</code>
             */
            public Builder setTargetUidBytes(
                    ByteString value) {
                // Validates the bytes as UTF-8 before storing them, like the other byte setters.
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);
                targetUid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string target_uid = 8;</code>
             */
            public Builder clearTargetUid() {
                // Resets target_uid to the default instance's empty string.
                targetUid_ = getDefaultInstance().getTargetUid();
                onChanged();
                return this;
            }

            /**
             * <code>int64 time = 9;</code>
             */
            @Override
            public long getTime() {
                return time_;
            }

            /**
             * <code>int64 time = 9;</code>
             */
            public Builder setTime(long value) {

                // Any long is accepted; 0 is treated as unset and is not written.
                time_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int64 time = 9;</code>
             */
            public Builder clearTime() {
                time_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>bool is_follow = 10;</code>
             */
            @Override
            public boolean getIsFollow() {
                return isFollow_;
            }

            /**
             * <code>bool is_follow = 10;</code>
             */
            public Builder setIsFollow(boolean value) {

                // Only true is written; false has the same effect as clearIsFollow.
                isFollow_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bool is_follow = 10;</code>
             */
            public Builder clearIsFollow() {
                isFollow_ = false;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces the builder's unknown fields as a whole; buildPartial passes them on to
                // the new message, and writeTo appends them at the end.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Adds to the existing unknown fields instead of replacing them; Builder.mergeFrom
                // uses this for other's unknown fields.
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:com.melnorio.client.live.LiveProto)
        }

    }


    /**
     * Codes for field 1, numbered 0 to 28 with no gaps; 0 (UNKNOWN) is the default and writeTo
     * never writes it. The declaration order must match the order of values in the descriptor,
     * because getValueDescriptor and valueOf(EnumValueDescriptor) index by position. Any new
     * constant belongs before UNRECOGNIZED, with a matching case in forNumber.
     */
    public enum Event
            implements ProtocolMessageEnum {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <code>LIVE_PAGE_SHOW = 1;</code>
         */
        LIVE_PAGE_SHOW(1),
        /**
         * <code>LIVE_BEGIN_SHOW_CLICK = 2;</code>
         */
        LIVE_BEGIN_SHOW_CLICK(2),
        /**
         * <code>LIVE_LIST_CLICK = 3;</code>
         */
        LIVE_LIST_CLICK(3),
        /**
         * <code>LIVE_FOLLOW_PAGE_SHOW = 4;</code>
         */
        LIVE_FOLLOW_PAGE_SHOW(4),
        /**
         * <code>LIVE_LIST_DAY_CLICK = 5;</code>
         */
        LIVE_LIST_DAY_CLICK(5),
        /**
         * <code>LIVE_LIST_DAY_PHOTO_CLICK = 6;</code>
         */
        LIVE_LIST_DAY_PHOTO_CLICK(6),
        /**
         * <code>LIVE_LIST_DAY_FOLLOW_CLICK = 7;</code>
         */
        LIVE_LIST_DAY_FOLLOW_CLICK(7),
        /**
         * <code>LIVE_LIST_DAY_LIVE_CLICK = 8;</code>
         */
        LIVE_LIST_DAY_LIVE_CLICK(8),
        /**
         * <code>LIVE_LIST_MONTH_CLICK = 9;</code>
         */
        LIVE_LIST_MONTH_CLICK(9),
        /**
         * <code>LIVE_LIST_MONTH_PHOTO_CLICK = 10;</code>
         */
        LIVE_LIST_MONTH_PHOTO_CLICK(10),
        /**
         * <code>LIVE_LIST_MONTH_FOLLOW_CLICK = 11;</code>
         */
        LIVE_LIST_MONTH_FOLLOW_CLICK(11),
        /**
         * <code>LIVE_LIST_MONTH_LIVE_CLICK = 12;</code>
         */
        LIVE_LIST_MONTH_LIVE_CLICK(12),

        /**
         * <code>LIVE_BANNER_CLICK = 13;</code>
         */
        LIVE_BANNER_CLICK(13),
        /**
         * <code>LIVE_ENTER_ROOM = 14;</code>
         */
        LIVE_ENTER_ROOM(14),
        /**
         * <code>LIVE_CHAT = 15;</code>
         */
        LIVE_CHAT(15),
        /**
         * <code>LIVE_LEAVE_ROOM = 16;</code>
         */
        LIVE_LEAVE_ROOM(16),
        /**
         * <code>LIVE_ROOM_CONNECT_MICROPHONE_CLICK = 17;</code>
         */
        LIVE_ROOM_CONNECT_MICROPHONE_CLICK(17),
        /**
         * <code>LIVE_ROOM_ACCEPT_CONNECT_CLICK = 18;</code>
         */
        LIVE_ROOM_ACCEPT_CONNECT_CLICK(18),
        /**
         * <code>LIVE_LIKE = 19;</code>
         */
        LIVE_LIKE(19),
        /**
         * <code>LIVE_SHARE_CLICK = 20;</code>
         */
        LIVE_SHARE_CLICK(20),
        /**
         * <code>LIVE_SHARE = 21;</code>
         */
        LIVE_SHARE(21),
        /**
         * <code>USER_DATA_CARD_SHOW = 22;</code>
         */
        USER_DATA_CARD_SHOW(22),
        /**
         * <code>USER_DATA_CARD_HOMEPAGE_CLICK = 23;</code>
         */
        USER_DATA_CARD_HOMEPAGE_CLICK(23),
        /**
         * <code>USER_DATA_CARD_FOLLOW_CLICK = 24;</code>
         */
        USER_DATA_CARD_FOLLOW_CLICK(24),
        /**
         * <code>USER_DATA_CARD_BEAT_CLICK = 25;</code>
         */
        USER_DATA_CARD_BEAT_CLICK(25),
        /**
         * <code>LIVE_ROOM_BEAT_BACK_CLICK = 26;</code>
         */
        LIVE_ROOM_BEAT_BACK_CLICK(26),
        /**
         * <code>LIVE_ROOM_FOLLOW_AND_BEAT_BACK_CLICK = 27;</code>
         */
        LIVE_ROOM_FOLLOW_AND_BEAT_BACK_CLICK(27),
        /**
         * <code>LIVE_ROOM_NO_BEAT_BACK_CLICK = 28;</code>
         */
        LIVE_ROOM_NO_BEAT_BACK_CLICK(28),
        /**
         * Marks any number not listed above. It has no wire number, so getNumber and
         * getValueDescriptor both throw for it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;
        /**
         * <code>LIVE_PAGE_SHOW = 1;</code>
         */
        public static final int LIVE_PAGE_SHOW_VALUE = 1;
        /**
         * <code>LIVE_BEGIN_SHOW_CLICK = 2;</code>
         */
        public static final int LIVE_BEGIN_SHOW_CLICK_VALUE = 2;
        /**
         * <code>LIVE_LIST_CLICK = 3;</code>
         */
        public static final int LIVE_LIST_CLICK_VALUE = 3;
        /**
         * <code>LIVE_FOLLOW_PAGE_SHOW = 4;</code>
         */
        public static final int LIVE_FOLLOW_PAGE_SHOW_VALUE = 4;
        /**
         * <code>LIVE_LIST_DAY_CLICK = 5;</code>
         */
        public static final int LIVE_LIST_DAY_CLICK_VALUE = 5;
        /**
         * <code>LIVE_LIST_DAY_PHOTO_CLICK = 6;</code>
         */
        public static final int LIVE_LIST_DAY_PHOTO_CLICK_VALUE = 6;
        /**
         * <code>LIVE_LIST_DAY_FOLLOW_CLICK = 7;</code>
         */
        public static final int LIVE_LIST_DAY_FOLLOW_CLICK_VALUE = 7;
        /**
         * <code>LIVE_LIST_DAY_LIVE_CLICK = 8;</code>
         */
        public static final int LIVE_LIST_DAY_LIVE_CLICK_VALUE = 8;
        /**
         * <code>LIVE_LIST_MONTH_CLICK = 9;</code>
         */
        public static final int LIVE_LIST_MONTH_CLICK_VALUE = 9;
        /**
         * <code>LIVE_LIST_MONTH_PHOTO_CLICK = 10;</code>
         */
        public static final int LIVE_LIST_MONTH_PHOTO_CLICK_VALUE = 10;
        /**
         * <code>LIVE_LIST_MONTH_FOLLOW_CLICK = 11;</code>
         */
        public static final int LIVE_LIST_MONTH_FOLLOW_CLICK_VALUE = 11;
        /**
         * <code>LIVE_LIST_MONTH_LIVE_CLICK = 12;</code>
         */
        public static final int LIVE_LIST_MONTH_LIVE_CLICK_VALUE = 12;
        /**
         * <code>LIVE_BANNER_CLICK = 13;</code>
         */
        public static final int LIVE_BANNER_CLICK_VALUE = 13;
        /**
         * <code>LIVE_ENTER_ROOM = 14;</code>
         */
        public static final int LIVE_ENTER_ROOM_VALUE = 14;
        /**
         * <code>LIVE_CHAT = 15;</code>
         */
        public static final int LIVE_CHAT_VALUE = 15;
        /**
         * <code>LIVE_LEAVE_ROOM = 16;</code>
         */
        public static final int LIVE_LEAVE_ROOM_VALUE = 16;
        /**
         * <code>LIVE_ROOM_CONNECT_MICROPHONE_CLICK = 17;</code>
         */
        public static final int LIVE_ROOM_CONNECT_MICROPHONE_CLICK_VALUE = 17;
        /**
         * <code>LIVE_ROOM_ACCEPT_CONNECT_CLICK = 18;</code>
         */
        public static final int LIVE_ROOM_ACCEPT_CONNECT_CLICK_VALUE = 18;
        /**
         * <code>LIVE_LIKE = 19;</code>
         */
        public static final int LIVE_LIKE_VALUE = 19;
        /**
         * <code>LIVE_SHARE_CLICK = 20;</code>
         */
        public static final int LIVE_SHARE_CLICK_VALUE = 20;
        /**
         * <code>LIVE_SHARE = 21;</code>
         */
        public static final int LIVE_SHARE_VALUE = 21;
        /**
         * <code>USER_DATA_CARD_SHOW = 22;</code>
         */
        public static final int USER_DATA_CARD_SHOW_VALUE = 22;
        /**
         * <code>USER_DATA_CARD_HOMEPAGE_CLICK = 23;</code>
         */
        public static final int USER_DATA_CARD_HOMEPAGE_CLICK_VALUE = 23;
        /**
         * <code>USER_DATA_CARD_FOLLOW_CLICK = 24;</code>
         */
        public static final int USER_DATA_CARD_FOLLOW_CLICK_VALUE = 24;
        /**
         * <code>USER_DATA_CARD_BEAT_CLICK = 25;</code>
         */
        public static final int USER_DATA_CARD_BEAT_CLICK_VALUE = 25;
        /**
         * <code>LIVE_ROOM_BEAT_BACK_CLICK = 26;</code>
         */
        public static final int LIVE_ROOM_BEAT_BACK_CLICK_VALUE = 26;
        /**
         * <code>LIVE_ROOM_FOLLOW_AND_BEAT_BACK_CLICK = 27;</code>
         */
        public static final int
                LIVE_ROOM_FOLLOW_AND_BEAT_BACK_CLICK_VALUE = 27;
        /**
         * <code>LIVE_ROOM_NO_BEAT_BACK_CLICK = 28;</code>
         */
        public static final int LIVE_ROOM_NO_BEAT_BACK_CLICK_VALUE = 28;
        /**
         * Lookup object handed to protobuf's generic enum handling. It defers to forNumber, so it
         * too returns null for unlisted numbers.
         */
        private static final Internal.EnumLiteMap<Event>
                internalValueMap =
                new Internal.EnumLiteMap<Event>() {
                    @Override
                    public Event findValueByNumber(int number) {
                        return Event.forNumber(number);
                    }
                };
        /**
         * Cached copy of values(), which would otherwise allocate a new array on each call;
         * valueOf(EnumValueDescriptor) indexes it.
         */
        private static final Event[] VALUES = values();
        private final int value;

        Event(int value) {
            this.value = value;
        }

        /**
         * Identical to forNumber, including the null result for unlisted numbers.
         */
        @Deprecated
        public static Event valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant, or to null if it is not listed. For example, 14
         * gives LIVE_ENTER_ROOM, and 29 or -1 give null; the message getters turn that null into
         * UNRECOGNIZED.
         */
        public static Event forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return LIVE_PAGE_SHOW;
                case 2:
                    return LIVE_BEGIN_SHOW_CLICK;
                case 3:
                    return LIVE_LIST_CLICK;
                case 4:
                    return LIVE_FOLLOW_PAGE_SHOW;
                case 5:
                    return LIVE_LIST_DAY_CLICK;
                case 6:
                    return LIVE_LIST_DAY_PHOTO_CLICK;
                case 7:
                    return LIVE_LIST_DAY_FOLLOW_CLICK;
                case 8:
                    return LIVE_LIST_DAY_LIVE_CLICK;
                case 9:
                    return LIVE_LIST_MONTH_CLICK;
                case 10:
                    return LIVE_LIST_MONTH_PHOTO_CLICK;
                case 11:
                    return LIVE_LIST_MONTH_FOLLOW_CLICK;
                case 12:
                    return LIVE_LIST_MONTH_LIVE_CLICK;
                case 13:
                    return LIVE_BANNER_CLICK;
                case 14:
                    return LIVE_ENTER_ROOM;
                case 15:
                    return LIVE_CHAT;
                case 16:
                    return LIVE_LEAVE_ROOM;
                case 17:
                    return LIVE_ROOM_CONNECT_MICROPHONE_CLICK;
                case 18:
                    return LIVE_ROOM_ACCEPT_CONNECT_CLICK;
                case 19:
                    return LIVE_LIKE;
                case 20:
                    return LIVE_SHARE_CLICK;
                case 21:
                    return LIVE_SHARE;
                case 22:
                    return USER_DATA_CARD_SHOW;
                case 23:
                    return USER_DATA_CARD_HOMEPAGE_CLICK;
                case 24:
                    return USER_DATA_CARD_FOLLOW_CLICK;
                case 25:
                    return USER_DATA_CARD_BEAT_CLICK;
                case 26:
                    return LIVE_ROOM_BEAT_BACK_CLICK;
                case 27:
                    return LIVE_ROOM_FOLLOW_AND_BEAT_BACK_CLICK;
                case 28:
                    return LIVE_ROOM_NO_BEAT_BACK_CLICK;
                default:
                    return null;
            }
        }

        /**
         * Position 0 among the file's enum types. This index has to follow the order in which the
         * enums appear in the file descriptor.
         */
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return LiveProtos.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Throws for UNRECOGNIZED, whose -1 is not a real wire number; this is what makes
         * setEvent(UNRECOGNIZED) fail.
         */
        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static Internal.EnumLiteMap<Event>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * ordinal() lines up with the descriptor's values only because the constants are declared
         * in the same order, and UNRECOGNIZED, which has no descriptor value, comes last and is
         * rejected first.
         */
        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            return getDescriptor().getValues().get(ordinal());
        }

        /**
         * Inverse of getValueDescriptor. It rejects descriptors of any other enum type, maps index
         * -1 to UNRECOGNIZED, and otherwise returns the constant at that index in VALUES.
         */
        public static Event valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        // @@protoc_insertion_point(enum_scope:com.melnorio.client.live.Event)
    }

    /**
     * Codes for field 6, numbered 0 to 24 with no gaps; 0 (UNKNOWN_SOURCE) is the default that
     * writeTo omits. Its helper members follow the same rules as Event's, with enum index 1 in the
     * file descriptor, and the same requirement that the declaration order matches the descriptor.
     */
    public enum Source
            implements ProtocolMessageEnum {
        /**
         * <code>UNKNOWN_SOURCE = 0;</code>
         */
        UNKNOWN_SOURCE(0),
        /**
         * <code>LIVE_PAGE = 1;</code>
         */
        LIVE_PAGE(1),
        /**
         * <code>FOLLOW_PAGE = 2;</code>
         */
        FOLLOW_PAGE(2),
        /**
         * <code>DAY_LIST_LIVE = 3;</code>
         */
        DAY_LIST_LIVE(3),
        /**
         * <code>DAY_LIST_LIVE_PHOTO = 4;</code>
         */
        DAY_LIST_LIVE_PHOTO(4),
        /**
         * <code>MONTH_LIST_LIVE = 5;</code>
         */
        MONTH_LIST_LIVE(5),
        /**
         * <code>MONTH_LIST_LIVE_PHOTO = 6;</code>
         */
        MONTH_LIST_LIVE_PHOTO(6),
        /**
         * <code>HOMEPAGE_PHOTO = 7;</code>
         */
        HOMEPAGE_PHOTO(7),
        /**
         * <code>GO_OTHER_ROOM = 8;</code>
         */
        GO_OTHER_ROOM(8),
        /**
         * <code>ENTER_HER_ROOM = 9;</code>
         */
        ENTER_HER_ROOM(9),
        /**
         * <code>ROOM_SLIP = 10;</code>
         */
        ROOM_SLIP(10),
        /**
         * <code>INTERESTED_ANCHOR = 11;</code>
         */
        INTERESTED_ANCHOR(11),
        /**
         * <code>SHARE_WECHAT = 12;</code>
         */
        SHARE_WECHAT(12),
        /**
         * <code>SHARE_FRIEND_CLUB = 13;</code>
         */
        SHARE_FRIEND_CLUB(13),
        /**
         * <code>SHARE_QQ = 14;</code>
         */
        SHARE_QQ(14),
        /**
         * <code>SHARE_WEIBO = 15;</code>
         */
        SHARE_WEIBO(15),
        /**
         * <code>SHARE_QZONE = 16;</code>
         */
        SHARE_QZONE(16),
        /**
         * <code>LIVE_TOP_HEAD = 17;</code>
         */
        LIVE_TOP_HEAD(17),
        /**
         * <code>GIFT_GIVING = 18;</code>
         */
        GIFT_GIVING(18),
        /**
         * <code>CHAT = 19;</code>
         */
        CHAT(19),
        /**
         * <code>FOLLOW = 20;</code>
         */
        FOLLOW(20),
        /**
         * <code>SHARE_LIVE = 21;</code>
         */
        SHARE_LIVE(21),
        /**
         * <code>USERS_WEALTH_LEVEL_UPGRADE = 22;</code>
         */
        USERS_WEALTH_LEVEL_UPGRADE(22),
        /**
         * <code>INTER_ROOM_TIPS = 23;</code>
         */
        INTER_ROOM_TIPS(23),
        /**
         * <code>LIKE_TIPS = 24;</code>
         */
        LIKE_TIPS(24),
        /**
         * Marks unlisted source numbers; it has no wire number of its own.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKNOWN_SOURCE = 0;</code>
         */
        public static final int UNKNOWN_SOURCE_VALUE = 0;
        /**
         * <code>LIVE_PAGE = 1;</code>
         */
        public static final int LIVE_PAGE_VALUE = 1;
        /**
         * <code>FOLLOW_PAGE = 2;</code>
         */
        public static final int FOLLOW_PAGE_VALUE = 2;
        /**
         * <code>DAY_LIST_LIVE = 3;</code>
         */
        public static final int DAY_LIST_LIVE_VALUE = 3;
        /**
         * <code>DAY_LIST_LIVE_PHOTO = 4;</code>
         */
        public static final int DAY_LIST_LIVE_PHOTO_VALUE = 4;
        /**
         * <code>MONTH_LIST_LIVE = 5;</code>
         */
        public static final int MONTH_LIST_LIVE_VALUE = 5;
        /**
         * <code>MONTH_LIST_LIVE_PHOTO = 6;</code>
         */
        public static final int MONTH_LIST_LIVE_PHOTO_VALUE = 6;
        /**
         * <code>HOMEPAGE_PHOTO = 7;</code>
         */
        public static final int HOMEPAGE_PHOTO_VALUE = 7;
        /**
         * <code>GO_OTHER_ROOM = 8;</code>
         */
        public static final int GO_OTHER_ROOM_VALUE = 8;
        /**
         * <code>ENTER_HER_ROOM = 9;</code>
         */
        public static final int ENTER_HER_ROOM_VALUE = 9;
        /**
         * <code>ROOM_SLIP = 10;</code>
         */
        public static final int ROOM_SLIP_VALUE = 10;
        /**
         * <code>INTERESTED_ANCHOR = 11;</code>
         */
        public static final int INTERESTED_ANCHOR_VALUE = 11;
        /**
         * <code>SHARE_WECHAT = 12;</code>
         */
        public static final int SHARE_WECHAT_VALUE = 12;
        /**
         * <code>SHARE_FRIEND_CLUB = 13;</code>
         */
        public static final int SHARE_FRIEND_CLUB_VALUE = 13;
        /**
         * <code>SHARE_QQ = 14;</code>
         */
        public static final int SHARE_QQ_VALUE = 14;
        /**
         * <code>SHARE_WEIBO = 15;</code>
         */
        public static final int SHARE_WEIBO_VALUE = 15;
        /**
         * <code>SHARE_QZONE = 16;</code>
         */
        public static final int SHARE_QZONE_VALUE = 16;
        /**
         * <code>LIVE_TOP_HEAD = 17;</code>
         */
        public static final int LIVE_TOP_HEAD_VALUE = 17;
        /**
         * <code>GIFT_GIVING = 18;</code>
         */
        public static final int GIFT_GIVING_VALUE = 18;
        /**
         * <code>CHAT = 19;</code>
         */
        public static final int CHAT_VALUE = 19;
        /**
         * <code>FOLLOW = 20;</code>
         */
        public static final int FOLLOW_VALUE = 20;
        /**
         * <code>SHARE_LIVE = 21;</code>
         */
        public static final int SHARE_LIVE_VALUE = 21;
        /**
         * <code>USERS_WEALTH_LEVEL_UPGRADE = 22;</code>
         */
        public static final int USERS_WEALTH_LEVEL_UPGRADE_VALUE = 22;
        /**
         * <code>INTER_ROOM_TIPS = 23;</code>
         */
        public static final int INTER_ROOM_TIPS_VALUE = 23;
        /**
         * <code>LIKE_TIPS = 24;</code>
         */
        public static final int LIKE_TIPS_VALUE = 24;
        /**
         * Defers to forNumber, so it returns null for any number outside 0 to 24.
         */
        private static final Internal.EnumLiteMap<Source>
                internalValueMap =
                new Internal.EnumLiteMap<Source>() {
                    @Override
                    public Source findValueByNumber(int number) {
                        return Source.forNumber(number);
                    }
                };
        /**
         * Array indexed by descriptor index in valueOf(EnumValueDescriptor); it is built once
         * instead of on every call to values().
         */
        private static final Source[] VALUES = values();
        private final int value;

        Source(int value) {
            this.value = value;
        }

        /**
         * Same result as forNumber.
         */
        @Deprecated
        public static Source valueOf(int value) {
            return forNumber(value);
        }

        /**
         * For example, 12 gives SHARE_WECHAT and 25 gives null, which getSource reports as
         * UNRECOGNIZED.
         */
        public static Source forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN_SOURCE;
                case 1:
                    return LIVE_PAGE;
                case 2:
                    return FOLLOW_PAGE;
                case 3:
                    return DAY_LIST_LIVE;
                case 4:
                    return DAY_LIST_LIVE_PHOTO;
                case 5:
                    return MONTH_LIST_LIVE;
                case 6:
                    return MONTH_LIST_LIVE_PHOTO;
                case 7:
                    return HOMEPAGE_PHOTO;
                case 8:
                    return GO_OTHER_ROOM;
                case 9:
                    return ENTER_HER_ROOM;
                case 10:
                    return ROOM_SLIP;
                case 11:
                    return INTERESTED_ANCHOR;
                case 12:
                    return SHARE_WECHAT;
                case 13:
                    return SHARE_FRIEND_CLUB;
                case 14:
                    return SHARE_QQ;
                case 15:
                    return SHARE_WEIBO;
                case 16:
                    return SHARE_QZONE;
                case 17:
                    return LIVE_TOP_HEAD;
                case 18:
                    return GIFT_GIVING;
                case 19:
                    return CHAT;
                case 20:
                    return FOLLOW;
                case 21:
                    return SHARE_LIVE;
                case 22:
                    return USERS_WEALTH_LEVEL_UPGRADE;
                case 23:
                    return INTER_ROOM_TIPS;
                case 24:
                    return LIKE_TIPS;
                default:
                    return null;
            }
        }

        /**
         * Index 1 in the file's enum list, which assumes Source is the second enum declared there.
         */
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return LiveProtos.getDescriptor().getEnumTypes().get(1);
        }

        /**
         * Throws for UNRECOGNIZED instead of exposing its internal -1.
         */
        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static Internal.EnumLiteMap<Source>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Relies on ordinal() matching descriptor order; UNRECOGNIZED is refused before the
         * lookup.
         */
        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            return getDescriptor().getValues().get(ordinal());
        }

        /**
         * Checks the descriptor's enum type first, so a value from a different enum cannot be
         * mapped by index by mistake.
         */
        public static Source valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        // @@protoc_insertion_point(enum_scope:com.melnorio.client.live.Source)
    }

    /**
     * Codes for field 7, numbered 0 to 6 with no gaps; 0 (UNKNOWN_TYPE) is the default that
     * writeTo omits. It works like Event and Source, with enum index 2 in the file descriptor.
     */
    public enum Type
            implements ProtocolMessageEnum {
        /**
         * <code>UNKNOWN_TYPE = 0;</code>
         */
        UNKNOWN_TYPE(0),
        /**
         * <code>QUICK_MESSAGE = 1;</code>
         */
        QUICK_MESSAGE(1),
        /**
         * <code>COMMON_MESSAGE = 2;</code>
         */
        COMMON_MESSAGE(2),
        /**
         * <code>BULLET_SCREEN = 3;</code>
         */
        BULLET_SCREEN(3),
        /**
         * <code>FOLLOW_AND_LEAVE = 4;</code>
         */
        FOLLOW_AND_LEAVE(4),
        /**
         * <code>NO_FOLLOW_AND_LEAVE = 5;</code>
         */
        NO_FOLLOW_AND_LEAVE(5),
        /**
         * <code>CONFIRM_LEAVE = 6;</code>
         */
        CONFIRM_LEAVE(6),
        /**
         * Marks unlisted type numbers, such as 7 or higher; it has no wire number of its own.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKNOWN_TYPE = 0;</code>
         */
        public static final int UNKNOWN_TYPE_VALUE = 0;
        /**
         * <code>QUICK_MESSAGE = 1;</code>
         */
        public static final int QUICK_MESSAGE_VALUE = 1;
        /**
         * <code>COMMON_MESSAGE = 2;</code>
         */
        public static final int COMMON_MESSAGE_VALUE = 2;
        /**
         * <code>BULLET_SCREEN = 3;</code>
         */
        public static final int BULLET_SCREEN_VALUE = 3;
        /**
         * <code>FOLLOW_AND_LEAVE = 4;</code>
         */
        public static final int FOLLOW_AND_LEAVE_VALUE = 4;
        /**
         * <code>NO_FOLLOW_AND_LEAVE = 5;</code>
         */
        public static final int NO_FOLLOW_AND_LEAVE_VALUE = 5;
        /**
         * <code>CONFIRM_LEAVE = 6;</code>
         */
        public static final int CONFIRM_LEAVE_VALUE = 6;
        /**
         * Defers to forNumber, returning null outside 0 to 6.
         */
        private static final Internal.EnumLiteMap<Type>
                internalValueMap =
                new Internal.EnumLiteMap<Type>() {
                    @Override
                    public Type findValueByNumber(int number) {
                        return Type.forNumber(number);
                    }
                };
        /**
         * Cached values() array used by valueOf(EnumValueDescriptor).
         */
        private static final Type[] VALUES = values();
        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Same result as forNumber.
         */
        @Deprecated
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * For example, 3 gives BULLET_SCREEN and 7 gives null.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN_TYPE;
                case 1:
                    return QUICK_MESSAGE;
                case 2:
                    return COMMON_MESSAGE;
                case 3:
                    return BULLET_SCREEN;
                case 4:
                    return FOLLOW_AND_LEAVE;
                case 5:
                    return NO_FOLLOW_AND_LEAVE;
                case 6:
                    return CONFIRM_LEAVE;
                default:
                    return null;
            }
        }

        /**
         * Index 2 in the file's enum list, following Event and Source.
         */
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return LiveProtos.getDescriptor().getEnumTypes().get(2);
        }

        /**
         * Throws for UNRECOGNIZED, so setType cannot store it.
         */
        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static Internal.EnumLiteMap<Type>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Uses ordinal() as the index into the descriptor's values and refuses UNRECOGNIZED first.
         */
        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            return getDescriptor().getValues().get(ordinal());
        }

        /**
         * Rejects a descriptor of another enum type, maps index -1 to UNRECOGNIZED and otherwise
         * indexes VALUES.
         */
        public static Type valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        // @@protoc_insertion_point(enum_scope:com.melnorio.client.live.Type)
    }

    /**
     * File-level descriptor, assigned in the static block below during class initialization,
     * before any outside caller can reach this method.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Descriptor of LiveProto, taken as message type 0 of the file.
     */
    private static final Descriptors.Descriptor
            internal_static_com_melnorio_client_live_LiveProto_descriptor;
    /**
     * Reflection table that binds the descriptor's fields to the accessor methods of LiveProto and
     * its Builder.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_melnorio_client_live_LiveProto_fieldAccessorTable;
    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized file descriptor, split into string literals whose escapes carry raw bytes;
        // Java joins the pieces into one constant. It has to stay consistent with the field
        // numbers, tags and enum numbers that the code above relies on.
        String[] descriptorData = {
                "\n\020LiveProtos.proto\022\026com.melnorio.client.li" +
                        "ve\"\201\002\n\tLiveProto\022,\n\005event\030\001 \001(\0162\035.com.ir" +
                        "isdt.client.live.Event\022\017\n\007is_true\030\002 \001(\010\022" +
                        "\013\n\003url\030\003 \001(\t\022\013\n\003num\030\004 \001(\005\022\n\n\002id\030\005 \001(\t\022.\n" +
                        "\006source\030\006 \001(\0162\036.com.melnorio.client.live.S" +
                        "ource\022*\n\004type\030\007 \001(\0162\034.com.melnorio.client" +
                        ".live.Type\022\022\n\ntarget_uid\030\010 \001(\t\022\014\n\004time\030" +
                        "\t \001(\003\022\021\n\tis_follow\030\n \001(\010*\237\006\n\005Event\022\013\n\007UN" +
                        "KNOWN\020\000\022\022\n\016LIVE_PAGE_SHOW\020\001\022\031\n\025LIVE_BEG" +
                        "IN_SHOW_CLICK\020\002\022\023\n\017LIVE_LIST_CLICK\020\003\022\031\n" +
                        "\025LIVE_FOLLOW_PAGE_SHOW\020\004\022\027\n\023LIVE_LIST_DA" +
                        "Y_CLICK\020\005\022\035\n\031LIVE_LIST_DAY_PHOTO_CLICK\020\006" +
                        "\022\036\n\032LIVE_LIST_DAY_FOLLOW_CLICK\020\007\022\034\n\030LIVE" +
                        "_LIST_DAY_LIVE_CLICK\020\010\022\031\n\025LIVE_LIST_MON" +
                        "TH_CLICK\020\t\022\037\n\033LIVE_LIST_MONTH_PHOTO_CLIC" +
                        "K\020\n\022 \n\034LIVE_LIST_MONTH_FOLLOW_CLICK\020\013\022\036\n" +
                        "\032LIVE_LIST_MONTH_LIVE_CLICK\020\014\022\025\n\021LIVE_BA" +
                        "NNER_CLICK\020\r\022\023\n\017LIVE_ENTER_ROOM\020\016\022\r\n\tLI" +
                        "VE_CHAT\020\017\022\023\n\017LIVE_LEAVE_ROOM\020\020\022&\n\"LIVE_R" +
                        "OOM_CONNECT_MICROPHONE_CLICK\020\021\022\"\n\036LIVE_R" +
                        "OOM_ACCEPT_CONNECT_CLICK\020\022\022\r\n\tLIVE_LIKE\020" +
                        "\023\022\024\n\020LIVE_SHARE_CLICK\020\024\022\016\n\nLIVE_SHARE\020\025\022" +
                        "\027\n\023USER_DATA_CARD_SHOW\020\026\022!\n\035USER_DATA_CAR" +
                        "D_HOMEPAGE_CLICK\020\027\022\037\n\033USER_DATA_CARD_FOL" +
                        "LOW_CLICK\020\030\022\035\n\031USER_DATA_CARD_BEAT_CLICK" +
                        "\020\031\022\035\n\031LIVE_ROOM_BEAT_BACK_CLICK\020\032\022(\n$LIVE" +
                        "_ROOM_FOLLOW_AND_BEAT_BACK_CLICK\020\033\022 \n\034LI" +
                        "VE_ROOM_NO_BEAT_BACK_CLICK\020\034*\340\003\n\006Source\022" +
                        "\022\n\016UNKNOWN_SOURCE\020\000\022\r\n\tLIVE_PAGE\020\001\022\017\n\013FO" +
                        "LLOW_PAGE\020\002\022\021\n\rDAY_LIST_LIVE\020\003\022\027\n\023DAY_LI" +
                        "ST_LIVE_PHOTO\020\004\022\023\n\017MONTH_LIST_LIVE\020\005\022\031\n\025" +
                        "MONTH_LIST_LIVE_PHOTO\020\006\022\022\n\016HOMEPAGE_PHO" +
                        "TO\020\007\022\021\n\rGO_OTHER_ROOM\020\010\022\022\n\016ENTER_HER_ROO" +
                        "M\020\t\022\r\n\tROOM_SLIP\020\n\022\025\n\021INTERESTED_ANCHOR\020" +
                        "\013\022\020\n\014SHARE_WECHAT\020\014\022\025\n\021SHARE_FRIEND_CLUB" +
                        "\020\r\022\014\n\010SHARE_QQ\020\016\022\017\n\013SHARE_WEIBO\020\017\022\017\n\013SH" +
                        "ARE_QZONE\020\020\022\021\n\rLIVE_TOP_HEAD\020\021\022\017\n\013GIFT_G" +
                        "IVING\020\022\022\010\n\004CHAT\020\023\022\n\n\006FOLLOW\020\024\022\016\n\nSHARE_LI" +
                        "VE\020\025\022\036\n\032USERS_WEALTH_LEVEL_UPGRADE\020\026\022\023\n\017" +
                        "INTER_ROOM_TIPS\020\027\022\r\n\tLIKE_TIPS\020\030*\224\001\n\004Ty" +
                        "pe\022\020\n\014UNKNOWN_TYPE\020\000\022\021\n\rQUICK_MESSAGE\020\001\022" +
                        "\022\n\016COMMON_MESSAGE\020\002\022\021\n\rBULLET_SCREEN\020\003\022\024" +
                        "\n\020FOLLOW_AND_LEAVE\020\004\022\027\n\023NO_FOLLOW_AND_LEA" +
                        "VE\020\005\022\021\n\rCONFIRM_LEAVE\020\006B\007\242\002\004LIVEb\006proto3"
        };
        // Builds the file descriptor with an empty dependency array, so it refers to no other
        // descriptor files. If the byte string were malformed, this call would throw and
        // initialization of LiveProtos would fail.
        descriptor = com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                        });
        // Must run after the descriptor is built, because it reads the message list from it.
        internal_static_com_melnorio_client_live_LiveProto_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names are the camel-case field names in field-number order, and the table later
        // looks up accessor methods by them. Renaming an accessor therefore breaks
        // reflection-based access at run time rather than at compile time.
        internal_static_com_melnorio_client_live_LiveProto_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_melnorio_client_live_LiveProto_descriptor,
                new String[]{"Event", "IsTrue", "Url", "Num", "Id", "Source", "Type",
                        "TargetUid", "Time", "IsFollow",});
    }

    // @@protoc_insertion_point(outer_class_scope)
}
