package com.cylara.nhphris.Activity.SubPanel

/**
 * The date picker for the to-date.
 */
class ToDateClickListener(activity: LeaveEntryActivity) : DateFieldClickListener(activity, activity.ed_todate)
