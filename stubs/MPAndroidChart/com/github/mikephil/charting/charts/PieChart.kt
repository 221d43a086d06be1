// Stand-in for the chart library (MPAndroidChart), which isn't served here: only what the app calls.
// It keeps the data it is given and draws nothing.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.highlight.Highlight

class PieChart : View {
    private var mData: PieData? = null
    private val mDescription = Description()
    private val mLegend = Legend()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    val data: PieData?
        get() = mData

    fun setData(data: PieData?) {
        mData = data
    }

    fun getDescription(): Description = mDescription

    fun getLegend(): Legend = mLegend

    /**
     * Each call from here down ignores its arguments in this stub, whereas MPAndroidChart uses
     * them to style the pie, animate it or highlight slices.
     */
    fun setUsePercentValues(enabled: Boolean) {}
    fun setDragDecelerationFrictionCoef(coef: Float) {}
    fun setDrawHoleEnabled(enabled: Boolean) {}
    fun setHoleColor(color: Int) {}
    fun setTransparentCircleColor(color: Int) {}
    fun setTransparentCircleAlpha(alpha: Int) {}
    fun setHoleRadius(percent: Float) {}
    fun setTransparentCircleRadius(percent: Float) {}
    fun setDrawCenterText(enabled: Boolean) {}
    fun setRotationAngle(angle: Float) {}
    fun setRotationEnabled(enabled: Boolean) {}
    fun setHighlightPerTapEnabled(enabled: Boolean) {}
    fun animateY(durationMillis: Int, easing: Easing) {}
    fun setEntryLabelColor(color: Int) {}
    fun setEntryLabelTextSize(size: Float) {}
    fun highlightValues(highs: Array<Highlight>?) {}
}
