/*
 * Sizes a ListView to the full height of its rows so that the list does not need to scroll itself.
 * Each adapter view is built and measured, and the sum plus dividers and vertical padding becomes
 * the layout height. It returns false, changing nothing, when no adapter is set.
 */
package com.cylara.nhphris.utill

import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.ListView

class setListViewHeightBasedOnItems {
    fun setListViewHeightBasedOnItems(listView: ListView): Boolean {
        val listAdapter: ListAdapter? = listView.getAdapter()
        return if (listAdapter != null) {
            val numberOfItems: Int = listAdapter.count

            var totalItemsHeight = 0
            for (itemPos in 0 until numberOfItems) {
                val item: View = listAdapter.getView(itemPos, null, listView)
                // Rows may be up to 500 dp wide in pixels; the height is left unconstrained so
                // that each row reports its natural height.
                val px: Float = 500 * listView.getResources().getDisplayMetrics().density
                item.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        px.toInt(),
                        View.MeasureSpec.AT_MOST
                    ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                totalItemsHeight += item.measuredHeight
            }
            // Dividers sit only between rows: n items need n - 1, none for an empty list.
            val dividerHeight: Int = listView.getDividerHeight() * (numberOfItems - 1).coerceAtLeast(0)
            val padding: Int = listView.getPaddingTop() + listView.getPaddingBottom()
            val params: ViewGroup.LayoutParams = listView.getLayoutParams()
            params.height = totalItemsHeight + dividerHeight + padding
            // The new height takes effect only after the layout pass that requestLayout triggers.
            listView.setLayoutParams(params)
            listView.requestLayout()
            true
        } else {
            false
        }
    }
}
