/*
 * Looks up sample drawable names with Resources.getIdentifier, the way code that builds names at
 * run time does, and loads each one so a missing family fails here.
 */
package com.zalredex.android.subapp.shoppingmoa.res

import androidx.core.content.ContextCompat
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Tvshop, PaymentCards, Category and ProductShareButtonLayout build drawable names at run time and
 * resolve them with getIdentifier; each family has to ship.
 */
@RunWith(RobolectricTestRunner::class)
class RuntimeDrawablesTest {

    @Test
    fun drawablesLookedUpByNameResolve() {
        val context = RuntimeEnvironment.getApplication()
        // One name is taken from each family, and each is looked up under the app's package.
        listOf("logo_fit_hnsmall_20", "logo_fit_kshopplus_50", "cardlogo_hanakeb", "cate_kids", "common_bt_copyurl")
            .forEach { name ->
                val id = context.resources.getIdentifier(name, "drawable", "com.zalredex.android.subapp.shoppingmoa")
                // getIdentifier returns 0 when no resource has that name. The name is passed as
                // the failure message.
                assertNotEquals(name, 0, id)
                assertNotNull(name, ContextCompat.getDrawable(context, id))
            }
    }
}
