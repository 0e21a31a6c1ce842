/*
 * Builds unsigned TRON transactions for native TRX (TransferContract), TRC10 assets
 * (TransferAssetContract) and TRC20 tokens (TriggerSmartContract call data), signs serialized
 * transactions with an ECKey, and broadcasts them through WalletApi. Each create method packs one
 * contract into an Any and stamps a timestamp and expiration. It then passes the result through
 * setReference, so the raw data points at a given block. Signing has to come last, because the
 * signature covers the SHA-256 of the raw data and any later edit to the raw data invalidates it.
 * Two helpers print address conversions between Base58Check and hex.
 */
package com.prisania.prisania.model.hdwallet;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.math.BigDecimal;
import java.nio.charset.Charset;

import org.spongycastle.util.encoders.Hex;
import org.tron.common.crypto.ECKey;
import org.tron.common.crypto.Sha256Hash;
import org.tron.common.utils.ByteArray;
import org.tron.protos.Contract.TransferAssetContract;
import org.tron.protos.Contract.TransferContract;
import org.tron.protos.Contract.TriggerSmartContract;
import org.tron.protos.Protocol.Block;
import org.tron.protos.Protocol.Transaction;
import org.tron.walletserver.WalletApi;
import org.web3j.utils.Numeric;

public class TransactionSignDemo {

  /**
   * Takes bytes 8..15 of blockHash as the reference hash, and the last two bytes of the 8-byte
   * big-endian block number as reference bytes. For example, blockNum 0x1234ABCD encodes as 00 00
   * 00 00 12 34 AB CD, so subArray(6, 8) yields AB CD. blockHash needs at least 16 bytes. Protobuf
   * messages are immutable, so a rebuilt copy is returned and the argument is left unchanged.
   */
  public static Transaction setReference(Transaction transaction, long blockNum, byte[] blockHash) {
    byte[] refBlockNum = ByteArray.fromLong(blockNum);
    Transaction.raw rawData = transaction.getRawData().toBuilder()
        .setRefBlockHash(ByteString.copyFrom(ByteArray.subArray(blockHash, 8, 16)))
        .setRefBlockBytes(ByteString.copyFrom(ByteArray.subArray(refBlockNum, 6, 8)))
        .build();
    return transaction.toBuilder().setRawData(rawData).build();
  }

  /**
   * Hashes only the serialized header raw data, not the full block. The bytes of the result can be
   * passed as blockHash to the create methods.
   */
  public static Sha256Hash getBlockHash(Block block)   {
    return Sha256Hash.of(block.getBlockHeader().getRawData().toByteArray());
  }

  /**
   * Covers raw data only, so signatures added later don't change this value. It is the same digest
   * that the two sign methods compute before signing.
   */
  public static String getTransactionHash(Transaction transaction) {
    return ByteArray.toHexString(Sha256Hash.hash(transaction.getRawData().toByteArray()));
  }

  /**
   * Returns null if packing the contract fails, so callers must check for null before signing.
   */
  public static Transaction createTransaction(byte[] ownerAddress, byte[] toAddress, long amount, long expiration, long blockNum, byte[] blockHash) {
    Transaction.Builder transactionBuilder = Transaction.newBuilder();
    Transaction.Contract.Builder contractBuilder = Transaction.Contract.newBuilder();

    TransferContract.Builder transferContractBuilder = TransferContract.newBuilder();
    transferContractBuilder.setAmount(amount);
    ByteString toAddressByteString = ByteString.copyFrom(toAddress);
    ByteString ownerAddressByteString = ByteString.copyFrom(ownerAddress);
    transferContractBuilder.setToAddress(toAddressByteString);
    transferContractBuilder.setOwnerAddress(ownerAddressByteString);
    // Any catch here turns a runtime failure during packing into a null return instead of an
    // exception.
    try {
      Any any = Any.pack(transferContractBuilder.build());
      contractBuilder.setParameter(any);
    } catch (Exception e) {
      return null;
    }
    contractBuilder.setType(Transaction.Contract.ContractType.TransferContract);
    // Expiration is the caller's value plus 10 * 60 * 60 * 1000 = 36,000,000 ms (ten hours); the
    // product fits in int arithmetic. The timestamp is the wall clock at build time.
    transactionBuilder.getRawDataBuilder().addContract(contractBuilder)
        .setTimestamp(System.currentTimeMillis())
        .setExpiration(expiration + 10 * 60 * 60 * 1000);

    Transaction transaction = transactionBuilder.build();
    // Reference fields are written into raw data after the build, so they are part of what gets
    // signed.
    transaction = setReference(transaction, blockNum, blockHash);

    return transaction;
  }

  /**
   * Same flow as createTransaction, but trc10Key is stored as the asset name using its UTF-8
   * bytes; an ASCII key becomes one byte per character.
   */
  public static Transaction createTRC10Transaction(byte[] ownerAddress, byte[] toAddress, long amount, String trc10Key, long expiration,  long blockNum, byte[] blockHash) {
    Transaction.Builder transactionBuilder = Transaction.newBuilder();
    Transaction.Contract.Builder contractBuilder = Transaction.Contract.newBuilder();

    TransferAssetContract.Builder transferAssetContractBuilder = TransferAssetContract.newBuilder();
    transferAssetContractBuilder.setAmount(amount);
    ByteString toAddressByteString = ByteString.copyFrom(toAddress);
    ByteString ownerAddressByteString = ByteString.copyFrom(ownerAddress);
    ByteString assetNameString = ByteString.copyFrom(trc10Key, Charset.forName("UTF-8"));
    transferAssetContractBuilder.setToAddress(toAddressByteString);
    transferAssetContractBuilder.setOwnerAddress(ownerAddressByteString);
    transferAssetContractBuilder.setAssetName(assetNameString);
    try {
      Any any = Any.pack(transferAssetContractBuilder.build());
      contractBuilder.setParameter(any);
    } catch (Exception e) {
      return null;
    }
    contractBuilder.setType(Transaction.Contract.ContractType.TransferAssetContract);
    transactionBuilder.getRawDataBuilder().addContract(contractBuilder)
        .setTimestamp(System.currentTimeMillis())
        .setExpiration(expiration + 10 * 60 * 60 * 1000);

    Transaction transaction = transactionBuilder.build();

    transaction = setReference(transaction, blockNum, blockHash);

    return transaction;
  }

  /**
   * Call data is the 4-byte prefix held in method, then two 32-byte words: the address, then the
   * amount, each left-padded to 64 hex digits. For example, amount 1000 is 0x3e8, which becomes 61
   * zeros followed by "3e8". The data totals 4 + 32 + 32 = 68 bytes. Call value is 0, so no native
   * coin moves with the call.
   */
  public static Transaction createTRC20Transaction(byte[] ownerAddress, byte[] toAddress, long amount, byte[] triggerAddress, long expiration, long blockNum, byte[] blockHash) {
    TriggerSmartContract.Builder triggerSmartContractBuilder = TriggerSmartContract.newBuilder();
    triggerSmartContractBuilder.setContractAddress(ByteString.copyFrom(triggerAddress));
    triggerSmartContractBuilder.setOwnerAddress(ByteString.copyFrom(ownerAddress));
    triggerSmartContractBuilder.setCallValue(0);
    String method = "a9059cbb";
    String format_amount = Numeric.toHexStringNoPrefixZeroPadded(new BigDecimal(amount).toBigInteger(), 64);
    // toAddress is read as an unsigned big integer; a 21-byte address fills 42 hex digits and gets
    // 22 leading zeros.
    String format_address = Numeric.toHexStringNoPrefixZeroPadded(Numeric.toBigInt(toAddress), 64);
    String format = method + format_address + format_amount;
    triggerSmartContractBuilder.setData(ByteString.copyFrom(Hex.decode(format)));

    Transaction.Contract.Builder contractBuilder = Transaction.Contract.newBuilder();
    try {
      Any any = Any.pack(triggerSmartContractBuilder.build());
      contractBuilder.setParameter(any);
    } catch (Exception e) {
      return null;
    }
    contractBuilder.setType(Transaction.Contract.ContractType.TriggerSmartContract);
    Transaction.Builder transactionBuilder = Transaction.newBuilder();
    // The fixed fee limit of 100 TRX (in sun) is written into raw data, so it is covered by the
    // signature; it caps the energy the transfer may burn.
    transactionBuilder.getRawDataBuilder().addContract(contractBuilder)
        .setFeeLimit(100_000_000L)
        .setTimestamp(System.currentTimeMillis())
        .setExpiration(expiration + 10 * 60 * 60 * 1000);

    Transaction transaction = transactionBuilder.build();
    transaction = setReference(transaction, blockNum, blockHash);

    return transaction;
  }

  /**
   * Parses the bytes, signs the SHA-256 of the raw data, and appends the signature. Existing
   * signatures are kept, so each call adds one more. Malformed input throws
   * InvalidProtocolBufferException. The result is in serialized form, which suits broadcast.
   */
  public static byte[] signTransaction2Byte(byte[] transaction, ECKey ecKey)
      throws InvalidProtocolBufferException {
    Transaction parsed = Transaction.parseFrom(transaction);
    byte[] hash = Sha256Hash.hash(parsed.getRawData().toByteArray());
    byte[] sign = ecKey.sign(hash).toByteArray();
    return parsed.toBuilder().addSignature(ByteString.copyFrom(sign)).build().toByteArray();
  }

  /**
   * Same signing steps as signTransaction2Byte, but returns the Transaction object instead of
   * bytes.
   */
  public static Transaction signTransaction2Object(byte[] transaction, ECKey ecKey)
      throws InvalidProtocolBufferException {
    Transaction parsed = Transaction.parseFrom(transaction);
    byte[] hash = Sha256Hash.hash(parsed.getRawData().toByteArray());
    byte[] sign = ecKey.sign(hash).toByteArray();
    return parsed.toBuilder().addSignature(ByteString.copyFrom(sign)).build();
  }

  /**
   * The serialized bytes go unchanged to WalletApi, and its boolean result is returned.
   */
  public static boolean broadcast(byte[] transaction) throws InvalidProtocolBufferException {
    return WalletApi.broadcastTransaction(transaction);
  }

  /**
   * Decodes the fixed Base58Check string to raw bytes and prints them as hex.
   */
  public static void base58checkToHexString() {
    String base58check = "TGehVcNhud84JDCGrNHKVz9jEAVKUpbuiv";
    String decode = ByteArray.toHexString(WalletApi.decodeFromBase58Check(base58check));             //  base58check --> hexstring
    System.out.println(decode);
  }

  /**
   * Reverse of base58checkToHexString: hex string to bytes, then Base58Check encoded and printed.
   */
  public static void hexStringTobase58check() {
    String hexstring = "414948c2e8a756d9437037dcd8c7e0c73d560ca38d";
    String base58check = WalletApi.encode58Check(ByteArray.fromHexString(hexstring));  // hexstring --> base58check
    System.out.println(base58check);
  }
  
}
