/*
 * Holds OTC settings: a default quote coin, two lists of OTCLegalTender, an accept-order flag and
 * a book fee ratio.
 */
package com.prisania.prisania.model.api.bean;

import java.math.BigDecimal;
import java.util.List;

public class OTCInfo {
    public String default_quote_coin;
    public List<OTCLegalTender> legal_tenders;
    /**
     * Reuses OTCLegalTender for crypto entries, so each one also has a symbol, a name and a
     * usd_ratio.
     */
    public List<OTCLegalTender> cryptocurrencies;
    public boolean is_accept_order;
    public BigDecimal book_fee_ratio;

    public String getDefault_quote_coin() {
        return default_quote_coin;
    }

    public List<OTCLegalTender> getLegal_tenders() {
        return legal_tenders;
    }

    public List<OTCLegalTender> getCryptocurrencies() {
        return cryptocurrencies;
    }

    public boolean isIs_accept_order() {
        return is_accept_order;
    }

    public BigDecimal getBook_fee_ratio() {
        return book_fee_ratio;
    }
}
