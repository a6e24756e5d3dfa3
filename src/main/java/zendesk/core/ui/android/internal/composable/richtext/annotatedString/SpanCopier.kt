/*
 * Translates Android character spans into Compose styles and string annotations on an
 * AnnotatedString.Builder, one enum entry per supported span type. Each entry exposes the span
 * class it handles and a copySpan that casts the given span to that class, so passing any other
 * type throws a ClassCastException. Colors come from the CopierContext: most entries pair their
 * effect with context.textColor, links use context.linkTextColor, and FOREGROUND_COLOR uses the
 * span's own color. Every style and annotation covers exactly the given start and end range.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import android.graphics.Typeface
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

internal enum class SpanCopier {
    URL {
        override val spanClass = URLSpan::class.java

        override fun copySpan(
            span: Any,
            start: Int,
            end: Int,
            destination: AnnotatedString.Builder,
            context: CopierContext
        ) {
            val url = (span as URLSpan).url

            // A mailto: or tel: link is tagged EMAIL or PHONE with the prefix stripped; any other
            // keeps the whole URL under this entry's name, URL. For example 'tel:555' becomes tag
            // PHONE with value '555'.
            val (tag, cleanUrl) = when {
                url.startsWith(PREFIX_EMAIL) -> "EMAIL" to url.removePrefix(PREFIX_EMAIL)
                url.startsWith(PREFIX_TEL) -> "PHONE" to url.removePrefix(PREFIX_TEL)
                else -> name to url
            }

            // The annotation holds the link target, readable by tag from the built string, while
            // the style underlines the range in the link color.
            destination.addStringAnnotation(tag, cleanUrl, start, end)
            destination.addStyle(
                SpanStyle(
                    color = context.linkTextColor,
                    textDecoration = TextDecoration.Underline
                ),
                start,
                end
            )
        }
    },

    /**
     * Besides underlining, this also applies context.textColor, so the range takes the default
     * text color.
     */
    UNDERLINE {
        override val spanClass = UnderlineSpan::class.java

        override fun copySpan(
            span: Any,
            start: Int,
            end: Int,
            destination: AnnotatedString.Builder,
            context: CopierContext
        ) {
            destination.addStyle(
                SpanStyle(
                    color = context.textColor,
                    textDecoration = TextDecoration.Underline
                ),
                start,
                end
            )
        }
    },

    STYLE {
        override val spanClass = StyleSpan::class.java

        override fun copySpan(
            span: Any,
            start: Int,
            end: Int,
            destination: AnnotatedString.Builder,
            context: CopierContext
        ) {
            // Only BOLD, ITALIC and BOLD_ITALIC produce styling; any other style value, such as
            // NORMAL, adds an empty SpanStyle that changes nothing.
            val style = when ((span as StyleSpan).style) {
                Typeface.BOLD -> SpanStyle(color = context.textColor, fontWeight = FontWeight.Bold)
                Typeface.ITALIC -> SpanStyle(color = context.textColor, fontStyle = FontStyle.Italic)
                Typeface.BOLD_ITALIC -> SpanStyle(
                    color = context.textColor,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Italic
                )
                else -> SpanStyle()
            }
            destination.addStyle(style, start, end)
        }
    },

    STRIKETHROUGH {
        override val spanClass = StrikethroughSpan::class.java

        override fun copySpan(
            span: Any,
            start: Int,
            end: Int,
            destination: AnnotatedString.Builder,
            context: CopierContext
        ) {
            destination.addStyle(
                SpanStyle(
                    color = context.textColor,
                    textDecoration = TextDecoration.LineThrough
                ),
                start,
                end
            )
        }
    },

    RELATIVE_SIZE {
        override val spanClass = RelativeSizeSpan::class.java

        override fun copySpan(
            span: Any,
            start: Int,
            end: Int,
            destination: AnnotatedString.Builder,
            context: CopierContext
        ) {
            // Relative sizes are scaled from a 14sp base
            val fontSize = 14.sp * (span as RelativeSizeSpan).sizeChange
            // For example a sizeChange of 1.5 gives 21.sp and 0.5 gives 7.sp, whatever the
            // surrounding font size.
            destination.addStyle(
                SpanStyle(
                    color = context.textColor,
                    fontSize = fontSize
                ),
                start,
                end
            )
        }
    },

    TYPEFACE {
        override val spanClass = TypefaceSpan::class.java

        override fun copySpan(
            span: Any,
            start: Int,
            end: Int,
            destination: AnnotatedString.Builder,
            context: CopierContext
        ) {
            // Only the 'monospace' family maps to FontFamily.Monospace; spans naming any other
            // family add no style at all.
            if ((span as TypefaceSpan).family == TYPEFACE_SPAN_FAMILY) {
                destination.addStyle(
                    SpanStyle(
                        color = context.textColor,
                        fontFamily = FontFamily.Monospace
                    ),
                    start,
                    end
                )
            }
        }
    },

    BACKGROUND_COLOR {
        override val spanClass = BackgroundColorSpan::class.java

        override fun copySpan(
            span: Any,
            start: Int,
            end: Int,
            destination: AnnotatedString.Builder,
            context: CopierContext
        ) {
            // The span's int is read as an ARGB color; the text keeps the default text color while
            // only the background changes.
            val backgroundColor = Color((span as BackgroundColorSpan).backgroundColor)
            destination.addStyle(
                SpanStyle(
                    color = context.textColor,
                    background = backgroundColor
                ),
                start,
                end
            )
        }
    },

    FOREGROUND_COLOR {
        override val spanClass = ForegroundColorSpan::class.java

        override fun copySpan(
            span: Any,
            start: Int,
            end: Int,
            destination: AnnotatedString.Builder,
            context: CopierContext
        ) {
            // Unlike the other entries, this one sets no context color, so the span's own color
            // becomes the text color.
            val foregroundColor = Color((span as ForegroundColorSpan).foregroundColor)
            destination.addStyle(
                SpanStyle(color = foregroundColor),
                start,
                end
            )
        }
    };

    /**
     * The Android span type this entry translates; the cast in copySpan relies on the span being
     * of this class.
     */
    abstract val spanClass: Class<out CharacterStyle>

    /**
     * Adds styles and annotations for span over start until end to destination; context supplies
     * the default and link colors.
     */
    abstract fun copySpan(
        span: Any,
        start: Int,
        end: Int,
        destination: AnnotatedString.Builder,
        context: CopierContext
    )

    companion object {
        // Family name a TypefaceSpan must have for TYPEFACE to emit a monospace style.
        const val TYPEFACE_SPAN_FAMILY = "monospace"
        const val CODE_ANNOTATION = "code"
        // URL prefixes that select the EMAIL and PHONE tags and are stripped from the annotation
        // value.
        const val PREFIX_EMAIL = "mailto:"
        const val PREFIX_TEL = "tel:"
    }
}
