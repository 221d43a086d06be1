/*
 * Gathers app-wide lookups: it applies the user's stored language to the app resources and builds
 * fixed lists for spinners, menus and grids. Most builders come in pairs, one of localized strings
 * and one of drawable IDs, filled in the same order so that index i of one matches index i of the
 * other. A change to one list of a pair must be made at the same index in its partner. String
 * lists are read through the given context, so their language follows the last call to
 * setApplicationlanguageCommon on that context's resources.
 */
package com.cylara.nhphris.Utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics

import com.cylara.nhphris.R

import java.util.Locale

object spinvalues {

    /**
     * Reads the language code saved under the key language in the NhpInfo preferences and sets
     * that locale on the context's Resources. Later getString calls through those resources then
     * return text in that language, so this must run before screens look up their strings.
     */
    fun setApplicationlanguageCommon(context: Context) {
        val langCode = SharedPrefsUtils.getSharedPrefString(context,"NhpInfo","language","")


        // Code 1 maps to en, 2 to hi and 3 to as. Anything else, including the empty default when
        // nothing is saved, falls back to en. For example, a stored 2 yields Locale("hi").
        val language = if (langCode.equals("1")) {
            "en"
        } else if (langCode.equals("2")) {
            "hi"
        } else if (langCode.equals("3")) {
            "as"
        } else {
            "en"
        }

        val res: Resources = context.getResources()
        val dm: DisplayMetrics = res.getDisplayMetrics()
        val conf: Configuration = res.getConfiguration()
        // setLocale exists from API 17. Both branches end in updateConfiguration, which pushes the
        // changed configuration and the display metrics into these Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(Locale(language))
            context.createConfigurationContext(conf)
            res.updateConfiguration(conf,dm)
        } else {
            // Before API 17 the locale is set through the public locale field instead.
            conf.locale = Locale(language);
            res.updateConfiguration( conf, dm)
        }
    }

    /**
     * Lists accepted image suffixes in all-upper and all-lower case, so an exact comparison
     * matches .jpg or .JPG but not mixed case such as .Jpg.
     */
    fun getImageExtension(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add(".JPEG")
        list.add(".PNG")
        list.add(".JPG")
        list.add(".jpeg")
        list.add(".png")
        list.add(".jpg")
        return list;
    }

    /**
     * Only PDF counts as a document suffix, and only in lower case.
     */
    fun getApplicationExtension(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add(".pdf")
        return list;
    }

    /**
     * Returns four menu labels, and getMenuImage returns their icons in the same order.
     */
    fun getMenuString(context: Context): ArrayList<String> {
        val list = ArrayList<String>();
        list.add(context.getString(R.string.manage_profile_text))
        list.add(context.getString(R.string.manage_leaves))
        list.add(context.getString(R.string.manage_out_duties))
        list.add(context.getString(R.string.service_requests))
        return list
    }

    fun getMenuImage(context: Context): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(R.drawable.ic_manage_profile)
        list.add(R.drawable.ic_manage_leaves)
        list.add(R.drawable.ic_manage_outdoorduties)
        list.add(R.drawable.ic_service_request)
        return list
    }


    /**
     * Returns a five-entry menu that is getMenuString with the GPF item inserted at index 3. This
     * pushes service requests from index 3 to index 4, and getMenuImageRegular inserts its icon at
     * the same place.
     */
    fun getMenuStringRegular(context: Context): ArrayList<String> {
        val list = ArrayList<String>();
        list.add(context.getString(R.string.manage_profile_text))
        list.add(context.getString(R.string.manage_leaves))
        list.add(context.getString(R.string.manage_out_duties))
        list.add(context.getString(R.string.manage_gpf))
        list.add(context.getString(R.string.service_requests))
        return list
    }

    fun getMenuImageRegular(context: Context): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(R.drawable.ic_manage_profile)
        list.add(R.drawable.ic_manage_leaves)
        list.add(R.drawable.ic_manage_outdoorduties)
        list.add(R.drawable.ic_manage_withdrawal)
        list.add(R.drawable.ic_service_request)
        return list
    }

    /**
     * Returns thirteen profile sections, paired by index with getProfileImage. For example, index
     * 11 gives the leave ledger label and ic_leaveledger.
     */
    fun getProfileString(context: Context): ArrayList<String> {
        val list = ArrayList<String>()
        list.add(context.getString(R.string.personal_info_text))
        list.add(context.getString(R.string.bank_details_text))
        list.add(context.getString(R.string.address_info_text))
        list.add(context.getString(R.string.join_information_text))
        list.add(context.getString(R.string.education_info_text))
        list.add(context.getString(R.string.training_info_text))
        list.add(context.getString(R.string.incremental_info_text))
        list.add(context.getString(R.string.promotional_text))
        list.add(context.getString(R.string.transfer_details_text))
        list.add(context.getString(R.string.service_history_text))
        list.add(context.getString(R.string.family_info_text))
        list.add(context.getString(R.string.leave_ledger_text))
        list.add(context.getString(R.string.disciplinary_text))

        return list;
    }

    fun getProfileImage(context: Context): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(R.drawable.ic_personal_info)
        list.add(R.drawable.ic_bank_info)
        list.add(R.drawable.ic_address_info)
        list.add(R.drawable.ic_joining_info)
        list.add(R.drawable.ic_education_info)
        list.add(R.drawable.ic_training_info)
        list.add(R.drawable.ic_increment_info)
        list.add(R.drawable.ic_promotiont_info)
        list.add(R.drawable.ic_transfer_info)
        list.add(R.drawable.ic_service_history_info)
        list.add(R.drawable.ic_familyinfo)
        list.add(R.drawable.ic_leaveledger)
        list.add(R.drawable.ic_disciplinaryaction)
        return list
    }

    /**
     * Returns eleven sections. Index 7 holds the contract entry where the full list has promotion,
     * and transfer and service history are left out, so family info moves from index 10 to index
     * 8.
     */
    fun getProfileContractString(context: Context): ArrayList<String> {
        val list = ArrayList<String>()
        list.add(context.getString(R.string.personal_info_text))
        list.add(context.getString(R.string.bank_details_text))
        list.add(context.getString(R.string.address_info_text))
        list.add(context.getString(R.string.join_information_text))
        list.add(context.getString(R.string.education_info_text))
        list.add(context.getString(R.string.training_info_text))
        list.add(context.getString(R.string.incremental_info_text))
        list.add(context.getString(R.string.contract_info_text))
        list.add(context.getString(R.string.family_info_text))
        list.add(context.getString(R.string.leave_ledger_text))
        list.add(context.getString(R.string.disciplinary_text))
        return list
    }

    fun getProfileContractImage(context: Context): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(R.drawable.ic_personal_info)
        list.add(R.drawable.ic_bank_info)
        list.add(R.drawable.ic_address_info)
        list.add(R.drawable.ic_joining_info)
        list.add(R.drawable.ic_education_info)
        list.add(R.drawable.ic_training_info)
        list.add(R.drawable.ic_increment_info)
        list.add(R.drawable.ic_addcontract)
        list.add(R.drawable.ic_familyinfo)
        list.add(R.drawable.ic_leaveledger)
        list.add(R.drawable.ic_disciplinaryaction)
        return list
    }

    /**
     * Request comes first and view second, the same order in which ViewPagerAdapter builds
     * RequestLeaveFragment and ViewLeavesFragment.
     */
    fun getLeaveString(context: Context): ArrayList<String> {
        val list = ArrayList<String>()
        list.add(context.getString(R.string.leave_request_text))
        list.add(context.getString(R.string.view_leave_text))
        return list;
    }

    fun getLeaveImage(context: Context): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(R.drawable.ic_requestleaves)
        list.add(R.drawable.ic_viewleaves)
        return list
    }

    /**
     * The new GPF request is at index 0 and earlier requests are at index 1, and getGpfImage
     * follows the same order.
     */
    fun getGpfString(context: Context): ArrayList<String> {
        val list = ArrayList<String>()
        list.add(context.getString(R.string.request_gpf_text))
        list.add(context.getString(R.string.previous_gpf_text))
        return list;
    }

    fun getGpfImage(context: Context): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(R.drawable.ic_requestgpf)
        list.add(R.drawable.ic_previousgpf)
        return list
    }

    /**
     * The out-duty request is at index 0 and earlier out duties are at index 1, matching
     * getOutDutyImage.
     */
    fun getOutDutyString(context: Context): ArrayList<String> {
        val list = ArrayList<String>()
        list.add(context.getString(R.string.request_outduty_text))
        list.add(context.getString(R.string.previous_outduty_text))
        return list
    }

    fun getOutDutyImage(context: Context): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(R.drawable.ic_requestoutdoorduties)
        list.add(R.drawable.ic_previousoutdoorduties)
        return list
    }

    /**
     * Applying is at index 0 and viewing requests is at index 1, matching getServiceRequestImage.
     */
    fun getServiceRequestString(context: Context): ArrayList<String> {
        val list = ArrayList<String>()
        list.add(context.getString(R.string.apply_request))
        list.add(context.getString(R.string.service_request))
        return list;
    }

    fun getServiceRequestImage(context: Context): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(R.drawable.ic_applyservice_request)
        list.add(R.drawable.ic_viewservice_request)
        return list;
    }


    /**
     * Returns twelve month names, from January at index 0 to December at index 11, in the current
     * resource language.
     */
    fun getMonth(context: Context): ArrayList<String> {
        val list = ArrayList<String>();
        list.add(context.getString(R.string.jan_text))
        list.add(context.getString(R.string.feb_text))
        list.add(context.getString(R.string.march_text))
        list.add(context.getString(R.string.april_text))
        list.add(context.getString(R.string.may_text))
        list.add(context.getString(R.string.june_text))
        list.add(context.getString(R.string.july_text))
        list.add(context.getString(R.string.august_text))
        list.add(context.getString(R.string.september_text))
        list.add(context.getString(R.string.october_text))
        list.add(context.getString(R.string.nov_text))
        list.add(context.getString(R.string.dec_text))
        return list
    }

    /**
     * Returns month numbers as strings without zero padding, aligned with getMonth so that index i
     * gives month number i + 1. For example, index 0 gives "1" and index 11 gives "12".
     */
    fun getMonthId(): ArrayList<String> {
        val list = ArrayList<String>();
        list.add("1")
        list.add("2")
        list.add("3")
        list.add("4")
        list.add("5")
        list.add("6")
        list.add("7")
        list.add("8")
        list.add("9")
        list.add("10")
        list.add("11")
        list.add("12")
        return list
    }

}
