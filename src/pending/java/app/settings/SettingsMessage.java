/*
 * Implements a protobuf-lite message with ten scalar fields and a string-to-string map, written
 * and read by hand against the wire format. writeTo and getSerializedSize must agree field by
 * field: each skips a field left at its default (0 or empty string), covers field numbers 1 to 10
 * in order, then one length-prefixed entry per map pair as field 11. dynamicMethod answers the
 * base class's requests for new instances, builders, merging, stream parsing and the parser. A
 * shared immutable DEFAULT_INSTANCE backs both the builder and the parser.
 */
package app.settings;

import ai.CodedInputStream;
import ai.CodedOutputStream;
import ai.ExtensionRegistryLite;
import ai.FieldSet;
import ai.GeneratedMessageLite;
import ai.InvalidProtocolBufferException;
import ai.MapEntryLite;
import ai.MapFieldLite;
import ai.MessageLiteOrBuilder;
import ai.WireFormat;

import java.io.IOException;
import java.util.Map;

public final class SettingsMessage extends
        GeneratedMessageLite<SettingsMessage, SettingsMessage.SettingsMessageBuilder> implements
        MessageLiteOrBuilder {
    /**
     * Built once in the static block; returned for GET_DEFAULT_INSTANCE and after
     * MERGE_FROM_STREAM, and used as the builder's starting message.
     */
    public static final SettingsMessage     DEFAULT_INSTANCE;
    /**
     * Created lazily under double-checked locking in GET_PARSER; volatile so a thread outside the
     * lock sees a fully built parser.
     */
    public static volatile DefaultInstanceBasedParser<SettingsMessage> PARSER;
    public        long                     timestamp;
    /**
     * Starts as the shared empty map field; MERGE_FROM_STREAM swaps in a mutable map before adding
     * entries.
     */
    public MapFieldLite<String, String> extras = MapFieldLite.emptyMapField();
    public int    type;
    /**
     * String fields default to empty, not null; writeTo and getSerializedSize call isEmpty on
     * them, so a null would throw NullPointerException.
     */
    public String title   = "";
    public String url     = "";
    public String content = "";
    public int level;
    public String source  = "";
    public int    status;
    public String channel = "";
    public String extra   = "";

    static {
        DEFAULT_INSTANCE = new SettingsMessage();
        // The default is shared by every builder and by the parser, so it is frozen before any
        // use.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public SettingsMessage() {
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields equal to their default are omitted, proto3 style, so a reader cannot tell an
        // explicit 0 or "" from an unset field.
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (!title.isEmpty()) {
            output.writeString(2, title);
        }
        if (!url.isEmpty()) {
            output.writeString(3, url);
        }
        if (!content.isEmpty()) {
            output.writeString(4, content);
        }
        if (level != 0) {
            output.writeInt32(5, level);
        }
        if (!source.isEmpty()) {
            output.writeString(6, source);
        }
        if (status != 0) {
            output.writeInt32(7, status);
        }
        // Written as field 8 with wire type 0 followed by the value; getSerializedSize counts
        // computeTagSize(8) plus d(timestamp), which must equal the bytes w writes.
        if (timestamp != 0L) {
            // 字段 8
            output.writeTag(8, 0);
            output.w(timestamp);
        }
        if (!channel.isEmpty()) {
            output.writeString(9, channel);
        }
        if (!extra.isEmpty()) {
            output.writeString(10, extra);
        }
        for (final Map.Entry<String, String> entry : extras.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // 字段 11: 长度前缀的 key/value 条目
            output.writeTag(11, 2);
            MapEntryLite.Metadata<String, String> metadata = MapEntryDefaults.ENTRY_DEFAULT.metadata;
            int keySize = FieldSet.computeElementSize(metadata.keyType, 1, key);
            // The length prefix is the sum of both element sizes: key "a" and value "b" each take
            // 3 bytes (tag, length, one byte), so 6 is written before the two elements as fields 1
            // and 2.
            output.writeUInt32NoTag(FieldSet.computeElementSize(metadata.valueType, 2, value) + keySize);
            FieldSet.writeElement(output, metadata.keyType, 1, key);
            FieldSet.writeElement(output, metadata.valueType, 2, value);
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not computed yet; once cached the size is never recomputed, so fields must not
        // change after the first call or the cached size goes stale.
        int dataSize = memoizedSerializedSize;
        if (dataSize != -1) return dataSize;
        dataSize = 0;
        if (type != 0) {
            // Tag plus varint value, e.g. type 5 adds 1 + 1 = 2 bytes; a negative int32 takes 10
            // value bytes.
            dataSize += CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeInt32SizeNoTag(type);
        }
        if (!title.isEmpty()) {
            // computeStringSize includes tag and length prefix: title "ab" adds 1 + 1 + 2 = 4
            // bytes.
            dataSize += CodedOutputStream.computeStringSize(2, title);
        }
        if (!url.isEmpty()) {
            dataSize += CodedOutputStream.computeStringSize(3, url);
        }
        if (!content.isEmpty()) {
            dataSize += CodedOutputStream.computeStringSize(4, content);
        }
        if (level != 0) {
            dataSize += CodedOutputStream.computeTagSize(5) + CodedOutputStream.computeInt32SizeNoTag(level);
        }
        if (!source.isEmpty()) {
            dataSize += CodedOutputStream.computeStringSize(6, source);
        }
        if (status != 0) {
            dataSize += CodedOutputStream.computeTagSize(7) + CodedOutputStream.computeInt32SizeNoTag(status);
        }
        if (timestamp != 0L) {
            dataSize += CodedOutputStream.computeTagSize(8) + CodedOutputStream.d(timestamp);
        }
        if (!channel.isEmpty()) {
            dataSize += CodedOutputStream.computeStringSize(9, channel);
        }
        if (!extra.isEmpty()) {
            dataSize += CodedOutputStream.computeStringSize(10, extra);
        }
        for (final Map.Entry<String, String> entry : extras.entrySet()) {
            MapEntryLite.Metadata<String, String> metadata = MapEntryDefaults.ENTRY_DEFAULT.metadata;
            int entrySize = FieldSet.computeElementSize(metadata.keyType, 1, entry.getKey())
                    + FieldSet.computeElementSize(metadata.valueType, 2, entry.getValue());
            // Each entry adds tag 11, the varint length and the payload; for key "a" and value "b"
            // that is 1 + 1 + 6 = 8 bytes.
            dataSize += CodedOutputStream.computeUInt32SizeNoTag(entrySize) + entrySize
                    + CodedOutputStream.computeTagSize(11);
        }
        memoizedSerializedSize = dataSize;
        return dataSize;
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new SettingsMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Only the map is frozen; MERGE_FROM_STREAM checks isMutable and copies before
                // writing.
                extras.isMutable = false;
                return null;
            }
            case NEW_BUILDER: {
                return new SettingsMessageBuilder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                SettingsMessage other = (SettingsMessage) arg1;
                // Each call passes whether the field is set (non-default) on this and on other and
                // stores what the visitor returns, so the visitor decides which side wins.
                type = visitor.visitInt(type != 0, type, other.type != 0, other.type);
                title = visitor.visitString(!title.isEmpty(), title, !other.title.isEmpty(),
                        other.title);
                url = visitor.visitString(!url.isEmpty(), url, !other.url.isEmpty(), other.url);
                content = visitor.visitString(!content.isEmpty(), content, !other.content.isEmpty(),
                        other.content);
                level = visitor.visitInt(level != 0, level, other.level != 0, other.level);
                source = visitor.visitString(!source.isEmpty(), source, !other.source.isEmpty(),
                        other.source);
                status = visitor.visitInt(status != 0, status, other.status != 0, other.status);
                timestamp = visitor.visitLong(timestamp != 0L, timestamp, other.timestamp != 0L,
                        other.timestamp);
                channel = visitor.visitString(!channel.isEmpty(), channel, !other.channel.isEmpty(),
                        other.channel);
                extra = visitor.visitString(!extra.isEmpty(), extra, !other.extra.isEmpty(),
                        other.extra);
                extras = visitor.visitMap(extras, other.extras);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at end of input; otherwise a tag is the field number
                        // shifted left three bits plus the wire type, e.g. 18 = 2 << 3 | 2 for
                        // title.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0: {
                                done = true;
                                break;
                            }
                            case 8: {
                                type = input.readInt32();
                                break;
                            }
                            case 18: {
                                title = input.i();
                                break;
                            }
                            case 26: {
                                url = input.i();
                                break;
                            }
                            case 34: {
                                content = input.i();
                                break;
                            }
                            case 40: {
                                level = input.readInt32();
                                break;
                            }
                            case 50: {
                                source = input.i();
                                break;
                            }
                            case 56: {
                                status = input.readInt32();
                                break;
                            }
                            // 64 is field 8 with wire type 0, matching writeTag(8, 0) in writeTo.
                            case 64: {
                                timestamp = input.g();
                                break;
                            }
                            case 74: {
                                channel = input.i();
                                break;
                            }
                            case 82: {
                                extra = input.i();
                                break;
                            }
                            // 90 is field 11 with wire type 2; each occurrence adds one pair, so
                            // repeated entries accumulate in extras.
                            case 90: {
                                // A frozen or shared empty map cannot be written, so it is
                                // replaced by a fresh map, copying existing pairs when there are
                                // any.
                                if (!extras.isMutable) {
                                    extras = extras.isEmpty() ? new MapFieldLite<String, String>()
                                            : new MapFieldLite<String, String>(extras);
                                }
                                MapEntryDefaults.ENTRY_DEFAULT.parseInto(extras, input,
                                        extensionRegistry);
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and not kept; a false return, as for
                                // an end-group tag, stops parsing.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse failures leave as unchecked RuntimeException; an IOException is first
                    // wrapped in InvalidProtocolBufferException with the same message.
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(e.getMessage()));
                }
                // fall through
            }
            // MERGE_FROM_STREAM falls through to here, so after parsing into this instance the
            // call returns DEFAULT_INSTANCE, not the parsed message.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (SettingsMessage.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<SettingsMessage>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached only for a MethodToInvoke value that no case handles.
        throw new UnsupportedOperationException();
    }

    /**
     * Hands the shared DEFAULT_INSTANCE to the Builder base as its starting message.
     */
    public static final class SettingsMessageBuilder extends
            Builder<SettingsMessage, SettingsMessageBuilder> implements MessageLiteOrBuilder {
        public SettingsMessageBuilder() {
            super(SettingsMessage.getDefaultInstance());
        }
    }

    public static final class MapEntryDefaults {
        /**
         * Describes entries as STRING key and STRING value; writeTo and getSerializedSize read its
         * metadata for element types, and MERGE_FROM_STREAM parses each entry with it.
         */
        public static final MapEntryLite<String, String> ENTRY_DEFAULT;

        static {
            ENTRY_DEFAULT = new MapEntryLite<String, String>(WireFormat.FieldType.STRING,
                    WireFormat.FieldType.STRING);
        }
    }
}
