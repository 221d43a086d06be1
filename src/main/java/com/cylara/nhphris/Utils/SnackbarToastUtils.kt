/*
 * Shows messages as a long toast or as an indefinite snackbar kept in a shared field, so
 * dismissSnackbar can later close the latest one.
 */
package com.cylara.nhphris.utils

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.cylara.nhphris.R

object SnackbarToastUtils {

    /**
     * Holds only the latest snackbar; each showSnackbar call overwrites it.
     */
    lateinit var snackbar: Snackbar

    fun ToastMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showSnackbar(context: Context, view: View, message: String) {
        // Stays visible until OK or dismissSnackbar closes it.
        snackbar = Snackbar.make(
            view,
            message,
            Snackbar.LENGTH_INDEFINITE
        ) // Snackbar.LENGTH_INDEFINITE

        val snackBarView = snackbar.view
        snackBarView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.colorPrimaryDark
            )
        ) // background

        // The action only shows an OK button; clicking it closes the snackbar by default
        snackbar.setAction(context.getString(R.string.ok_text)) {}
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white))
        snackbar.show()
    }

    fun dismissSnackbar() {
        // Skips dismissal before any snackbar was shown; reading the uninitialized lateinit field
        // would throw.
        if (this::snackbar.isInitialized)
            snackbar.dismiss()
    }

}
