/*
 * Opens the content database and the player database once, when a DataStack is constructed, and
 * keeps both for the lifetime of that instance.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import android.content.Context

import androidx.room.Room

import com.dalralix.zombiesrunclient.playerdata.NewPlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.NewPlayerDatabase_MIGRATION_1_2

/**
 * Builds the content and player Room databases from the given application [Context].
 */
public class DataStack(public val applicationContext: Context)
{
	/**
	 * Stored as "content_database". allowMainThreadQueries stops Room from throwing when DAO calls
	 * run on the main thread.
	 */
	public val db: ContentDatabase =
		Room.databaseBuilder(applicationContext, ContentDatabase::class.java, "content_database")
			.addMigrations(ContentDatabase_MIGRATION_1_2)
			.addMigrations(ContentDatabase_MIGRATION_2_3)
			.allowMainThreadQueries()
			.build()

	/**
	 * This builder has no main-thread allowance, so player queries made on the main thread throw.
	 */
	public val newPlayerDatabase: NewPlayerDatabase =
		Room.databaseBuilder(applicationContext, NewPlayerDatabase::class.java, "run_recorder_database")
			.addMigrations(NewPlayerDatabase_MIGRATION_1_2)
			.build()
}
