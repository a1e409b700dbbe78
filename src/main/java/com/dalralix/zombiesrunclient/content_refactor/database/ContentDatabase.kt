/*
 * Declares the Room database that caches downloaded content records, plus the migrations that
 * carry an installed database from schema 1 to 3. Room builds the concrete class from the entity
 * list and the registered type converters, and each abstract getter hands out the DAO for one
 * group of tables. The migration objects take effect only once they are passed to Room's database
 * builder. Room runs them in version order when it opens an older file.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalralix.zombiesrunclient.content_refactor.database.daos.AchievementDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.AdDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.ArtefactDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.ArticleListDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.InterstitialListDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MembershipBenefitsDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionCategoriesDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionListDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionListSectionDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.MissionWrappingDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.PickupTableDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.RaceDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.StructureDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.SupplyDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.TrainingPlanCollectionDao
import com.dalralix.zombiesrunclient.content_refactor.database.daos.TrainingPlanDao
import com.dalralix.zombiesrunclient.content_refactor.database.models.AchievementRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.AdRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArtefactRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipBenefitsRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipLevelBenefitsRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoriesRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoryRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListSectionRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionWrappingRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.PickupTableRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.RaceRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.SceneRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.StructureRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.SupplyRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanCollectionRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanWorkoutRecord

/**
 * Every record class listed here becomes a table. Changing any of these entities needs a higher
 * version number and a matching Migration, or Room will not open an existing database at the new
 * version.
 */
@Database(
    entities = [
        AchievementRecord::class,
        AdRecord::class,
        ArtefactRecord::class,
        ArticleListRecord::class,
        ArticleRecord::class,
        InterstitialListRecord::class,
        InterstitialRecord::class,
        MembershipBenefitsRecord::class,
        MembershipLevelBenefitsRecord::class,
        MissionRecord::class,
        MissionCategoriesRecord::class,
        MissionCategoryRecord::class,
        MissionListRecord::class,
        MissionListSectionRecord::class,
        MissionWrappingRecord::class,
        PickupTableRecord::class,
        RaceRecord::class,
        SceneRecord::class,
        StructureRecord::class,
        SupplyRecord::class,
        TrainingPlanCollectionRecord::class,
        TrainingPlanRecord::class,
        TrainingPlanWorkoutRecord::class
    ],
    version = 3
)
/**
 * These converters let Room store list and script-valued entity fields as single text columns. Any
 * such field whose type has no converter listed here stops the schema from being generated.
 */
@TypeConverters(
    StringListTypeConverter::class,
    PrerequisitesTypeConverter::class,
    ArticleCustomURLTypeConverter::class,
    StoryDecisionScriptTypeConverter::class,
    StructureLevelScriptsTypeConverter::class,
    StructureAddonsScriptsTypeConverter::class,
    SupplyPickupFrequencyScriptsTypeConverter::class,
    MembershipLevelUpgradeBenefitsScriptTypeConverter::class,
    MembershipLevelGainedBenefitsScriptTypeConverter::class,
    ArtefactPickupScriptListType::class,
    SupplyPickupScriptListType::class
)
/**
 * Room generates the implementation of this class and of every DAO getter. Each getter gives
 * access to the tables named by its DAO.
 */
abstract class ContentDatabase : RoomDatabase() {
    abstract fun achievementDao(): AchievementDao
    abstract fun adDao(): AdDao
    abstract fun articleListDao(): ArticleListDao
    abstract fun interstitiaListDao(): InterstitialListDao
    abstract fun artefactDao(): ArtefactDao
    abstract fun pickupTableDao(): PickupTableDao
    abstract fun membershipBenefitsDao(): MembershipBenefitsDao
    abstract fun missionListDao(): MissionListDao
    abstract fun missionWrappingDao(): MissionWrappingDao
    abstract fun missionCategoriesDao(): MissionCategoriesDao
    abstract fun missionListSectionDao(): MissionListSectionDao
    abstract fun missionDao(): MissionDao
    abstract fun raceDao(): RaceDao
    abstract fun structureDao(): StructureDao
    abstract fun supplyDao(): SupplyDao
    abstract fun trainingPlanCollectionDao(): TrainingPlanCollectionDao
    abstract fun trainingPlanDao(): TrainingPlanDao
}

/**
 * Going from version 1 to 2 keeps the table layouts and only empties them, so mission and scene
 * content must be loaded again after the upgrade.
 */
val ContentDatabase_MIGRATION_1_2: Migration = object : Migration(1, 2) {
	override fun migrate(database: SupportSQLiteDatabase) {
		// Removes every cached mission row. The table name must match the one Room uses for
		// MissionRecord.
		database.execSQL("DELETE FROM MissionRecords")
		// Empties the scene table in the same way.
		database.execSQL("DELETE FROM SceneRecords")
	}
}

/**
 * Going from version 2 to 3 adds the two interstitial tables. The SQL must match exactly the
 * schema Room expects for InterstitialListRecord and InterstitialRecord, because Room checks the
 * tables after migrating and fails on any difference.
 */
val ContentDatabase_MIGRATION_2_3: Migration = object : Migration(2, 3) {
	override fun migrate(database: SupportSQLiteDatabase) {
		// Each list is keyed by its document name. IF NOT EXISTS means running this on a database
		// that already has the table leaves it alone.
		database.execSQL("CREATE TABLE IF NOT EXISTS `InterstitialListRecords` (`documentName` TEXT NOT NULL, `currentVersion` INTEGER NOT NULL,"
			+ "`lastAssetChangeVersion` INTEGER NOT NULL, `documentSize` INTEGER NOT NULL, `activeBundleVersion` INTEGER NOT NULL,"
			+ " `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`documentName`))")
		// Indexes sortOrder so reads that order lists by it do not scan the whole table.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_InterstitialListRecords_sortOrder` ON `InterstitialListRecords` (`sortOrder`)")
		database.execSQL("CREATE TABLE IF NOT EXISTS `InterstitialRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " `title` TEXT, `body` TEXT, `bannerFileName` TEXT, `sortOrder` INTEGER NOT NULL, `prerequisites` TEXT,"
			+ " `listRecordName` TEXT NOT NULL, `interstitialRecordName` TEXT NOT NULL, FOREIGN KEY(`listRecordName`) REFERENCES `InterstitialListRecords`(`documentName`)"
			+ " ON UPDATE NO ACTION ON DELETE CASCADE )")
		// Indexes the foreign key column so the lookups from a list to its interstitials,
		// including the cascade deletes, do not scan the whole table.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_InterstitialRecords_listRecordName` ON `InterstitialRecords` (`listRecordName`)")
	}
}
