// Stand-in for the chart library (MPAndroidChart), which isn't served here: only what the app calls.
package com.github.mikephil.charting.utils

class MPPointF(val x: Float, val y: Float)
