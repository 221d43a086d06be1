/*
 * Turns each bank record into one RecyclerView row. onCreateViewHolder inflates
 * item_row_bank_details into a ViewHolderBankDtl, and onBindViewHolder copies five fields of the
 * record at the given position into its text views. Holder creation also reassigns dbHelper and
 * viewholder, which binding does not read.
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

/**
 * One row per element of itemList with branch, bank, IFSC, PAN and account number. An empty list
 * shows no rows.
 */
class BankDetailsRecyclerAdapter (val context : Context, private val itemList: List<dataclassobject.Bankdata>) :
    RecyclerView.Adapter<ViewHolderBankDtl>() {

    lateinit var dbHelper: DatabaseHelper
    lateinit var viewholder: ViewHolderBankDtl
    lateinit var alert: AlertDialog
    lateinit var builder: AlertDialog.Builder

    var userType : String = ""
    /**
     * Runs only when the RecyclerView needs a fresh row, so the dbHelper lookup happens once per
     * created holder rather than once per item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBankDtl {
        val view = LayoutInflater.from(context).inflate(R.layout.item_row_bank_details, parent, false)
        viewholder = ViewHolderBankDtl(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * position lies in 0 until itemList.size because getItemCount returns that size; with five
     * records, positions 0 to 4 are bound.
     */
    override fun onBindViewHolder(holder: ViewHolderBankDtl, position: Int) {
        holder.tv_branch_name.text = itemList.get(position).branch_name
        holder.tv_bank_name.text = itemList.get(position).bank_name
        holder.tv_ifsc_code.text = itemList.get(position).ifsc_code
        holder.tv_pan_card_number.text = itemList.get(position).pan_card_number
        holder.tv_bankaccountno.text = itemList.get(position).account_number
    }
}
