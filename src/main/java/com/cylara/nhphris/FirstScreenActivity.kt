/*
 * Shows a sliding logo and a progress bar that fills over four seconds, then opens SplashActivity
 * and finishes itself. onCreate starts the animations and creates the Handler. onResume schedules
 * the switch and onPause cancels it, so the switch happens only while this screen is in front.
 */
package com.cylara.nhphris

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class FirstScreenActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar
    lateinit var body: TextView
    lateinit var btnRed: View
    lateinit var bgViewGroup: RelativeLayout

    var handler: Handler? = null
    lateinit var interpolator: Interpolator
    lateinit var tv_welcome: TextView
    var mprogressBar: ProgressBar? = null

    private val TAG = "SplashActivity"

    private val READ_REQUEST_CODE = 1
    private var WRITE_REQUEST_CODE = 0
    private val DELAY: Int = 100
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_screen)
        bgViewGroup =  findViewById<RelativeLayout>(R.id.reveal_root)

        val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.anim_down)
        val imageView = findViewById(R.id.imageView) as ImageView
        imageView.setAnimation(anim)

        mprogressBar = findViewById(R.id.progressBar) as ProgressBar
        // The bar runs from 0 to 100 in 4000 ms on a decelerating curve, the same span as the
        // DoCheck delay, so the switch comes as the bar fills.
        val animation = ObjectAnimator.ofInt (mprogressBar, "progress", 0, 100)
        animation.duration = 4000 //in milliseconds
        animation.interpolator = DecelerateInterpolator()
        animation.start()

        // The Handler is created here, before onResume runs, so the !! uses in DoCheck and onPause
        // find it set. The no-argument constructor ties it to the UI thread's looper.
        handler = Handler()
    }

    private fun DoCheck(){
        // Move on to the splash screen once the progress animation has run
        handler!!.postDelayed({
            startActivity(Intent(this, SplashActivity::class.java))
            // Finishing keeps this screen off the back stack, so Back from the splash screen does
            // not return here.
            finish()
        }, 4000)
    }

    override fun onResume() {
        super.onResume()
        // Every resume starts a full new 4000 ms wait. A wait cut short by onPause does not keep
        // its remaining time.
        DoCheck()
    }

    // The pending move is dropped while the screen is away; onResume schedules it again.
    override fun onPause() {
        super.onPause()
        handler!!.removeCallbacksAndMessages(null)
    }
}
