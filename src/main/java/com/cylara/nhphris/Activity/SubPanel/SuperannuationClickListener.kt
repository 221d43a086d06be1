package com.cylara.nhphris.Activity.SubPanel

/**
 * The date picker for the date of superannuation.
 */
class SuperannuationClickListener(activity: GpfEntryActivity) : DateFieldClickListener(activity, activity.ed_superannuation)
