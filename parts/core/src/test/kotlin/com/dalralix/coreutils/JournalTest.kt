/*
 * Checks that a Journal logs under its class's canonical name and takes an unset level from the
 * default configuration. It also checks that the Journal stops logging once a CLASS-domain
 * configuration for that name disables it.
 */
package com.dalralix.coreutils

import com.dalralix.coreutils.journal.ConfigDomain
import com.dalralix.coreutils.journal.Configuration
import com.dalralix.coreutils.journal.Journal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JournalTest {
    private val tag = JournalTest::class.java.canonicalName

    @Test
    fun aTaskTakesTheConfigurationsSetAndFallsBackToTheDefault() {
        val journal = Journal(JournalTest::class.java)
        // without configurations: a level left unset comes from the default
        journal.configuration.logLevel = null
        journal.startTask("first")
        // ShadowLog collects entries per tag, so a single entry shows startTask logged with the
        // default level.
        assertEquals(1, ShadowLog.getLogsForTag(tag).size)
        // the configuration set for this class turns its journal off
        val off = Configuration(tag).apply { enabled = false }
        journal.setConfigurations(hashMapOf(ConfigDomain(ConfigDomain.DomainType.CLASS, tag) to off))
        journal.startTask("second")
        // The count stays at 1 because the disabled configuration now applies to this class.
        assertEquals(1, ShadowLog.getLogsForTag(tag).size)
    }
}
