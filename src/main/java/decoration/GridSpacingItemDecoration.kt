/*
 * Works out each cell's offsets from its adapter position alone, assuming every item fills exactly
 * one span.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid with [spanCount] columns: [spacing] pixels between
 * columns and between rows, none at the outer edges.
 */
class GridSpacingItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // Each cell gives up the same total width, so the columns stay equally wide.
        outRect.left = column * spacing / spanCount
        // Example with spacing 12 and 3 columns: columns 0, 1 and 2 get left 0, 4, 8 and right 8,
        // 4, 0, so each inner gap is 12.
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) outRect.top = spacing
    }
}
