package com.dalralix.zombiesrunclient

import android.widget.ImageView
import com.dalralix.commonlibraries.zombielink.GsonHelper
import com.dalralix.zombiesrunclient.zombielink.transport.LoginData
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The classic home's interstitial, read from the lists of the expansion file that the device holds (its stand-in): an
 * unpaid player who has played more than five missions (here a signed-in player whose runs on the account server hold
 * six) is offered the first of the home list whose prerequisites hold; a player with fewer, none.
 */
class ClassicInterstitialTest : ClassicHost() {
    private val environment get() = MainApplication.environment as EnvironmentImpl

    private val interstitial get() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && "Join the township" in texts(it.window!!.decorView) }

    /** Leaves home for the run log and comes back, as a user does: home loads again. */
    private fun reopenHome() {
        openMenuItem(string(R.string.main_menu_run_logs))
        runUntil("the run log") { shown == "runlogs" }
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("home again") { shown == "homeScreen" }
    }

    /**
     * Home's check of its list, made again as home makes it, ends and offers none (one that offers an interstitial
     * ends only once its dialog is closed).
     */
    private fun assertNoneOffered() {
        val check = environment.playerManager.interstitialManager.showNonSubscriberInterstialFlow(environment, activity, "home_startup").test()
        runUntil("the check's end, offering none") { check.isTerminated }
        assertNull(interstitial)
    }

    /** Posts [body] to the account server, as the player's other phone does, and answers its reply. */
    private fun post(path: String, body: String, token: String? = null): JsonObject {
        val connection = URL(ProgramHost.account.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", "JWT $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { GsonHelper.gson.fromJson(it.reader(), JsonObject::class.java) }
    }

    @Test
    fun theHomeOffersAnUnpaidPlayerOfMoreThanFiveMissionsTheFirstInterstitialWhosePrerequisitesHold() {
        launch()
        // A new player is offered none
        runUntil("the classic home") { shown == "homeScreen" }
        assertNoneOffered()

        // Signed in, the player's six missions played on another phone come with the account's runs
        val token = post("/account/register/", """{"username":"veteran","email":"veteran@example.com","password":"a-long-password"}""")["token"].asString
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
        repeat(6) { i ->
            val start = time.format(Date(System.currentTimeMillis() - (i + 1) * 86_400_000L))
            val end = time.format(Date(System.currentTimeMillis() - (i + 1) * 86_400_000L + 1_800_000))
            post("/runs/", """{"summary": {"first_mission": "S1M${i + 2}"}, "metrics": {"start_time": "$start", "end_time": "$end", "duration": 1800.0, "distance": 5000.0},
                "missions": [{"start_time": "$start", "start_gametime": 0.0, "end_time": "$end", "end_gametime": 1800.0, "mission": "S1M${i + 2}", "materials": 0, "completed": true}]}""", token)
        }
        environment.playerManager.zombieLinkController.login(LoginData("veteran", "a-long-password"), true)
        var played = 0
        runUntil("six missions played") { environment.playerManager.statisticsController.playedMissionCount.subscribe { played = it }; played == 6 }

        // Home offers the unpaid player the first interstitial whose prerequisites hold (the winter offer's have passed), its banner from its bundle
        reopenHome()
        runUntil("the interstitial") { interstitial != null }
        runUntil("its banner") { interstitial!!.findViewById<ImageView>(R.id.banner).drawable != null }
    }
}
