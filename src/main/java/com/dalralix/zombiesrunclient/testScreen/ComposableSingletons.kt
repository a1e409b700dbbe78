/*
 * Holds fixed composable lambdas that each draw one text label, kept as single shared instances so
 * that callers reuse the same lambda object instead of creating a new one on each call. Private
 * fields hold the lambdas, and module-visible getters return them. Most of them take the shape of
 * lazy-list item content, and one takes the shape of row content.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ComposableSingletons {
    object TestFragmentKt {
        /**
         * The Int item index is ignored, so every index draws the same black label. The value is
         * built once, when the object is first initialised.
         */
        private val lambda306590165: @Composable LazyItemScope.(Int) -> Unit = {
            Text("Episodes", color = Color.Black)
        }
        private val lambda735154348: @Composable LazyItemScope.(Int) -> Unit = {
            Text("Nodes", color = Color.Black)
        }
        private val lambda121495795: @Composable LazyItemScope.(Int) -> Unit = {
            Text("Membership screens", color = Color.Black)
        }
        private val lambda978145938: @Composable LazyItemScope.(Int) -> Unit = {
            Text("Various Screens", color = Color.Black)
        }
        /**
         * This lambda has no explicit color, so Material Text falls back to LocalContentColor,
         * which comes from the enclosing row's container, such as a button.
         */
        private val lambda351555269: @Composable RowScope.() -> Unit = {
            Text("Login screen")
        }
        private val lambda1834796081: @Composable LazyItemScope.(Int) -> Unit = {
            Text("Mocked Membership", color = Color.Black)
        }
        private val lambda1603521072: @Composable LazyItemScope.(Int) -> Unit = {
            Text("Metric Settings", color = Color.Black)
        }
        private val lambda746870929: @Composable LazyItemScope.(Int) -> Unit = {
            Text("Countdown Settings", color = Color.Black)
        }
        private val lambda109779214: @Composable LazyItemScope.(Int) -> Unit = {
            Text("Active Run Audio Settings", color = Color.Black)
        }
        private val lambda966429357: @Composable LazyItemScope.(Int) -> Unit = {
            Text("Episode unlocks", color = Color.Black)
        }
        private val lambda1823079500: @Composable LazyItemScope.(Int) -> Unit = {
            Text("NCS Endpoint", color = Color.Black)
        }

        /**
         * Each getter returns the stored instance rather than building a new lambda, so repeated
         * reads give the identical object. The backticks here are redundant, because the name is a
         * plain identifier.
         */
        internal val `lambda_1603521072`: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda1603521072

        internal val `lambda_306590165`: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda306590165

        internal val `lambda_746870929`: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda746870929

        internal val `lambda_735154348`: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda735154348

        /**
         * Same pattern as above, written without backticks, which leaves the name unchanged.
         */
        internal val lambda_109779214: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda109779214

        internal val lambda_121495795: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda121495795

        internal val lambda_1823079500: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda1823079500

        internal val lambda_1834796081: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda1834796081

        internal val lambda_351555269: @Composable RowScope.() -> Unit
            get() = lambda351555269

        internal val lambda_966429357: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda966429357

        /**
         * This is the last getter, and it follows the same rule of returning the stored instance
         * unchanged.
         */
        internal val lambda_978145938: @Composable LazyItemScope.(Int) -> Unit
            get() = lambda978145938
    }
}
