package toptab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A page of the home pager: it shows the view its TopTabHolder made. */
open class TopTabFragment : Fragment() {
    var page: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        page?.also { (it.parent as? ViewGroup)?.removeView(it) }
}
