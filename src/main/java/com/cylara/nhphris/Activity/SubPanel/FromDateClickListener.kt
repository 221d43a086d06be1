package com.cylara.nhphris.Activity.SubPanel

/**
 * The date picker for the from-date.
 */
class FromDateClickListener(activity: LeaveEntryActivity) : DateFieldClickListener(activity, activity.ed_fromdate)
