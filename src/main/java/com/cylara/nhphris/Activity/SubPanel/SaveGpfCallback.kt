/*
 * Handles the reply to the request that SaveGpfClickListener sends, and reaches GpfEntryActivity
 * through listener.owner. For any reply, onResponse stores the message, dismisses the progress
 * dialog and shows the message as a toast. onFailure only logs and dismisses.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.cylara.nhphris.Activity.Panel.GpfPanelActivity
import com.cylara.nhphris.DataModel.dataclassobject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reply to the GPF withdrawal request: the server's message is shown, and on status "1" the form
 * returns to the GPF panel.
 */
class SaveGpfCallback(var listener: SaveGpfClickListener) : Callback<dataclassobject.ResultResponse?> {

    override fun onResponse(call: Call<dataclassobject.ResultResponse?>, response: Response<dataclassobject.ResultResponse?>) {
        val owner = listener.owner
        val statusCode = response.code()
        val result = response.body()
        // A missing body gives an empty message, so the toast is blank.
        owner.message = result?.message ?: ""
        owner.pDialog!!.Dismiss()
        Toast.makeText(owner, owner.message, Toast.LENGTH_LONG).show()
        // Success needs both the body status "1" and HTTP 200. Any other result leaves the form
        // open so it can be sent again.
        if (result?.status == "1" && statusCode == 200) {
            val intent = Intent(owner, GpfPanelActivity::class.java)
            owner.startActivity(intent)
            owner.finish()
        }
    }

    override fun onFailure(call: Call<dataclassobject.ResultResponse?>, t: Throwable) {
        Log.d("ERROR : ", " $t")
        listener.owner.pDialog!!.Dismiss()
    }
}
