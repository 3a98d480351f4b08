package commercetest

import abtestlist.DevABTestAdapter
import com.zalredex.android.subapp.shoppingmoa.R

/** The developer's commerce test values (the cart token), shown and saved as the A/B test values are. */
class DevCommerceTestAdapter : DevABTestAdapter(R.layout.dev_commerce_test_list_viewholder)
