/*
 * Draws the account screens as extension functions on ZrxTheme: a signed-in panel, a signed-out
 * panel with log-in and sign-up sections, and a login warning banner. None of them holds state.
 * Each one renders only from its parameters and reports taps by calling the lambdas passed in. So
 * the caller owns the sign-in state and the synchronising flag, and must recompose with new values
 * to change what is shown. The private previews wrap each panel in ZrxTheme.Theme with no-op
 * callbacks, in day and night modes.
 */
package com.dalralix.uitheme.more

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalralix.uitheme.ButtonBlue
import com.dalralix.uitheme.ButtonGray
import com.dalralix.uitheme.ButtonWithCircularLoading
import com.dalralix.uitheme.Divider
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxAccountUnderlineText
import com.dalralix.uitheme.zrxActivityListTitle
import com.dalralix.uitheme.zrxButtonLabel
import com.dalralix.uitheme.zrxGrayDivider
import com.dalralix.uitheme.zrxGraySubtitle
import com.dalralix.uitheme.zrxMainContent
import com.dalralix.uitheme.zrxNearBlack
import com.dalralix.uitheme.zrxSubtitle
import com.dalralix.uitheme.zrxWhite
import com.selbevo.uitheme.R

/**
 * Uses a fixed user name with synchronising off, so the sync button is previewed in its
 * non-loading state.
 */
@Preview(name = "04_SignInAndSignOut_DAY", showBackground = true)
@Preview(name = "04_SignInAndSignOut_NIGHT", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ZrxAccountSignInPreview() {
  ZrxTheme.Theme {
    ZrxTheme.ZrxSignedInAccount(
      userName = "SampleUser",
      isSynchronising = false,
      onManageYourAccountClick = {},
      onClickLogOut = {},
      onClickSynchronise = {},
      onDeleteYourAccountClick = {},
    )
  }
}

/**
 * Shares its preview names with the sign-in preview above; the two are told apart only by their
 * function names.
 */
@Preview(name = "04_SignInAndSignOut_DAY", showBackground = true)
@Preview(name = "04_SignInAndSignOut_NIGHT", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ZrxAccountSignOutPreview() {
  ZrxTheme.Theme {
    ZrxTheme.ZrxSignedOutAccount(
      modifier = Modifier,
      onClickLogIn = {},
      onClickSignUp = {},
      onClickForgotDetails = {},
    )
  }
}

/**
 * The outer Column takes no modifier. The caller's modifier and the 20 dp padding both go on the
 * inner column.
 */
@Composable
fun ZrxTheme.ZrxSignedInAccount(
  modifier: Modifier = Modifier,
  userName: String?,
  isSynchronising: Boolean,
  onManageYourAccountClick: () -> Unit,
  onClickLogOut: () -> Unit,
  onClickSynchronise: () -> Unit,
  onDeleteYourAccountClick: () -> Unit,
) {
  //signed in
  Column {
    Column(
      modifier = modifier.padding(20.dp)
    ) {
      // A null name drops the heading entirely rather than formatting null into the string. An
      // empty string still shows the formatted line.
      if (userName != null) {
        //Logged in as
        Text(
          modifier = Modifier.padding(10.dp),
          text = stringResource(R.string.zl_loggedInAs_format, userName),
          style = MaterialTheme.typography.zrxActivityListTitle
        )
      }

      //top container
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .clip(RoundedCornerShape(10.dp))
          .background(Color.zrxNearBlack)
          .padding(10.dp)
          .clickable {
            // Clickable comes after padding in the chain, so only taps inside the 10 dp inset
            // reach this callback. Taps on the padded rim of the rounded box do not.
            onManageYourAccountClick()
          },
        verticalAlignment = Alignment.CenterVertically
      ) {
        // With fillMaxWidth plus weight(1f), the label takes all the width the chevron leaves,
        // which pushes the chevron to the right edge.
        Text(
          modifier = Modifier.fillMaxWidth().weight(1f),
          text = stringResource(R.string.zrx_account_manage_account),
          style = MaterialTheme.typography.zrxMainContent
        )
        // The empty content description gives accessibility services no label for this icon.
        Icon(Icons.Outlined.ChevronRight, "", tint = Color.zrxWhite)
      }

      //bottom container
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Weights are relative, so 0.3 and 0.4 split the row 3:4. For example, a 280 dp row gives
        // 120 dp to log out and 160 dp to sync. The sync slot's 10 dp start padding sits inside
        // its share, leaving a 150 dp button.
        ButtonBlue(
          text = stringResource(R.string.zl_logOut),
          onClick = onClickLogOut,
          modifier = Modifier.weight(0.3f)
        )

        // isSynchronising is passed through as the loading flag. The caller must flip it back to
        // false when syncing ends.
        ButtonWithCircularLoading(
          modifier = Modifier
            .padding(start = 10.dp)
            .weight(0.4f),
          isLoading = isSynchronising,
          colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.zrxGrayDivider,
            contentColor = Color.zrxWhite,
          ),
          onClick = onClickSynchronise,
          icon = painterResource(R.drawable.icon_repeat),
          text = stringResource(R.string.zl_syncAction),
        )
      }

      // FillMaxWidth before clickable makes the whole width of the row tappable, not just the
      // centred text.
      Text(
        modifier = Modifier
          .fillMaxWidth()
          .clickable {
            onDeleteYourAccountClick()
          },
        text = stringResource(R.string.zl_deleteAccount),
        style = MaterialTheme.typography.zrxAccountUnderlineText,
        textAlign = TextAlign.Center
      )
    }
  }
}

/**
 * Unlike the signed-in panel, modifier has no default here, so every caller must pass one. The
 * log-in block comes first, then a divider, then the sign-up block.
 */
@Composable
fun ZrxTheme.ZrxSignedOutAccount(
  modifier: Modifier,
  onClickLogIn: () -> Unit,
  onClickSignUp: () -> Unit,
  onClickForgotDetails: () -> Unit,
) {
  Column {
    Column(
      modifier = modifier.padding(20.dp)
    ) {
      Text(
        text = stringResource(R.string.zl_logIn),
        style = MaterialTheme.typography.zrxActivityListTitle
      )

      Text(
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = 10.dp),
        text = stringResource(R.string.zrx_account_logIn_info),
        style = MaterialTheme.typography.zrxMainContent,
        color = Color.zrxGraySubtitle,
      )

      // The padding is part of the button's own modifier, so the visible button sits 20 dp in from
      // each side of the column.
      ButtonBlue(
        modifier = Modifier
          .fillMaxWidth()
          .padding(20.dp),
        text = stringResource(R.string.zl_logIn),
        onClick = onClickLogIn
      )

      // Vertical padding is applied before clickable, so the 20 dp bands above and below the text
      // also trigger onClickForgotDetails.
      Text(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 20.dp)
          .clickable {
            onClickForgotDetails()
          },
        text = stringResource(R.string.zl_loginForgot),
        style = MaterialTheme.typography.zrxAccountUnderlineText,
        textAlign = TextAlign.Center
      )

      // This divider's 20 dp padding stacks with the link's bottom padding and the next heading's
      // top padding. That gives about 40 dp of space on each side of the line.
      Divider(modifier = Modifier.padding(vertical = 20.dp))

      Text(
        modifier = Modifier
          .padding(top = 20.dp),
        text = stringResource(R.string.zl_signUpTitle),
        style = MaterialTheme.typography.zrxActivityListTitle
      )

      Text(
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = 10.dp),
        text = stringResource(R.string.zrx_account_signUp_info),
        style = MaterialTheme.typography.zrxMainContent,
        color = Color.zrxGraySubtitle,
      )

      ButtonBlue(
        modifier = Modifier
          .fillMaxWidth()
          .padding(20.dp),
        text = stringResource(R.string.zl_signUpAction),
        onClick = onClickSignUp
      )
    }
  }
}

@Preview(name = "04_LoginWarning_DAY", showBackground = true)
@Preview(name = "04_LoginWarning_NIGHT", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ZrxLoginWarningPreview() {
  ZrxTheme.Theme {
    ZrxTheme.LoginWarning(onClickDismiss = {}, onClickSignUpOrSignIn = {})
  }
}

/**
 * A full-width near-black banner with a title, an explanation and two actions. Dismissing and
 * signing in are both left to the caller.
 */
@Composable
fun ZrxTheme.LoginWarning(
  modifier: Modifier = Modifier,
  onClickDismiss: () -> Unit,
  onClickSignUpOrSignIn: () -> Unit,
) {
  Column(
    modifier = modifier
      .fillMaxWidth()
      .background(Color.zrxNearBlack)
      .padding(10.dp)
  ) {
    Text(
      modifier = Modifier
        .fillMaxWidth()
        .padding(5.dp),
      text = stringResource(R.string.more_menu_logOut_title),
      style = MaterialTheme.typography.zrxButtonLabel,
      textAlign = TextAlign.Center,
      color = Color.zrxWhite
    )

    Text(
      modifier = Modifier
        .fillMaxWidth()
        .padding(5.dp),
      text = stringResource(R.string.more_menu_logOut_info),
      style = MaterialTheme.typography.zrxSubtitle,
      textAlign = TextAlign.Center
    )

    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(10.dp),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Neither button takes a weight, so both keep their natural widths and are centred together,
      // with a 10 dp gap from the blue button's start padding.
      ButtonGray(
        text = stringResource(R.string.global_dismiss),
        onClick = onClickDismiss,
      )

      ButtonBlue(
        modifier = Modifier
          .padding(start = 10.dp),
        text = stringResource(R.string.more_menu_signup_or_sign_in),
        onClick = onClickSignUpOrSignIn
      )
    }
  }
}
