/*
 * Declares the wallet's HTTP API as a Retrofit interface: each method maps to one server endpoint
 * and returns an RxJava Observable of a Base wrapper around the typed response. GET calls send
 * their arguments as URL query parameters. The POST calls are form-encoded and send their
 * arguments as form fields. Two groups stand out. The transfer and withdraw calls carry the amount
 * as a string together with SMS, email, two-factor, fingerprint and pay-password signature values.
 * The history calls page by a before_time_usec cursor plus a limit.
 */
package com.prisania.prisania.model.api.service;

import com.prisania.prisania.model.api.bean.ARRResponse;
import com.prisania.prisania.model.api.bean.AuthResponse;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.CoinAddress;
import com.prisania.prisania.model.api.bean.CoinGasResponse;
import com.prisania.prisania.model.api.bean.CoinPriceResponse;
import com.prisania.prisania.model.api.bean.CollectionCodeInfo;
import com.prisania.prisania.model.api.bean.Currency;
import com.prisania.prisania.model.api.bean.ExchangeRate;
import com.prisania.prisania.model.api.bean.OngoingResponse;
import com.prisania.prisania.model.api.bean.TransferHistoryResponse;
import com.prisania.prisania.model.api.bean.TransferInfo;
import com.prisania.prisania.model.api.bean.TransferInfoResponse;
import com.prisania.prisania.model.api.bean.TransferResponse;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.model.api.bean.WalletBalanceResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime, and every request goes out only when its
 * Observable is subscribed. Every path starts with a slash, so it resolves against the host root
 * of the base URL and drops any path prefix the base URL has. The server sees the names in the
 * annotations, not the Java parameter names; for example, tfo_token is sent as tfa_token. Null
 * values for the query parameters are left out of the URL. The int limit arguments are always
 * sent.
 */
public interface WalletService {

    // 加密货币总余额
    @GET("/v1/account/total_balance")
    Observable<Base<WalletBalanceResponse>> getWalletBalances();

    // 加密货币列表
    @GET("/v2/account/list")
    Observable<Base<WalletAccount>> getWalletAccounts(@Query("ignore_zero") String ignore_zero);

    // CCG 年回报率
    @GET("/v1/ccg/returns")
    Observable<Base<ARRResponse>> getCCGReturns();

    // 全部币种汇率
    @GET("/v1/misc/price")
    Observable<Base<ExchangeRate>> getRates(@Query("symbol") String symbol);

    // 指定币种的 GAS
    @GET("/v1/wallet/coin/load")
    Observable<Base<CoinGasResponse>> getGas(@Query("coin") String coin);

    // 币种K线数据
    @GET("/v1/price/coin")
    Observable<Base<CoinPriceResponse>> getCoinPrice(@Query("coin") String coin, @Query("gap_day") String gap_day, @Query("limit") int limit);

    // 转账
    @FormUrlEncoded
    @POST("/v1/pay/transfer")
    Observable<Base<TransferResponse>> doTransfer(@Field("user_id") String userId,
                                                  @Field("amount") String amount,
                                                  @Field("coin") String coin,
                                                  @Field("remark") String remark,
                                                  @Field("sms_token") String sms_token,
                                                  @Field("email_token") String email_token,
                                                  @Field("tfa_token") String tfo_token,
                                                  @Field("fingerprint_nonce") String fingerprint_nonce,
                                                  @Field("fingerprint") String fingerprint,
                                                  @Field("pay_password_signture") String pay_password_signture
    );

    // 取现
    @FormUrlEncoded
    @POST("/v1/wallet/transfer/withdraw")
    Observable<Base<TransferInfo>> doWithdraw(@Field("coin") String coin,
                                                  @Field("address") String address,
                                                  @Field("amount") String amount,
                                                  @Field("remark") String remark,
                                                  @Field("sms_token") String sms_token,
                                                  @Field("email_token") String email_token,
                                                  @Field("tfa_token") String tfo_token,
                                                  @Field("fingerprint_nonce") String fingerprint_nonce,
                                                  @Field("fingerprint") String fingerprint,
                                                  @Field("pay_password_signture") String pay_password_signture
    );


    // 获取支持充值的币种
    @GET("/v2/wallet/coin/list")
    Observable<Base<CoinGasResponse>> getSupportChargeCoins();

    // 加载充值地址
    @GET("/v2/account/deposit_address/load")
    Observable<Base<HashMap<String, CoinAddress>>> getChargeAddress(@Query("coin") String coin);

    // 该币种可用的支付设置选项
    @FormUrlEncoded
    @POST("/v1/pay/auth/factors")
    Observable<Base<AuthResponse>> getPayAuthFactors(@Field("coin") String coin, @Field("amount") String amount);

    // 账户流水
    @GET("/v1/account/log/list")
    Observable<Base<TransferHistoryResponse>> getInOutList(@Query("coin") String coin, @Query("before_time_usec") Long before_time_usec, @Query("limit") int limit, @Query("direction") String direction);

    // 转账流水列表
    @GET("/v1/wallet/transfer/list")
    Observable<Base<TransferHistoryResponse>> getTransferList(@Query("coin") String coin, @Query("before_time_usec") Long before_time_usec, @Query("limit") int limit, @Query("type") String type);

    // 转账详情
    @GET("/v1/wallet/transfer/load")
    Observable<Base<TransferInfoResponse>> getTransferInfo(@Query("transfer_id") String transferId, @Query("withdraw_id") String withdrawId, @Query("log_id") String logId);

    // 币种在途详情
    @GET("/v1/account/ongoing")
    Observable<Base<OngoingResponse>> getOngoingTxs(@Query("coin") String coin);

    // 加载付款二维码
    @GET("/v1/payment_qrcode/load")
    Observable<Base<CollectionCodeInfo>> getPaymentQRCode();

    // 更新付款二维码
    @FormUrlEncoded
    @POST("/v1/payment_qrcode/update")
    Observable<Base<CollectionCodeInfo>> updatePaymentQRCode(@Field("currency") String currency, @Field("allow_coins") String allow_coins);

    // 获取支持的币种
    @GET("/v1/payment_qrcode/currency")
    Observable<Base<List<Currency>>> getSupportCurrency();

}
