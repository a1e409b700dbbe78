/*
 * Three composable preview lambdas, each a Scaffold holding a header composable around the same
 * list layout. Each header's content lambda receives a modifier, and that modifier is applied only
 * to the LazyColumn. Inside, a full-size Column holds a weighted inner Column, which takes the
 * Scaffold padding, a weighted list and one text, and then a second text at the bottom. The three
 * lambdas differ only in which header is used, its height arguments and the number of items.
 */
package com.dalralix.uitheme.toolbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Sample screens showing the toolbar headers above a scrolling list.
object `ComposableSingletons$ToolbarKt` {
    /**
     * Passes both a LARGE height and a TOOLBAR minimum height, a two-colour gradient, a null menu
     * and an empty navigation icon, with five list items.
     */
    internal val collapsingHeaderPreview: @Composable () -> Unit = {
        Scaffold { padding ->
            CustomHeader(
                height = HeaderHeights.LARGE,
                minHeight = HeaderHeights.TOOLBAR,
                title = "Title test t t t t t t t t t t t t t t t t t t t t t t t t t t t t t t t ",
                gradientColors = listOf(Color(0xFFC50000), Color(0xFF5F0000)),
                menu = null,
                navigationIcon = {}
            ) { modifier ->
                Column(Modifier.fillMaxSize()) {
                    // weight(1f) gives this column whatever height is left after the outer column
                    // measures "this is a test 2", which keeps that text at the bottom; the
                    // Scaffold padding applies only inside this column.
                    Column(Modifier.padding(padding).weight(1f)) {
                        // The header's modifier is chained with weight(1f), so the list fills the
                        // inner column's leftover space and "this is a test" sits right under it;
                        // PaddingValues() adds no content padding.
                        LazyColumn(modifier = modifier.weight(1f), contentPadding = PaddingValues()) {
                            // Builds items with indices 0 to 4.
                            items(5) { index ->
                                Text(
                                    text = "I'm item $index",
                                    color = Color.White,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp)

                                )
                            }
                        }
                        Text("this is a test", color = Color.White)
                    }
                    // Lies outside the padded column, so the Scaffold padding does not reach it.
                    Text("this is a test 2", color = Color.White)
                }
            }
        }
    }

    /**
     * Omits height, so CustomStaticHeader's default height applies; content is passed as a named
     * argument rather than a trailing lambda.
     */
    internal val staticHeaderPreview: @Composable () -> Unit = {
        Scaffold { padding ->
            CustomStaticHeader(
                title = "Title test t t t t t t t t t t t t t t t t t t t t t t t t t t t t t t t ",
                content = { modifier ->
                    Column(Modifier.fillMaxSize()) {
                        Column(Modifier.padding(padding).weight(1f)) {
                            LazyColumn(modifier = modifier.weight(1f), contentPadding = PaddingValues()) {
                                // Twelve items, indices 0 to 11.
                                items(12) { index ->
                                    Text(
                                        text = "I'm item $index",
                                        color = Color.White,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(16.dp)

                                    )
                                }
                            }
                            Text("this is a test", color = Color.White)
                        }
                        Text("this is a test 2", color = Color.White)
                    }
                }
            )
        }
    }

    /**
     * Same layout and item count as staticHeaderPreview, but passes HeaderHeights.CUSTOM and gives
     * content as a trailing lambda.
     */
    internal val customHeightStaticHeaderPreview: @Composable () -> Unit = {
        Scaffold { padding ->
            CustomStaticHeader(
                height = HeaderHeights.CUSTOM,
                title = "Title test t t t t t t t t t t t t t t t t t t t t t t t t t t t t t t t "
            ) { modifier ->
                Column(Modifier.fillMaxSize()) {
                    Column(Modifier.padding(padding).weight(1f)) {
                        // As above, the header's modifier plus weight lets the list take the space
                        // left beside the trailing text.
                        LazyColumn(modifier = modifier.weight(1f), contentPadding = PaddingValues()) {
                            items(12) { index ->
                                Text(
                                    text = "I'm item $index",
                                    color = Color.White,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp)

                                )
                            }
                        }
                        Text("this is a test", color = Color.White)
                    }
                    Text("this is a test 2", color = Color.White)
                }
            }
        }
    }
}
