package com.prisania.prisania.model.api.bean;

/**
 * Common supertype of the market host's payloads; MarketData adds the typed data.
 */
public class MarketBase {
}
