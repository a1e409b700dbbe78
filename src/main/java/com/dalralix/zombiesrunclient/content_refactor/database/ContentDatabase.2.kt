/*
 * Declares the Room content database: its entity tables, the Gson-backed converters Room uses to
 * keep lists and scripts as JSON text columns, one DAO getter per entity, and two schema
 * migrations. The schema is at version 3. DataStack registers both migrations, so a version-1 file
 * is stepped through 1→2 and then 2→3 in order. With exportSchema false, no schema JSON is written
 * at build time.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Each class listed becomes a table. version must equal the end version of the last registered
 * migration, or Room cannot open an older file on disk.
 */
@Database(
	entities = [
		ArtefactPickupRecord::class,
		ArticleListRecord::class,
		ArticleRecord::class,
		AudioAssetRecord::class,
		InterstitialListRecord::class,
		InterstitialRecord::class,
		MembershipLevelRecord::class,
		MembershipProductRecord::class,
		MissionRecord::class,
		MissionDifficultyRecord::class,
		SceneRecord::class,
		StoryDecisionRecord::class,
		StoryDecisionOptionRecord::class,
		StructureAddonRecord::class,
		StructureTypeRecord::class,
		SupplyPickupRecord::class,
		SupplyPickupFrequencyRecord::class
	],
	version = 3,
	exportSchema = false
)

/**
 * These converters apply database-wide, so any entity field of one of these types is stored as
 * JSON text.
 */
@TypeConverters(
	value = [
		ArticleCustomURLArrayListTypeConverter::class,
		MembershipLevelGainedBenefitsScriptTypeConverter::class,
		MembershipLevelUpgradeBenefitsScriptTypeConverter::class,
		PrerequisitesTypeConverter::class,
		StoryDecisionScriptTypeConverter::class,
		StringListTypeConverter::class,
		StructureAddonsScriptsTypeConverter::class,
		StructureLevelScriptsTypeConverter::class,
		SupplyPickupFrequencyScriptsTypeConverter::class,
		SupplyPickupScriptListType::class
	]
)

/**
 * Room generates the subclass. Each getter returns the DAO for one of the entities above.
 */
abstract class ContentDatabase : RoomDatabase() {
	abstract fun artefactPickupRecordDao(): ArtefactPickupRec__Dao
	abstract fun articleListRecordDao(): ArticleListRec___Dao
	abstract fun articleRecordDao(): ArticleRec_________Dao
	abstract fun audioAssetRecordDao(): AudioAssetRec____Dao
	abstract fun interstitialListRecordDao(): InterstitialListRec___Dao
	abstract fun interstitialRecordDao(): InterstitialRec_____Dao
	abstract fun membershipLevelRecordDao(): MembershipLevelRec___Dao
	abstract fun membershipProductRecordDao(): MembershipProductRec_Dao
	abstract fun missionRecordDao(): MissionRec_________Dao
	abstract fun missionDifficultyRecordDao(): MissionDifficultyRec_Dao
	abstract fun sceneRecordDao(): SceneRec____________Dao
	abstract fun storyDecisionRecordDao(): StoryDecisionRec__Dao
	abstract fun storyDecisionOptionRecordDao(): StoryDecisionOptionRec__Dao
	abstract fun structureAddonRecordDao(): StructureAddonRec___Dao
	abstract fun structureTypeRecordDao(): StructureTypeRec____Dao
	abstract fun supplyPickupRecordDao(): SupplyPickupRec_______Dao
	abstract fun supplyPickupFrequencyRecordDao(): SupplyPickupFrequencyRec__Dao
}

/**
 * Leaves the schema unchanged but deletes every row in MissionRecords and SceneRecords, so those
 * two tables start empty at version 2 while other tables keep their rows.
 */
val ContentDatabase_MIGRATION_1_2: Migration = object : Migration(1, 2) {
	override fun migrate(database: SupportSQLiteDatabase) {
		database.execSQL("DELETE FROM MissionRecords")
		database.execSQL("DELETE FROM SceneRecords")
	}
}

/**
 * Adds the two interstitial tables. Room checks the resulting schema against its entity classes
 * when the database opens, so the columns, nullability, keys and indices here must match
 * InterstitialListRecord and InterstitialRecord exactly.
 */
val ContentDatabase_MIGRATION_2_3: Migration = object : Migration(2, 3) {
	override fun migrate(database: SupportSQLiteDatabase) {
		database.execSQL("CREATE TABLE IF NOT EXISTS `InterstitialListRecords` (`documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL,"
			+ "`lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL,"
			+ " `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))")
		// The index name follows Room's index_<table>_<column> pattern, which the schema check
		// compares against.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_InterstitialListRecords_sortOrder` ON `InterstitialListRecords` (`sortOrder`)")
		// ON DELETE CASCADE means deleting a list row also deletes its InterstitialRecords rows. A
		// listRecordName with no matching documentName is rejected only when SQLite foreign-key
		// enforcement is on.
		database.execSQL("CREATE TABLE IF NOT EXISTS `InterstitialRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " `title` TEXT, `body` TEXT, `bannerFileName` TEXT, `sortOrder` INTEGER NOT NULL, `prerequisites` TEXT,"
			+ " `listRecordName` TEXT NOT NULL, `interstitialRecordName` TEXT NOT NULL, FOREIGN KEY(`listRecordName`) REFERENCES `InterstitialListRecords`(`documentName`)"
			+ " ON UPDATE NO ACTION ON DELETE CASCADE )")
		// Indexes the foreign-key column so that cascades and lookups by list do not scan the
		// whole table.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_InterstitialRecords_listRecordName` ON `InterstitialRecords` (`listRecordName`)")
	}
}
