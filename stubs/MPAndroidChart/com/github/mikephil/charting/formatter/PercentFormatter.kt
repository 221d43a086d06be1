// Stand-in for the chart library (MPAndroidChart), which isn't served here: only what the app calls.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.PieChart

class PercentFormatter(val chart: PieChart)
