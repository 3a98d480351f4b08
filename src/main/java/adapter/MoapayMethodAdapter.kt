/*
 * Shows the payment methods the user registered, each with an image, a nickname and a number.
 * setItems accepts null and sorts the methods by their numeric sort order before redrawing.
 * Deleting a method shows a confirmation naming it, and only OK passes the method to the activity
 * for removal.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.payment.MoapayManageActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.MoapayMethod
import databinding.MoapayManageItemBinding
import dialog.AlertDialogBuilder
import image.ImageLoader

/** The Moapay cards the user registered; deleting one asks first, then goes to [activity]. */
class MoapayMethodAdapter(private val activity: MoapayManageActivity) : RecyclerView.Adapter<MoapayMethodAdapter.ViewHolder>() {

    private var items: List<MoapayMethod> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<MoapayMethod>?) {
        // The sort order is compared as a number. Example: "2", "10" and "x" sort as 2, 10, x,
        // because the text "x" parses to null and goes last as Int.MAX_VALUE. A null list becomes
        // empty.
        this.items = items.orEmpty().sortedBy { it.paySortOrder.toIntOrNull() ?: Int.MAX_VALUE }
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: MoapayManageItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(MoapayManageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val method = items[position]
        with(holder.binding) {
            ImageLoader.load(method.payImgurl, moapayManageItemImage)
            moapayManageItemName.text = method.payNickNm
            moapayManageItemNumber.text = method.payNoInfo
            // Confirms with the method's nickname in the message. Only OK calls
            // removeMoapayMethod, and Cancel does nothing.
            moapayManageItemDeleteButton.clicks().subscribe {
                AlertDialogBuilder(activity)
                    .setButtons(R.string.cancel, null, null, R.string.ok, null) { activity.removeMoapayMethod(method) }
                    .setMessage(activity.getString(R.string.moapay_manage_delete_dialog, method.payNickNm))
                    .show()
            }
        }
    }
}
