package com.cylara.nhphris.Activity.SubPanel

/**
 * The date picker for the date of joining.
 */
class DojClickListener(activity: GpfEntryActivity) : DateFieldClickListener(activity, activity.ed_doj)
