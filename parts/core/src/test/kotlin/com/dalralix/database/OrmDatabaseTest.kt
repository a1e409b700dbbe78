/*
 * Tests OrmDatabase through a small notes table. Records created through the database can be
 * updated and read back via the DAO, and a database file at an older version is brought forward by
 * running only its later version steps. The steps live in a companion field that notes() sets just
 * before construction, and each test releases the OpenHelperManager helper afterwards.
 */
package com.dalralix.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dalralix.database.orm.OrmDatabase
import com.dalralix.database.orm.OrmDatabaseInfo
import com.dalralix.database.orm.VersionInfo
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * No table name is given, so ORMLite derives it from the class name, and the second test's raw SQL
 * uses noterecord to match.
 */
@DatabaseTable
class NoteRecord : BaseModel() {
    @DatabaseField
    var text: String? = null

    @DatabaseField
    var stars: Int = 0
}

// getDatabaseInfo runs inside OrmDatabase's constructor, so the steps stand outside the instance.
class NotesDatabase(context: Context) : OrmDatabase(context) {
    override fun getDatabaseInfo() = OrmDatabaseInfo("notes.db", versions)

    companion object {
        // The field is static, so a value set for one test stays until notes() overwrites it,
        // which notes() does before every construction.
        var versions = emptyArray<VersionInfo>()
    }
}

private fun notes(context: Context, vararg versions: VersionInfo): NotesDatabase {
    NotesDatabase.versions = arrayOf(*versions)
    return NotesDatabase(context)
}

@RunWith(RobolectricTestRunner::class)
class OrmDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Releases the helper held by OpenHelperManager so that it is not kept from one test to the
     * next.
     */
    @After
    fun release() = OpenHelperManager.releaseHelper()

    @Test
    fun createdRecordIsStoredAndUpdated() {
        val database = notes(context, VersionInfo(arrayOf<Class<*>>(NoteRecord::class.java)))
        // create takes an initialiser block and can return null, hence the !!.
        val note = database.create(NoteRecord::class.java) { it.text = "first" }!!
        note.text = "changed"
        database.update(note)
        val stored = database.getDao(NoteRecord::class.java).queryForAll()
        assertEquals(listOf("changed"), stored.map { it.text })
    }

    @Test
    fun olderDatabaseRunsTheLaterSteps() {
        // A database left at step 1, before the stars column
        context.openOrCreateDatabase("notes.db", 0, null).apply {
            execSQL("CREATE TABLE `noterecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `text` VARCHAR)")
            execSQL("INSERT INTO `noterecord` (`text`) VALUES ('old')")
            // Version 1 marks step 1 as done, so opening with two steps runs only v2. Its ALTER
            // adds the stars column with default 3 to the existing 'old' row.
            version = 1
            close()
        }
        val v1 = VersionInfo(arrayOf<Class<*>>(NoteRecord::class.java))
        val v2 = VersionInfo(arrayOf("ALTER TABLE `noterecord` ADD COLUMN stars INTEGER DEFAULT 3;"))
        val database = notes(context, v1, v2)
        assertEquals(listOf(3), database.getDao(NoteRecord::class.java).queryForAll().map { it.stars })
    }
}
