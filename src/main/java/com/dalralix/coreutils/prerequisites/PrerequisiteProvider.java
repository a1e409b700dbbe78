package com.dalralix.coreutils.prerequisites;

/**
 * Something unlocked by its {@link Prerequisites}.
 */
public interface PrerequisiteProvider {
    Prerequisites getPrerequisites();
}
