/*
 * Converts between birth dates and ages against the device clock. calculateAge splits the time
 * since a birth date into a "days:months:years" string. calculateBirthdate works back from an age
 * in years and optional months to a "dd-MM-yyyy" string.
 */
package com.cylara.nhphris.utill

import java.util.Calendar
import java.util.Date

object AgeCalculation {
    fun calculateAge(birthDate: Date): String {
        val birthDay: Calendar = Calendar.getInstance()
        birthDay.setTimeInMillis(birthDate.getTime())
        val currentTimeMillis: Long = System.currentTimeMillis()
        val dateNow: Calendar = Calendar.getInstance()
        dateNow.setTimeInMillis(currentTimeMillis)
        var years: Int = dateNow.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR)
        // The +1 and -1 cancel, so this is just the month difference; it is negative when the
        // birth month is still ahead this year.
        var months: Int = dateNow.get(Calendar.MONTH) + 1 - birthDay.get(Calendar.MONTH) - 1
        var days: Int
        if (months < 0) {
            years--
            months = 12 - (birthDay.get(Calendar.MONTH) + 1) + (dateNow.get(Calendar.MONTH) + 1)
            if (dateNow.get(Calendar.DAY_OF_MONTH)  < birthDay.get(Calendar.DAY_OF_MONTH)) {
                months--
            }
        } else if (months == 0 && dateNow.get(Calendar.DAY_OF_MONTH)  < birthDay.get(Calendar.DAY_OF_MONTH)) {
            // The birth month is this month but its day has not come yet, so the year is
            // incomplete and 11 whole months have passed.
            months = 11
            years--
        } else if (dateNow.get(Calendar.DAY_OF_MONTH)  < birthDay.get(Calendar.DAY_OF_MONTH)) {
            // A later month but the day is still ahead: the borrowed days below cost a month.
            months--
        }
        if (dateNow.get(Calendar.DAY_OF_MONTH)  > birthDay.get(Calendar.DAY_OF_MONTH)) {
            days = dateNow.get(Calendar.DAY_OF_MONTH)  - birthDay.get(Calendar.DAY_OF_MONTH)
        } else if (dateNow.get(Calendar.DAY_OF_MONTH)  < birthDay.get(Calendar.DAY_OF_MONTH)) {
            val today: Int = dateNow.get(Calendar.DAY_OF_MONTH)
            // Borrows the length of the previous month. Born on the 20th, today the 5th, and last
            // month had 30 days: 30 - 20 + 5 = 15 days.
            dateNow.add(Calendar.MONTH, -1)
            days =
                dateNow.getActualMaximum(Calendar.DAY_OF_MONTH) - birthDay.get(Calendar.DAY_OF_MONTH) + today
        } else {
            // same day of month: no extra days
            days = 0
            if (months == 12) {
                years++
                months = 0
            }
        }
        return "$days:$months:$years"
    }

    fun calculateBirthdate(gage: String, gmonth: String): String {
        val cal = Calendar.getInstance()
        val c = cal.get(Calendar.YEAR)
        val m = cal.get(Calendar.MONTH) + 1
        val d = cal.get(Calendar.DAY_OF_MONTH)

        val age: String
        var month: String
        val day: String
        // Empty or "0" months means whole years, so today's day and month are kept and gage years
        // are subtracted.
        if (gmonth != "" && gmonth != "0") {
            // With months given: today less gmonth months, then less gage years; the month is
            // padded (3 gives "03"), the day is today's unless that month is shorter.
            cal.add(Calendar.MONTH, -gmonth.toInt())
            // gage and gmonth must be numeric, since toInt throws NumberFormatException otherwise.
            age = (cal.get(Calendar.YEAR) - gage.toInt()).toString()
            month = (cal.get(Calendar.MONTH) + 1).toString()
            if (month.toString().length == 1) {
                month = "0" + month.toString()
            }
            day = cal.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
        } else {
            age = (c.minus(gage.toInt())).toString()
            month = (if (m.toString().length == 1) "0" + m.toString() else m.toString())
            day = (if (d.toString().length == 1) "0" + d.toString() else d.toString())
        }
        return "$day-$month-$age"

    }
}
