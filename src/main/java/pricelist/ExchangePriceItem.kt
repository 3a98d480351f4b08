package pricelist

/** A row of an exchange's extra shipping fees. */
typealias ExchangePriceItem = priceinfo.ClaimPriceItem
