/*
 * A CoordinatorLayout that drives a bottom sheet listing card types, wired up by bindActivity from
 * a host activity's inflated stub binding. bindActivity finds the sheet, registers a callback,
 * sizes the sheet and starts it hidden. showSheet and hideSheet only move the BottomSheetBehavior
 * state. The callback fades the host's backgroundView while the sheet slides, builds or refreshes
 * the grid when the sheet expands, and hides the backdrop once it is hidden. Both show and hide
 * affect the sheet only after bindActivity has set the behavior.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order.payment

import adapter.CardTypeAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import databinding.PaymentCardListBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import payment.PaymentCardListHost
import util.ScreenUtils
import util.contentHeight
import extension.hide
import decoration.GridSpacingItemDecoration

class CardTypeListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * These fields stay null until bindActivity succeeds.
     */
    private var binding: PaymentCardListBinding? = null
    private var cardTypeAdapter: CardTypeAdapter? = null
    private var sheetLayout: ConstraintLayout? = null
    private var sheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    private var activity: BaseActivity? = null

    fun bindActivity(activity: BaseActivity) {
        // If the activity is not a PaymentCardListHost, no field is set.
        if (activity !is PaymentCardListHost) return
        this.activity = activity
        // The cast expects the stub to be inflated with PaymentCardListBinding.
        binding = activity.paymentCardListStub.binding as PaymentCardListBinding
        sheetLayout = binding?.cardListLayout
        sheetBehavior = BottomSheetBehavior.from(sheetLayout!!)
        sheetBehavior?.apply {
            // Peek height 0 together with isHideable leaves only the hidden and expanded positions
            // visible, with no collapsed strip.
            peekHeight = 0
            isHideable = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // For a hideable sheet, slideOffset runs from -1 when hidden to 0 when
                    // collapsed, so -0.5 gives alpha 0.5.
                    activity.backgroundView.alpha = 1 + slideOffset
                    activity.backgroundView.visibility = View.VISIBLE
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when(newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> setupRecyclerView()
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            activity.backgroundView.hide()
                        }
                    }
                }
            })
        }

        // Sizes the sheet before it is first hidden.
        adjustSheetHeight()
        hideSheet()
        binding?.titleText?.text = activity.getString(R.string.order_payment_method_card_type_title)
        activity.backgroundView.apply {
            // Tapping the dimmed backdrop closes the sheet.
            this.setOnClickListener { hideSheet() }
            this.hide()
            this.alpha = 0f
        }
        binding?.closeButton?.setOnClickListener { hideSheet() }
    }

    // 시트 높이를 내용 높이와 화면 높이의 70% 중 작은 값으로 맞춤
    private fun adjustSheetHeight() {
        // For example, a screen 2000 px tall gives a cap of 1400 px.
        val heightMax = (ScreenUtils.getScreenSize(activity).y * 0.7).toInt()
        // Without a binding, the cap is used as the height.
        val heightContent = binding?.cardListLayout?.run { this.contentHeight() } ?: heightMax
        // Content of 900 px gives 900, and content of 1600 px is capped at 1400.
        sheetLayout?.layoutParams?.let { it.height = if (heightContent <= heightMax) heightContent else heightMax }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        // The adapter is built only once; later calls just rebind the existing items.
        cardTypeAdapter?.let {
            it.notifyDataSetChanged()
        } ?: run {
            cardTypeAdapter = CardTypeAdapter(activity!!).apply {
                binding?.cardTypeList?.let { listView ->
                    listView.adapter = this
                    // 한 줄에 카드 4개
                    listView.layoutManager = GridLayoutManager(this@CardTypeListLayout.activity, 4)
                    // The same four-column count is passed to the spacing decoration so the gaps
                    // line up with the grid.
                    val padding = listView.resources.getDimensionPixelSize(R.dimen.card_type_bottom_sheet_item_padding)
                    listView.addItemDecoration(GridSpacingItemDecoration(padding, 4))
                }
            }
        }
    }

    fun hideSheet() {
        // Stops any fling in progress before the sheet hides.
        binding?.cardTypeList?.let {
            it.stopScroll()
        }
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun showSheet() {
        // The adapter is built here, so the expand callback only triggers a refresh.
        setupRecyclerView()
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Sizes the sheet again after the state change in case the content height has changed.
        adjustSheetHeight()
    }
}
