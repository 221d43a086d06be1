/*
 * Binds a list of joining payroll records to rows of item_row_joining_payroll_dtl in a
 * RecyclerView. onCreateViewHolder inflates a row and wraps it in a ViewHolderPayroll.
 * onBindViewHolder first decides which rows are visible from the record's payroll type and pay
 * commission type codes, then copies every string field into its text view. The list is kept as
 * given and read by position, so its size is the row count.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

class Joining_payroll_Adapter(val context: Context, private val itemList: List<dataclassobject.Initial_payroll_detail>):RecyclerView.Adapter<ViewHolderPayroll> (){
    lateinit var viewholder:ViewHolderPayroll
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert:AlertDialog
    var userType:String=""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPayroll {
        val view=LayoutInflater.from(context).inflate(R.layout.item_row_joining_payroll_dtl,parent,false)
        // Each inflation stores its new holder in viewholder, replacing the one before.
        // RecyclerView works with the returned holder.
        viewholder=ViewHolderPayroll(view)
        // The database handle is fetched and reassigned on every inflation.
        dbHelper=InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderPayroll, position: Int) {
        // Payroll type "1" shows the pay commission rows, chosen by commission type; other types show only the amount row
        if (itemList.get(position).payroll_type_id.equals("1")) {
            // Each branch sets every row's visibility because RecyclerView reuses holders. Without
            // this, a row first bound for type "1" could keep its pay rows when it is rebound for
            // another type.
            holder.amount_tb.visibility=View.GONE
            holder.paycommision_tb.visibility=View.VISIBLE
            holder.basic_pay_tb.visibility=View.VISIBLE
            // Commission type "1" shows pay band and grade pay, and "2" shows pay level. Any other
            // code, such as "3", shows pay scale. Basic pay stays visible in all three cases.
            if (itemList.get(position).pay_commission_type.equals("1")) {
                holder.paylevel_tb.visibility=View.GONE
                holder.payscale_scale_tb.visibility=View.GONE
                holder.pay_band_tb.visibility=View.VISIBLE
                holder.grade_pay_tb.visibility=View.VISIBLE
            } else if (itemList.get(position).pay_commission_type.equals("2")) {
                holder.paylevel_tb.visibility=View.VISIBLE
                holder.payscale_scale_tb.visibility=View.GONE
                holder.pay_band_tb.visibility=View.GONE
                holder.grade_pay_tb.visibility=View.GONE
            } else {
                holder.paylevel_tb.visibility=View.GONE
                holder.payscale_scale_tb.visibility=View.VISIBLE
                holder.pay_band_tb.visibility=View.GONE
                holder.grade_pay_tb.visibility=View.GONE
            }
        } else {
            // Every pay commission row is hidden here, basic pay included, so only the amount row
            // remains.
            holder.amount_tb.visibility=View.VISIBLE
            holder.paycommision_tb.visibility=View.GONE
            holder.paylevel_tb.visibility=View.GONE
            holder.payscale_scale_tb.visibility=View.GONE
            holder.pay_band_tb.visibility=View.GONE
            holder.grade_pay_tb.visibility=View.GONE
            holder.basic_pay_tb.visibility=View.GONE
        }

        // Texts are written for all fields whatever their visibility, so hidden rows still hold
        // the record's values. tv_pay_commission_type shows the same code string that the branches
        // above compare.
        holder.tv_payroll_type_name.text=itemList.get(position).payroll_type_name
        holder.tv_pay_commission.text=itemList.get(position).pay_commission
        holder.tv_pay_commission_type.text=itemList.get(position).pay_commission_type
        holder.tv_pay_level.text=itemList.get(position).pay_level
        holder.tv_pay_scale.text=itemList.get(position).pay_scale
        holder.tv_pay_band.text=itemList.get(position).pay_band
        holder.tv_grade_pay.text=itemList.get(position).grade_pay
        holder.tv_basic_pay.text=itemList.get(position).basic_pay
        holder.tv_amount.text=itemList.get(position).amount



    }
}
