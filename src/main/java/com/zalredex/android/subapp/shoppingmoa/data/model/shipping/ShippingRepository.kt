/*
 * Keeps the in-memory list of the user's shipping addresses and runs the add, edit, delete and
 * reload calls against ShippingApi on the IO dispatcher. Each suspend call reads the access token
 * from UserRepository and brackets its work with ErrorReporter.begin and end. Only reloadShippings
 * writes the shared LiveData; the other write calls return their result, so the observed list
 * changes only after a reload.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import report.ErrorReporter

object ShippingRepository {

    private const val MAXIMUM_SHIPPING = 7
    private val UNKNOWN_SHIPPING_ID = ShippingId.Empty

    /**
     * Starts as an empty list rather than null, so readers see a list before the first reload;
     * only this object can change it, while observers get the read-only shippings.
     */
    private val _shippings = MutableLiveData<List<Shipping>>(listOf())

    val shippings: LiveData<List<Shipping>> = _shippings

    /**
     * Returns the first entry flagged as default, or null when the list is null or none is
     * flagged; by default it reads the current LiveData value.
     */
    fun getDefaultShipping(shippings: List<Shipping>? = _shippings.value): Shipping? {
        return shippings?.firstOrNull { it.isDefault }
    }

    fun getTopShipping(shippings: List<Shipping>? = _shippings.value): Shipping? {
        return shippings?.firstOrNull()
    }

    /**
     * Compares ids by equality and turns indexOf's -1 into null so callers can chain with ?.let;
     * with duplicate ids the first match wins.
     */
    private fun indexOfByShippingId(shippings: List<Shipping>, shippingId: ShippingId): Int? {
        val index = shippings.map { it.id }.indexOf(shippingId)
        return if (index == -1) {
            null
        } else {
            index
        }
    }

    // Puts the shipping with the given id first as the only selected one; otherwise selects the first shipping.
    private fun moveFirst(shippings: List<Shipping>, shippingId: ShippingId): List<Shipping> {
        // For ids [A, B, C] and C the result is [copy of C selected, A, B]; A and B are the same
        // objects, so clearing their flag also changes the input list. With no match, the list
        // keeps its order, other flags are left as they were, and first() throws
        // NoSuchElementException on an empty list.
        return shippings.firstOrNull { it.id == shippingId }?.let { selectedShipping ->
            shippings.filter { it.id != shippingId }.map { it.apply { isSelected = false } }.let { positionClearShippings ->
                ArrayList<Shipping>().apply {
                    add(selectedShipping.copy().apply { isSelected = true })
                    addAll(positionClearShippings)
                }
            }
        } ?: shippings.apply { first().isSelected = true }
    }

    /**
     * Counts a null value as zero, so six entries allow another add and seven do not.
     */
    val addShippingAvailable: Boolean
        get() = (_shippings.value?.size ?: 0) < MAXIMUM_SHIPPING

    /**
     * Marks the entry whose id matches shippingId as selected and leaves the others' flags as the
     * API returned them; an empty result, ShippingId.Empty or an unknown id returns the list
     * unchanged.
     */
    suspend fun reloadShippings(shippingId: ShippingId, throwable: Throwable? = null): List<Shipping> {
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)
            UserRepository.userAuth.accessToken.let { accessToken ->
                ShippingApi.getShippings(accessToken, throwable).let { shippings ->
                    if (shippings.isNotEmpty() && shippingId != ShippingId.Empty) {
                        // toMutableList copies only the list, so setting isSelected changes the
                        // shared element itself.
                        indexOfByShippingId(shippings, shippingId)?.let { targetIndex ->
                            shippings.toMutableList().apply { get(targetIndex).isSelected = true }
                        } ?: shippings
                    } else {
                        shippings
                    }
                }
            }.also { shippings ->
                    ErrorReporter.end(throwable)
                    // postValue is needed because this runs off the main thread; observers get the
                    // list later, while the caller gets it at once as the return value.
                    _shippings.postValue(shippings)
                }
        }
    }

    /**
     * Returns false when the list value is null.
     */
    fun checkShippingExist(shippingId: ShippingId): Boolean {
        return _shippings.value?.any { it.id == shippingId } ?: false
    }

    fun getShipping(shippingId: ShippingId): Shipping? {
        // Returns null at once for ShippingId.Empty, without scanning the list.
        if (shippingId == UNKNOWN_SHIPPING_ID) {
            return null
        }
        return _shippings.value?.firstOrNull { it.id == shippingId }
    }

    suspend fun addShipping(
        name: String,
        address: String,
        detailAddress: String,
        zipCode: String,
        isDefault: Boolean,
        shippingMessage: String,
        recipient: String,
        phoneNumber1: String,
        phoneNumber2: String,
        throwable: Throwable?
    ): Shipping {
        // ErrorReporter.end is reached only when the API call returns normally; the new entry is
        // returned but not added to the shared list.
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)
            UserRepository.userAuth.accessToken.let { accessToken ->
                ShippingApi.addShipping(
                    name = name,
                    address = address,
                    detailAddress = detailAddress,
                    zipCode = zipCode,
                    isDefault = isDefault,
                    shippingMessage = shippingMessage,
                    recipient = recipient,
                    phoneNumber1 = phoneNumber1,
                    phoneNumber2 = phoneNumber2,
                    accessToken = accessToken,
                    throwable = throwable,
                )
            }.also { ErrorReporter.end(throwable) }
        }
    }

    suspend fun editShipping(
        shipping: Shipping,
        newName: String,
        newAddress: String,
        newDetailAddress: String,
        newZipCode: String,
        newIsDefault: Boolean,
        newShippingMessage: String,
        newRecipient: String,
        newPhoneNumber1: String,
        newPhoneNumber2: String,
        throwable: Throwable?
    ): Shipping {
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)
            shipping.id.let { shippingId ->
                UserRepository.userAuth.accessToken.let { accessToken ->
                    ShippingApi.editShipping(
                        shippingId = shippingId,
                        name = newName,
                        address = newAddress,
                        detailAddress = newDetailAddress,
                        zipCode = newZipCode,
                        isDefault = newIsDefault,
                        shippingMessage = newShippingMessage,
                        recipient = newRecipient,
                        phoneNumber1 = newPhoneNumber1,
                        phoneNumber2 = newPhoneNumber2,
                        accessToken = accessToken,
                        throwable = throwable,
                    )
                }
            }.apply { isSelected = shipping.isSelected }.also { ErrorReporter.end(throwable) }
        }
    }

    /**
     * Sends every stored field of the given shipping again unchanged, with only the message
     * replaced.
     */
    suspend fun editOrderShipping(shipping: Shipping, newShippingMessage: String, throwable: Throwable?): Shipping {
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)
            shipping.id.let { shippingId ->
                UserRepository.userAuth.accessToken.let { accessToken ->
                    ShippingApi.editShipping(
                        shippingId = shippingId,
                        name = shipping.name,
                        address = shipping.address,
                        detailAddress = shipping.detailAddress,
                        zipCode = shipping.zipCode,
                        isDefault = shipping.isDefault,
                        shippingMessage = newShippingMessage,
                        recipient = shipping.recipient,
                        phoneNumber1 = shipping.phoneNumber1,
                        phoneNumber2 = shipping.phoneNumber2,
                        accessToken = accessToken,
                        throwable = throwable,
                    )
                }
            }.also { ErrorReporter.end(throwable) }
        }
    }

    /**
     * Returns nothing and does not remove the entry from the shared list; that list changes only
     * on the next reloadShippings.
     */
    suspend fun deleteShipping(shipping: Shipping, throwable: Throwable?) {
        withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)
            shipping.id.let { shippingId ->
                UserRepository.userAuth.accessToken.let { accessToken ->
                    ShippingApi.deleteShipping(shippingId, accessToken, throwable)
                }
            }.also { ErrorReporter.end(throwable) }
        }
    }
}
