/*
 * Holds four fixed intro pages, each with two title strings and a drawable id, plus a suspending
 * call that fetches every page's drawable on the IO dispatcher through the shared app context.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.intro

import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object IntroRepository {
    /**
     * List order is page order; the first string of each pair is the heading.
     */
    val introItems = listOf(
        IntroItem(Pair("모든 홈쇼핑을 한눈에", "TV에서 방송하는 홈쇼핑 채널 다 있다!"),
            R.drawable.walkthrough_image_aos_1),
        IntroItem(Pair("TV보다 보기 쉬운 생방송", "채널찾을 필요 없이 한 곳에서 시청하기"),
            R.drawable.walkthrough_image_aos_2),
        IntroItem(Pair("홈쇼핑 통합 검색", "언제, 어디에서, 얼마에 파는지 검색도 한눈에"),
            R.drawable.walkthrough_image_aos_3),
        IntroItem(Pair("생방송 맞춤 알람", "원하는 시간에 알려주는 맞춤 생방송 알람"),
            R.drawable.walkthrough_image_aos_4))

    /** Decodes the pages' pictures off the main thread, so the walkthrough turns without a stall. */
    suspend fun loadIntroInfo() = withContext(Dispatchers.IO) {
        // The fetched drawables are not kept, so the call returns Unit.
        introItems.forEach { ContextCompat.getDrawable(AppContextProvider.context, it.imageResource) }
    }
}
