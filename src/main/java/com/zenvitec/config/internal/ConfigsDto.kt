/*
 * Gson target for the response, holding the list under "configs".
 */
package com.zenvitec.config.internal

import com.google.gson.annotations.SerializedName

internal data class ConfigsDto(
    @SerializedName("configs") val configs: List<ConfigDto>,
)
