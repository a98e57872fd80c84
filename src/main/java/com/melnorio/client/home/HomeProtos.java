/*
 * Defines a protobuf message carrying an event code, a topic, a target_uid long, an is_open flag
 * and age and role strings, together with the Event enum that gives the event codes, and binds
 * both to a file descriptor built once in a static block. Data enters either through a Builder,
 * whose setters fill fields that buildPartial copies into an immutable HomeProto, or through
 * PARSER, which reads wire tags into a fresh instance. writeTo and getSerializedSize emit only
 * fields that differ from their zero, empty or false default, plus any unknown fields kept from
 * parsing. Each string field holds either a String or a UTF-8 ByteString, and each getter caches
 * the form it converts to. The descriptor, the field accessor table and the enum's constant order
 * must stay in step, because reflective access and enum lookup index into them by name or
 * position.
 */
package com.melnorio.client.home;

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
 * Has no instance state; all it holds is the file descriptor and the message's descriptor and
 * accessor table, which the static block at the end sets, and the private constructor keeps it
 * from being instantiated.
 */
public final class HomeProtos {
    private HomeProtos() {}

    /**
     * Widens the full registry to its lite supertype and delegates, so both overloads end in the
     * same empty body and calling either leaves the registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Read-only view shared by HomeProto and its Builder, so code that only reads fields can
     * accept either a finished message or one still being built.
     */
    public interface HomeProtoOrBuilder extends MessageOrBuilder {
        /**
         * Returns the raw wire number even when Event has no constant for it; getEvent maps such
         * numbers to UNRECOGNIZED instead.
         */
        int getEventValue();

        Event getEvent();

        String getTopic();

        /**
         * Returns the same text as getTopic, encoded as UTF-8; the age and role pairs below follow
         * the same pattern.
         */
        ByteString getTopicBytes();

        long getTargetUid();

        boolean getIsOpen();

        String getAge();

        ByteString getAgeBytes();

        String getRole();

        ByteString getRoleBytes();
    }

    /**
     * Each constant carries its wire number. No constant has the number 9, so a message whose
     * event is 9 reads back as UNRECOGNIZED from getEvent, while getEventValue still returns 9.
     */
    public enum Event implements ProtocolMessageEnum {
        UNKNOWN_EVENT(0),
        HOME_ONLINE_PAGE_SHOW(1),
        HOME_CATCH_PAGE_SHOW(2),
        HOME_ONLINE_CHANGE_CLICK(3),
        HOME_ONLINE_SEND_CLICK(4),
        HOME_TOPIC_PAGE_SEND_CLICK(5),
        HOME_ONLINE_USER_SHOW(6),
        HOME_ONLINE_USER_CLICK(7),
        HOME_ONLINE_PUBLISH_SUCCESS_SHOW(8),
        HOME_ONLINE_CHAT_START_CLICK(10),
        HOME_ONLINE_RECOMMEND_CHAT_SHOW(11),
        HOME_ONLINE_RECOMMEND_CHAT_CLICK(12),
        HOME_CATCH_SWITCH(13),
        HOME_CATCH_BTN_CLICK(14),
        HOME_CATCH_FLITER_BTN_CLICK(15),
        HOME_CATCH_FLITER_DISTANCE_BTN_CLICK(16),
        HOME_CATCH_FLITER_FINISH_BTN_CLICK(17),
        ONLINE_PAGE_SHOW(18),
        ONLINE_PAGE_UP_USER_SHOW(19),
        ONLINE_PAGE_DOWN_USER_SHOW(20),
        ONLINE_PAGE_CHAT_CLICK(21),
        ONLINE_PAGE_QUICK_CLICK(22),
        ONLINE_PAGE_QUICK_NOW_CLICK(23),
        ONLINE_PAGE_FILTER_CLICK(24),
        ONLINE_PAGE_FILTER_DONE_CLICK(25),
        NEARBY_PAGE_SHOW(26),
        NEARBY_PAGE_USER_SHOW(27),
        NEARBY_PAGE_USER_CLICK(28),
        HOME_PAGE_USERNAME_CLICK(29),
        /**
         * Must stay declared last: valueOf(descriptor) and getValueDescriptor treat descriptor
         * positions as ordinals, and a constant placed before the others would shift every ordinal
         * after it. Its -1 is never written, because getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * These constants repeat the numbers given to the enum constructors so that they can serve
         * as compile-time switch labels, and each must equal its constant's argument.
         */
        public static final int HOME_CATCH_BTN_CLICK_VALUE = 14;
        public static final int HOME_CATCH_FLITER_BTN_CLICK_VALUE = 15;
        public static final int HOME_CATCH_FLITER_DISTANCE_BTN_CLICK_VALUE = 16;
        public static final int HOME_CATCH_FLITER_FINISH_BTN_CLICK_VALUE = 17;
        public static final int HOME_CATCH_PAGE_SHOW_VALUE = 2;
        public static final int HOME_CATCH_SWITCH_VALUE = 13;
        public static final int HOME_ONLINE_CHANGE_CLICK_VALUE = 3;
        public static final int HOME_ONLINE_CHAT_START_CLICK_VALUE = 10;
        public static final int HOME_ONLINE_PAGE_SHOW_VALUE = 1;
        public static final int HOME_ONLINE_PUBLISH_SUCCESS_SHOW_VALUE = 8;
        public static final int HOME_ONLINE_RECOMMEND_CHAT_CLICK_VALUE = 12;
        public static final int HOME_ONLINE_RECOMMEND_CHAT_SHOW_VALUE = 11;
        public static final int HOME_ONLINE_SEND_CLICK_VALUE = 4;
        public static final int HOME_ONLINE_USER_CLICK_VALUE = 7;
        public static final int HOME_ONLINE_USER_SHOW_VALUE = 6;
        public static final int HOME_PAGE_USERNAME_CLICK_VALUE = 29;
        public static final int HOME_TOPIC_PAGE_SEND_CLICK_VALUE = 5;
        public static final int NEARBY_PAGE_SHOW_VALUE = 26;
        public static final int NEARBY_PAGE_USER_CLICK_VALUE = 28;
        public static final int NEARBY_PAGE_USER_SHOW_VALUE = 27;
        public static final int ONLINE_PAGE_CHAT_CLICK_VALUE = 21;
        public static final int ONLINE_PAGE_DOWN_USER_SHOW_VALUE = 20;
        public static final int ONLINE_PAGE_FILTER_CLICK_VALUE = 24;
        public static final int ONLINE_PAGE_FILTER_DONE_CLICK_VALUE = 25;
        public static final int ONLINE_PAGE_QUICK_CLICK_VALUE = 22;
        public static final int ONLINE_PAGE_QUICK_NOW_CLICK_VALUE = 23;
        public static final int ONLINE_PAGE_SHOW_VALUE = 18;
        public static final int ONLINE_PAGE_UP_USER_SHOW_VALUE = 19;
        public static final int UNKNOWN_EVENT_VALUE = 0;
        /**
         * Lets the protobuf runtime map numbers to constants through forNumber, so a number with
         * no constant comes back as null from this map too.
         */
        private static final Internal.EnumLiteMap<Event> internalValueMap =
            new Internal.EnumLiteMap<Event>() {
                @Override
                public Event findValueByNumber(int number) {
                    return Event.forNumber(number);
                }
            };
        /**
         * Cached once because values() returns a new array on every call, and valueOf(descriptor)
         * indexes into this array on each lookup.
         */
        private static final Event[] VALUES = values();
        private final int value;

        /**
         * Returns null, not UNRECOGNIZED, for any number without a case: 9, -1 and 30 all give
         * null. Callers such as getEvent turn that null into UNRECOGNIZED.
         */
        public static Event forNumber(int value) {
            switch (value) {
                case 0: return UNKNOWN_EVENT;
                case 1: return HOME_ONLINE_PAGE_SHOW;
                case 2: return HOME_CATCH_PAGE_SHOW;
                case 3: return HOME_ONLINE_CHANGE_CLICK;
                case 4: return HOME_ONLINE_SEND_CLICK;
                case 5: return HOME_TOPIC_PAGE_SEND_CLICK;
                case 6: return HOME_ONLINE_USER_SHOW;
                case 7: return HOME_ONLINE_USER_CLICK;
                case 8: return HOME_ONLINE_PUBLISH_SUCCESS_SHOW;
                case 10: return HOME_ONLINE_CHAT_START_CLICK;
                case 11: return HOME_ONLINE_RECOMMEND_CHAT_SHOW;
                case 12: return HOME_ONLINE_RECOMMEND_CHAT_CLICK;
                case 13: return HOME_CATCH_SWITCH;
                case 14: return HOME_CATCH_BTN_CLICK;
                case 15: return HOME_CATCH_FLITER_BTN_CLICK;
                case 16: return HOME_CATCH_FLITER_DISTANCE_BTN_CLICK;
                case 17: return HOME_CATCH_FLITER_FINISH_BTN_CLICK;
                case 18: return ONLINE_PAGE_SHOW;
                case 19: return ONLINE_PAGE_UP_USER_SHOW;
                case 20: return ONLINE_PAGE_DOWN_USER_SHOW;
                case 21: return ONLINE_PAGE_CHAT_CLICK;
                case 22: return ONLINE_PAGE_QUICK_CLICK;
                case 23: return ONLINE_PAGE_QUICK_NOW_CLICK;
                case 24: return ONLINE_PAGE_FILTER_CLICK;
                case 25: return ONLINE_PAGE_FILTER_DONE_CLICK;
                case 26: return NEARBY_PAGE_SHOW;
                case 27: return NEARBY_PAGE_USER_SHOW;
                case 28: return NEARBY_PAGE_USER_CLICK;
                // The label is the compile-time constant 29, so this case behaves like the literal
                // cases above it.
                case HOME_PAGE_USERNAME_CLICK_VALUE: return HOME_PAGE_USERNAME_CLICK;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<Event> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Precondition: desc must belong to this enum's descriptor, or IllegalArgumentException is
         * thrown. The index is a position, not a wire number: index 9 gives VALUES[9], which is
         * HOME_ONLINE_CHAT_START_CLICK with number 10, because no constant has the number 9.
         */
        public static Event valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            // Handled first because an index of -1 used on VALUES would throw
            // ArrayIndexOutOfBoundsException.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        private Event(int value) {
            this.value = value;
        }

        /**
         * Because of this check, setEvent(UNRECOGNIZED) throws before it changes the builder, and
         * UNRECOGNIZED's -1 is never serialized.
         */
        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) return value;
            throw new IllegalArgumentException(
                "Can't get the number of an unknown enum value.");
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                    "Can't get the descriptor of an unrecognized enum value.");
            }
            // Uses ordinal() as the position in the descriptor's value list, so the declaration
            // order of the constants must match the order in descriptorData.
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * The enum is the file's first enum type. Calling this first triggers HomeProtos' static
         * initializer, which builds the descriptor.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return HomeProtos.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Same result as forNumber, including null for an unlisted number; getEvent calls it with
         * the deprecation warning suppressed.
         */
        @Deprecated
        public static Event valueOf(int value) {
            return forNumber(value);
        }
    }

    /**
     * Immutable once built or parsed; the only later writes are to caches, namely the string
     * representations and the memoized size, hash and initialization flag.
     */
    public static final class HomeProto extends GeneratedMessageV3 implements HomeProtoOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int EVENT_FIELD_NUMBER = 1;
        /**
         * Kept as a raw int rather than an Event so that unlisted numbers survive a parse followed
         * by a write.
         */
        private int event_;
        public static final int TOPIC_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString. Getters replace it with whichever form they
         * convert to, and volatile makes that replacement visible to other threads; both forms
         * hold the same text.
         */
        private volatile Object topic_;
        public static final int TARGET_UID_FIELD_NUMBER = 3;
        private long targetUid_;
        public static final int IS_OPEN_FIELD_NUMBER = 4;
        private boolean isOpen_;
        public static final int AGE_FIELD_NUMBER = 5;
        private volatile Object age_;
        public static final int ROLE_FIELD_NUMBER = 6;
        private volatile Object role_;
        /**
         * -1 means not yet checked, 0 means false and 1 means true; with the checks below, only -1
         * and 1 ever occur.
         */
        private byte memoizedIsInitialized = -1;

        private HomeProto(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets the proto3 defaults. targetUid_ and isOpen_ rely on Java's own defaults of 0L and
         * false, so an instance made this way writes nothing.
         */
        private HomeProto() {
            event_ = 0;
            topic_ = "";
            age_ = "";
            role_ = "";
        }

        /**
         * Called by the protobuf runtime when it needs an empty instance, for example during
         * reflective building.
         */
        @Override
        protected Object newInstance(
            UnusedPrivateParameter unused) {
            return new HomeProto();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads tags until readTag returns 0 at end of input or parseUnknownField reports an
         * end-group tag. A null registry throws NullPointerException before anything is read.
         */
        private HomeProto(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is (field number << 3) | wire type: 8 = 1<<3|0, the varint event; 18 =
                    // 2<<3|2, the length-delimited topic; 24 and 32 are the varints for fields 3
                    // and 4; 42 and 50 are the length-delimited fields 5 and 6.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Any tag without a case, including a known field number sent with a
                        // different wire type, is stored in unknownFields so that writeTo can emit
                        // it again.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // No check is made against Event, so an unlisted number such as 9 is
                            // kept as read.
                            int rawValue = input.readEnum();
                            event_ = rawValue;
                            break;
                        }
                        case 18: {
                            // Throws InvalidProtocolBufferException on invalid UTF-8, so a parsed
                            // topic_ holds valid text and getTopicBytes can re-encode it without
                            // loss.
                            String s = input.readStringRequireUtf8();
                            topic_ = s;
                            break;
                        }
                        case 24: {
                            // When a field appears more than once, each read overwrites the
                            // previous value, so the last occurrence wins; the other scalar cases
                            // behave the same way.
                            targetUid_ = input.readInt64();
                            break;
                        }
                        case 32: {
                            isOpen_ = input.readBool();
                            break;
                        }
                        case 42: {
                            String s = input.readStringRequireUtf8();
                            age_ = s;
                            break;
                        }
                        case 50: {
                            String s = input.readStringRequireUtf8();
                            role_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled instance so that Builder.mergeFrom can still merge
                // the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps any other I/O error so that the constructor throws only the declared
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so the unfinished message attached to an
                // exception also has its unknown fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return HomeProtos.internal_static_com_melnorio_client_home_HomeProto_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Accessors are resolved on first reflective use, against the message and Builder
            // classes given here.
            return HomeProtos.internal_static_com_melnorio_client_home_HomeProto_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                    HomeProto.class, Builder.class);
        }
        @Override public int getEventValue() {
            return event_;
        }
        /**
         * Maps null from the lookup to UNRECOGNIZED: event_ 9 gives UNRECOGNIZED, and event_ 1
         * gives HOME_ONLINE_PAGE_SHOW.
         */
        @Override public Event getEvent() {
            @SuppressWarnings("deprecation")
            Event result = Event.valueOf(event_);
            return result == null ? Event.UNRECOGNIZED : result;
        }

        @Override
        public String getTopic() {
            // When the field holds bytes, decodes them once and stores the String so that later
            // calls take the first branch. Decoding relies on the bytes being valid UTF-8, which
            // parsing and setTopicBytes both enforce.
            Object ref = topic_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                topic_ = s;
                return s;
            }
        }
        @Override
        public ByteString getTopicBytes() {
            // Encodes and stores the bytes; after writeTo or getSerializedSize runs, topic_ holds
            // a ByteString until the next getTopic swaps it back.
            Object ref = topic_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
                topic_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override public long getTargetUid() {
            return targetUid_;
        }

        @Override public boolean getIsOpen() {
            return isOpen_;
        }

        @Override
        public String getAge() {
            // Same decode-and-cache rule as getTopic, applied to age_.
            Object ref = age_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                age_ = s;
                return s;
            }
        }
        @Override
        public ByteString getAgeBytes() {
            Object ref = age_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
                age_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public String getRole() {
            // Same decode-and-cache rule as getTopic, applied to role_.
            Object ref = role_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                role_ = s;
                return s;
            }
        }
        @Override
        public ByteString getRoleBytes() {
            Object ref = role_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
                role_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * With no required fields, the first call sets the flag to 1 and every call returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
            throws IOException {
            // Proto3 omits default values: event 0, empty strings, 0L and false produce no bytes,
            // so a message with every field at its default writes only its unknown fields.
            if (event_ != Event.UNKNOWN_EVENT.getNumber()) {
                output.writeEnum(1, event_);
            }
            // getTopicBytes both tests for emptiness and caches the encoded form, so writeString
            // can emit the cached bytes without encoding the text again.
            if (!getTopicBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, topic_);
            }
            if (targetUid_ != 0L) {
                output.writeInt64(3, targetUid_);
            }
            if (isOpen_ != false) {
                output.writeBool(4, isOpen_);
            }
            if (!getAgeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, age_);
            }
            if (!getRoleBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, role_);
            }
            // Written last so that fields this schema does not know are carried through a
            // parse-and-write round trip.
            unknownFields.writeTo(output);
        }

        /**
         * Must apply the same skip conditions as writeTo. The result is cached in memoizedSize,
         * with -1 meaning not yet computed, which is valid because the fields do not change.
         * Example: with only targetUid_ = 300 set, the size is 1 tag byte plus 2 varint bytes, so
         * 3.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (event_ != Event.UNKNOWN_EVENT.getNumber()) {
                size += CodedOutputStream
                    .computeEnumSize(1, event_);
            }
            if (!getTopicBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, topic_);
            }
            if (targetUid_ != 0L) {
                size += CodedOutputStream
                    .computeInt64Size(3, targetUid_);
            }
            if (isOpen_ != false) {
                size += CodedOutputStream
                    .computeBoolSize(4, isOpen_);
            }
            if (!getAgeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, age_);
            }
            if (!getRoleBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, role_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares raw event_ values, so two messages with unlisted events 9 and 40 are unequal
         * even though both report UNRECOGNIZED. Strings are compared as String, so a cached
         * ByteString and a String holding the same text compare equal. Objects that are not a
         * HomeProto go to super.equals.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof HomeProto)) {
                return super.equals(obj);
            }
            HomeProto other = (HomeProto) obj;

            if (event_ != other.event_) return false;
            if (!getTopic()
                .equals(other.getTopic())) return false;
            if (getTargetUid()
                != other.getTargetUid()) return false;
            if (getIsOpen()
                != other.getIsOpen()) return false;
            if (!getAge()
                .equals(other.getAge())) return false;
            if (!getRole()
                .equals(other.getRole())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Uses 0 to mean not computed, so a hash that really is 0 is recomputed on every call.
         * Each field adds 37 times the running hash plus its field number, then 53 times that plus
         * its value, and strings are hashed as String, which keeps the result consistent with
         * equals.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + EVENT_FIELD_NUMBER;
            hash = (53 * hash) + event_;
            hash = (37 * hash) + TOPIC_FIELD_NUMBER;
            hash = (53 * hash) + getTopic().hashCode();
            hash = (37 * hash) + TARGET_UID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                getTargetUid());
            hash = (37 * hash) + IS_OPEN_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                getIsOpen());
            hash = (37 * hash) + AGE_FIELD_NUMBER;
            hash = (53 * hash) + getAge().hashCode();
            hash = (37 * hash) + ROLE_FIELD_NUMBER;
            hash = (53 * hash) + getRole().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The buffer, ByteString and array overloads parse the whole input as one message through
         * PARSER and report malformed data as InvalidProtocolBufferException.
         */
        public static HomeProto parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static HomeProto parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static HomeProto parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static HomeProto parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static HomeProto parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static HomeProto parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * parseWithIOException rethrows the stream's own IOException rather than a protobuf
         * wrapper, so callers can tell I/O failures apart from malformed data.
         */
        public static HomeProto parseFrom(InputStream input)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
        }
        public static HomeProto parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another on one stream; it returns null when the stream is already at its end.
         */
        public static HomeProto parseDelimitedFrom(InputStream input)
            throws IOException {
            return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
        }
        public static HomeProto parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static HomeProto parseFrom(
            CodedInputStream input)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
        }
        public static HomeProto parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Starts from the default instance, whose toBuilder gives a fresh empty Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies only the prototype's non-default fields and unknown fields into an empty builder.
         */
        public static Builder newBuilder(HomeProto prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * The default instance skips the merge, since every field is already at its default.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Used for nested builders; the parent is told of changes through the onChanged calls in
         * the setters.
         */
        @Override
        protected Builder newBuilderForType(
            BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Mutable mirror of HomeProto's fields. Setters return this for chaining and call
         * onChanged, and a builder can keep being used after build because buildPartial copies
         * values out.
         */
        public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            HomeProtoOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return HomeProtos.internal_static_com_melnorio_client_home_HomeProto_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return HomeProtos.internal_static_com_melnorio_client_home_HomeProto_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                        HomeProto.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                }
            }
            /**
             * super.clear also drops unknown fields. The defaults set here must match HomeProto's
             * no-argument constructor, so that a cleared builder builds a message equal to the
             * default instance.
             */
            @Override
            public Builder clear() {
                super.clear();
                event_ = 0;

                topic_ = "";

                targetUid_ = 0L;

                isOpen_ = false;

                age_ = "";

                role_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return HomeProtos.internal_static_com_melnorio_client_home_HomeProto_descriptor;
            }

            @Override
            public HomeProto getDefaultInstanceForType() {
                return HomeProto.getDefaultInstance();
            }

            /**
             * Since isInitialized always returns true, build never throws here and returns the
             * same message buildPartial would.
             */
            @Override
            public HomeProto build() {
                HomeProto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public HomeProto buildPartial() {
                // String fields are copied as references to their String or ByteString objects,
                // and both types are immutable, so later setter calls on this builder do not
                // affect the built message.
                HomeProto result = new HomeProto(this);
                result.event_ = event_;
                result.topic_ = topic_;
                result.targetUid_ = targetUid_;
                result.isOpen_ = isOpen_;
                result.age_ = age_;
                result.role_ = role_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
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
             * A HomeProto takes the typed path below; any other Message goes through reflective
             * merging in the superclass, which throws IllegalArgumentException when its descriptor
             * differs.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof HomeProto) {
                    return mergeFrom((HomeProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Follows proto3 merge rules, so only non-default fields overwrite. If the builder has
             * topic "a" and targetUid 5 and other has topic "" and targetUid 7, the result is
             * topic "a" and targetUid 7. Returning early for the default instance is valid because
             * it has nothing to merge.
             */
            public Builder mergeFrom(HomeProto other) {
                if (other == HomeProto.getDefaultInstance()) return this;
                // setEventValue is used instead of setEvent so that an unlisted number carries
                // over without getNumber throwing.
                if (other.event_ != 0) {
                    setEventValue(other.getEventValue());
                }
                if (!other.getTopic().isEmpty()) {
                    // Copies other's stored form, String or ByteString, without a UTF-8 check,
                    // because other already had its bytes checked when it was parsed or set.
                    topic_ = other.topic_;
                    onChanged();
                }
                if (other.getTargetUid() != 0L) {
                    setTargetUid(other.getTargetUid());
                }
                if (other.getIsOpen() != false) {
                    setIsOpen(other.getIsOpen());
                }
                if (!other.getAge().isEmpty()) {
                    age_ = other.age_;
                    onChanged();
                }
                if (!other.getRole().isEmpty()) {
                    role_ = other.role_;
                    onChanged();
                }
                // Appends other's unknown fields to this builder's own rather than replacing them.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses into a separate message and then merges it. On a parse failure the finally
             * block still merges the fields read before the error, then unwrapIOException rethrows
             * the underlying IOException if there was one.
             */
            @Override
            public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
                HomeProto parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (HomeProto) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Raw number, defaulting to 0 (UNKNOWN_EVENT), so that setEventValue can hold numbers
             * with no Event constant.
             */
            private int event_;
            @Override public int getEventValue() {
                return event_;
            }

            /**
             * No range check: any int, such as 9 or -5, is stored and later written as is.
             */
            public Builder setEventValue(int value) {
                event_ = value;
                onChanged();
                return this;
            }
            @Override
            public Event getEvent() {
                @SuppressWarnings("deprecation")
                Event result = Event.valueOf(event_);
                return result == null ? Event.UNRECOGNIZED : result;
            }

            /**
             * null throws NullPointerException, and UNRECOGNIZED throws IllegalArgumentException
             * from getNumber; both throw before event_ is assigned, so the builder stays
             * unchanged.
             */
            public Builder setEvent(Event value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                event_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * Resets to 0, which writeTo skips, so a cleared event adds nothing to the output.
             */
            public Builder clearEvent() {

                event_ = 0;
                onChanged();
                return this;
            }

            /**
             * Holds either a String or a ByteString, like the message's field, and buildPartial
             * copies whichever form is current.
             */
            private Object topic_ = "";
            @Override
            public String getTopic() {
                // Decodes stored bytes once and caches the String; setTopicBytes' UTF-8 check
                // keeps this decoding lossless.
                Object ref = topic_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    topic_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * A String needs no UTF-8 check, because it is encoded when written; null is rejected
             * so the field never holds null.
             */
            public Builder setTopic(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                topic_ = value;
                onChanged();
                return this;
            }

            public Builder clearTopic() {

                // The default instance's topic is the empty string, so this matches the value
                // clear sets.
                topic_ = getDefaultInstance().getTopic();
                onChanged();
                return this;
            }

            /**
             * <code>string topic = 2;</code>
             */
            @Override
            public ByteString
            getTopicBytes() {
                // Encodes the String and caches the bytes, so repeated calls return the same
                // ByteString.
                Object ref = topic_;
                if (ref instanceof String) {
                    ByteString b =
                        ByteString.copyFromUtf8(
                            (String) ref);
                    topic_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string topic = 2;</code>
             */
            public Builder setTopicBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // checkByteStringIsUtf8 throws IllegalArgumentException on invalid UTF-8, so bad
                // bytes are never stored and getTopic never decodes them.
                checkByteStringIsUtf8(value);

                topic_ = value;
                onChanged();
                return this;
            }

            private long targetUid_ ;
            /**
             * <code>int64 target_uid = 3;</code>
             * @return The targetUid.
             */
            @Override public long getTargetUid() {
                return targetUid_;
            }

            /**
             * Accepts any long; a negative value is written as a 10-byte varint, so -1 costs 11
             * bytes in all with its tag.
             */
            public Builder setTargetUid(long value) {

                targetUid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int64 target_uid = 3;</code>
             */
            public Builder clearTargetUid() {

                // 0L is the default, so a cleared target_uid is omitted from the output.
                targetUid_ = 0L;
                onChanged();
                return this;
            }

            private boolean isOpen_;
            /**
             * <code>bool is_open = 4;</code>
             * @return The isOpen.
             */
            @Override public boolean getIsOpen() {
                return isOpen_;
            }
            /**
             * <code>bool is_open = 4;</code>
             * @param value The isOpen to set.
             * @return This builder for chaining.
             */
            public Builder setIsOpen(boolean value) {

                // Setting false has the same effect as clearIsOpen, because writeTo emits field 4
                // only when it is true.
                isOpen_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>bool is_open = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearIsOpen() {

                isOpen_ = false;
                onChanged();
                return this;
            }

            private Object age_ = "";
            /**
             * <code>string age = 5;</code>
             * @return The age.
             */
            @Override
            public String getAge() {
                Object ref = age_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    age_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string age = 5;</code>
             * @return The bytes for age.
             */
            @Override
            public ByteString
            getAgeBytes() {
                Object ref = age_;
                if (ref instanceof String) {
                    ByteString b =
                        ByteString.copyFromUtf8(
                            (String) ref);
                    age_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string age = 5;</code>
             * @param value The age to set.
             * @return This builder for chaining.
             */
            public Builder setAge(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                // Same contract as setTopic: null is rejected, and a String needs no UTF-8 check.
                age_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string age = 5;</code>
             * @return This builder for chaining.
             */
            public Builder clearAge() {

                age_ = getDefaultInstance().getAge();
                onChanged();
                return this;
            }
            /**
             * <code>string age = 5;</code>
             * @param value The bytes for age to set.
             * @return This builder for chaining.
             */
            public Builder setAgeBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects invalid UTF-8 before storing, as setTopicBytes does, so getAge can
                // decode without loss.
                checkByteStringIsUtf8(value);

                age_ = value;
                onChanged();
                return this;
            }

            private Object role_ = "";
            /**
             * <code>string role = 6;</code>
             * @return The role.
             */
            @Override
            public String getRole() {
                Object ref = role_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    role_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string role = 6;</code>
             * @return The bytes for role.
             */
            @Override
            public ByteString
            getRoleBytes() {
                Object ref = role_;
                if (ref instanceof String) {
                    ByteString b =
                        ByteString.copyFromUtf8(
                            (String) ref);
                    role_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string role = 6;</code>
             * @param value The role to set.
             * @return This builder for chaining.
             */
            public Builder setRole(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                role_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string role = 6;</code>
             * @return This builder for chaining.
             */
            public Builder clearRole() {

                // Resets role to the default instance's empty string, which writeTo skips.
                role_ = getDefaultInstance().getRole();
                onChanged();
                return this;
            }
            /**
             * <code>string role = 6;</code>
             * @param value The bytes for role to set.
             * @return This builder for chaining.
             */
            public Builder setRoleBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // The same UTF-8 check as for topic and age, so getRole's decoding never meets
                // malformed bytes.
                checkByteStringIsUtf8(value);

                role_ = value;
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
                // Replaces the builder's entire unknown-field set, whereas mergeUnknownFields
                // below combines the given set with the existing one.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        /**
         * Shared instance with every field at its default. mergeFrom and toBuilder identify it
         * with ==, so no other instance should be used in its place.
         */
        private static final HomeProto DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new HomeProto();
        }

        public static HomeProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Every parseFrom overload ends here. parsePartialFrom runs the stream constructor, and
         * AbstractParser adds input wrapping and the isInitialized check, which always passes for
         * this message.
         */
        private static final Parser<HomeProto>
            PARSER = new AbstractParser<HomeProto>() {
            @Override
            public HomeProto parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
                return new HomeProto(input, extensionRegistry);
            }
        };

        /**
         * Returns the same parser instance as getParserForType, for callers that have no message
         * at hand.
         */
        public static Parser<HomeProto> parser() {
            return PARSER;
        }

        @Override
        public Parser<HomeProto> getParserForType() {
            return PARSER;
        }

        @Override
        public HomeProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Assigned only in the static block below; HomeProto.getDescriptor and the Builder read it,
     * which loads this outer class and runs that block first.
     */
    private static final Descriptors.Descriptor
        internal_static_com_melnorio_client_home_HomeProto_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
        internal_static_com_melnorio_client_home_HomeProto_fieldAccessorTable;

    /**
     * The file descriptor that Event.getDescriptor and the message descriptor below are both taken
     * from.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static  Descriptors.FileDescriptor
        descriptor;
    static {
        // Serialized schema for this file, which internalBuildGeneratedFileFrom parses. Its field
        // numbers, names and enum order must agree with the tag cases, the accessor names and the
        // enum's declaration order in this class.
        String[] descriptorData = {
            "\n\020HomeProtos.proto\022\026com.melnorio.client.hom" +
                "e\"\210\001\n\tHomeProto\022,\n\005event\030\001 \001(\0162\035.com.iri" +
                "sdt.client.home.Event\022\r\n\005topic\030\002 \001(\t\022\022\n\n" +
                "target_uid\030\003 \001(\003\022\017\n\007is_open\030\004 \001(\010\022\013\n\003ag" +
                "e\030\005 \001(\t\022\014\n\004role\030\006 \001(\t*\361\006\n\005Event\022\021\n\rUNKN" +
                "OWN_EVENT\020\000\022\031\n\025HOME_ONLINE_PAGE_SHOW\020\001\022" +
                "\030\n\024HOME_CATCH_PAGE_SHOW\020\002\022\034\n\030HOME_ONLINE" +
                "_CHANGE_CLICK\020\003\022\032\n\026HOME_ONLINE_SEND_CLIC" +
                "K\020\004\022\036\n\032HOME_TOPIC_PAGE_SEND_CLICK\020\005\022\031\n\025HO" +
                "ME_ONLINE_USER_SHOW\020\006\022\032\n\026HOME_ONLINE_USE" +
                "R_CLICK\020\007\022$\n HOME_ONLINE_PUBLISH_SUCCESS" +
                "_SHOW\020\010\022 \n\034HOME_ONLINE_CHAT_START_CLICK\020" +
                "\n\022#\n\037HOME_ONLINE_RECOMMEND_CHAT_SHOW\020\013\022$" +
                "\n HOME_ONLINE_RECOMMEND_CHAT_CLICK\020\014\022\025\n\021" +
                "HOME_CATCH_SWITCH\020\r\022\030\n\024HOME_CATCH_BTN_CL" +
                "ICK\020\016\022\037\n\033HOME_CATCH_FLITER_BTN_CLICK\020\017\022(" +
                "\n$HOME_CATCH_FLITER_DISTANCE_BTN_CLICK\020\020" +
                "\022&\n\"HOME_CATCH_FLITER_FINISH_BTN_CLICK\020\021" +
                "\022\024\n\020ONLINE_PAGE_SHOW\020\022\022\034\n\030ONLINE_PAGE_UP" +
                "_USER_SHOW\020\023\022\036\n\032ONLINE_PAGE_DOWN_USER_SH" +
                "OW\020\024\022\032\n\026ONLINE_PAGE_CHAT_CLICK\020\025\022\033\n\027ONLI" +
                "NE_PAGE_QUICK_CLICK\020\026\022\037\n\033ONLINE_PAGE_QUI" +
                "CK_NOW_CLICK\020\027\022\034\n\030ONLINE_PAGE_FILTER_CLI" +
                "CK\020\030\022!\n\035ONLINE_PAGE_FILTER_DONE_CLICK\020\031\022\024" +
                "\n\020NEARBY_PAGE_SHOW\020\032\022\031\n\025NEARBY_PAGE_USER_" +
                "SHOW\020\033\022\032\n\026NEARBY_PAGE_USER_CLICK\020\034\022\034\n\030HO" +
                "ME_PAGE_USERNAME_CLICK\020\035B\007\242\002\004HOMEb\006proto" +
                "3"
        };
        // The empty array means the schema declares no dependencies on other descriptor files.
        descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                });
        // The message is the first message type in the file, so this index must follow the
        // schema's order.
        internal_static_com_melnorio_client_home_HomeProto_descriptor =
            getDescriptor().getMessageTypes().get(0);
        // Names follow the descriptor's field order, and each is resolved reflectively to methods
        // such as getTargetUid and setTargetUid for "TargetUid"; renaming an accessor without
        // updating this array breaks reflective access.
        internal_static_com_melnorio_client_home_HomeProto_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_com_melnorio_client_home_HomeProto_descriptor,
            new String[] { "Event", "Topic", "TargetUid", "IsOpen", "Age", "Role", });
    }

}
