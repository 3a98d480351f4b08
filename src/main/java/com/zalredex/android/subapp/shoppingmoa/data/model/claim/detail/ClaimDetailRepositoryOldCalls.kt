/*
 * Each call works on claim data through ClaimApi with the current user's access token, inside
 * withContext(Dispatchers.IO). Failure is reported by passing the exception to an error-handler
 * lambda and returning null, so nothing is thrown to the caller. The init calls also fill the
 * claim caches through setClaimDetail, setClaimShipping and setClaimCouriers. editInvoiceCode
 * reads the claim group id back through getClaimDetail, so it depends on an init call having
 * stored a detail first. Only Exception is caught, so other Throwables still escape.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

// An older generation of ClaimDetailRepository's loading and editing calls (an error-handler
// lambda in place of the logic's Throwable), moved out of the repository unchanged. The calls in
// use are the repository's extension files (ClaimDetailRepositoryInit*.kt, Check*Ok.kt,
// EditInvoiceCode.kt, ...), which name the ClaimApi functions that exist; these name ClaimApi
// functions that do not (getClaimDetail, retract, approve, ...). Not compiled (build-exclude.txt).
object ClaimDetailRepositoryOldCalls {
    /**
     * Runs on the IO dispatcher. Any exception goes to errorHandler and the call returns null.
     * Nothing cached here is changed.
     */
    suspend fun checkClaimDetailOk(
        action: ClaimAction,
        orderId: Int,
        errorHandler: (e: Throwable?) -> Unit
    ) = withContext(Dispatchers.IO) {
        // The response is converted with toProduct for the same action. A failure in either the
        // fetch or the conversion lands in the catch.
        try {
            ClaimApi.getClaimDetail(currentUserAuth.accessToken, orderId, action).toProduct(action)
        } catch (e: Exception) {
            // The handler runs inside withContext on the IO dispatcher, so any UI work it does
            // must switch threads itself.
            errorHandler(e)
            null
        }
    }

    /**
     * Same as checkClaimDetailOk, but reads the purchase-side detail through
     * getClaimPurchaseDetail.
     */
    suspend fun checkPurchaseClaimDetailOk(
        action: ClaimAction,
        orderId: Int,
        errorHandler: (e: Throwable?) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            ClaimApi.getClaimPurchaseDetail(currentUserAuth.accessToken, orderId, action).toProduct(action)
        } catch (e: Exception) {
            errorHandler(e)
            null
        }
    }

    /**
     * Returns the first element of the endpoint's results. An empty results list throws an index
     * error, which reaches errorHandler like any other failure.
     */
    suspend fun checkClaimRequestOk(
        action: ClaimAction,
        orderId: Int,
        errorHandler: (e: Throwable?) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            // Only exchange, cancel and return have a request endpoint. Other actions return null
            // without calling errorHandler.
            when (action) {
                ClaimAction.EXCHANGE ->
                    ClaimApi.getClaimExchangeRequest(currentUserAuth.accessToken, orderId)
                ClaimAction.CANCEL ->
                    ClaimApi.getClaimCancelRequest(currentUserAuth.accessToken, orderId)
                // RETURN maps to the refund request endpoint.
                ClaimAction.RETURN ->
                    ClaimApi.getClaimRefundRequest(currentUserAuth.accessToken, orderId)
                else -> return@withContext null
            }.results[0]
        } catch (e: Exception) {
            errorHandler(e)
            null
        }
    }

    /**
     * The answer of getIsClaimRetract is passed through unchanged.
     */
    suspend fun checkClaimRetractOk(
        action: ClaimAction,
        orderId: Int,
        errorHandler: (e: Throwable?) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            ClaimApi.getIsClaimRetract(currentUserAuth.accessToken, orderId, action)
        } catch (e: Exception) {
            errorHandler(e)
            null
        }
    }

    /**
     * Returns the fetched claim detail, because apply and also both hand the same response on,
     * after storing the detail and its shipping. shippingId decides how the shipping is found.
     */
    suspend fun initRepository(
        action: ClaimAction,
        orderId: Int,
        shippingId: ShippingId = ShippingId.Empty,
        errorHandler: (e: Throwable?) -> Unit
    ) = withContext(Dispatchers.IO) {
        // When the id is Empty, the built Shipping keeps Empty as its id, and orEmpty turns each
        // null group field into an empty string.
        try {
            // The detail is stored before the shipping is chosen, so the lookup below reads the
            // response just fetched. On failure both caches keep their previous values.
            ClaimApi.getClaimDetail(currentUserAuth.accessToken, orderId, action).apply suspend@{
                setClaimDetail(this@suspend)
            }.also { claim ->
                setClaimShipping(
                    if (shippingId == ShippingId.Empty) {
                        // With no shipping id given, an address is built from the claim group, and
                        // it is null when there is no group. Otherwise the matching entry from the
                        // claim's shipping list is used, and null if none matches.
                        claim.claimGroup?.let { group ->
                            Shipping(
                                id = shippingId,
                                shippingAddress = group.shippingAddress.orEmpty(),
                                shippingAddressDetail = group.shippingAddressDetail.orEmpty(),
                                zipcode = group.zipCode.orEmpty(),
                                recipient = group.recipient.orEmpty(),
                                recipientPhone1 = group.recipientPhone1.orEmpty(),
                                recipientPhone2 = group.recipientPhone2.orEmpty(),
                                shippingMessage = group.shippingMessage.orEmpty(),
                            )
                        }
                    } else getClaimDetail()?.claimShipping?.firstOrNull { it.id == shippingId }
                )
            }
        } catch (e: Exception) {
            errorHandler(e)
            null
        }
    }

    /**
     * Unlike initRepository, the shipping is always built from the claim group and is never looked
     * up by id.
     */
    suspend fun initPurchaseRepository(
        action: ClaimAction,
        orderId: Int,
        errorHandler: (e: Throwable?) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            // Stores the purchase detail, then its shipping, and returns the response. Returns
            // null after errorHandler on failure.
            ClaimApi.getClaimPurchaseDetail(currentUserAuth.accessToken, orderId, action).apply suspend@{
                // Both setters run inside apply, so the caches are updated before the response is
                // returned.
                setClaimDetail(this@suspend)
                // Unlike initRepository, the group's address fields are passed as they are, only
                // the two phone numbers default to empty strings, and no id is given.
                setClaimShipping(
                    claimGroup?.let { group ->
                        Shipping(
                            shippingAddress = group.shippingAddress,
                            shippingAddressDetail = group.shippingAddressDetail,
                            zipcode = group.zipCode,
                            recipient = group.recipient,
                            recipientPhone1 = group.recipientPhone1 ?: "",
                            recipientPhone2 = group.recipientPhone2 ?: "",
                            shippingMessage = group.shippingMessage,
                        )
                    }
                )
            }
        } catch (e: Exception) {
            errorHandler(e)
            null
        }
    }

    /**
     * All order ids go to ClaimApi in one call for the given action.
     */
    suspend fun retractClaimProducts(
        action: ClaimAction,
        orderIds: List<Int>,
        errorHandler: (e: Throwable?) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            ClaimApi.retract(currentUserAuth.accessToken, orderIds, action)
        } catch (e: Exception) {
            errorHandler(e)
            null
        }
    }

    /**
     * The claim group id comes from the cached detail, so an init call must have stored one. With
     * no cached detail or no group, 0 is sent.
     */
    suspend fun editInvoiceCode(
        action: ClaimAction,
        newCourier: String,
        newInvoiceCode: String,
        errorHandler: (e: Throwable?) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            ClaimApi.editInvoiceCode(
                accessToken = currentUserAuth.accessToken,
                claimAction = action,
                data = RequestClaimEditInvoiceCode(
                    claimGroupId = getClaimDetail()?.claimGroup?.claimGroupId ?: 0,
                    collectInvoiceCode = newInvoiceCode,
                    collectCourier = newCourier
                )
            )
        } catch (e: Exception) {
            errorHandler(e)
            null
        }
    }

    suspend fun claimApprove(
        action: ClaimAction,
        orderId: Int,
        errorHandler: (e: Throwable?) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            // Claim 수락
            ClaimApi.approve(currentUserAuth.accessToken, orderId, action)
        } catch (e: Exception) {
            errorHandler(e)
            null
        }
    }

    /**
     * The courier cache is replaced only when the fetch succeeds. The error handler is optional.
     */
    suspend fun initCouriers(errorHandler: ((e: Throwable?) -> Unit)? = null)
            = withContext(Dispatchers.IO) {
        try {
            // also passes the list to setClaimCouriers and still returns it, so callers get the
            // same list that was cached.
            ClaimApi.getCouriers(currentUserAuth.accessToken).also {
                setClaimCouriers(it)
            }
        } catch (e: Exception) {
            // With no handler given, a failure shows only as the null result.
            errorHandler?.invoke(e)
            null
        }
    }

    /**
     * Returns true after a successful edit and false for order id 0 without any request. It
     * returns null after errorHandler on failure. The order id is sent as the claim group id.
     */
    suspend fun editExchangeClaim(
        orderId: Int,
        receiverName: String? = null,
        receiverPhone1: String? = null,
        receiverZipCode: String? = null,
        receiverAddress: String? = null,
        receiverAddressDetail: String? = null,
        invoiceCode: String? = null,
        courier: String? = null,
        errorHandler: ((e: Throwable?) -> Unit)? = null,
    ) = withContext(Dispatchers.IO) {
        try {
            with(ClaimApi) {
                // return@withContext leaves the whole block, so there is neither a request nor a
                // handler call.
                if (orderId == 0) return@withContext false else {
                    editExchangeClaim(
                        accessToken = currentUserAuth.accessToken,
                        data =
                        if (receiverName.isNullOrEmpty() &&
                            receiverPhone1.isNullOrEmpty() &&
                            receiverZipCode.isNullOrEmpty() &&
                            receiverAddress.isNullOrEmpty() &&
                            receiverAddressDetail.isNullOrEmpty() &&
                            invoiceCode.isNullOrEmpty() &&
                            courier.isNullOrEmpty()
                        ) {
                            // All seven optional fields are null or empty, so only the claim group
                            // id is sent.
                            RequestClaimEditExchange(
                                claimGroupId = orderId,
                            )
                        } else if (
                            !invoiceCode.isNullOrEmpty() &&
                            !courier.isNullOrEmpty()
                        ) {
                            // Invoice code and courier are both present, so only the collection
                            // fields are sent, and any receiver fields given alongside are
                            // dropped.
                            RequestClaimEditExchange(
                                claimGroupId = orderId,
                                collectInvoiceCode = invoiceCode,
                                collectCourier = courier,
                            )
                        } else {
                            // Otherwise only the receiver fields are sent. An invoice code without
                            // a courier, or a courier without a code, is dropped: receiverName "A"
                            // with invoiceCode "1" and no courier sends the name alone.
                            RequestClaimEditExchange(
                                claimGroupId = orderId,
                                receiverName = receiverName,
                                receiverPhone1 = receiverPhone1,
                                receiverZipCode = receiverZipCode,
                                receiverAddress = receiverAddress,
                                receiverAddressDetail = receiverAddressDetail,
                            )
                        },
                    )
                    // true means the request completed without throwing; the response itself is
                    // not examined.
                    true
                }
            }
        } catch (e: Exception) {
            // The handler is optional, and the caller still gets null.
            errorHandler?.invoke(e)
            null
        }
    }

}
