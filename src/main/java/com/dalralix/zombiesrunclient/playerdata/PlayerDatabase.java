/*
 * Defines the player's local database, named zombiesRun.db, by giving the ORM base class an
 * ordered list of schema versions. The first version is described only by record classes. Each
 * later version carries ALTER TABLE statements that add columns, and some also register record
 * classes introduced at that step. getDatabaseInfo is the one place where the file name and the
 * version list leave this class. The instance is also its own provider: getDatabase returns
 * itself, and getAccessCoordinator returns a coordinator built around it.
 */
package com.dalralix.zombiesrunclient.playerdata;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalralix.database.orm.CoordinatedDatabaseProvider;
import com.dalralix.database.orm.DatabaseAccessCoordinator;
import com.dalralix.database.orm.OrmDatabase;
import com.dalralix.database.orm.OrmDatabaseInfo;
import com.dalralix.database.orm.VersionInfo;
import com.dalralix.zombiesrunclient.playerdata.records.AirdropSettingsRecord;
import com.dalralix.zombiesrunclient.playerdata.records.BaseRecord;
import com.dalralix.zombiesrunclient.playerdata.records.BuildingRecord;
import com.dalralix.zombiesrunclient.playerdata.records.GameSettingsRecord;
import com.dalralix.zombiesrunclient.playerdata.records.InterfaceSettingsRecord;
import com.dalralix.zombiesrunclient.playerdata.records.IntervalTrainingSettingsRecord;
import com.dalralix.zombiesrunclient.playerdata.records.IntervalTrainingWorkoutRecord;
import com.dalralix.zombiesrunclient.playerdata.records.MissionProgressRecord;
import com.dalralix.zombiesrunclient.playerdata.records.PlayerProgressRecord;
import com.dalralix.zombiesrunclient.playerdata.records.PlayerRecord;
import com.dalralix.zombiesrunclient.playerdata.records.PlayerTrainingsRecord;
import com.dalralix.zombiesrunclient.playerdata.records.PlayerUnlocksRecord;
import com.dalralix.zombiesrunclient.playerdata.records.RunMetricRecord;
import com.dalralix.zombiesrunclient.playerdata.records.RunRacePreferenceRecord;
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord;
import com.dalralix.zombiesrunclient.playerdata.records.RunRouteRecord;
import com.dalralix.zombiesrunclient.playerdata.records.RunSettingsRecord;
import com.dalralix.zombiesrunclient.playerdata.records.RunSummaryRecord;
import com.dalralix.zombiesrunclient.playerdata.records.ShareSettingsRecord;
import com.dalralix.zombiesrunclient.playerdata.records.TopRecord;
import com.dalralix.zombiesrunclient.playerdata.records.TrainingEntryRecord;
import com.dalralix.zombiesrunclient.playerdata.records.TrainingRecord;
import com.dalralix.zombiesrunclient.playerdata.records.ZombieLinkAccountRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ArtefactPickupEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ChaseEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ChaseLostSupplyRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ClipEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MissionEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.MusicEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.PauseEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.RunEventRecord;
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.SupplyPickupEventRecord;

/**
 * The same object satisfies both the ORM base and the coordinated-provider contract, parameterised
 * on its own type so the coordinator works with PlayerDatabase directly.
 */
public class PlayerDatabase extends OrmDatabase implements CoordinatedDatabaseProvider<PlayerDatabase>
{
    /**
     * Public, so other code can refer to the same file name that getDatabaseInfo passes to the
     * base class.
     */
    public static final String DATABASE_NAME = "zombiesRun.db";

    /**
     * Version 1 uses the class-only constructor with 28 record classes and no SQL statements.
     */
    @NonNull private static VersionInfo version1 = new VersionInfo(new Class[] {
            TopRecord.class,
            PlayerRecord.class,
            RunSettingsRecord.class,
            InterfaceSettingsRecord.class,
            GameSettingsRecord.class,
            MissionProgressRecord.class,
            AirdropSettingsRecord.class,
            PlayerProgressRecord.class,
            BaseRecord.class,
            BuildingRecord.class,
            RunRecord.class,
            RunRouteRecord.class,
            RunSummaryRecord.class,
            RunMetricRecord.class,
            ZombieLinkAccountRecord.class,
            PlayerUnlocksRecord.class,
            TrainingRecord.class,
            TrainingEntryRecord.class,
            PlayerTrainingsRecord.class,
            ArtefactPickupEventRecord.class,
            ChaseEventRecord.class,
            ChaseLostSupplyRecord.class,
            ClipEventRecord.class,
            MissionEventRecord.class,
            MusicEventRecord.class,
            PauseEventRecord.class,
            RunEventRecord.class,
            SupplyPickupEventRecord.class
    });
    /**
     * Later versions pass plain SQL text, so a mistyped table or column name in these strings is
     * not caught at compile time; this one adds a single FLOAT column.
     */
    @NonNull private static VersionInfo version2 = new VersionInfo(new String[] {
            "ALTER TABLE `runsettingsrecord` ADD COLUMN chaseFrequency FLOAT;"
    });
    @NonNull private static VersionInfo version3 = new VersionInfo(new String[] {
            "ALTER TABLE `runsettingsrecord` ADD COLUMN chaseDifficultyPercentage FLOAT;"
    });
    /**
     * This constructor takes statements and classes together: the BIGINT column added to
     * playerrecord is named after ShareSettingsRecord, the class registered in the same step.
     */
    @NonNull private static VersionInfo version4 = new VersionInfo(new String[] {
            "ALTER TABLE `playerrecord` ADD COLUMN shareSettingsRecord_id BIGINT;"
    }, new Class[] {
            ShareSettingsRecord.class
    });
    /**
     * One version may hold several statements, and this one alters two different tables, runrecord
     * and playerRecord.
     */
    @NonNull private static VersionInfo version5 = new VersionInfo(new String[] {
            "ALTER TABLE `runrecord` ADD COLUMN hasLocalChanges BOOLEAN;",
            "ALTER TABLE `runrecord` ADD COLUMN version STRING;",
            "ALTER TABLE `playerRecord` ADD COLUMN pendingDeleteServerRunIds STRING;"
    });
    @NonNull private static VersionInfo version6 = new VersionInfo(new String[] {
            "ALTER TABLE `runrouterecord` ADD COLUMN compressedLocations STRING;"
    });
    @NonNull private static VersionInfo version7 = new VersionInfo(new String[] {
            "ALTER TABLE `airdropsettingsrecord` ADD COLUMN dropLatitude FLOAT;",
            "ALTER TABLE `airdropsettingsrecord` ADD COLUMN dropLongitude FLOAT;"
    });
    @NonNull private static VersionInfo version8 = new VersionInfo(new String[] {
            "ALTER TABLE `runmetricrecord` ADD COLUMN active_energy_kj FLOAT;"
    });
    /**
     * Same pattern as version4: one new BIGINT column on the player table, alongside two newly
     * registered interval-training record classes.
     */
    @NonNull private static VersionInfo version9 = new VersionInfo(new String[] {
            "ALTER TABLE `playerRecord` ADD COLUMN intervalTrainingSettingsRecord_id BIGINT;"
    }, new Class[] {
            IntervalTrainingSettingsRecord.class,
            IntervalTrainingWorkoutRecord.class
    });
    @NonNull private static VersionInfo version10 = new VersionInfo(new String[] {
            "ALTER TABLE `zombielinkaccountrecord` ADD COLUMN purchasedRaces STRING;"
    });
    @NonNull private static VersionInfo version11 = new VersionInfo(new String[] {
            "ALTER TABLE `RunRecord` ADD COLUMN runRacePreferencesRecord_id BIGINT;"
    }, new Class[] {
            RunRacePreferenceRecord.class
    });
    /**
     * Four statements across two tables: three GameSettingsRecord columns, plus one PlayerRecord
     * column whose name matches the PlayerUnlocksRecord class listed with them.
     */
    @NonNull private static VersionInfo version12 = new VersionInfo(new String[] {
            "ALTER TABLE `GameSettingsRecord` ADD COLUMN preferDistanceBasedRuns BOOLEAN;",
            "ALTER TABLE `GameSettingsRecord` ADD COLUMN clipSpacingMeters FLOAT;",
            "ALTER TABLE `GameSettingsRecord` ADD COLUMN neverInterruptMusic BOOLEAN;",
            "ALTER TABLE `PlayerRecord` ADD COLUMN unlocksRecord_id BIGINT;"
    }, new Class[] {
            PlayerUnlocksRecord.class
    });
    @NonNull private static VersionInfo version13 = new VersionInfo(new String[] {
            "ALTER TABLE `PlayerRecord` ADD COLUMN trackedRuns STRING;",
            "ALTER TABLE `PlayerRecord` ADD COLUMN trainingsRecord_id BIGINT;",
            "ALTER TABLE `RunRecord` ADD COLUMN localId STRING;"
    }, new Class[] {
            TrainingRecord.class,
            TrainingEntryRecord.class,
            PlayerTrainingsRecord.class
    });
    @NonNull private static VersionInfo version14 = new VersionInfo(new String[] {
            "ALTER TABLE `RunSettingsRecord` ADD COLUMN musicVolume FLOAT;"
    });
    @NonNull private static VersionInfo version15 = new VersionInfo(new String[] {
            "ALTER TABLE `RunSettingsRecord` ADD COLUMN countdownEnabled BOOLEAN;",
            "ALTER TABLE `RunSettingsRecord` ADD COLUMN countdownSeconds BIGINT;"
    });
    @NonNull private static VersionInfo version16 = new VersionInfo(new String[] {
            "ALTER TABLE `zombielinkaccountrecord` ADD COLUMN emailSubscriptions STRING;"
    });
    /**
     * Six BIGINT best-time columns are added to runmetricrecord in one version.
     */
    @NonNull private static VersionInfo version17 = new VersionInfo(new String[] {
            "ALTER TABLE `runmetricrecord` ADD COLUMN best1kmTime BIGINT;",
            "ALTER TABLE `runmetricrecord` ADD COLUMN best1miTime BIGINT;",
            "ALTER TABLE `runmetricrecord` ADD COLUMN best5kmTime BIGINT;",
            "ALTER TABLE `runmetricrecord` ADD COLUMN best10kmTime BIGINT;",
            "ALTER TABLE `runmetricrecord` ADD COLUMN bestHalfTime BIGINT;",
            "ALTER TABLE `runmetricrecord` ADD COLUMN bestMarathonTime BIGINT;"
    });
    @NonNull private static VersionInfo version18 = new VersionInfo(new String[] {
            "ALTER TABLE `GameSettingsRecord` ADD COLUMN clipSpacingEndlessMinutes FLOAT;",
            "ALTER TABLE `GameSettingsRecord` ADD COLUMN clipSpacingEndlessMeters FLOAT;"
    });
    @NonNull private static VersionInfo version19 = new VersionInfo(new String[] {
            "ALTER TABLE `playerprogressrecord` ADD COLUMN lastPlayedMissionDate BIGINT;",
            "ALTER TABLE `playerprogressrecord` ADD COLUMN lastCompletedMissionDate BIGINT;",
            "ALTER TABLE `playerprogressrecord` ADD COLUMN lastPlayedStoryMissionDate BIGINT;",
            "ALTER TABLE `playerprogressrecord` ADD COLUMN lastCompletedStoryMissionDate BIGINT;"
    });
    @NonNull private static VersionInfo version20 = new VersionInfo(new String[] {
            "ALTER TABLE `GameSettingsRecord` ADD COLUMN shouldPlayNextOnClip BOOLEAN;"
    });
    @NonNull private static VersionInfo version21 = new VersionInfo(new String[] {
            "ALTER TABLE `InterfaceSettingsRecord` ADD COLUMN shouldUseGooglePlayGames BOOLEAN;",
            "ALTER TABLE `InterfaceSettingsRecord` ADD COLUMN shouldUseGoogleFit BOOLEAN;"
    });
    /**
     * Entries run from version1 to version21 in declaration order, 21 in all. getDatabaseInfo
     * passes this array, not the individual fields, so a version declared above but left out of
     * this list is never handed to the base class.
     */
    @NonNull private static VersionInfo[] versionInfos = new VersionInfo[] {
            version1,
            version2,
            version3,
            version4,
            version5,
            version6,
            version7,
            version8,
            version9,
            version10,
            version11,
            version12,
            version13,
            version14,
            version15,
            version16,
            version17,
            version18,
            version19,
            version20,
            version21,

    };

	/**
	 * Created once per instance during field initialisation, which Java runs after the OrmDatabase
	 * constructor returns. The coordinator is given this database, and every getAccessCoordinator
	 * call returns this same coordinator.
	 */
	@NonNull private final DatabaseAccessCoordinator<PlayerDatabase> mAccessCoordinator = new DatabaseAccessCoordinator<>(this);

    /**
     * Only forwards the Context to OrmDatabase; schema details are supplied through the
     * getDatabaseInfo override rather than through the constructor.
     */
    public PlayerDatabase(Context context)
    {
        super(context);
    }

    /**
     * Builds a new OrmDatabaseInfo on each call from the fixed file name and the shared static
     * versionInfos array, so every call sees the same array instance.
     */
    @NonNull
    @Override
    protected OrmDatabaseInfo getDatabaseInfo()
    {
        return new OrmDatabaseInfo(DATABASE_NAME, versionInfos);
    }

    /**
     * Provider contract: the database this provider exposes is the same object, not a wrapper or a
     * copy.
     */
    @NonNull
    @Override
    public PlayerDatabase getDatabase()
    {
        return this;
    }

    /**
     * Returns the single coordinator created with this instance, so every caller going through the
     * provider shares it.
     */
    @NonNull @Override
    public DatabaseAccessCoordinator<PlayerDatabase> getAccessCoordinator()
    {
        return mAccessCoordinator;
    }
}
