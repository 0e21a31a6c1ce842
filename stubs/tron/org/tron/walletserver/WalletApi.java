// Stand-in for TRON's WalletApi: Base58Check addresses and broadcasting a signed transaction (through the tronscan API the app uses).
package org.tron.walletserver;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.tron.common.crypto.Sha256Hash;
import org.tron.common.utils.Base58;
import org.tron.common.utils.ByteArray;
import org.tron.protos.Protocol.Transaction;

public class WalletApi {
    private static final String BROADCAST_URL = "https://apilist.tronscan.org/api/broadcast";

    /** data followed by the first 4 bytes of its double SHA-256, in Base58. */
    public static String encode58Check(byte[] data) {
        byte[] check = Sha256Hash.hash(Sha256Hash.hash(data));
        byte[] all = Arrays.copyOf(data, data.length + 4);
        System.arraycopy(check, 0, all, data.length, 4);
        return Base58.encode(all);
    }

    /** The payload of a Base58Check string, or null when it is too short or its checksum fails. */
    public static byte[] decodeFromBase58Check(String input) {
        byte[] all = Base58.decode(input);
        if (all.length <= 4) return null;
        byte[] data = Arrays.copyOf(all, all.length - 4);
        byte[] check = Sha256Hash.hash(Sha256Hash.hash(data));
        for (int i = 0; i < 4; i++) {
            if (check[i] != all[data.length + i]) return null;
        }
        return data;
    }

    /** Sends a signed transaction; true when the API reports success. Runs a blocking HTTP call. */
    public static boolean broadcastTransaction(byte[] transactionBytes) throws InvalidProtocolBufferException {
        if (Transaction.parseFrom(transactionBytes).getSignatureCount() == 0) return false;
        try {
            String body = new JSONObject().put("transaction", ByteArray.toHexString(transactionBytes)).toString();
            Request request = new Request.Builder().url(BROADCAST_URL)
                    .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return response.isSuccessful() && new JSONObject(response.body().string()).optBoolean("success");
            }
        } catch (Exception e) {
            return false;
        }
    }
}
