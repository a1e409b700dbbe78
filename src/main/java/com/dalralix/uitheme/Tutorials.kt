/*
 * Plays a video bundled as a raw resource in a full-screen ExoPlayer and overlays a first-run
 * alert and a top row of play/replay and skip buttons. The player's listener writes into three
 * Compose state holders, and those states decide which overlays are drawn. Once the video ends, a
 * launched effect waits three seconds and then calls skipClicked(false) to leave. The player is
 * built once through remember and released when the composable leaves composition.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.selbevo.uitheme.R
import kotlinx.coroutines.delay
import java.util.Locale

const val TAG_TUTORIAL_BACK_CHEVRON = "TAG_TUTORIAL_BACK_CHEVRON"
const val TAG_TUTORIAL_BULLET = "TAG_TUTORIAL_BULLET_"

@Composable
fun ZrxTheme.TutorialVideo(
    modifier: Modifier,
    topPadding: Dp,
    fromHelpPage: Boolean,
    skipClicked: (firstTime: Boolean) -> Unit,
    replayClicked: () -> Unit,
    playClicked: () -> Unit,
) {
    // Tapping the box flips this. The listener also forces it false while playing and true on
    // STATE_READY or STATE_ENDED.
    val showButtons = remember { mutableStateOf(true) }
    // Cleared the first time the player reports playing. Nothing sets it back to true, so the
    // alert cannot return within this composition.
    val showAlertFirstTime = remember { mutableStateOf(true) }
    // Set true only on STATE_ENDED, and set back to false on STATE_READY or by the play button. It
    // also keys the LaunchedEffect below.
    val videoEnded: MutableState<Boolean> = remember { mutableStateOf(false) }
    val ctx = LocalContext.current
    // The URI combines the package name with the raw resource id, so MediaItem.fromUri can load
    // the bundled video.
    val uri = "android.resource://" + ctx.packageName + "/" + R.raw.zrx_tutorial

    // remember keeps a single prepared player across recompositions. The listener captures the
    // state holders above and writes into them directly.
    val exoPlayer = remember {
        ExoPlayer.Builder(ctx)
            .build()
            .apply {
                setMediaItem(MediaItem.fromUri(uri))
                prepare()
                // The player is prepared but stays paused until the alert's Play or the play
                // button sets playWhenReady to true.
                playWhenReady = false
                increaseDeviceVolume(4)
                repeatMode = Player.REPEAT_MODE_OFF
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                addListener(
                    object : Player.Listener {
                        override fun onEvents(
                            player: Player,
                            events: Player.Events
                        ) {
                            super.onEvents(player, events)
                            // onEvents runs after every batch of player events, so buttons and
                            // alert are hidden as soon as playback starts, whichever control
                            // started it.
                            if (player.isPlaying) {
                                showButtons.value = false
                                showAlertFirstTime.value = false
                            }

                        }

                        override fun onPlaybackStateChanged(playbackState: Int) {
                            super.onPlaybackStateChanged(playbackState)
                            // READY follows prepare and also any seek, so a restart brings the
                            // buttons back and clears the ended flag.
                            if (playbackState == Player.STATE_READY) {
                                showButtons.value = true
                                videoEnded.value = false
                            }
                            if (playbackState == Player.STATE_ENDED) {
                                showButtons.value = true
                                videoEnded.value = true
                            }
                        }
                    })
            }
    }
    // With a Unit key, onDispose runs only when the composable leaves composition, which frees the
    // player.
    DisposableEffect(Unit) {
        onDispose {
            exoPlayer.release()
        }
    }

    // Leave the tutorial automatically a few seconds after the video has ended.
    LaunchedEffect(videoEnded.value) {
        // A change in videoEnded cancels the running effect. For example, pressing play 1000 ms
        // after the end cancels the wait, so skipClicked is not called.
        if (videoEnded.value) {
            delay(3000)
            skipClicked(false)
        }
    }

    Box(
        modifier
            .background(Color.Black)
            .fillMaxSize()
            .clickable {
                // Tapping only shows or hides the overlay. It does not pause playback.
                showButtons.value = !showButtons.value
            }) {
        Row(modifier = Modifier.align(Alignment.Center)) {

            // useController is false, so PlayerView draws no built-in controls and the buttons
            // below act instead. update attaches the remembered exoPlayer on every recomposition.
            AndroidView(
                factory = { context ->
                    PlayerView(context).apply {
                        player = player
                        useController = false
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                update = { view ->
                    view.player = exoPlayer
                }
            )
        }

        // The alert appears only on the onboarding path. From the help page the video stays
        // paused, and the Play icon (the alert flag is still true) starts it. An empty
        // onDismissRequest means only the alert's buttons close it.
        if (showAlertFirstTime.value && !fromHelpPage) {
            AlertDialog(
                modifier = Modifier.padding(10.dp),
                title = R.string.onboarding_video_alert_title,
                description = R.string.onboarding_video_alert_description,
                onDismissRequest = {},
                confirmButtonText = R.string.onboarding_video_alert_play,
                onConfirmButtonClick = {
                    playClicked()
                    exoPlayer.playWhenReady = true
                },
                dismissButtonText = R.string.onboarding_video_alert_skip,
                onDismissButtonClick = {
                    skipClicked(true)

                }
            )
        }
        if (showButtons.value) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp,
                        top = topPadding + 32.dp,
                        end = 20.dp
                    )
                    .height(50.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows Play before the first playback or after the end, and Replay otherwise.
                // With a single media item, seekToPrevious seeks back to the start of that item.
                if (videoEnded.value || showAlertFirstTime.value)
                    ZrxTheme.ButtonGray(
                        onClick = {
                            videoEnded.value = false
                            exoPlayer.seekToPrevious()
                            exoPlayer.playWhenReady = true
                        }, icon = rememberVectorPainter(Icons.Outlined.PlayArrow)
                    )
                else
                    ZrxTheme.ButtonGray(
                        onClick = {
                            replayClicked()
                            exoPlayer.seekToPrevious()
                        },
                        icon = rememberVectorPainter(Icons.Outlined.Replay)
                    )

                // Keeps a fixed gap between the two buttons.
                Spacer(Modifier.width(15.dp))

                // This passes false, while the alert's skip passes true. The label switches to the
                // run string once the video has ended. replaceFirstChar capitalises only the first
                // letter in the default locale, for example "skip" becomes "Skip".
                ZrxTheme.ButtonGray(
                    onClick = {
                        skipClicked(false)
                    },
                    text =
                    if (videoEnded.value) stringResource(R.string.intent_run).replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                    }
                    else stringResource(R.string.global_skip).replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                    }
                )
            }
        }
    }
}
