/*
 * Draws a panel that asks the user to confirm ending a conversation. The panel has a close icon at
 * the top end, a centred title and message, and a full-width confirm button. EndConversationMenu
 * builds the outer layout and passes colours and callbacks down to a private composable for each
 * part. It holds no state of its own: the colours, the loading flag and the animation target all
 * come from parameters, and both clicks go straight back to the caller. While isLoading is true,
 * the button shows an animated loading image in place of its label. The two previews render the
 * idle and loading states.
 */
package zendesk.ui.android.conversation.endconversation

import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.FocusBorder
import zendesk.ui.android.compose.utils.PreviewThemes

/**
 * atEnd is handed unchanged to the loading painter as its target state, so the caller flips it to
 * play the loading animation forward or back. It has no effect while isLoading is false, because
 * no image is drawn then.
 */
@Composable
fun EndConversationMenu(
    menuTextColor: Color,
    closeButtonColor: Color,
    backgroundColor: Color,
    buttonTextColor: Color,
    buttonBackgroundColor: Color,
    isLoading: Boolean,
    atEnd: Boolean,
    onCloseButtonClick: () -> Unit,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Close icon scales with the user's font size setting
    val closeButtonIconSize = dimensionResource(R.dimen.zuia_end_conversation_menu_close_button_icon_size)
        .times(LocalConfiguration.current.fontScale)
    // The animated vector is loaded here in every composition, even when not loading, so the
    // button only chooses whether to draw it.
    val image = AnimatedImageVector.animatedVectorResource(R.drawable.zuia_animation_loading_juggle)

    // Modifier order matters here. Because background comes before padding, the colour fills the
    // padded area as well. Only the top two corners are rounded; the bottom corners stay square.
    Column(
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.zuia_end_conversation_menu_corner_radius),
                    topEnd = dimensionResource(R.dimen.zuia_end_conversation_menu_corner_radius),
                ),
            )
            .padding(
                top = dimensionResource(R.dimen.zuia_vertical_spacing_large),
                bottom = dimensionResource(R.dimen.zuia_vertical_spacing_xxxlarge),
            )
            .testTag("ZUIEndConversationMenuTag"),
    ) {
        // iconSize arrives already multiplied by the font scale. For example, a 24dp resource at
        // font scale 1.3 becomes a 31.2dp icon.
        CloseButton(
            closeButtonColor = closeButtonColor,
            onCloseButtonClick = onCloseButtonClick,
            iconSize = closeButtonIconSize,
        )
        // spacedBy puts the xlarge gap only between the three items, not before the first or after
        // the last. A lazy list scrolls, so the content stays reachable when large fonts make it
        // taller than the space it is given.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.zuia_vertical_spacing_xlarge)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            item {
                EndConversationMenuTitle(menuTextColor = menuTextColor)
            }
            item {
                EndConversationMenuSubtitle(menuTextColor = menuTextColor)
            }
            item {
                EndConversationButton(
                    buttonTextColor = buttonTextColor,
                    buttonBackgroundColor = buttonBackgroundColor,
                    image = image,
                    isLoading = isLoading,
                    atEnd = atEnd,
                    onClick = onButtonClick,
                )
            }
        }
    }
}

/**
 * The close icon is wrapped in FocusBorder, which shares the same interaction source as the
 * clickable. This lets focus on the button drive the outline that FocusBorder draws around it.
 */
@Composable
private fun CloseButton(
    closeButtonColor: Color,
    onCloseButtonClick: () -> Unit,
    iconSize: Dp,
    modifier: Modifier = Modifier,
) {
    val focusBorderWidth = dimensionResource(R.dimen.zuia_end_conversation_menu_border_width)
    // The outline's corner radius reuses the close button's size resource rather than a separate
    // radius value.
    val focusBorderRadius = dimensionResource(R.dimen.zuia_end_conversation_menu_close_button_size)
    // remember keeps a single interaction source across recompositions. A new one each time would
    // lose the focus state that FocusBorder observes.
    val interactionSource = remember { MutableInteractionSource() }

    // fillMaxWidth followed by wrapContentWidth(End) stretches the slot across the panel. It then
    // pushes the button to the end edge, inside the small horizontal padding.
    FocusBorder(
        focusBorderColor = closeButtonColor,
        focusBorderWidth = focusBorderWidth,
        focusBorderRadius = focusBorderRadius,
        interactionSource = interactionSource,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.zuia_horizontal_spacing_small))
            .wrapContentWidth(Alignment.End),
        focusBorderPadding = PaddingValues(
            all = dimensionResource(R.dimen.zuia_end_conversation_close_button_focus_border_padding),
        ),
    ) {
        // The extra clickable exists to feed interactionSource. Its indication is null, so it adds
        // no ripple of its own on top of IconButton's.
        IconButton(
            onClick = onCloseButtonClick,
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onCloseButtonClick,
                )
                .testTag("ZUIEndConversationMenuCloseButtonTag"),
        ) {
            // The icon is tinted with the same colour as the focus outline. Its content
            // description is what screen readers announce for this icon-only control.
            Icon(
                painter = painterResource(id = R.drawable.zuia_ic_cancel),
                contentDescription = stringResource(
                    id = R.string.zuia_end_conversation_close_button_content_description,
                ),
                modifier = Modifier
                    .size(iconSize)
                    .testTag("ZUIEndConversationMenuCloseIconTag"),
                tint = closeButtonColor,
            )
        }
    }
}

/**
 * The title shows the same string as the button label. focusable plus heading semantics let
 * accessibility navigation stop on it and announce it as a heading.
 */
@Composable
private fun EndConversationMenuTitle(
    menuTextColor: Color,
    modifier: Modifier = Modifier,
) {
    // The .value.sp conversion reuses the dimension's number as sp. For example, a 20dp resource
    // becomes 20sp, so text follows the font scale setting.
    Text(
        text = stringResource(R.string.zuia_end_conversation_button_label),
        modifier = modifier
            .focusable()
            .semantics { heading() }
            .testTag("ZUIEndConversationMenuTitleTag")
            .padding(vertical = dimensionResource(R.dimen.zuia_vertical_spacing_large)),
        color = menuTextColor,
        textAlign = TextAlign.Center,
        style = TextStyle.Default.copy(
            fontSize = dimensionResource(R.dimen.zuia_end_conversation_menu_title_text_size).value.sp,
            fontWeight = FontWeight.W600,
            letterSpacing = dimensionResource(R.dimen.zuia_end_conversation_menu_title_letter_spacing).value.sp,
            lineHeight = dimensionResource(R.dimen.zuia_end_conversation_menu_title_line_height).value.sp,
        ),
    )
}

/**
 * Unlike the title, the message is neither focusable nor marked as a heading. It shares its
 * horizontal padding resource with the button, so both get the same side insets.
 */
@Composable
private fun EndConversationMenuSubtitle(
    menuTextColor: Color,
    modifier: Modifier = Modifier,
) {
    Text(
        text = stringResource(R.string.zuia_end_conversation_confirmation_message),
        modifier = modifier
            .padding(horizontal = dimensionResource(R.dimen.zuia_end_conversation_horizontal_spacing_medium))
            .testTag("ZUIEndConversationMenuSubtitleTag"),
        color = menuTextColor,
        textAlign = TextAlign.Center,
        style = TextStyle.Default.copy(
            fontSize = dimensionResource(R.dimen.zuia_end_conversation_menu_text_size).value.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = dimensionResource(R.dimen.zuia_end_conversation_menu_text_letter_spacing).value.sp,
            lineHeight = dimensionResource(R.dimen.zuia_end_conversation_menu_text_line_height).value.sp,
        ),
    )
}

/**
 * The button spans the full width minus the medium horizontal padding. Its label text and loading
 * image are both coloured with buttonTextColor, so the two states look consistent.
 */
@Composable
private fun EndConversationButton(
    buttonTextColor: Color,
    buttonBackgroundColor: Color,
    image: AnimatedImageVector,
    isLoading: Boolean,
    atEnd: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // testTag comes before padding, so the tagged node's bounds include the horizontal padding.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .testTag("ZUIEndConversationMenuButtonTag")
            .padding(horizontal = dimensionResource(R.dimen.zuia_end_conversation_horizontal_spacing_medium)),
        colors = ButtonDefaults.buttonColors(
            containerColor = buttonBackgroundColor,
            contentColor = buttonTextColor,
        ),
    ) {
        // Only one child is drawn at a time. While loading, the label is removed entirely and the
        // animation takes its place inside the same Button.
        if (isLoading) {
            // rememberAnimatedVectorPainter animates toward the end state when atEnd is true and
            // back to the start when it is false. The image is tinted so the animation matches the
            // label colour, and its content description gives screen readers a loading
            // announcement.
            Image(
                painter = rememberAnimatedVectorPainter(image, atEnd),
                contentDescription = stringResource(R.string.zuia_accessibility_loading_label),
                modifier = Modifier
                    .size(
                        dimensionResource(R.dimen.zuia_end_conversation_menu_end_conversation_loading_animation_size),
                    ),
                colorFilter = ColorFilter.tint(color = buttonTextColor),
            )
        } else {
            // The label uses the subtitle's text size, weight, letter spacing and line height
            // resources rather than the title's.
            Text(
                text = stringResource(R.string.zuia_end_conversation_button_label),
                color = buttonTextColor,
                textAlign = TextAlign.Center,
                style = TextStyle.Default.copy(
                    fontSize = dimensionResource(R.dimen.zuia_end_conversation_menu_text_size).value.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = dimensionResource(R.dimen.zuia_end_conversation_menu_text_letter_spacing).value.sp,
                    lineHeight = dimensionResource(R.dimen.zuia_end_conversation_menu_text_line_height).value.sp,
                ),
            )
        }
    }
}

/**
 * Renders the idle state under each theme that PreviewThemes supplies, with no-op callbacks.
 */
@PreviewThemes
@Composable
private fun EndConversationMenuPreview() {
    UiComposeAndroidTheme {
        EndConversationMenu(
            menuTextColor = Color.Gray,
            closeButtonColor = Color.Blue,
            backgroundColor = Color.White,
            buttonTextColor = Color.Red,
            buttonBackgroundColor = Color.Red,
            isLoading = false,
            atEnd = false,
            onCloseButtonClick = {},
            onButtonClick = {},
        )
    }
}

/**
 * Same inputs as the idle preview except isLoading is true, so the button shows the loading image
 * at its start state, because atEnd is false.
 */
@PreviewThemes
@Composable
private fun EndConversationMenuLoadingPreview() {
    UiComposeAndroidTheme {
        EndConversationMenu(
            menuTextColor = Color.Gray,
            closeButtonColor = Color.Blue,
            backgroundColor = Color.White,
            buttonTextColor = Color.Red,
            buttonBackgroundColor = Color.Red,
            isLoading = true,
            atEnd = false,
            onCloseButtonClick = {},
            onButtonClick = {},
        )
    }
}
