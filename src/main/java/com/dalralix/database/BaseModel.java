/*
 * Abstract ORMLite model base supplying a Long id generated by the database, which stays null
 * until ORMLite assigns it.
 */
package com.dalralix.database;

import com.j256.ormlite.field.DatabaseField;

public abstract class BaseModel {
    @DatabaseField(generatedId = true)
    private Long id;

	protected BaseModel() {
	}

	public Long getId() {
		return id;
	}

}
