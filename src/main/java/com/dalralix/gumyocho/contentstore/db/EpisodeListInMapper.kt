package com.dalralix.gumyocho.contentstore.db

/**
 * Values are passed to EpisodeForList by position, so these 25 parameters must follow both the
 * query's column order and the constructor's; reordering either silently swaps same-typed fields.
 */
internal val episodeListInMapper: (String, Int, Long, Long, String?, String?, String?, String?, String?, String?, String?, String?, String?, String, ByteArray?, ByteArray?, ByteArray?, String, String, String, ByteArray?, ByteArray?, String?, String?, String?) -> EpisodeForList =
  { uri, number, timestamp, updated, cardTitle,
    cardRank, cardCode, detailDate, detailMonth,
    detailPeriod, tradeDate, issuance, economic,
    brand, issuanceBrand, issuanceCover,
    issuanceIcon, playerShortCode, playerCode,
    banner, stockholderBrand, stockholderCover,
    reportUri, financeUri, dividendUri ->
    EpisodeForList(uri, number, timestamp, updated, cardTitle,
      cardRank, cardCode, detailDate, detailMonth, detailPeriod, tradeDate, issuance,
      economic, brand, issuanceBrand, issuanceCover, issuanceIcon, playerShortCode,
      playerCode, banner, stockholderBrand, stockholderCover, reportUri, financeUri, dividendUri)
  }
