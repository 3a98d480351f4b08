/*
 * Shows a bottom sheet that lists live product channels over the detail screen's pager, with a dim
 * overlay behind it whose alpha follows the slide. setUp must run before anything else: it takes
 * the sheet view from the parent binding's stub, hooks the BottomSheetBehavior callback and the
 * dim and close-button clicks, and starts hidden. show fills the list from LiveProductStore and
 * expands, and reaching STATE_EXPANDED fills it again through the callback. Each fill, and each
 * configuration change, resizes the sheet and scrolls so the current pager page's row is visible.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import com.zalredex.android.subapp.shoppingmoa.activity.product.LiveProductDetailActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import util.ScreenUtils
import com.jakewharton.rxbinding3.view.clicks
import databinding.LiveProductDetailActivityBinding
import databinding.LiveChannelListBinding
import report.ErrorReporter
import store.LiveProductStore
import util.Logger
import adapter.LiveChannelAdapter
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.max
import extension.hide

public class LiveProductChannelListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : CoordinatorLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = javaClass.canonicalName
    }

    /**
     * All of these stay null until setUp, so every public method except isShowing and hideSheet
     * depends on setUp having run first.
     */
    private var activity: LiveProductDetailActivity? = null
    private var binding: LiveChannelListBinding? = null
    private var parentBinding: LiveProductDetailActivityBinding? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Built lazily on the first populateList and reused afterwards, so later fills only update its
     * data.
     */
    private var adapter: LiveChannelAdapter? = null
    private var bottomSheetView: View? = null

    fun hideSheet() {
        binding?.channelList?.stopScroll()
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun populateList() {
        val products = LiveProductStore.getProducts()
        if (adapter == null) {
            // The !! throws if setUp has not supplied the activity yet.
            adapter = LiveChannelAdapter(activity!!)
            adapter!!.update(parentBinding?.ACTIVITY_PAGER, products)
            binding?.channelList?.adapter = adapter
        } else {
            adapter!!.update(parentBinding?.ACTIVITY_PAGER, products)
            adapter!!.notifyDataSetChanged()
        }
        // Runs after the adapter change so the height and the posted scroll use the newly bound
        // list.
        updateHeight()
        setScrollPosition()
    }

    private fun updateHeight() {
        bottomSheetView?.layoutParams?.let {
            // Takes 0.7 of screen height in portrait and 0.8 otherwise, e.g. a 2000 px tall screen
            // in portrait gives a 1400 px sheet.
            it.height = (ScreenUtils.getScreenSize(activity).y * if (LiveProductDetailActivity.isPortrait) 0.7 else 0.8).toInt()
        }
    }

    // Scrolls the list so that the row of the current page is brought into view
    private fun setScrollPosition() {
        // Posted so child views and heights are measured before they are read.
        binding?.scrollView?.post {
            val index: Int = parentBinding?.ACTIVITY_PAGER?.currentItem ?: 0
            val target = binding?.channelList?.getChildAt(index)
            // If the row at the pager index is not a laid-out child, the list's full height is
            // used and height becomes 0, so the scroll goes to the list's bottom.
            val from: Float = (target?.y ?: (binding?.channelList?.height ?: 0).toFloat())
            val height = target?.height ?: 0
            // Puts the row's bottom at the viewport's bottom and adds half a row, e.g. y 400, row
            // height 100, viewport 300 gives 500 - 300 + 50 = 250.
            val position: Int = ((from + height) - (binding?.scrollView?.height ?: 0)).toInt() + (height / 2)
            // Clamped so rows near the top never produce a negative scroll.
            binding?.scrollView?.scrollY = max(position, 0)
        }
    }

    fun setUp(activity: LiveProductDetailActivity, binding: LiveProductDetailActivityBinding) {
        this.activity = activity
        parentBinding = binding
        bottomSheetView = binding.channelListStub.root
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView!!)
        // A peek height of 0 with isHideable means the sheet is either fully hidden or expanded,
        // with no partially visible resting state.
        bottomSheetBehavior!!.peekHeight = 0
        bottomSheetBehavior!!.isHideable = true
        bottomSheetBehavior!!.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The dim's opacity tracks how far the sheet is pulled up.
                binding.channelListDim.alpha = slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        Logger.log("timelineFilter STATE_HIDDEN")
                        ErrorReporter.report(TAG + " timelineFilter STATE_HIDDEN")
                        binding.channelListDim.hide()
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        Logger.log("timelineFilter STATE_EXPANDED")
                        ErrorReporter.report(TAG + " timelineFilter STATE_EXPANDED")
                        // Reaching the expanded state through any path, not just show, refreshes
                        // the list.
                        populateList()
                    }
                }
            }
        })
        // this.binding is still null at this point, so only the sheet state changes and no list
        // scroll is stopped.
        hideSheet()
        binding.channelListDim.clicks().subscribe(this@LiveProductChannelListLayout::onDimClick)
        binding.channelListDim.hide()
        binding.channelListDim.alpha = 0.0f
        // The cast throws if the stub's inflated binding is not a LiveChannelListBinding.
        this.binding = binding.channelListStub.binding as LiveChannelListBinding
        this.binding?.closeButton?.clicks()?.subscribe(this@LiveProductChannelListLayout::onBackClick)
    }

    /**
     * Before setUp the behavior is null, and null differs from STATE_HIDDEN, so this returns true.
     */
    fun isShowing() : Boolean = bottomSheetBehavior?.state != BottomSheetBehavior.STATE_HIDDEN

    fun show() {
        populateList()
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Only the sheet height and scroll are recomputed here; the list contents stay as they were.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        updateHeight()
        setScrollPosition()
    }

    private fun onDimClick(event: Any?) {
        hideSheet()
    }

    // 리스너들
    private fun onBackClick(event: Any?) {
        hideSheet()
    }
}
