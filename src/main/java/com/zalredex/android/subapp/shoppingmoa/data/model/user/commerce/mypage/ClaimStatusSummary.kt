package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 취소, 반품, 교환 등 클레임 목록의 항목에서 필요한 정보를 담은 데이터 클래스
 */
@Serializable
data class ClaimStatusSummary(
    override val results: List<ClaimPreviewItem>,
    @SerialName("pager")
    override val pageInfo: PageInfo,
    override val total: Int = 0
) : StatusSummary
