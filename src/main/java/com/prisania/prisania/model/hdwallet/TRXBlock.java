/*
 * Carries one TRON block's header data as public fields with plain getters. HDWallet's TRON
 * signing methods read only number, timestamp and hash, and pass hash through Hex.decode, so hash
 * has to be hex text for those calls.
 */
package com.prisania.prisania.model.hdwallet;

/**
 * 波场区块
 */
public class TRXBlock {
    public long number;
    public String hash;
    public int size;
    public long timestamp;
    public String txTrieRoot;
    public String parentHash;
    public int witnessId;
    public String witnessAddress;
    public int nrOfTrx;
    public boolean confirmed;

    public long getNumber() {
        return number;
    }

    public String getHash() {
        return hash;
    }

    public int getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTxTrieRoot() {
        return txTrieRoot;
    }

    public String getParentHash() {
        return parentHash;
    }

    public int getWitnessId() {
        return witnessId;
    }

    public String getWitnessAddress() {
        return witnessAddress;
    }

    public int getNrOfTrx() {
        return nrOfTrx;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
