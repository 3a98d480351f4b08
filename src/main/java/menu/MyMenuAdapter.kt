/*
 * Binds each menu item to a row and, on a tap, first sends that key's click stat (if one is
 * mapped), then chooses one action in order of precedence. An item URL opens in the web view.
 * Otherwise the fixed keys setting, update and logout are handled in place, and anything else is
 * looked up in SCREENS. A key found in none of these only sends its stat, or does nothing if it
 * has no stat. Every screen launched here gets "from" = "mymenu" and the activity's screen name as
 * "sfrom".
 */
package menu

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.order.list.OrderListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.payment.MoapayManageActivity
import com.zalredex.android.subapp.shoppingmoa.activity.refund.RefundAccountManageActivity
import com.zalredex.android.subapp.shoppingmoa.activity.setting.SettingActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.LogoutType
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import coroutine.CoroutineScopeFactory
import dialog.AlertDialogBuilder
import kotlinx.coroutines.launch
import util.StatSender
import web.openWebView

/**
 * My menu's rows. A row with a page opens it; the others open their screen (orders, refund account,
 * Moapay, settings), the store page of the app (update) or log out after asking.
 */
class MyMenuAdapter(private val activity: MainActivity, private val items: List<MyMenuItem>) :
    RecyclerView.Adapter<MyMenuAdapter.Holder>() {

    /**
     * Views are looked up once per holder and reused each time the holder is rebound.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.mymenu_item_icon)
        val title: TextView = view.findViewById(R.id.mymenu_item_title)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.mymenu_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.title.setText(item.title)
        // The listener is replaced on every bind, so a recycled row opens the item it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener { open(item) }
    }

    private fun open(item: MyMenuItem) {
        // The stat goes out in a fresh scope without waiting, before and apart from whatever opens
        // next. For example, "review" has a stat but no screen, so without a url it only sends the
        // stat.
        STATS[item.key]?.let { url -> CoroutineScopeFactory.create().launch { StatSender.send(url) } }
        val url = item.url
        when {
            // The url is checked before the key, so an item keyed "setting" that also has a url
            // opens the page, not SettingActivity.
            url != null -> activity.activityScope.launch { activity.openWebView(url, "mymenu") }
            // Only settings is started for a result (RequestCode.MANAGE_ACCOUNT), so its answer
            // reaches MainActivity's result handling; the other screens start without one.
            item.key == "setting" -> activity.startActivityForResult(screen(SettingActivity::class.java), RequestCode.MANAGE_ACCOUNT)
            // The id is the running app's own package name, so the link always points at this
            // app's store listing.
            item.key == "update" -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
            // Logout runs only from the positive button; cancel has a null listener and just
            // closes the dialog.
            item.key == "logout" -> AlertDialogBuilder(activity)
                .setMessage(R.string.mymenu_logout_confirm)
                .setButtons(R.string.cancel, null, null, R.string.mymenu_logout, null) { logout() }
                .show()
            else -> SCREENS[item.key]?.let { activity.startActivity(screen(it)) }
        }
    }

    private fun screen(screen: Class<*>) = Intent(activity, screen)
        .putExtra("from", "mymenu")
        .putExtra("sfrom", activity.screenName)

    /**
     * Runs in the activity's scope with its exceptionHandler context tagged MYMENU_CLICK_LOGOUT,
     * and the same tag is passed to logout as the throwable.
     */
    private fun logout() {
        activity.activityScope.launch(activity.exceptionHandler("MYMENU_CLICK_LOGOUT")) {
            UserRepository.logout(logoutType = LogoutType.Logout, throwable = Throwable("MYMENU_CLICK_LOGOUT"))
        }
    }

    companion object {
        /** The screens the rows without a page open, by key. */
        private val SCREENS = mapOf(
            "order_list" to OrderListActivity::class.java,
            "refund_account" to RefundAccountManageActivity::class.java,
            "moapay" to MoapayManageActivity::class.java,
        )

        /**
         * Click stats by key. This map also covers keys with no screen here (notice, cs, shipping,
         * review), which do anything more only through their url.
         */
        private val STATS = mapOf(
            "notice" to StatUrls.myMenuNoticeClick,
            "cs" to StatUrls.myMenuCsClick,
            "shipping" to StatUrls.myMenuShippingClick,
            "update" to StatUrls.myMenuUpdateClick,
            "setting" to StatUrls.myMenuSettingClick,
            "logout" to StatUrls.myMenuLogoutClick,
            "order_list" to StatUrls.myMenuOrderListClick,
            "review" to StatUrls.myMenuReviewClick,
            "refund_account" to StatUrls.myMenuRefundAccountManagerClick,
            "moapay" to StatUrls.myMenuMoapayManagerClick,
        )
    }
}
