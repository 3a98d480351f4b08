/*
 * Shows the order's claimable products as a checklist with a check-all box, and keeps the
 * repository's checks, the list and the box in step. updating is the shared guard: while it is
 * set, the product callback and the check-all listener ignore changes the code itself is making.
 * Next moves on only when at least one product is checked.
 */
package claimstep

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import claim.StepView
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.request.ClaimRequestActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import adapter.ProductAdapter
import databinding.ClaimProductBinding
import toast.ProductToastNotifier

/**
 * Step 1 of a claim request: the products of the order that may be claimed together, the one the
 * user started from checked. Next needs at least one product.
 */
class ClaimProductView(
    private val activity: ClaimRequestActivity,
    private val layout: LinearLayout,
    private val claimAction: ClaimAction,
) : StepView {

    /**
     * Inflated straight into layout and attached to it, so setVisibility shows and hides it by way
     * of layout.
     */
    private val binding = ClaimProductBinding.inflate(LayoutInflater.from(activity), layout, true)
    private val repository get() = activity.claimRepository
    private var updating = false

    /**
     * Lazy, so the product list is read from the repository on first use in initView, after
     * checkOnlyProduct has set the checks.
     */
    private val adapter by lazy {
        ProductAdapter(activity, repository.claimProducts) { index, value ->
            if (!updating) {
                repository.checkProduct(index, value)
                bindChecked()
            }
        }
    }

    fun initView() {
        // Starts with only the product the user came from checked.
        repository.checkOnlyProduct(activity.getClaimOrderProductId())
        binding.claimProductTitle.text = activity.getString(R.string.claim_product_title, claimAction.valueKorean)
        binding.claimProductList.layoutManager = LinearLayoutManager(activity)
        binding.claimProductList.adapter = adapter
        binding.claimProductCheckAll.setOnCheckedChangeListener { _, isChecked ->
            if (!updating) {
                // Set while every product is rewritten, so any item callback fired during the list
                // refresh is ignored.
                updating = true
                repository.checkAllProducts(isChecked)
                adapter.updateProducts(repository.claimProducts)
                bindChecked()
                updating = false
            }
        }
        binding.claimProductNext.clicks().subscribe {
            if (repository.getClaimProductIsCheckedEmpty()) {
                ProductToastNotifier.show(activity, R.string.claim_product_empty)
            } else {
                activity.moveNextStep()
            }
        }
        bindChecked()
    }

    private fun bindChecked() {
        // Writing isChecked would fire the check-all listener and check or uncheck every product;
        // holding updating true stops that. The old value is restored rather than cleared, so a
        // call from inside the check-all listener leaves it set. Example: with two of three
        // products checked the box turns off, and the two stay checked.
        val wasUpdating = updating
        updating = true
        binding.claimProductCheckAll.isChecked = repository.getClaimProductIsAllChecked()
        updating = wasUpdating
        binding.claimProductCheckedTitle.text = repository.getClaimProductCheckedProductsTitle()
    }

    /**
     * Re-reads the checks when the user comes back to this step.
     */
    override fun onEnter() = bindChecked()

    override fun onExit() {}

    override fun setVisibility(visibility: Int) {
        layout.visibility = visibility
    }
}
