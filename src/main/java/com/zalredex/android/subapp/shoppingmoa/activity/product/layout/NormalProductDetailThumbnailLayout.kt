/*
 * Shows a product's images in the detail screen, either as a pager that loops without end or as
 * one still image. bind stores the product, picks pager or single image from the image count and,
 * for more than one image, sizes the page counter and calls initPager. The pager asks PageAdapter
 * for a virtually unbounded page count and maps each page back to an image by modulo. A 3-second
 * Rx interval on the main thread advances the page. The interval stops while the user drags and
 * starts again once the pager settles.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Scroller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import databinding.NormalProductDetailThumbnailBinding
import rx.RxUtils
import io.reactivex.Observable
import util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import extension.show
import extension.hide
import util.dp
import image.ImageLoader

class NormalProductDetailThumbnailLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
	/**
	 * Set only by bind. It drives the adapter count, the counter text and the modulo that maps
	 * pages to images.
	 */
	private var thumbnailCount = 0

	private var activity: BaseActivity? = null
	private var tvshopProduct : TvshopProduct? = null
	var binding: NormalProductDetailThumbnailBinding? = null

	private var adapter: PageAdapter? = null

	private var timerCallback : Consumer<Long>? = null
	private var timerDisposable: Disposable? = null

	/**
	 * Both startScroll overloads ignore the duration passed in and use 600 ms, so every page
	 * change animates at the same speed.
	 */
	inner class FixedSpeedScroller(context: Context?) :
		Scroller(context) {
		private val duration = 600
		override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {  super.startScroll(startX, startY, dx, dy, duration) }
		override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {  super.startScroll(startX, startY, dx, dy, this.duration) }
	}

	// Swaps the pager's internal scroller field for one with a fixed scroll duration.
	private fun replaceScroller(){
		try {
			// Reads the pager's private scroller field by reflection. If that fails, the error is
			// logged and the pager keeps its default scroller.
			val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
			mScroller.isAccessible = true
			val scroller = FixedSpeedScroller(binding?.thumbnailPager?.context)
			mScroller[binding?.thumbnailPager] = scroller
		} catch (e: Exception) {
			Logger.e("error of change scroller $e")
		}
	}

	private fun initPager(){
		// The adapter is created and the page listener attached only once. Later binds re-attach
		// the adapter, reposition the pager and restart the timer.
		if(adapter == null){
			adapter = PageAdapter()

			binding?.thumbnailPager?.addOnPageChangeListener( object : ViewPager.OnPageChangeListener {
				override fun onPageScrollStateChanged(state: Int) {
					// Settling restarts the 3-second countdown from zero, and dragging cancels it,
					// so an automatic advance never fights a swipe.
					when (state) {
						ViewPager.SCROLL_STATE_IDLE -> {
//							start timer only pager is idle.
							refreshTimer()
							startTimer()
						}
//						pager is scrolled.
						ViewPager.SCROLL_STATE_DRAGGING -> {	stopTimer()	}
					}
				}

				override fun onPageSelected(position: Int) {
					val maxSize = getThumbnailCount()
					// The page index is reduced to an image index. For example, with 4 images page
					// 1073741821 shows "2 / 4".
					binding?.pageCounter?.text = ((position % maxSize) + 1).toString() + " / " + maxSize
				}
				override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
				}
			})
		}

		binding?.thumbnailPager?.adapter = adapter

		// Start near the middle of the virtual page range, aligned to the first image.
		val code = 1073741823 - 1073741823 % getThumbnailCount()

		// Half of Int.MAX_VALUE is rounded down to a multiple of the count. For example, with 4
		// images 1073741823 % 4 = 3, so the start page is 1073741820, which maps to image 0.
		binding?.thumbnailPager?.setCurrentItem(code)

		replaceScroller()

		// createTimer must run before startTimer, because startTimer does nothing while
		// timerCallback is null.
		createTimer()

		startTimer()
	}

	fun startTimer(){
		// Disposing first keeps at most one interval subscription alive, whatever the number of
		// startTimer calls.
		stopTimer()
		timerCallback?.let {
			// The first tick comes 3 seconds after subscribing. Ticks run on the main thread, so
			// advancePage can touch the pager directly.
			timerDisposable = Observable.interval(3000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(it)
		}
	}


	private fun advancePage(){
		val pager = binding?.thumbnailPager
		val pos: Int = pager?.currentItem ?: 1
		// With a count of Int.MAX_VALUE this only wraps to page 0 from the last page. Otherwise it
		// is the next page.
		val index = (pos + 1) % adapter!!.count
		pager?.setCurrentItem(index,true)
	}

	fun stopTimer(){
		timerDisposable?.let {
			RxUtils.dispose(it)
			timerDisposable = null
		}
	}

	private fun createTimer(){
		timerCallback =Consumer<Long> {
			Logger.log("NormalProductDetailThumbnailTimer")
			advancePage()
		}
	}



	fun bind(activity: BaseActivity, tvshopProduct: TvshopProduct, bindResult: NormalProductDetailThumbnailBinding?) {
		this.tvshopProduct = tvshopProduct
		this.activity = activity
		binding = bindResult

		thumbnailCount = tvshopProduct.imageUrls.size
		Logger.log("init thumbnailCount : $thumbnailCount")

		if(thumbnailCount > 1){
			binding?.thumbnailPager?.let {
				it.show()
			}

			binding?.singleImage?.let {
				it.hide()
			}

			binding?.pageCounter?.let {
				it.show()
				// The counter is measured with its widest text, "N / N", so it does not resize as
				// the current page number changes.
				it.text = getThumbnailCount().toString() + " / " + getThumbnailCount()

				// Passing 0 as both specs measures with UNSPECIFIED, giving the text's natural
				// width. Another 2dp is then added.
				it.measure(0, 0)

				val tempPageCounterMaxWidth = it.measuredWidth + 2.dp

				var tempLayoutParams = it.layoutParams as ViewGroup.LayoutParams
				tempLayoutParams.width = tempPageCounterMaxWidth
				it.layoutParams = tempLayoutParams
			}

			initPager()
		}else{
			// With 0 or 1 image the timer stops and the pager is hidden. The adapter is re-set so
			// the pager picks up the new count.
			stopTimer()
			adapter?.let { binding?.thumbnailPager?.adapter = it }
//			gone all
			binding?.pageCounter?.let {
				it.hide()
			}
			binding?.thumbnailPager?.let {
				it.hide()
			}

//			show single image
			binding?.singleImage?.let {
				it.show()
			}
			val singleImg = binding?.singleImage
			// One image loads its URL. No images falls back to the empty placeholder drawable.
			when (thumbnailCount) {
				1 -> {
					ImageLoader.load("${tvshopProduct.imageUrls[0]}", singleImg)
				}
				else -> {
					singleImg?.setImageResource(R.drawable.ic_empty)
				}
			}
		}

		// The ribbon loads only when the product has promotion info. Otherwise the ribbon view is
		// left as it was.
		tvshopProduct.promotionInfo?.let{
			ImageLoader.load("${it.ribbonImg}", binding?.ribbonImage)
		}


	}

	private fun getThumbnailCount() = thumbnailCount

	private fun refreshTimer(){
		createTimer()
	}

	private inner class PageAdapter() : PagerAdapter() {
		override fun getCount(): Int {
			// Returning Int.MAX_VALUE for more than one image lets the pager scroll in either
			// direction for practically ever from the middle start page.
			return if (getThumbnailCount() > 1){
				Integer.MAX_VALUE
			}else{
				getThumbnailCount()
			}
		}

		override fun isViewFromObject(view: View, `object`: Any): Boolean {
			// Each page's key object is its ImageView, so the view and the key are compared by
			// identity.
			return view === `object`
		}

		override fun instantiateItem(container: ViewGroup, position: Int): Any {

			val img = ImageView(getActivity())

			img.scaleType = ImageView.ScaleType.FIT_CENTER

			// Any virtual page position maps to an image by modulo. For example, page 1073741821
			// with 4 images loads imageUrls[1].
			val url = tvshopProduct!!.imageUrls[position % getThumbnailCount()]

			ImageLoader.load("$url", img)

			container.addView(img)

			return img
		}

		override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
			container.removeView(`object` as View)
		}
	}

	private fun getActivity() = activity!!
}
