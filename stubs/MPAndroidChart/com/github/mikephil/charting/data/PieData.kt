// Stand-in for the chart library (MPAndroidChart), which isn't served here: only what the app calls.
package com.github.mikephil.charting.data

import android.graphics.drawable.Drawable

import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF

class PieEntry(val value: Float, val label: String, val icon: Drawable?)

class PieDataSet(val entries: List<PieEntry>, val label: String) {
    var sliceSpace = 0f
    var iconsOffset = MPPointF(0f, 0f)
    var selectionShift = 0f
    var colors: List<Int> = ArrayList()

    fun setDrawIcons(enabled: Boolean) {}
}

class PieData(val dataSet: PieDataSet) {
    fun setValueFormatter(formatter: PercentFormatter) {}
    fun setValueTextSize(size: Float) {}
    fun setValueTextColor(color: Int) {}
}
