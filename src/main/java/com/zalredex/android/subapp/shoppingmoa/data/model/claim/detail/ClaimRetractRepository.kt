/*
 * Keeps the products that can be retracted from a claim as shared singleton state and tracks which
 * of them are selected. initRetractedProducts fetches the list on the IO dispatcher and marks
 * every product selected. The check functions replace the list with updated selection, and the
 * query helpers derive counts, the title and flags from it. retractClaimProducts posts the ids of
 * the selected products, so it relies on the list having been loaded first.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import report.ErrorReporter

object ClaimRetractRepository {
    /**
     * Replaced with a new list by each load, select-all and single check, so callers holding the
     * old reference do not see later changes.
     */
    var claimReactedProducts: List<ClaimDetailProduct> = listOf() // 담아올 변수

    /**
     * Read on each access, so every API call uses whatever access token UserRepository holds at
     * that moment.
     */
    private val currentUserAuth: UserAuth get() = UserRepository.userAuth

    // 클레임 철회 상품 리스트 가져오기
    suspend fun initRetractedProducts(claimAction: ClaimAction?, claimGroupId: Int, throwable: Throwable?) = withContext(Dispatchers.IO) {
        ErrorReporter.report(throwable)
        // Every fetched product starts selected; for example, three results give a title count of
        // 3/3 and an all-checked state.
        ClaimApi.getClaimRetractProducts(currentUserAuth.accessToken, claimAction, claimGroupId).let { productResponse ->
            claimReactedProducts = productResponse.results.map { product ->
                product.copy().apply {
                    checked = true
                }
            }
        }
        ErrorReporter.report(throwable)
    }

    // 클레임 철회 선택된 상품 리스트 가져오기
    fun getClaimCheckedReactProducts() = claimReactedProducts.filter { it.checked }
    // 모든 상품의 선택상태 변경
    fun checkAllProducts(checked: Boolean) { claimReactedProducts = claimReactedProducts.map { it.copy().apply { this.checked = checked }} }
    // 특정 상품의 선택 상태 변경
    fun checkProduct(index: Int, checked: Boolean) { claimReactedProducts = claimReactedProducts.toMutableList().apply { this[index].checked = checked } }
    // 선택한 상품 중 주어진 주문 상품 상태인 것이 있는지 알려준다.
    fun checkProductsStatusExist(orderProductStatus: String): Boolean = getClaimCheckedReactProducts().any { it.orderProductStatus == orderProductStatus }

    // retract claim Products
    suspend fun retractClaimProducts(claimAction: ClaimAction?, throwable: Throwable?) = withContext(Dispatchers.IO) {
        ErrorReporter.report(throwable)
        // An empty selection is still posted, with an empty id list.
        val productIds = getClaimCheckedReactProducts().map { it.id }
        val isSuccess = ClaimApi.postClaimRetract(currentUserAuth.accessToken, claimAction, productIds)
        ErrorReporter.report(throwable)
        isSuccess
    }

    // 선택된 상품 개수 타이틀
    fun getClaimProductCheckedProductsTitle(): String = AppContextProvider.context.getString(R.string.claim_checked_products_title, "${getClaimCheckedReactProducts().size}/${claimReactedProducts.size}")
    // 모든 상품이 선택되었는지 안되었는지 체크
    fun getClaimProductIsAllChecked() = claimReactedProducts.size == getClaimCheckedReactProducts().size
    // 상품이 아무것도 선택되지 않았는지 체크
    fun getClaimProductIsCheckedEmpty() = getClaimCheckedReactProducts().isEmpty()
}
