/*
 * Shows Deduction_detail records in a RecyclerView, one item_row_deduction_details row each,
 * binding the epf, nps, professional taxes, social welfare and others values as text. Holders come
 * from onCreateViewHolder and are filled by position in onBindViewHolder, with getItemCount
 * limiting positions to the list size.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

class Initial_deduction_Adapter(val context: Context, private val itemList: List<dataclassobject.Deduction_detail>) :
    RecyclerView.Adapter<ViewHolderDeduction>(){

    lateinit var viewholder: ViewHolderDeduction
    var userType = ""
    lateinit var alert: AlertDialog

    lateinit var builder: AlertDialog.Builder
    lateinit var dbHelper: DatabaseHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderDeduction {
        var view = LayoutInflater.from(context).inflate(R.layout.item_row_deduction_details, parent, false)
        // Replaced on every holder creation, so it tracks only the newest holder.
        viewholder = ViewHolderDeduction(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderDeduction, position: Int) {
        // Each bind writes all five views, so nothing carries over when a holder is reused for
        // another position.
        holder.tv_epf.text=itemList[position].epf
        holder.tv_nps.text= itemList[position].nps
        holder.tv_professional_taxes.text= itemList[position].professional_taxes
        holder.tv_social_welfare.text= itemList[position].social_welfare
        holder.tv_others.text= itemList[position].others

    }
}
