// Stand-in for TRON's contract messages (Contract.proto, package "protocol"): the three transfers the wallet packs into Any, in protobuf wire format.
package org.tron.protos;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.DescriptorValidationException;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public final class Contract {
    private Contract() {
    }

    // Field numbers follow the order listed (1, 2, 3, ...). Any.pack needs the descriptor for the type URL.
    private static final FileDescriptor FILE = file(
            message("TransferContract", "bytes owner_address", "bytes to_address", "int64 amount"),
            message("TransferAssetContract", "bytes asset_name", "bytes owner_address", "bytes to_address", "int64 amount"),
            message("TriggerSmartContract", "bytes owner_address", "bytes contract_address", "int64 call_value", "bytes data"));

    /**
     * TRON's TriggerSmartContract also has call_token_value and token_id as fields 5 and 6. This
     * descriptor ends at data, so this stub never writes those fields.
     */
    private static DescriptorProto message(String name, String... fields) {
        DescriptorProto.Builder message = DescriptorProto.newBuilder().setName(name);
        for (int i = 0; i < fields.length; i++) {
            String[] field = fields[i].split(" ");
            message.addField(FieldDescriptorProto.newBuilder().setName(field[1]).setNumber(i + 1)
                    .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL)
                    .setType(field[0].equals("bytes") ? FieldDescriptorProto.Type.TYPE_BYTES : FieldDescriptorProto.Type.TYPE_INT64));
        }
        return message.build();
    }

    private static FileDescriptor file(DescriptorProto... messages) {
        try {
            return FileDescriptor.buildFrom(FileDescriptorProto.newBuilder().setName("core/Contract.proto")
                    .setPackage("protocol").setSyntax("proto3").addAllMessageType(Arrays.asList(messages)).build(),
                    new FileDescriptor[0]);
        } catch (DescriptorValidationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** A message of singular bytes/int64 fields held by field index; written with CodedOutputStream, defaults left out. */
    abstract static class FieldsMessage extends AbstractMessage {
        private final Descriptor type;
        private final Object[] values;

        FieldsMessage(String name, Object[] values) {
            this.type = FILE.findMessageTypeByName(name);
            this.values = values.clone();
        }

        @Override
        public Object getField(FieldDescriptor field) {
            Object value = values[field.getIndex()];
            return value == null ? field.getDefaultValue() : value;
        }

        @Override
        public boolean hasField(FieldDescriptor field) {
            return !getField(field).equals(field.getDefaultValue());
        }

        @Override
        public Map<FieldDescriptor, Object> getAllFields() {
            Map<FieldDescriptor, Object> fields = new TreeMap<>();
            for (FieldDescriptor field : type.getFields()) {
                if (hasField(field)) fields.put(field, getField(field));
            }
            return fields;
        }

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            for (Map.Entry<FieldDescriptor, Object> e : getAllFields().entrySet()) {
                if (e.getValue() instanceof ByteString) out.writeBytes(e.getKey().getNumber(), (ByteString) e.getValue());
                else out.writeInt64(e.getKey().getNumber(), (Long) e.getValue());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            for (Map.Entry<FieldDescriptor, Object> e : getAllFields().entrySet()) {
                size += e.getValue() instanceof ByteString
                        ? CodedOutputStream.computeBytesSize(e.getKey().getNumber(), (ByteString) e.getValue())
                        : CodedOutputStream.computeInt64Size(e.getKey().getNumber(), (Long) e.getValue());
            }
            return size;
        }

        @Override
        public Descriptor getDescriptorForType() {
            return type;
        }

        @Override
        public int getRepeatedFieldCount(FieldDescriptor field) {
            return 0;
        }

        @Override
        public Object getRepeatedField(FieldDescriptor field, int index) {
            throw new IndexOutOfBoundsException(field.getName() + " is not repeated");
        }

        @Override
        public UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        @Override
        public Message getDefaultInstanceForType() {
            return DynamicMessage.getDefaultInstance(type);
        }

        @Override
        public Message.Builder newBuilderForType() {
            return DynamicMessage.newBuilder(type);
        }

        /**
         * This returns a DynamicMessage builder, so building it gives a DynamicMessage rather than
         * one of the classes below. The generated TRON classes return their own Builder here.
         */
        @Override
        public Message.Builder toBuilder() {
            return DynamicMessage.newBuilder(type).mergeFrom(this);
        }

        /**
         * This parser yields DynamicMessage instances, not these classes. The generated TRON
         * classes also have static parseFrom methods, which this stub lacks.
         */
        @Override
        public Parser<? extends Message> getParserForType() {
            return DynamicMessage.getDefaultInstance(type).getParserForType();
        }
    }

    public static final class TransferContract extends FieldsMessage {
        private TransferContract(Object[] values) {
            super("TransferContract", values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * This is not a Message.Builder as in the generated class. It only has setters and build,
         * with no getters, clear or merge.
         */
        public static final class Builder {
            private final Object[] values = new Object[3];

            public Builder setOwnerAddress(ByteString value) {
                values[0] = value;
                return this;
            }

            public Builder setToAddress(ByteString value) {
                values[1] = value;
                return this;
            }

            public Builder setAmount(long value) {
                values[2] = value;
                return this;
            }

            public TransferContract build() {
                return new TransferContract(values);
            }
        }
    }

    public static final class TransferAssetContract extends FieldsMessage {
        private TransferAssetContract(Object[] values) {
            super("TransferAssetContract", values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final Object[] values = new Object[4];

            public Builder setAssetName(ByteString value) {
                values[0] = value;
                return this;
            }

            public Builder setOwnerAddress(ByteString value) {
                values[1] = value;
                return this;
            }

            public Builder setToAddress(ByteString value) {
                values[2] = value;
                return this;
            }

            public Builder setAmount(long value) {
                values[3] = value;
                return this;
            }

            public TransferAssetContract build() {
                return new TransferAssetContract(values);
            }
        }
    }

    public static final class TriggerSmartContract extends FieldsMessage {
        private TriggerSmartContract(Object[] values) {
            super("TriggerSmartContract", values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final Object[] values = new Object[4];

            public Builder setOwnerAddress(ByteString value) {
                values[0] = value;
                return this;
            }

            public Builder setContractAddress(ByteString value) {
                values[1] = value;
                return this;
            }

            public Builder setCallValue(long value) {
                values[2] = value;
                return this;
            }

            public Builder setData(ByteString value) {
                values[3] = value;
                return this;
            }

            public TriggerSmartContract build() {
                return new TriggerSmartContract(values);
            }
        }
    }
}
