/*
 * Describes one trade order: its ids, the base and quote currency pair, the ordered and filled
 * volumes and amounts, the fee, its type and status, and its times. It also carries the list of
 * MarketTx fills. All money values are BigDecimal so exact decimal values are kept. It is a
 * read-only holder and has no parceling.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;
import java.util.List;

public class TradeOrder {

    public String book_id, unique_id;
    public String base_currency, quote_currency;
    /**
     * Requested volume and price sit beside the filled totals (volume_success, amount_success), so
     * progress is the difference between the two, not a separate field.
     */
    public BigDecimal volume, price, volume_success, amount_success, amount_limit, fee;
    public String type, status;
    public long create_time, cancel_time;
    /**
     * Individual fills behind the success totals; it is null when the response leaves it out.
     */
    public List<MarketTx> transactions;

    public String getBook_id() {
        return book_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getBase_currency() {
        return base_currency;
    }

    public String getQuote_currency() {
        return quote_currency;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getVolume_success() {
        return volume_success;
    }

    public BigDecimal getAmount_success() {
        return amount_success;
    }

    public BigDecimal getAmount_limit() {
        return amount_limit;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getCancel_time() {
        return cancel_time;
    }

    public List<MarketTx> getTransactions() {
        return transactions;
    }

}
