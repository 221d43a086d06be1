package com.cylara.nhphris

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class GpfWithdrawalsActivity : AppCompatActivity() {

    /**
     * Only inflates the withdrawal layout; no views are bound here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gpf_withdrawals)
    }
}
