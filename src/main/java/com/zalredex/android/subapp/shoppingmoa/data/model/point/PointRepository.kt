/*
 * Keeps a process-wide cache of the signed-in user's point data and fetches it through PointApi on
 * the IO dispatcher. Each fetch stores its result in a public property and also returns it. Point
 * history is paged: the offset, the more-pages flag and the accumulated list are shared state that
 * `isInit` resets. Calling `deleteLocalPointInfos` clears the balances and summary but leaves that
 * paging state alone. The display helpers compare a status against localized tab strings to choose
 * a sign and a colour.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.point

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.HtmlFormatter

object PointRepository {
    /**
     * This is read from UserRepository on every access, so each request uses whatever token is
     * current at that moment.
     */
    val token: ZalredexAccessToken
        get() = UserRepository.userAuth.accessToken

    var pointBalanceAvailable: PointBalance? = null
    var pointBalanceExpire: PointBalance? = null
    var earnablePointSummary: EarnablePointSummary? = null
    fun deleteLocalPointInfos() {
        pointBalanceAvailable = null
        pointBalanceExpire = null
        earnablePointSummary = null
    }

    /**
     * If PointApi throws, no assignment happens and the previously cached balance stays in place.
     */
    suspend fun getAvailablePoint() = withContext(Dispatchers.IO) {
        pointBalanceAvailable = PointApi.getPointBalanceAvailable(token)
        pointBalanceAvailable
    }

    suspend fun getExpirePoint() = withContext(Dispatchers.IO) {
        pointBalanceExpire = PointApi.getPointBalanceExpire(token)
        pointBalanceExpire
    }

    suspend fun getEarnablePointSummary() = withContext(Dispatchers.IO) {
        earnablePointSummary = PointApi.getEarnablePointSummary(token)
        earnablePointSummary
    }

    private const val POINT_LIST_LIMIT = 20
    var pointListOffset = 0
    var isMorePointList = true
    var pointList = mutableListOf<PointInfo>()

    /**
     * Example: a call with isInit that returns 20 items moves the offset to 20 and keeps
     * isMorePointList true; a following call that returns 7 items moves it to 40 and sets the flag
     * false.
     */
    suspend fun getPointList(status: String? = null, isInit: Boolean = false) = withContext(Dispatchers.IO) {
        if (isInit) {
            pointListOffset = 0
            // A new list is created instead of clearing the old one, so a list returned by an
            // earlier call keeps its items.
            pointList = mutableListOf()
        }

        // Only a status matching one of the tabs is passed on as a filter
        val filterType = when (status) {
            AppContextProvider.context.getString(R.string.point_list_tab_saved),
            AppContextProvider.context.getString(R.string.point_list_tab_used),
            AppContextProvider.context.getString(R.string.point_list_tab_expired) -> status
            else -> null
        }
        val list = PointApi.getPointList(token, pointListOffset, POINT_LIST_LIMIT, filterType)
        // A full page means more may follow, so exactly 20 remaining items cost one extra call
        // that returns nothing.
        isMorePointList = list.size >= POINT_LIST_LIMIT

        if (list.isNotEmpty()) {
            // The offset advances by the limit and not by list.size, because a short page can only
            // be the last one.
            pointListOffset += POINT_LIST_LIMIT
            pointList.addAll(list)
        }
        pointList
    }

    /**
     * The sign is a bold "-" for expired or used entries and a bold "+" for any other status.
     */
    fun getPointSymbol(data: PointInfo): SpannableStringBuilder {
        val plus = "+"
        val minus = "-"
        return HtmlFormatter.appendSpan(SpannableStringBuilder(), when (data.displayStatus) {
            AppContextProvider.context.getString(R.string.point_list_tab_expired), AppContextProvider.context.getString(R.string.point_list_tab_used) -> minus
            else -> plus
        }, StyleSpan(Typeface.BOLD))
    }

    fun getPointTextColor(displayStatus: String) : Int {
        val colorRes = when(displayStatus) {
            AppContextProvider.context.getString(R.string.point_list_tab_expired) -> R.color.gray600
            AppContextProvider.context.getString(R.string.point_list_tab_used) -> R.color.navy800
            else -> R.color.orange500
        }
        return ContextCompat.getColor(AppContextProvider.context, colorRes)
    }
}
