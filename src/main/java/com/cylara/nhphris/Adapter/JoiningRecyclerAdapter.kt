/*
 * Displays a list of joining records in a RecyclerView, where only the record at position 0
 * expands into up to six nested single-column lists: initial posting, payroll, deductions,
 * contract, deputation and other details. onCreateViewHolder inflates the row layout and obtains
 * the database helper. onBindViewHolder first hides every section container. It then shows each
 * section again only when its list is non-empty and, for deductions, contract and deputation, only
 * when an id on the first payroll or posting entry equals a fixed string. Each visible section
 * gets its own child adapter built from that record's list.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

class JoiningRecyclerAdapter(val context: Context, private val itemList:List<dataclassobject.Joiningdata>):
    RecyclerView.Adapter<ViewHolderJoining>() {
    /**
     * These child-adapter fields are reassigned each time position 0 is bound, so each holds only
     * the adapter built most recently; the nested RecyclerViews keep their own references to the
     * adapters they display.
     */
    private lateinit var joining_payroll_Adapter: Joining_payroll_Adapter
    private lateinit var initial_deputation_Adapter: Initial_deputation_Adapter
    private lateinit var initial_other_detail_Adapter: Initial_other_detail_Adapter
    private lateinit var initialpostingAdapter :Initial_posting_Adapter
    private lateinit var initial_contract_Adapter: Initial_contract_Adapter
    private lateinit var initial_deduction_Adapter: Initial_deduction_Adapter
    /**
     * Overwritten by every onCreateViewHolder call, so it refers to the last holder created, not
     * to the holder of any particular position.
     */
    lateinit var viewholder: ViewHolderJoining
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var dbHelper: DatabaseHelper
    var userType =""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int ):ViewHolderJoining {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_row_joining_details,parent,false)
        viewholder = ViewHolderJoining(view)
        // Looked up again for every holder created, and each call reassigns this single field.
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    /**
     * Every element of itemList yields a row, but rows past index 0 have all sections hidden. A
     * list of 3 records therefore shows one filled row followed by two empty rows.
     */
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderJoining, position: Int) {

        // Only the first row shows the joining detail sections
        if (position==0){
            // All six containers are reset first because holders are recycled. A holder that
            // earlier showed contract details would otherwise keep them visible when this record's
            // contract list is empty.
            holder.initial_posting_detail_lv.visibility = View.GONE
            holder.initial_payroll_detail_lv.visibility = View.GONE
            holder.deduction_detail_lv.visibility = View.GONE
            holder.contract_detail_lv.visibility = View.GONE
            holder.deputation_detail_lv.visibility = View.GONE
            holder.other_detail_lv.visibility = View.GONE
            if (itemList[position].initial_posting_detail.size > 0){
                holder.initial_posting_detail_lv.visibility = View.VISIBLE
                holder.initial_posting_detail_recyclerview.visibility = View.VISIBLE
                // A span count of 1 with vertical, non-reversed orientation gives a plain
                // single-column list; every section below uses the same setup.
                holder.initial_posting_detail_recyclerview.layoutManager = GridLayoutManager(context,1,RecyclerView.VERTICAL, false)
                initialpostingAdapter = Initial_posting_Adapter(context, itemList[position].initial_posting_detail)
                holder.initial_posting_detail_recyclerview.adapter = initialpostingAdapter
            }
            if (itemList[position].initial_payroll_detail.size > 0){
                holder.initial_payroll_detail_lv.visibility = View.VISIBLE
                holder.initial_payroll_detail_recyclerview.visibility = View.VISIBLE
                holder.initial_payroll_detail_recyclerview.layoutManager = GridLayoutManager(context,1,RecyclerView.VERTICAL, false)
                joining_payroll_Adapter = Joining_payroll_Adapter(context, itemList[position].initial_payroll_detail)
                holder.initial_payroll_detail_recyclerview.adapter = joining_payroll_Adapter
                // Deductions are checked only inside the payroll branch, so they need a non-empty
                // payroll list as well as a non-empty deduction list. Only the first payroll
                // entry's payroll_type_id is compared: payroll entries of types "1" then "2" with
                // two deductions stay hidden, because index 0 holds "1".
                if (itemList[position].deduction_detail.size > 0){
                    if (itemList[position].initial_payroll_detail[0].payroll_type_id.equals("2")){
                        holder.deduction_detail_lv.visibility = View.VISIBLE
                        holder.deduction_detail_recyclerview.visibility = View.VISIBLE
                        holder.deduction_detail_recyclerview.layoutManager = GridLayoutManager(context,1,RecyclerView.VERTICAL, false)
                        initial_deduction_Adapter = Initial_deduction_Adapter(context, itemList[position].deduction_detail)
                        holder.deduction_detail_recyclerview.adapter = initial_deduction_Adapter
                    }else{
                        holder.deduction_detail_lv.visibility = View.GONE
                        holder.deduction_detail_recyclerview.visibility = View.GONE
                    }
                }
            }
            // The posting size check ensures initial_posting_detail[0] exists before its
            // service_category_id is read. Contract rows appear only when that first posting's id
            // is "3".
            if (itemList[position].contract_detail.size > 0 && itemList[position].initial_posting_detail.size > 0){
                if (itemList[position].initial_posting_detail[0].service_category_id.equals("3")){
                    holder.contract_detail_lv.visibility = View.VISIBLE
                    holder.contract_detail_recyclerview.visibility = View.VISIBLE
                    holder.contract_detail_recyclerview.layoutManager = GridLayoutManager(context,1,RecyclerView.VERTICAL, false)
                    initial_contract_Adapter = Initial_contract_Adapter(context, itemList[position].contract_detail)
                    holder.contract_detail_recyclerview.adapter = initial_contract_Adapter
                }else{
                    holder.contract_detail_lv.visibility = View.GONE
                    holder.contract_detail_recyclerview.visibility = View.GONE
                }
            }
            // Same pattern as contracts, but keyed on service_category_id "10". A record whose
            // first posting has "3" can show contracts but never deputation, and the reverse holds
            // for "10".
            if (itemList[position].deputation_detail.size > 0 && itemList[position].initial_posting_detail.size > 0){
                if (itemList[position].initial_posting_detail[0].service_category_id.equals("10")){
                    holder.deputation_detail_lv.visibility = View.VISIBLE
                    holder.deputation_detail_recyclerview.visibility = View.VISIBLE
                    holder.deputation_detail_recyclerview.layoutManager = GridLayoutManager(context,1,RecyclerView.VERTICAL, false)
                    initial_deputation_Adapter = Initial_deputation_Adapter(context, itemList[position].deputation_detail)
                    holder.deputation_detail_recyclerview.adapter = initial_deputation_Adapter
                }else{
                    holder.deputation_detail_lv.visibility = View.GONE
                    holder.deputation_detail_recyclerview.visibility = View.GONE
                }
            }
            // Unlike the contract and deputation sections, this one needs no posting entry, so it
            // can appear even when the posting list is empty.
            if (itemList[position].other_detail.size > 0){
                holder.other_detail_lv.visibility = View.VISIBLE
                holder.other_detail_recyclerview.visibility = View.VISIBLE
                holder.other_detail_recyclerview.layoutManager = GridLayoutManager(context,1,RecyclerView.VERTICAL, false)
                // Passes the first posting's service_category_id, or "" when there is no posting
                // entry.
                initial_other_detail_Adapter = Initial_other_detail_Adapter(context, itemList[position].other_detail,itemList[position].initial_posting_detail.firstOrNull()?.service_category_id ?: "")
                holder.other_detail_recyclerview.adapter = initial_other_detail_Adapter
            }
        }
        else{
            // Positions other than 0 only hide the containers. Their records' nested lists are
            // never read, and no child adapter is attached to them.
            holder.initial_posting_detail_lv.visibility = View.GONE
            holder.initial_payroll_detail_lv.visibility = View.GONE
            holder.deduction_detail_lv.visibility = View.GONE
            holder.contract_detail_lv.visibility = View.GONE
            holder.deputation_detail_lv.visibility = View.GONE
            holder.other_detail_lv.visibility = View.GONE
        }
    }

}
