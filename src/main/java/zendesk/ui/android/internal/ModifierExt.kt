/*
 * Turns taps and long presses on rendered message text into callbacks. A long press calls
 * onLongClick. A tap, once a text layout is available, is shifted, mapped to a character offset
 * and resolved to a link annotation, which goes to debouncedOnClick.
 */
package zendesk.ui.android.internal

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import zendesk.core.ui.android.internal.composable.richtext.annotatedString.LinkAnnotation
import zendesk.ui.android.R

internal fun Modifier.messageTextGesture(
    context: Context,
    annotatedString: AnnotatedString,
    onLongClick: () -> Unit,
    debouncedOnClick: (LinkAnnotation) -> Unit,
    layoutResultProvider: () -> TextLayoutResult?,
): Modifier =
    this.pointerInput(annotatedString, onLongClick) {
        detectTapGestures(
            onLongPress = {
                onLongClick.invoke()
            },
            onTap = { offset ->
                layoutResultProvider.invoke()
                    ?.let { textLayoutResult ->
                        // Shift the tap position by the small spacing on both axes before mapping it to text
                        val offsetX = context.resources.getDimensionPixelSize(R.dimen.zuia_spacing_small).toFloat()
                        val offsetY = context.resources.getDimensionPixelSize(R.dimen.zuia_spacing_small).toFloat()
                        val localOffset = offset.copy(
                            x = offset.x - offsetX,
                            y = offset.y - offsetY
                        )
                        // With a small spacing of 8 px, a tap at (30, 20) is looked up at (22,
                        // 12), giving the nearest character offset.
                        val textOffset = textLayoutResult.getOffsetForPosition(localOffset)
                        val link = getLinkAnnotationAtOffset(annotatedString, textOffset)
                        // A tap outside any link still fires the callback, with None.
                        debouncedOnClick.invoke(link)
                    }
            }
        )
    }

private fun getLinkAnnotationAtOffset(annotatedString: AnnotatedString, offset: Int): LinkAnnotation {

    // Tags are tried in order EMAIL, URL, PHONE, and the first match wins. If none matches, None
    // is returned with the whole text.
    return annotatedString.getStringAnnotations("EMAIL", offset, offset).firstOrNull()?.let {
        LinkAnnotation.Email(it.item)
    } ?: annotatedString.getStringAnnotations("URL", offset, offset).firstOrNull()?.let {
        LinkAnnotation.Url(it.item)
    } ?: annotatedString.getStringAnnotations("PHONE", offset, offset).firstOrNull()?.let {
        LinkAnnotation.Phone(it.item)
    } ?: LinkAnnotation.None(annotatedString.text)
}
