/*
 * Runs the reason and return-method step. initView builds one ClaimReasonItemLayout per reason
 * group, sets up the collect-method layout for returns and exchanges, shows the exchange address
 * and connects Prev and Next. The chosen reason and its memo live in activity.reason. selectReason
 * writes it, and so do the memo observers in Listener, which accept updates only for the selected
 * reason. Next checks the reason, its radio and the collect details, loads the other-price info
 * with ActivityLogger started around the call, then moves on. The observers stay registered until
 * unregister is called.
 */
package claimstep

import android.view.View
import android.widget.RadioButton
import androidx.lifecycle.Observer
import claim.StepView
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.layout.CollectInfoLayout
import com.zalredex.android.subapp.shoppingmoa.activity.claim.request.ClaimReasonItemLayout
import com.zalredex.android.subapp.shoppingmoa.activity.claim.request.ClaimRequestActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.RequestReason
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import databinding.ClaimCourierBinding
import dialog.AlertDialogBuilder
import extension.show
import kotlinx.coroutines.launch
import logging.ActivityLogger
import toast.ProductToastNotifier

/**
 * Step 2 of a claim request: the reason (one of the buyer's or the seller's, with a memo) and, for
 * a return or an exchange, how the item goes back (collect method, courier and invoice number)
 * and, for an exchange, where the new item goes. Next asks the server for the refund or the fee.
 */
class ClaimCourierView(
    private val activity: ClaimRequestActivity,
    private val binding: ClaimCourierBinding,
    private val claimAction: ClaimAction,
) : StepView {

    /**
     * A getter, so each use reads the activity's current repository.
     */
    private val repository get() = activity.claimRepository
    /**
     * Read once, at construction: pairs of an attributable type and its reasons, searched by type
     * in selectReason.
     */
    private val reasonGroups = repository.getClaimReasons()
    private val reasonLayouts = mutableListOf<ClaimReasonItemLayout>()
    /**
     * The reason last chosen through selectReason. Memo updates for any other reason are ignored.
     */
    private var selectedReason: RequestReason? = null
    /**
     * The radio last attached. onNext requires it to be checked.
     */
    private var checkedRadio: RadioButton? = null
    private val listener = Listener()

    /**
     * Null for a cancel, which has no collect step, so onNext and the request skip collect details
     * then.
     */
    val collectInfo: CollectInfoLayout? get() = if (claimAction == ClaimAction.CANCEL) null else binding.claimCourierCollect

    /** The reason layouts' memo observers, taken off when the screen goes. */
    inner class Listener {
        /**
         * A memo typed under a reason group that is not selected never reaches activity.reason.
         */
        private val observer = Observer<Pair<RequestReason, String>> { (reason, memo) ->
            if (reason == selectedReason) activity.reason = reason to memo
        }

        /**
         * observeForever keeps each observer active regardless of lifecycle until it is removed.
         */
        fun register() = reasonLayouts.forEach { it.claimReasonMemo.observeForever(observer) }

        fun unregister() = reasonLayouts.forEach { it.claimReasonMemo.removeObserver(observer) }
    }

    fun getListener() = listener

    fun initView() {
        binding.claimCourierReasonTitle.text = activity.getString(R.string.claim_courier_reason_title, claimAction.valueKorean)
        reasonGroups.forEach { group ->
            val layout = ClaimReasonItemLayout(activity)
            // The flag passed is true only when there is at most one reason group.
            binding.claimCourierReasons.addView(layout.bindReasons(activity, group, reasonGroups.size < 2))
            reasonLayouts += layout
        }
        // Registered after every layout is added, because register walks reasonLayouts as they
        // stand at that moment.
        listener.register()

        binding.claimCourierCollectLayout.show(claimAction != ClaimAction.CANCEL)
        if (claimAction != ClaimAction.CANCEL) {
            // Without a collect method list from the server, an array of three nulls is used, as
            // many as the three strings below.
            val methods = repository.claimResponse?.collectMethodList?.collectMethodLists ?: arrayOfNulls(3)
            // The labels array turns null entries into empty strings, while the raw array with its
            // nulls is passed alongside it.
            binding.claimCourierCollect.initLayout(
                activity, binding.claimCourierCollectInfo, claimAction,
                repository.getClaimProductDirectProductChecked(),
                arrayOf("seller_collection_instruct", "buyer_return", "buyer_return"),
                Array(methods.size) { methods[it].orEmpty() },
                methods,
                repository.claimResponse?.collectionAddress,
                repository.claimResponse?.exchangeCenterAddress,
                repository.claimCouriers,
            )
        }
        binding.claimCourierShippingLayout.show(claimAction == ClaimAction.EXCHANGE)
        // Set only when the repository has a shipping address; otherwise the text keeps its layout
        // default.
        repository.claimShipping?.let { binding.claimCourierShipping.text = "${it.recipient} ${it.combinedPhoneNumbers}\n${it.fullAddress}" }

        binding.claimCourierPrev.clicks().subscribe { activity.movePrevStep() }
        binding.claimCourierNext.clicks().subscribe { onNext() }
    }

    /** A reason was checked: it becomes the claim's reason, and the other groups' are unchecked. */
    fun selectReason(attributableType: String, index: Int) {
        // An unknown type, or an index outside that group's reasons, makes selectedReason null.
        // activity.reason is then left as it was.
        selectedReason = reasonGroups.firstOrNull { it.first == attributableType }?.second?.getOrNull(index)
        // The memo already typed is kept only if activity.reason held this same reason. For
        // example, switching from reason A to reason B starts B with an empty memo.
        selectedReason?.let { activity.reason = it to (activity.reason?.takeIf { r -> r.first == it }?.second ?: "") }
        // The chosen group's layout gets the index and every other layout gets null.
        reasonLayouts.forEach { it.setDisabled(if (it.attributableType == attributableType) index else null) }
    }

    fun attachRadio(radio: RadioButton) {
        checkedRadio = radio
    }

    private fun onNext() {
        // A reason counts only if the attached radio is checked and the stored reason is the
        // selected one. A reason left from another group counts as none.
        val reason = activity.reason?.takeIf { checkedRadio?.isChecked == true && it.first == selectedReason }
        if (reason == null) {
            ProductToastNotifier.show(activity, R.string.claim_reason_empty)
            return
        }
        collectInfo?.let { collect ->
            if (collect.selectedCollectMethodKey == null) {
                ProductToastNotifier.show(activity, R.string.claim_collect_method_empty)
                return
            }
            // True when the chosen method is the one the server marks as already returned by the
            // buyer.
            val sentAlready = collect.selectedCollectMethodValue == repository.claimResponse?.collectMethodList?.buyerReturnDone
            // The courier dialog's title in the courier field means no courier was picked.
            val courierChosen = collect.selectedCollectCourier != activity.getString(R.string.courier_dialog_title)
            // An item already sent, with its details not deferred, needs both a courier and a
            // non-blank invoice number. For example, a picked courier with a blank invoice number
            // shows the dialog.
            if (sentAlready && !collect.collectInputLater && (!courierChosen || collect.selectedCollectInvoiceCode.isBlank())) {
                AlertDialogBuilder(activity).setPositiveButton(R.string.ok).setMessage(R.string.claim_method_validate_info_courier_info_valid).show()
                return
            }
        }
        // Read before launching, so the address sent is the one set when Next was tapped.
        val shipping = repository.claimShipping
        // If the call throws, the activity's handler gets the error under this key and
        // moveNextStep is never reached.
        activity.activityScope.launch(activity.exceptionHandler(CoroutineKey.CLAIM_UI_METHOD_RELOAD)) {
            ActivityLogger.start(activity)
            try {
                repository.initOtherPrice(reason.first.requestReasonKey, claimAction, Throwable(CoroutineKey.CLAIM_UI_METHOD_RELOAD),
                    shipping?.zipCode, shipping?.address)
            } finally {
                // Stops the logger even when initOtherPrice throws.
                ActivityLogger.stop()
            }
            activity.moveNextStep()
        }
    }

    /**
     * Nothing to take up on entry: the step builds everything in initView.
     */
    override fun onEnter() {}

    override fun onExit() {
        // Hides the keyboard from the memo or invoice fields so it does not stay open over the
        // next step.
        KeyboardUtils.hideKeyboard(activity, binding.root)
    }

    override fun setVisibility(visibility: Int) {
        binding.root.visibility = visibility
    }
}
