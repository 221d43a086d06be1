package com.cylara.nhphris.database.DbTables

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cachedata")
data class Cachedata(
    val cachetype : String = "",
    val data : String = ""

){
    /**
     * Starts at 0, so Room treats it as unset and assigns the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

}
