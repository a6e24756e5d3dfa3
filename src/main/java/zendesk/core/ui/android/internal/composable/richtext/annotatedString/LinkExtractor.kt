/*
 * Finds web URLs in plain text with Linkify and returns them as LinkInfo entries; on API 29 and
 * later the factory overload makes each match a plain URLSpan.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import android.os.Build
import android.text.Spannable
import android.text.style.URLSpan
import android.text.util.Linkify

internal object LinkExtractor {
    @Suppress("ObsoleteSdkInt")
    fun extractWebUrls(text: String): List<LinkInfo> {
        val spannable = TrackingSpannableString(text)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Linkify.addLinks(spannable, Linkify.WEB_URLS) { url -> URLSpan(url) }
        } else {
            Linkify.addLinks(spannable, Linkify.WEB_URLS)
        }

        return spannable.extractUrlSpans()
    }
}
