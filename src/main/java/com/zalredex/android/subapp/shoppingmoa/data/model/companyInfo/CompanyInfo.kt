/*
 * One titled entry in the footer's company info list; missing fields decode as empty strings.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.companyInfo

import kotlinx.serialization.Serializable

@Serializable
data class CompanyInfo (
    val title : String  = "",
    val message : String = ""
)
