// Stand-in for TRON's Protocol messages (package "protocol"): Transaction and Block with the fields the wallet uses, in protobuf wire format.
package org.tron.protos;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Protocol {
    private Protocol() {
    }

    // Tags are (field number << 3) | wire type; wire type 0 is a varint, 2 is length-delimited.
    private static final int VARINT = 0, LEN = 2;

    /** A message written field by field, in field-number order, with CodedOutputStream; defaults are left out. */
    abstract static class Wire {
        abstract void write(CodedOutputStream out) throws IOException;

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                write(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static void bytes(CodedOutputStream out, int field, ByteString value) throws IOException {
            if (!value.isEmpty()) out.writeBytes(field, value);
        }

        static void int64(CodedOutputStream out, int field, long value) throws IOException {
            if (value != 0) out.writeInt64(field, value);
        }
    }

    private static InvalidProtocolBufferException invalid(IOException e) {
        return e instanceof InvalidProtocolBufferException ? (InvalidProtocolBufferException) e
                : new InvalidProtocolBufferException(e.getMessage());
    }

    public static final class Transaction extends Wire {
        private final raw rawData;
        private final List<ByteString> signatures;

        private Transaction(raw rawData, List<ByteString> signatures) {
            this.rawData = rawData;
            this.signatures = signatures;
        }

        public raw getRawData() {
            return rawData;
        }

        public int getSignatureCount() {
            return signatures.size();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder toBuilder() {
            Builder builder = new Builder().setRawData(rawData);
            builder.signatures.addAll(signatures);
            return builder;
        }

        @Override
        void write(CodedOutputStream out) throws IOException {
            // Field 1 is written even when raw holds nothing. A generated message that has no raw
            // data set leaves the field out.
            out.writeByteArray(1, rawData.toByteArray());
            for (ByteString signature : signatures) out.writeBytes(2, signature);
        }

        /**
         * Only raw_data and signatures are kept. TRON's Transaction also carries ret results,
         * which are skipped here and then lost on toByteArray.
         */
        public static Transaction parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                Builder builder = newBuilder();
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    if (tag == (1 << 3 | LEN)) builder.setRawData(raw.parse(in.readBytes()));
                    else if (tag == (2 << 3 | LEN)) builder.addSignature(in.readBytes());
                    else in.skipField(tag);
                }
                return builder.build();
            } catch (IOException e) {
                throw invalid(e);
            }
        }

        public static final class Builder {
            private raw.Builder rawData = raw.newBuilder();
            private final List<ByteString> signatures = new ArrayList<>();

            public Builder setRawData(raw value) {
                rawData = value.toBuilder();
                return this;
            }

            public raw.Builder getRawDataBuilder() {
                return rawData;
            }

            public Builder addSignature(ByteString value) {
                signatures.add(value);
                return this;
            }

            public Transaction build() {
                return new Transaction(rawData.build(), new ArrayList<>(signatures));
            }
        }

        public static final class Contract extends Wire {
            /**
             * Only three of TRON's contract types are listed. A parsed contract of another type
             * keeps its number but has no constant here.
             */
            public enum ContractType {
                TransferContract(1), TransferAssetContract(2), TriggerSmartContract(31);

                final int number;

                ContractType(int number) {
                    this.number = number;
                }
            }

            private final int type;
            private final Any parameter;

            private Contract(int type, Any parameter) {
                this.type = type;
                this.parameter = parameter;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            @Override
            void write(CodedOutputStream out) throws IOException {
                if (type != 0) out.writeEnum(1, type);
                if (parameter != null) out.writeMessage(2, parameter);
            }

            /**
             * Other fields of TRON's Contract, such as Permission_id, are skipped here and not
             * written back.
             */
            static Contract parse(ByteString data) throws IOException {
                CodedInputStream in = data.newCodedInput();
                Builder builder = newBuilder();
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    if (tag == (1 << 3 | VARINT)) builder.type = in.readEnum();
                    else if (tag == (2 << 3 | LEN)) builder.parameter = Any.parseFrom(in.readBytes());
                    else in.skipField(tag);
                }
                return builder.build();
            }

            public static final class Builder {
                private int type;
                private Any parameter;

                public Builder setType(ContractType value) {
                    type = value.number;
                    return this;
                }

                public Builder setParameter(Any value) {
                    parameter = value;
                    return this;
                }

                public Contract build() {
                    return new Contract(type, parameter);
                }
            }
        }

        /**
         * Only these six fields are kept. TRON's raw has more, such as ref_block_num and data,
         * which this stub neither sets nor stores.
         */
        public static final class raw extends Wire {
            private final Builder fields;

            private raw(Builder fields) {
                this.fields = fields;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public Builder toBuilder() {
                return fields.copy();
            }

            @Override
            void write(CodedOutputStream out) throws IOException {
                bytes(out, 1, fields.refBlockBytes);
                bytes(out, 4, fields.refBlockHash);
                int64(out, 8, fields.expiration);
                for (Contract contract : fields.contracts) out.writeByteArray(11, contract.toByteArray());
                int64(out, 14, fields.timestamp);
                int64(out, 18, fields.feeLimit);
            }

            /**
             * Unknown tags are dropped, so a parsed transaction that carried other fields
             * serializes to different bytes and a different hash. Generated proto3 classes keep
             * unknown fields and write them back.
             */
            static raw parse(ByteString data) throws IOException {
                CodedInputStream in = data.newCodedInput();
                Builder b = newBuilder();
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 1 << 3 | LEN: b.refBlockBytes = in.readBytes(); break;
                        case 4 << 3 | LEN: b.refBlockHash = in.readBytes(); break;
                        case 8 << 3 | VARINT: b.expiration = in.readInt64(); break;
                        case 11 << 3 | LEN: b.contracts.add(Contract.parse(in.readBytes())); break;
                        case 14 << 3 | VARINT: b.timestamp = in.readInt64(); break;
                        case 18 << 3 | VARINT: b.feeLimit = in.readInt64(); break;
                        default: in.skipField(tag);
                    }
                }
                return b.build();
            }

            public static final class Builder {
                private ByteString refBlockBytes = ByteString.EMPTY, refBlockHash = ByteString.EMPTY;
                private long expiration, timestamp, feeLimit;
                private final List<Contract> contracts = new ArrayList<>();

                public Builder setRefBlockBytes(ByteString value) {
                    refBlockBytes = value;
                    return this;
                }

                public Builder setRefBlockHash(ByteString value) {
                    refBlockHash = value;
                    return this;
                }

                public Builder setExpiration(long value) {
                    expiration = value;
                    return this;
                }

                public Builder setTimestamp(long value) {
                    timestamp = value;
                    return this;
                }

                public Builder setFeeLimit(long value) {
                    feeLimit = value;
                    return this;
                }

                public Builder addContract(Contract.Builder value) {
                    contracts.add(value.build());
                    return this;
                }

                private Builder copy() {
                    Builder b = new Builder();
                    b.refBlockBytes = refBlockBytes;
                    b.refBlockHash = refBlockHash;
                    b.expiration = expiration;
                    b.timestamp = timestamp;
                    b.feeLimit = feeLimit;
                    b.contracts.addAll(contracts);
                    return b;
                }

                public raw build() {
                    return new raw(copy());
                }
            }
        }
    }

    /** A block as received; only its header is read (field 2), the transactions are skipped. */
    public static final class Block {
        private final BlockHeader blockHeader;

        private Block(BlockHeader blockHeader) {
            this.blockHeader = blockHeader;
        }

        public BlockHeader getBlockHeader() {
            return blockHeader;
        }

        public static Block parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                BlockHeader header = new BlockHeader(new BlockHeader.raw(ByteString.EMPTY));
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    if (tag == (2 << 3 | LEN)) header = BlockHeader.parse(in.readBytes());
                    else in.skipField(tag);
                }
                return new Block(header);
            } catch (IOException e) {
                throw invalid(e);
            }
        }
    }

    public static final class BlockHeader {
        private final raw rawData;

        private BlockHeader(raw rawData) {
            this.rawData = rawData;
        }

        public raw getRawData() {
            return rawData;
        }

        static BlockHeader parse(ByteString data) throws IOException {
            CodedInputStream in = data.newCodedInput();
            raw rawData = new raw(ByteString.EMPTY);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (tag == (1 << 3 | LEN)) rawData = new raw(in.readBytes());
                else in.skipField(tag);
            }
            return new BlockHeader(rawData);
        }

        /** The header's raw data, kept as the bytes received, so hashing it gives the block id's hash. */
        public static final class raw {
            /**
             * TRON's BlockHeader.raw exposes fields such as number and timestamp. This stub
             * exposes only the bytes.
             */
            private final ByteString bytes;

            raw(ByteString bytes) {
                this.bytes = bytes;
            }

            public byte[] toByteArray() {
                return bytes.toByteArray();
            }
        }
    }
}
