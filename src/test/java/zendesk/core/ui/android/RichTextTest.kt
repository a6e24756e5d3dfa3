/*
 * Checks generateAnnotatedString in three cases. HTML becomes text with span styles, list markers
 * and URL annotations, and plain text gains URL, EMAIL and PHONE annotations. An empty HTML
 * argument leaves the plain text as the result.
 */
package zendesk.core.ui.android

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zendesk.core.ui.android.internal.composable.richtext.annotatedString.generateAnnotatedString

@RunWith(RobolectricTestRunner::class)
class RichTextTest {
    private val link = Color.Blue

    /**
     * Returns the styles of spans that cover the whole first occurrence of part; a span that only
     * overlaps it is not counted.
     */
    private fun AnnotatedString.styledAs(part: String) =
        spanStyles.filter { it.start <= text.indexOf(part) && it.end >= text.indexOf(part) + part.length }.map { it.item }

    /**
     * Every string annotation over the whole text, as tag and value pairs.
     */
    private fun AnnotatedString.links() = getStringAnnotations(0, length).map { it.tag to it.item }

    @Test
    fun htmlBecomesStyledTextWithListsLinksAndCode() {
        val html = "<p><b>bold</b> <i>italic</i> <u>under</u> <s>gone</s> <a href=\"https://example.com\">site</a></p>" +
            "<ol><li>one</li><li>two</li></ol><ul><li>dot<ul><li>inner</li></ul></li></ul><pre><code>val x = 1</code></pre>"

        // The last two ints set the color and background of code text, as the Color.Red and
        // Color.Green assertions below show.
        val result = generateAnnotatedString("", html, Color.Black, link, 0xFFFF0000.toInt(), 0xFF00FF00.toInt())

        assertTrue(result.styledAs("bold").any { it.fontWeight == FontWeight.Bold })
        assertTrue(result.styledAs("italic").any { it.fontStyle == FontStyle.Italic })
        assertEquals(listOf("URL" to "https://example.com"), result.links())
        assertTrue(result.styledAs("site").any { it.color == link })
        // Ordered items are numbered, unordered ones get a bullet, and a nested item is indented
        // by four spaces.
        assertTrue(result.text, result.text.contains("1. one\n2. two\n•   dot\n    •   inner"))
        val code = result.styledAs("val x = 1")
        assertTrue(code.any { it.fontFamily == FontFamily.Monospace })
        assertTrue(code.any { it.color == Color.Red } && code.any { it.background == Color.Green })
    }

    @Test
    fun plainTextGetsWebLinksEmailsAndPhoneNumbers() {
        val text = "See https://www.example.com or mail asd@asd.com or call +1234567890, not 12345."

        val result = generateAnnotatedString(text, "", Color.Black, link)

        assertEquals(text, result.text)
        // The five-digit 12345 gets no PHONE annotation, and the trailing comma is not part of the
        // matched number.
        assertEquals(
            setOf("URL" to "https://www.example.com", "EMAIL" to "asd@asd.com", "PHONE" to "+1234567890"),
            result.links().toSet())
        val email = result.getStringAnnotations("EMAIL", 0, result.length).single()
        // The annotation's range covers exactly the address in the original text.
        assertEquals("asd@asd.com", text.substring(email.start, email.end))
    }

    @Test
    fun brokenRichTextFallsBackToThePlainText() {
        assertEquals("plain", generateAnnotatedString("plain", "", Color.Black, link).text)
    }
}
