/*
 * Renders one chat message as a Compose Text built from an annotated string that combines the
 * plain text, the rich text, the text and link colours, and an optional highlight range. The same
 * annotated string drives three things: what is drawn, the accessibility actions for each URL,
 * email and phone annotation, and the tap handling in the gesture modifier. That modifier reads
 * the latest text layout, which onTextLayout stores in remembered state. Focus changes are passed
 * on to the caller, and the optional border takes the text colour.
 */
package zendesk.ui.android.conversation.textcell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import zendesk.core.ui.android.internal.composable.common.debounceOnClick
import zendesk.core.ui.android.internal.composable.richtext.annotatedString.LinkAnnotation
import zendesk.core.ui.android.internal.composable.richtext.annotatedString.generateAnnotatedString
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.PreviewThemes
import zendesk.ui.android.compose.utils.applyFontPadding
import zendesk.ui.android.internal.messageTextGesture

/**
 * The text parameter feeds the annotated string and is also the spoken content description, so
 * screen readers announce text rather than richText.
 */
@Suppress("LongMethod")
@Composable
internal fun MessageText(
    text: String,
    richText: String,
    color: Color,
    linkColor: Color,
    isAiGenerated: Boolean,
    hasBorder: Boolean,
    onFocusChange: (isFocused: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    highlightStart: Int? = null,
    highlightEnd: Int? = null,
    textStyle: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onLinkClick: (annotation: LinkAnnotation) -> Unit = { },
    onClick: () -> Unit = { },
) {
    val context = LocalContext.current
    // When hasBorder is false, a zero-width transparent stroke is used, so border() draws nothing.
    // Otherwise the width comes from a dimension resource and the colour matches the text.
    val inboundMessageBorder =
        if (hasBorder) {
            val borderWidth = dimensionResource(id = R.dimen.zuia_inner_stroke_width)
            BorderStroke(borderWidth, color)
        } else {
            BorderStroke(0.dp, Color.Transparent)
        }

    // This is rebuilt on every recomposition. The same instance goes to the Text, the
    // accessibility actions and the gesture modifier, so annotation offsets agree across all
    // three.
    val annotatedString = generateAnnotatedString(
        text,
        richText,
        color,
        linkColor,
        highlightStart,
        highlightEnd
    )
    // Accessibility actions get the raw onLinkClick rather than the debounced one used for taps.
    val customAccessibilityActions = createCustomAccessibilityActions(annotatedString, onLinkClick)
    // Holds the layout from the most recent onTextLayout call. It is null until the first layout
    // pass, and remember keeps it across recompositions.
    var textLayoutResult: TextLayoutResult? by remember { mutableStateOf(null) }
    val onLinkClickDebounced = debounceOnClick(onLinkClick)
    // The trailing lambda reads textLayoutResult each time it is called instead of capturing its
    // value now. This way gestures see the layout from the latest pass rather than the null
    // present during first composition.
    val gesturesModifier =
        Modifier.messageTextGesture(context, annotatedString, onClick, onLinkClickDebounced) { textLayoutResult }

    // Modifier order matters here. onFocusChanged sits before focusable so it observes that focus
    // target. The border and gesture area lie outside the padding, so taps on the padded margin
    // also reach the gesture handler.
    Text(
        text = annotatedString,
        modifier = modifier
            .semantics {
                // For example, text "Hi" with isAiGenerated true yields "Hi. " followed by the
                // localized AI-generated label.
                contentDescription =
                    if (isAiGenerated) "$text. ${context.getString(R.string.zuia_generated_by_ai)}" else text
                customActions = customAccessibilityActions
            }
            .onFocusChanged { focusState ->
                onFocusChange(focusState.isFocused)
            }
            .focusable()
            .border(inboundMessageBorder)
            .then(gesturesModifier)
            .padding(
                horizontal = dimensionResource(id = R.dimen.zuia_horizontal_message_padding),
                vertical = dimensionResource(id = R.dimen.zuia_vertical_message_padding),
            )
            .testTag("MessageTextTestTag"),
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = {
            textLayoutResult = it
        },
        style = textStyle.applyFontPadding(),
    )
}

/**
 * Creates a list of custom accessibility actions from URL, email, and phone annotations in the annotated string.
 */
private fun createCustomAccessibilityActions(annotatedString: AnnotatedString, onClick: (annotation: LinkAnnotation) -> Unit,
): List<CustomAccessibilityAction> {
    // Only annotations under these three tags become actions; any other tag is ignored. Each
    // factory wraps the annotation's item in the matching LinkAnnotation type.
    val annotationTypes = listOf(
        "URL" to { text: String -> LinkAnnotation.Url(text) },
        "EMAIL" to { text: String -> LinkAnnotation.Email(text) },
        "PHONE" to { text: String -> LinkAnnotation.Phone(text) }
    )

    // Actions are grouped by tag, so all URLs come before all emails, which come before all
    // phones. If no matching annotations exist, the list is empty.
    return buildList {
        annotationTypes.forEach { (tag, createAnnotation) ->
            annotatedString
                .getStringAnnotations(tag, 0, annotatedString.length)
                .forEach { stringAnnotation ->
                    val label = annotatedString.text.substring(stringAnnotation.start, stringAnnotation.end)
                    // The label is the visible span text, while the callback receives the
                    // annotation's item. Returning true reports the action as handled.
                    add(
                        CustomAccessibilityAction(
                            label = label,
                            action = {
                                onClick(createAnnotation(stringAnnotation.item))
                                true
                            }
                        )
                    )
                }
        }
    }
}

/**
 * Preview of a plain bordered message that is not AI-generated.
 */
@PreviewThemes
@Composable
private fun PreviewOutboundMessageText() {
    UiComposeAndroidTheme {
        MessageText(
            text = "Hello, world!",
            richText = "Hello, world!",
            color = Color.Black,
            linkColor = Color.Blue,
            isAiGenerated = false,
            hasBorder = true,
            onFocusChange = {}
        )
    }
}

/**
 * Preview of the same text with isAiGenerated true, so the content description gains the AI
 * suffix.
 */
@PreviewThemes
@Composable
private fun PreviewInboundMessageText() {
    UiComposeAndroidTheme {
        MessageText(
            text = "Hello, world!",
            richText = "Hello, world!",
            color = Color.Black,
            linkColor = Color.Blue,
            isAiGenerated = true,
            hasBorder = true,
            onFocusChange = {}
        )
    }
}

/**
 * Preview with an empty richText and a multi-line contact-style text containing a phone number and
 * an email address.
 */
@PreviewThemes
@Composable
private fun PreviewOutboundRichTextMessageText() {
    UiComposeAndroidTheme {
        MessageText(
            text = "Jane Doe from Example Co\n" +
                "+1-555-0100\n" +
                "jane.doe@mail.example\n" +
                "1 Example Street\n" +
                "Suite 100\n" +
                "Sampletown, Sampleland 00000",
            richText = "",
            color = Color.Black,
            linkColor = Color.Blue,
            isAiGenerated = false,
            hasBorder = true,
            onFocusChange = {}
        )
    }
}
