package com.dalralix.workout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dalralix.gumyocho.content.getContentKoinModules
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitor
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitorAndroid
import com.dalralix.gumyocho.core.di.sharedReferenceStorage
import com.dalralix.gumyocho.getSharedModule
import com.dalralix.gumyocho.logic.getLogicSharedKoinModules
import com.dalralix.gumyocho.models.AppInfoAndroid
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.playerdata.getPlayerDataKoinModulesAndroid
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import com.dalralix.models.mocks.mockedKoinModules
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.datetime.Instant
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes

/** Koin as the app joins it (gumyocho's content, player-data and logic modules, mocked analytics) plus the feature modules under test; a feature's Fragment shown on it. */
object FeatureKoin {
    fun start(vararg features: Module) {
        // A test starts Koin afresh; gumyocho's shared factories are registered only where no earlier start left one
        sharedReferenceStorage.clear()
        val context: Context = RuntimeEnvironment.getApplication()
        val appInfo = AppInfoAndroid("test", "ZR", "1.0", isDebug = false, enableBundleHashValidation = false)
        val preferences = context.getSharedPreferences("secure", Context.MODE_PRIVATE)
        startKoin {
            androidContext(context)
            modules(
                getContentKoinModules(appInfo, NcsEndpoint(NcsChannel.LIVE, "secret"), preferences) +
                    getPlayerDataKoinModulesAndroid(appInfo, ZombieLinkChannel.PRODUCTION, preferences) +
                    getLogicSharedKoinModules(appInfo) +
                    getSharedModule(appInfo, isTest = true) +
                    module { single<NetworkPathMonitor> { NetworkPathMonitorAndroid(get<Context>()) } } +
                    listOf(mockedKoinModules) + features,
            )
        }
    }

    fun <S, A : Any> store(initial: S, reducerName: String): Store<S, A> = createStore(
        initialState = initial,
        reducer = GlobalContext.get().get<Reducer<S, A>>(named(reducerName)),
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined),
        dispatcherProvider = object : DispatcherProvider {
            override val io = Dispatchers.IO
            override val main = Dispatchers.Unconfined
            override val default = Dispatchers.Default
        },
    )

    /** Starts Koin with [feature], and its store [storeName] made from [reducerName] as the app's parent module scopes it. */
    fun <S, A : Any> startWithStore(feature: Module, scopeName: String, storeName: String, initial: S, reducerName: String) =
        start(feature, module { scope(named(scopeName)) { scoped<Store<S, A>>(named(storeName)) { store(initial, reducerName) } } })

    /**
     * Shows [fragment] in an activity and draws the screen until [text] shows (the store's effects run on their own
     * threads; at most 30 s); returns the activity and the screen's texts.
     */
    fun show(fragment: Fragment, text: (FragmentActivity) -> String): Pair<FragmentActivity, List<String>> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { text(activity) in texts(activity) }
        return activity to texts(activity)
    }

    /** Draws the screen until [what] holds (at most 30 s). */
    fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!what() && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
    }

    /** The texts of [activity]'s screen and of the dialog it shows. */
    fun texts(activity: FragmentActivity): List<String> = roots(activity).flatMap { nodeTexts(it) }

    /** Clicks the innermost clickable node of [activity]'s screen or dialog that [match]es. */
    fun click(activity: FragmentActivity, match: (SemanticsNode) -> Boolean) {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.children.firstNotNullOfOrNull { find(it) } ?: node.takeIf { SemanticsActions.OnClick in it.config && match(it) }
        checkNotNull(roots(activity).firstNotNullOfOrNull { find(it) }) { "nothing to click" }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun roots(activity: FragmentActivity): List<SemanticsNode> =
        (listOf(activity.window) + listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window)).flatMap { roots(it.decorView) }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        // Laid out first: Compose lays a changed screen out when it draws, and Robolectric draws no frames
        is RootForTest -> listOf(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { nodeTexts(it) }

    fun run(localId: String, startMinute: Int) = GycRunRecord(
        localId = localId,
        firstMissionIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E01"),
        successfulChases = 1,
        materials = 2,
        supplies = 3,
        runStarted = Instant.fromEpochSeconds(1_700_000_000L + startMinute * 60),
        runEnded = Instant.fromEpochSeconds(1_700_000_000L + startMinute * 60 + 1_800),
        unpausedDuration = 30.minutes,
    )
}
