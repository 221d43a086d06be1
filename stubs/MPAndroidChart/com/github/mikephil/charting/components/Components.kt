// Stand-in for the chart library (MPAndroidChart), which isn't served here: only what the app calls.
package com.github.mikephil.charting.components

class Description {
    fun setEnabled(enabled: Boolean) {}
}

class Legend {
    var isEnabled = true
    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var orientation = LegendOrientation.HORIZONTAL
    var xEntrySpace = 0f
    var yEntrySpace = 0f
    var yOffset = 0f

    fun setDrawInside(enabled: Boolean) {}

    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendOrientation { HORIZONTAL, VERTICAL }
}
