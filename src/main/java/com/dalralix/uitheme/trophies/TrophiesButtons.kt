/*
 * Lays out a row of up to three trophy image buttons, back, help and trade, in that fixed order
 * from the start edge. Each button is drawn only when its click callback is non-null, and tapping
 * it invokes that callback. The caller's modifier gets extra padding before the row is laid out.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R

@Preview
@Composable
private fun ButtonsPreview() {
    // Passing all three lambdas makes every button appear in the preview.
    ZrxTheme.TrophiesButtons(
        backOnClick = {},
        helpOnClick = {},
        tradeOnClick = {}
    )
}

@Composable
fun ZrxTheme.TrophiesButtons(
    modifier: Modifier = Modifier,
    backOnClick: (() -> Unit)? = null,
    helpOnClick: (() -> Unit)? = null,
    tradeOnClick: (() -> Unit)? = null
) {
    // The bottom padding adds 10 dp to whatever deviceBottomNavigationHeight() returns, so with a
    // value of 48 dp the row keeps 58 dp below it.
    Row(
        modifier = modifier
            .padding(
                top = 10.dp,
                bottom = deviceBottomNavigationHeight() + 10.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (backOnClick != null) {
            // With a null contentDescription, accessibility services get no label for this button
            // or the other two.
            Image(
                painter = painterResource(id = R.drawable.trophy_back_button),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Top)
                    .clickable { backOnClick() },
                contentScale = ContentScale.Fit
            )
        }
        // Help carries 10 dp on both sides, so it keeps that gap even when back or trade is
        // absent.
        if (helpOnClick != null) {
            Image(
                painter = painterResource(id = R.drawable.trophy_help_button),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .align(Alignment.Top)
                    .clickable { helpOnClick() },
                contentScale = ContentScale.Fit
            )
        }
        if (tradeOnClick != null) {
            Image(
                painter = painterResource(id = R.drawable.trophy_trade_button),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Top)
                    .clickable { tradeOnClick() },
                contentScale = ContentScale.Fit
            )
        }
    }
}
