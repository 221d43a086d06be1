/*
 * Builds the profile topic menu, where each row shows a title with an icon and tapping a row plays
 * a press animation and then opens the matching profile screen. onCreateViewHolder inflates the
 * row layout and sets dbHelper. onBindViewHolder reloads the stored transfer heading on every
 * bind, fills in the title and icon, and installs a click listener. That listener compares the
 * row's title with string resources to pick the activity to start.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Activity.Profile.AddressInformationActivity
import com.cylara.nhphris.Activity.Profile.BankDetailsActivity
import com.cylara.nhphris.Activity.Profile.ContractualDetailsActivity
import com.cylara.nhphris.Activity.Profile.DisciplinaryActionActivity
import com.cylara.nhphris.Activity.Profile.EducationInformationActivity
import com.cylara.nhphris.Activity.Profile.FamilyInfoActivity
import com.cylara.nhphris.Activity.Profile.IncrementalDetailsActivity
import com.cylara.nhphris.Activity.Profile.JoiningInformationActivity
import com.cylara.nhphris.Activity.Profile.LeaveLedgerActivity
import com.cylara.nhphris.Activity.Profile.PersonalInformationActivity
import com.cylara.nhphris.Activity.Profile.PromotionalDetailsActivity
import com.cylara.nhphris.Activity.Profile.ServiceHistoryActivity
import com.cylara.nhphris.Activity.Profile.TrainingInformationActivity
import com.cylara.nhphris.Activity.Profile.TransferDetailsActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.SharedPrefsUtils
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

/**
 * Rows come from two parallel lists. itemIconList needs an entry for every index of itemList,
 * because the count comes from itemList alone and each icon is read at the same position. Clicks
 * are routed by comparing a row's text with string resources, so each title must equal one of
 * those resource values exactly, in the current locale.
 */
class ProfileRecyclerAdapter(
    val context: Context,
    private val itemList: List<String?>,
    private val itemIconList: List<Int>
) :
    RecyclerView.Adapter<ViewHolderProfile>() {
    /**
     * Holds only the most recently created holder, because each onCreateViewHolder call overwrites
     * it, so it does not refer to any particular row.
     */
    lateinit var viewholder: ViewHolderProfile
    var userType: String = ""
    /**
     * Set in onCreateViewHolder, so reading it before the first holder is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    /**
     * Overwritten on every bind from the "NhpInfo" preferences key "transfer", with an
     * empty-string default when nothing is stored.
     */
    var transferheading: String = ""

    /**
     * Inflating with attachToRoot false matters because RecyclerView attaches the row view itself,
     * and attaching it to parent here as well would fail when the view is added.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderProfile {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_row_topic, parent, false)
        viewholder = ViewHolderProfile(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    /**
     * Only itemList decides the count, so a shorter itemIconList makes binding its missing
     * positions throw IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int = itemList.size

    /**
     * Runs for each row as it is shown or rebound, so a recycled holder gets fresh text, icon and
     * listener here.
     */
    override fun onBindViewHolder(holder: ViewHolderProfile, position: Int) {

        // Reading on each bind means a changed heading appears once a row is rebound. For example,
        // heading "Inter-district" and title "Transfer Details" display as "Inter-district
        // Transfer Details", and an empty heading still leaves a leading space.
        transferheading = SharedPrefsUtils.getSharedPrefString(
            context,
            "NhpInfo",
            "transfer", ""
        )

        // The transfer row title is prefixed with the stored transfer heading
        if (itemList[position] == context.getString(R.string.transfer_details_text)) {
            // Only the displayed text gets the prefix. itemList keeps the plain title, which the
            // click check below still matches.
            holder.tv_title.setText(transferheading + " " + itemList[position].toString())
        } else {
            // A null title turns into the text "null" through Kotlin's toString on a nullable
            // value, and it matches no click branch.
            holder.tv_title.setText(itemList[position].toString())
        }


        // Entries of itemIconList must be drawable resource ids. The drawable is applied as the
        // view's background.
        holder.iv_topic_icon.setBackground(
            ContextCompat.getDrawable(
                context,
                itemIconList.get(position)
            )
        )
        // Each bind replaces the row's previous listener. The click handler uses the position
        // captured at bind time, so it depends on rows being rebound after itemList changes.
        holder.lv_topicmain.setOnClickListener(View.OnClickListener {
            // The activity launches right after the animation starts, without waiting for it to
            // finish.
            holder.lv_topicmain.startAnimation(
                AnimationUtils.loadAnimation(
                    context, R.anim.custom_button_effect
                )
            )
            // Branches are checked in order and the first matching title wins. A title that
            // matches none of them only plays the animation.
            if (itemList[position] == context.getString(R.string.personal_info_text)) {

                val intent = Intent(context, PersonalInformationActivity::class.java)
                // The intent has no FLAG_ACTIVITY_NEW_TASK, so context must be an Activity,
                // because starting an activity from other contexts without that flag fails.
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.bank_details_text)) {

                val intent = Intent(context, BankDetailsActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.address_info_text)) {

                val intent = Intent(context, AddressInformationActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.education_info_text)) {

                val intent = Intent(context, EducationInformationActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.join_information_text)) {

                val intent = Intent(context, JoiningInformationActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.training_info_text)) {

                val intent = Intent(context, TrainingInformationActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.promotional_text)) {

                val intent = Intent(context, PromotionalDetailsActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.transfer_details_text)) {

                // This matches the plain title from itemList, not the prefixed text shown on
                // screen.
                val intent = Intent(context, TransferDetailsActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.incremental_info_text)) {

                val intent = Intent(context, IncrementalDetailsActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.service_history_text)) {

                val intent = Intent(context, ServiceHistoryActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.contract_info_text)) {

                val intent = Intent(context, ContractualDetailsActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.family_info_text)) {

                val intent = Intent(context, FamilyInfoActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.leave_ledger_text)) {

                val intent = Intent(context, LeaveLedgerActivity::class.java)
                context.startActivity(intent)

            } else if (itemList[position] == context.getString(R.string.disciplinary_text)) {

                val intent = Intent(context, DisciplinaryActionActivity::class.java)
                context.startActivity(intent)

            }
        })
    }
}
