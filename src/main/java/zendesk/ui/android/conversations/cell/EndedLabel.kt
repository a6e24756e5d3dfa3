/*
 * Draws a small outlined pill of text, by default the ended-conversation label. One color drives
 * the whole label: the text uses it unchanged, while the fill and the border use it with alphas
 * read from resources. Sizes, padding and typography also come from resources, and the line cap
 * and test tag come from EndedLabelConstants.
 */
package zendesk.ui.android.conversations.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.PreviewThemes
import zendesk.ui.android.compose.utils.floatResources

/**
 * The text and shape defaults read resources when the function is called, and callers can pass
 * either to override them. The Int overload of RoundedCornerShape treats its argument as a percent
 * of the shape's size, not a dp radius, so a resource value of 50 gives fully round ends.
 */
@Composable
fun EndedLabel(
    color: Color,
    modifier: Modifier = Modifier,
    text: String = stringResource(id = R.string.zuia_end_conversation_pill_label),
    shape: RoundedCornerShape = RoundedCornerShape(
        integerResource(id = R.integer.zuia_ended_label_corner_radius),
    ),
) {
    // Background color - same as text color with dynamic opacity
    val backgroundColor = color.copy(
        alpha = floatResources(id = R.dimen.zuia_ended_label_background_alpha),
    )

    // Border color - same as text color with dynamic opacity
    val borderColor = color.copy(
        alpha = floatResources(id = R.dimen.zuia_ended_label_border_alpha),
    )

    // Border style with text color
    val borderWidth = dimensionResource(
        id = R.dimen.zuia_ended_label_border_width,
    )

    // Padding
    val verticalPadding = dimensionResource(
        id = R.dimen.zuia_ended_label_padding_vertical,
    )
    val horizontalPadding = dimensionResource(
        id = R.dimen.zuia_ended_label_padding_horizontal,
    )

    // Typography
    val baseStyle = TextStyle.Default
    // Each dp dimension becomes sp by reusing its number, so 12dp becomes 12.sp and the text
    // follows the user's font scale.
    val fontSize = dimensionResource(id = R.dimen.zuia_ended_label_text_size).value.sp
    val lineHeight = dimensionResource(id = R.dimen.zuia_ended_label_line_height).value.sp
    val letterSpacing = dimensionResource(id = R.dimen.zuia_ended_label_letter_spacing).value.sp

    val textStyle = baseStyle.copy(
        fontSize = fontSize,
        fontWeight = FontWeight.Normal,
        letterSpacing = letterSpacing,
        lineHeight = lineHeight,
    )

    // Modifier order matters here. The caller's modifier comes first. Background and border come
    // before padding, so they fill the whole padded box, and the padding then insets the text
    // inside the pill. Longer text wraps to at most two lines and ends in an ellipsis.
    Text(
        text = text,
        modifier = modifier
            .wrapContentSize()
            .background(
                color = backgroundColor,
                shape = shape,
            )
            .border(
                width = borderWidth,
                color = borderColor,
                shape = shape,
            )
            .padding(
                horizontal = horizontalPadding,
                vertical = verticalPadding,
            )
            .testTag(
                tag = EndedLabelConstants.TestTag,
            ),
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = EndedLabelConstants.MaxLines,
        style = textStyle,
    )
}

@PreviewThemes
@Composable
private fun EndedLabelPreview() {
    // The theme wrapper supplies the colors read below. Both labels sit in a column spaced by the
    // small gap, so the primary and secondary tints show together.
    UiComposeAndroidTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(
                dimensionResource(
                    id = R.dimen.zuia_gap_small,
                ),
            ),
        ) {
            EndedLabel(
                text = "Ended",
                color = UiComposeAndroidTheme.colors.primary,
            )

            EndedLabel(
                text = "Ended",
                color = UiComposeAndroidTheme.colors.secondary,
            )
        }
    }
}
