/*
 * Draws the top bar of a conversation screen as one horizontal row: a back button, an optional
 * avatar, a title block that takes the remaining width, and an optional caller-supplied trailing
 * button. ConversationHeader passes colors and callbacks down to the private BackButton and
 * TitleAndSubtitle helpers, which use Title and SubTitle to render text. Sizes, text metrics, line
 * limits and the back button label come from resources, so most visual changes mean editing those
 * resources rather than this code. The preview functions at the end render the header in several
 * combinations of subtitle, avatar and option button under the library theme.
 */
package zendesk.ui.android.conversation.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.FocusBorder
import zendesk.ui.android.compose.utils.PreviewThemes
import zendesk.ui.android.compose.utils.adaptiveWindowInsetsPadding
import zendesk.ui.android.compose.utils.applyFontPadding
import zendesk.ui.android.compose.utils.mirror
import zendesk.ui.android.conversation.avatar.Avatar

/**
 * A Composable that renders a conversation header.
 * The normal header will be shown if [avatarName] and [subtitle] is null or empty.
 *
 * The title is marked as a heading for accessibility and announced with [contentDescription].
 * Optionally you can add an [optionButton] for example a delete icon.
 *
 * @param title the title of the header.
 * @param titleColor the color of the title text.
 * @param backgroundColor the background color of the header.
 * @param onBackButtonClick the callback when the back button is clicked.
 * @param contentDescription optional content description of the header.
 * @param subtitle optional subtitle, will only be shown if it's not empty.
 * @param avatarName optional name of the avatar, will generate and show an avatar.
 * @param optionButton optional option button on the header.
 */
@Composable
internal fun ConversationHeader(
    title: String,
    titleColor: Color,
    buttonColor: Color,
    backgroundColor: Color,
    onBackButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String = title,
    subtitle: String = "",
    avatarName: String = "",
    optionButton: (@Composable () -> Unit)? = null
) {
    // The modifiers run in order. The minimum height and background come before
    // adaptiveWindowInsetsPadding, so the background also fills any inset area and the minimum
    // height includes that padding. fillMaxWidth gives the weighted title a fixed width to share
    // out.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = dimensionResource(id = R.dimen.zuic_message_toolbar_height))
            .background(backgroundColor)
            .testTag("ConversationHeaderTestTag")
            .adaptiveWindowInsetsPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back button is placed first in every case, whatever the other arguments are. Its
        // arrow is loaded as a vector resource, and the test tag set here lands on the FocusBorder
        // wrapper inside BackButton rather than on the IconButton.
        BackButton(
            imageVector = ImageVector.vectorResource(id = R.drawable.zuia_ic_arrow_back),
            buttonColor = buttonColor,
            onBackButtonClick = onBackButtonClick,
            modifier = Modifier.testTag("ConversationHeaderBackButtonTestTag")
        )
        // Only a non-empty avatarName adds the avatar; with an empty name the title block sits
        // right after the back button. Avatar gets the name, a default drawable and a circle
        // shape, and decides for itself how to turn the name into an image.
        if (avatarName.isNotEmpty()) {
            Avatar(
                name = avatarName,
                defaultAvatar = R.drawable.zuia_conversation_avatar_default,
                shape = CircleShape
            )
        }
        // weight(1f) only exists in the Row scope, which is why the modifier is built here and
        // passed down. Weighted children are measured after the others, so the title gets only the
        // width left after the back button, avatar and option button, and long text ellipsizes
        // instead of pushing the option button off the row.
        TitleAndSubtitle(
            title = title,
            contentDescription = contentDescription,
            titleColor = titleColor,
            subtitle = subtitle,
            modifier = Modifier.weight(1f)
        )
        // Invoked last, the option button lands at the end of the row after the weighted title;
        // when it is null, nothing is added.
        optionButton?.invoke()
    }
}

/**
 * A column that renders the title of the header and optionally a subtitle.
 *
 * @param title the title of the header.
 * @param contentDescription optional content description of the header.
 * @param subtitle optional subtitle, will only be shown if it's not empty.
 * @param titleColor the color of the title text.
 */
@Composable
private fun TitleAndSubtitle(
    title: String,
    contentDescription: String,
    titleColor: Color,
    modifier: Modifier = Modifier,
    subtitle: String = ""
) {
    // The caller's modifier comes first so the weight set by ConversationHeader is kept, then
    // large spacing on both sides separates the text from its neighbours. Center arrangement keeps
    // a lone title vertically centered.
    Column(
        modifier = modifier.padding(start = dimensionResource(id = R.dimen.zuia_spacing_large), end = dimensionResource(id = R.dimen.zuia_spacing_large)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The title uses medium weight and takes size, letter spacing and line height from
        // dimension resources. Each dimension's numeric value is reused as sp, so a 20dp resource
        // yields 20.sp, which still scales with the user's font size setting.
        Title(
            title = title,
            color = titleColor,
            style = TextStyle.Default.copy(
                fontWeight = FontWeight.W500,
                fontSize = dimensionResource(id = R.dimen.zuia_conversation_header_title_text_size).value.sp,
                letterSpacing = dimensionResource(id = R.dimen.zuia_conversation_header_title_letter_spacing).value.sp,
                lineHeight = dimensionResource(id = R.dimen.zuia_conversation_header_title_line_height).value.sp
            ).applyFontPadding(),
            modifier = Modifier.semantics {
                // The title node's description is set from the caller's value, so screen readers
                // are given contentDescription rather than only the visible title, which may be
                // ellipsized.
                this.contentDescription = contentDescription
                // heading() marks the node as a heading, which screen readers use for heading
                // navigation.
                heading()
            }.testTag("ConversationHeaderTitleTestTag")
        )
        // An empty subtitle skips SubTitle entirely, leaving the title alone in the column. The
        // subtitle reuses the title color, and its bottom padding is taken from a bubble radius
        // dimension.
        if (subtitle.isNotEmpty()) {
            SubTitle(subtitle = subtitle, color = titleColor, modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.zuia_bubble_radius_small))
                .testTag("ConversationHeaderSubtitleTestTag"))
        }
    }
}

/**
 * Title and SubTitle cap their line count with the same integer resource and end overflowing text
 * with an ellipsis. A title longer than that limit is therefore cut off on screen, while its
 * semantics still carry the full content description.
 */
@Composable
private fun Title(
    title: String,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier

) = Text(
    text = title,
    modifier = modifier,
    color = color,
    overflow = TextOverflow.Ellipsis,
    maxLines = integerResource(id = R.integer.zuia_conversation_header_maximum_line),
    style = style
)

/**
 * Uses regular weight, lighter than the title's medium weight, with its own size, spacing and
 * line-height dimensions converted from their numeric values to sp in the same way as the title.
 */
@Composable
private fun SubTitle(
    subtitle: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    Text(
        text = subtitle,
        modifier = modifier,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = integerResource(id = R.integer.zuia_conversation_header_maximum_line),
        style = TextStyle.Default.copy(
            fontSize = dimensionResource(id = R.dimen.zuia_conversation_header_subtitle_text_size).value.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = dimensionResource(id = R.dimen.zuia_conversation_header_subtitle_letter_spacing).value.sp,
            lineHeight = dimensionResource(id = R.dimen.zuia_conversation_header_subtitle_line_height).value.sp
        ).applyFontPadding()
    )
}

@Composable
private fun BackButton(
    imageVector: ImageVector,
    buttonColor: Color,
    onBackButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember keeps a single interaction source across recompositions. It is shared by
    // FocusBorder and the clickable modifier below, so the border sees the same focus and press
    // events the button reports. Without remember, each recomposition would create a new source
    // and that link would be lost.
    val interactionSource = remember { MutableInteractionSource() }
    val backButtonContentDescription = stringResource(id = R.string.zuia_back_button_accessibility_label)
    val borderWidth = dimensionResource(id = R.dimen.zuia_conversation_header_border_width)
    val backButtonSize = dimensionResource(id = R.dimen.zuia_conversation_header_back_button_size)
    // These insets go to FocusBorder as focusBorderPadding. Start and end follow layout direction,
    // and each side has its own resource so the sides can be tuned separately.
    val paddingValues = PaddingValues(
        start = dimensionResource(id = R.dimen.zuia_conversation_header_back_button_padding_start),
        top = dimensionResource(id = R.dimen.zuia_conversation_header_back_button_padding_top),
        end = dimensionResource(id = R.dimen.zuia_conversation_header_back_button_padding_end),
        bottom = dimensionResource(id = R.dimen.zuia_conversation_header_back_button_padding_bottom)
    )

    // FocusBorder wraps the button and receives the button color as the border color and the
    // button size as the border radius. It receives the caller's modifier, so the tag passed in
    // from ConversationHeader applies to this wrapper.
    FocusBorder(
        focusBorderColor = buttonColor,
        focusBorderWidth = borderWidth,
        focusBorderRadius = backButtonSize,
        interactionSource = interactionSource,
        modifier = modifier,
        focusBorderPadding = paddingValues
    ) {
        // The clickable modifier reports to the shared interactionSource and sets indication to
        // null, so it adds no visual indication of its own. It is given the same onBackButtonClick
        // callback that IconButton receives.
        IconButton(
            onClick = onBackButtonClick,
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    onClick = onBackButtonClick,
                    indication = null
                )
        ) {
            // The icon carries the localized back button label as its description and is tinted
            // with buttonColor. The mirror() utility is applied to it.
            Icon(
                imageVector = imageVector,
                contentDescription = backButtonContentDescription,
                modifier = Modifier.mirror(),
                tint = buttonColor
            )
        }
    }
}

/**
 * Each preview wraps the header in UiComposeAndroidTheme so theme values resolve. This one shows
 * subtitle, avatar and back button with no option button.
 */
@PreviewThemes
@Composable
private fun ConversationHeaderTitleSubtitleAvatarBackButtonPreview() = UiComposeAndroidTheme {
    ConversationHeader(
        title = "Mr. Wallace",
        titleColor = Color.Black,
        buttonColor = Color.Black,
        backgroundColor = Color.Cyan,
        onBackButtonClick = { },
        subtitle = "John Doe, Example Company, Wallace Inc,",
        avatarName = "Jonas Kahnwald",
        contentDescription = "contentDescription",
    )
}

/**
 * Adds a DeleteConversationButton as optionButton to check that the weighted title leaves room for
 * it at the row end.
 */
@PreviewThemes
@Composable
private fun ConversationHeaderTitleSubtitleAvatarBackAndOptionButtonPreview() = UiComposeAndroidTheme {
    ConversationHeader(
        title = "Mr. Wallace",
        titleColor = Color.Black,
        buttonColor = Color.Black,
        backgroundColor = Color.Cyan,
        onBackButtonClick = { },
        subtitle = "John Doe, Example Company, Wallace Inc,",
        avatarName = "Jonas Kahnwald",
        contentDescription = "contentDescription",
        optionButton = {
            DeleteConversationButton(
                imageVector = Icons.Default.Delete,
                buttonDescription = "delete button description",
                disclaimerText = "disclaimer for the delete button",
                color = Color.White,
                onDeleteConversationClick = {},
            )
        }
    )
}

/**
 * Here the content description is much longer than the visible title, showing that the spoken text
 * can differ from the line-limited displayed title.
 */
@PreviewThemes
@Composable
private fun ConversationHeaderTitleSubtitleTruncatedAvatarBackButtonPreview() = UiComposeAndroidTheme {
    ConversationHeader(
        title = "Mr. Wallace",
        titleColor = Color.Black,
        buttonColor = Color.Black,
        backgroundColor = Color.Cyan,
        onBackButtonClick = { },
        subtitle = "John Doe, Example Company, Wallace Inc,",
        avatarName = "Jonas Kahnwald",
        contentDescription = "Mr. Wallace, maximum 2 lines but really, this time we want it to be many lines",
    )
}

/**
 * Same long description as the previous preview, with a delete option button added at the row end.
 */
@PreviewThemes
@Composable
private fun ConversationHeaderTitleSubtitleTruncatedAvatarBackAndOptionButtonPreview() = UiComposeAndroidTheme {
    ConversationHeader(
        title = "Mr. Wallace",
        titleColor = Color.Black,
        buttonColor = Color.Black,
        backgroundColor = Color.Cyan,
        onBackButtonClick = { },
        subtitle = "John Doe, Example Company, Wallace Inc,",
        avatarName = "Jonas Kahnwald",
        contentDescription = "Mr. Wallace, maximum 2 lines but really, this time we want it to be many lines",
        optionButton = {
            DeleteConversationButton(
                imageVector = Icons.Default.Delete,
                buttonDescription = "delete button description",
                disclaimerText = "disclaimer for the delete button",
                color = Color.White,
                onDeleteConversationClick = {},
            )
        }
    )
}

/**
 * Without a subtitle, the title is the only child of the column and is centered vertically beside
 * the avatar.
 */
@PreviewThemes
@Composable
private fun ConversationHeaderTitleAvatarBackButtonPreview() = UiComposeAndroidTheme {
    ConversationHeader(
        title = "Mr. Wallace",
        titleColor = Color.Black,
        buttonColor = Color.Black,
        backgroundColor = Color.Cyan,
        onBackButtonClick = { },
        avatarName = "Jonas Kahnwald",
        contentDescription = "contentDescription",
    )
}

/**
 * Avatar and option button without a subtitle, checking the single-line title block between them.
 */
@PreviewThemes
@Composable
private fun ConversationHeaderTitleAvatarBackAndOptionButtonPreview() = UiComposeAndroidTheme {
    ConversationHeader(
        title = "Mr. Wallace",
        titleColor = Color.Black,
        buttonColor = Color.Black,
        backgroundColor = Color.Cyan,
        onBackButtonClick = { },
        avatarName = "Jonas Kahnwald",
        contentDescription = "contentDescription",
        optionButton = {
            DeleteConversationButton(
                imageVector = Icons.Default.Delete,
                buttonDescription = "delete button description",
                disclaimerText = "disclaimer for the delete button",
                color = Color.White,
                onDeleteConversationClick = {},
            )
        }
    )
}

/**
 * With neither avatar nor subtitle, only the back button and the title appear.
 */
@PreviewThemes
@Composable
private fun ConversationHeaderTitleBackButtonPreview() = UiComposeAndroidTheme {
    ConversationHeader(
        title = "Mr. Wallace",
        titleColor = Color.Black,
        buttonColor = Color.Black,
        backgroundColor = Color.Cyan,
        onBackButtonClick = { },
        contentDescription = "contentDescription",
    )
}

/**
 * Title and back button with the delete option button, the smallest layout that uses optionButton.
 */
@PreviewThemes
@Composable
private fun ConversationHeaderTitleBackAndOptionButtonPreview() = UiComposeAndroidTheme {
    ConversationHeader(
        title = "Mr. Wallace",
        titleColor = Color.Black,
        buttonColor = Color.Black,
        backgroundColor = Color.Cyan,
        onBackButtonClick = { },
        contentDescription = "contentDescription",
        optionButton = {
            DeleteConversationButton(
                imageVector = Icons.Default.Delete,
                buttonDescription = "delete button description",
                disclaimerText = "disclaimer for the delete button",
                color = Color.White,
                onDeleteConversationClick = {},
            )
        }
    )
}

/**
 * Subtitle without an avatar, so the title block follows the back button directly.
 */
@PreviewThemes
@Composable
private fun ConversationHeaderTitleSubtitlePreview() = UiComposeAndroidTheme {
    ConversationHeader(
        title = "Mr. Wallace",
        titleColor = Color.Black,
        buttonColor = Color.Black,
        backgroundColor = Color.Cyan,
        onBackButtonClick = { },
        contentDescription = "contentDescription",
        subtitle = "John Doe, Example Company, Wallace Inc,",
    )
}
