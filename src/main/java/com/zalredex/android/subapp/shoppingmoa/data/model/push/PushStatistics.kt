/*
 * Flattens a possibly null push into string fields for statistics, using empty strings for
 * anything missing.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.push

import java.io.Serializable

class PushStatistics(push: Push?): Serializable  {
    val entityId = push?.product?.id?.toString() ?: ""
    val keyword = push?.product?.keyword ?: ""
    val message = push?.message ?: ""
    /**
     * Reading title here runs its lazy construction if it has not run yet.
     */
    val title = push?.title ?: ""
    val viewType = push?.viewType?.rawName ?: ""
}
