/*
 * Robolectric test of the cache table's data access. It clears the app's database directory,
 * inserts two rows of different types and updates one through the id read back from the table.
 * Each type must then return only its own row with the expected data.
 */
package com.cylara.nhphris.database

import com.cylara.nhphris.database.DbTables.Cachedata

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.io.File

@RunWith(RobolectricTestRunner::class)
class CachedataDaoTest {
    @Test
    fun insertsUpdatesByIdAndReadsByType() {
        File("/data/data/com.cylara.nhphris/databases").deleteRecursively()
        val dao = InitializeDatabase.getDB(RuntimeEnvironment.getApplication()).CachedataDao()
        dao.createAll(listOf(Cachedata("employeedata", "[old]"), Cachedata("bankdata", "[bank]")))

        val row = dao.getAllCacheType("employeedata").single()
        dao.update(row.id, "[new]")

        assertEquals("[new]", dao.getAllCacheType("employeedata").single().data)
        assertEquals("[bank]", dao.getAllCacheType("bankdata").single().data)
    }
}
