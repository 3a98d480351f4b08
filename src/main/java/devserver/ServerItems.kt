package devserver

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls

/** A row of the developer server list: what it names and whether it is the chosen one. */
class ServerItem(val name: String, val isSelected: Boolean)

/** The rows of the developer server list, each list with the row at [selected] marked. */
object ServerItems {

    /** One row per API server flag (0 real, 1 stage, 2 dev), named by its API host. */
    fun getApiFlagItems(selected: Int): List<ServerItem> =
        listOf(ApiUrls.FLAG_REAL_SERVER, ApiUrls.FLAG_STAGE_SERVER, ApiUrls.FLAG_DEV_SERVER)
            .map { ServerItem(ApiUrls.getNewBase(it).toString(), it == selected) }

    /** One row per known web base URL. */
    fun getUrlItems(selected: Int): List<ServerItem> =
        WebUrls.baseArr.mapIndexed { index, url -> ServerItem(url.toString(), index == selected) }
}
