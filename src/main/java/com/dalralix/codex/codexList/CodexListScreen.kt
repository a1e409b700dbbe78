/*
 * Shows a scrollable list of codex entries for one codex type, wrapped in a back button. Koin
 * builds a view model for that type, and the screen collects its state with lifecycle awareness.
 * Tapping a row sends NavigateToDetails to the view model's store. When the state then holds a
 * destination, the screen calls onNavigate and reports Navigated back to the store. A preview
 * renders one list item with placeholder values.
 */
package com.dalralix.codex.codexList

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.codex.main.loadImage
import com.dalralix.models.CodexType
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.BackButton
import com.dalralix.uitheme.ImageShape
import com.dalralix.uitheme.NumberedListItem
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxEpisodeTitle
import java.util.Locale
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun CodexListsScreen(
    modifier: Modifier,
    codexType: CodexType,
    viewModel: CodexListViewModel = koinViewModel {
        // The codex type is passed to Koin as a parameter, so the default view model is built for
        // this type. A caller can pass its own view model instead.
        parametersOf(codexType)
    },
    onNavigate: (ZrxMainDestination) -> Unit,
    onBack: () -> Unit
) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    // The destination is a one-shot event, handled in an effect keyed on it, so recompositions do
    // not navigate again. Navigated is sent right after onNavigate so the store can clear it.
    LaunchedEffect(state.value.destinationToNavigateTo) {
        state.value.destinationToNavigateTo?.let {
            onNavigate(it)
            viewModel.store.send(CodexListAction.Navigated)
        }
    }
    // Lowercases the enum name and then capitalises only its first character with the default
    // locale, so COLLECTIBLES becomes "Collectibles".
    val title = codexType.name.lowercase().replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }
    BackButton(
        onBack = onBack
    ) {
        LazyColumn(modifier = modifier) {
            item {
                Spacer(modifier = Modifier.height(15.dp))
            }
            item {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .padding(top = 5.dp, bottom = 15.dp),
                    style = MaterialTheme.typography.zrxEpisodeTitle
                )
            }
            // Each entry becomes its own lazy item. The index is used only to decide the divider:
            // with three items, rows 0 and 1 get a bottom divider and row 2 does not.
            state.value.items.forEachIndexed { index, listItem ->
                item {
                    // Collectibles rows show a right arrow and limit descriptions to 4 lines.
                    // Other codex types show the whole description with no arrow.
                    ZrxTheme.NumberedListItem(
                            Modifier.padding(bottom = 15.dp),
                            listItem.id,
                            listItem.imageIdentifier?.let {
                                it.loadImage(
                                    completion = listItem.fractionCompleted,
                                    backgroundColor = listItem.backgroundColor
                                )
                            } ?: { _, _ -> },
                            listItem.title,
                            null,
                            listItem.description,
                            null,
                            null,
                            type = ImageShape.SQUARE,
                            onClick = {
                                viewModel.store.send(CodexListAction.NavigateToDetails(it))
                            },
                            showRightArrow = codexType == CodexType.COLLECTIBLES,
                            showBottomDivider = index != state.value.items.size - 1,
                            descriptionMaxLines = if (codexType == CodexType.COLLECTIBLES) 4 else Int.MAX_VALUE
                    )
                }
            }
            // This trailing spacer matches the 15 dp spacer at the top, so the last row does not
            // sit against the list's end.
            item {
                Spacer(modifier = Modifier.height(15.dp))
            }
        }
    }

}

/**
 * Renders one row with an empty image lambda and no divider, inside the app theme.
 */
@Preview
@Composable
fun CodexListItemViewPreview() {
    ZrxTheme.Theme {
        ZrxTheme.NumberedListItem(
                Modifier.padding(bottom = 15.dp),
                "1",
                { _, _ -> },
                "Title",
                null,
                "Description",
                null,
                null,
                type = ImageShape.SQUARE,
                onClick = {},
                showRightArrow = false,
                showBottomDivider = false,
                descriptionMaxLines = Int.MAX_VALUE
        )
    }
}
