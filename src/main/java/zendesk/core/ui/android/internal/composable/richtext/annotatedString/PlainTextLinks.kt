/*
 * Builds an AnnotatedString from plain text, in which emails, phone numbers and web URLs carry a
 * string annotation tagged with a TagType name and get the underlined link style. The passes run
 * in a fixed order: emails, then phones, then URLs. Each later pass skips any match that overlaps
 * an existing link annotation, so an email wins over a phone number or URL found inside it.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import android.util.Patterns
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration

/**
 * Plain text in the text colour, with its emails, phone numbers and web links annotated (EMAIL,
 * PHONE, URL) and styled as links.
 */
internal fun formatTextAsAnnotatedString(
    text: String,
    textColor: Color,
    linkTextColor: Color,
): AnnotatedString {
    val builder = AnnotatedString.Builder(text)
    // The base colour spans the whole text. Link styles added later take over on their ranges.
    builder.addStyle(SpanStyle(color = textColor), RichTextConstants.FIRST_INDEX_ANNOTATED_STRING, text.length)
    Patterns.EMAIL_ADDRESS.toRegex().findAll(text).forEach {
        // Regex ranges are inclusive but annotation ends are exclusive, so a match at 4..10 is
        // annotated from 4 until 11.
        builder.addLink(TagType.EMAIL, it.value, it.range.first, it.range.last + 1, linkTextColor)
    }
    // Only digits count, not separators: "+1 (555) 010" counts 7. The match is linked only when
    // that count lies within the constants' range.
    Patterns.PHONE.toRegex().findAll(text)
        .filter { it.value.count(Char::isDigit) in RichTextConstants.MINIMUM_PHONE_NUMBER_DIGITS..RichTextConstants.MAXIMUM_PHONE_NUMBER_DIGITS }
        .filterNot { builder.isLinked(it.range.first, it.range.last + 1) }
        .forEach { builder.addLink(TagType.PHONE, it.value, it.range.first, it.range.last + 1, linkTextColor) }
    // URLs come last, so they are linked only where no email or phone annotation lies.
    detectAndAnnotateRemainingUrls(builder, text, linkTextColor)
    // Annotations and styles added so far are kept in the result.
    return builder.toAnnotatedString()
}

/**
 * Annotates the web links in text that no link annotation of the builder covers yet.
 */
internal fun detectAndAnnotateRemainingUrls(
    builder: AnnotatedString.Builder,
    text: String,
    linkTextColor: Color,
) {
    LinkExtractor.extractWebUrls(text)
        .filterNot { builder.isLinked(it.start, it.end) }
        .forEach { builder.addLink(TagType.URL, it.url, it.start, it.end, linkTextColor) }
}

/**
 * Builds a fresh AnnotatedString on each call and looks for any annotation overlapping start until
 * end whose tag is a TagType name. Annotations with other tags do not block a link.
 */
private fun AnnotatedString.Builder.isLinked(start: Int, end: Int): Boolean =
    toAnnotatedString().getStringAnnotations(start, end).any { annotation -> TagType.entries.any { it.name == annotation.tag } }

private fun AnnotatedString.Builder.addLink(tag: TagType, target: String, start: Int, end: Int, linkTextColor: Color) {
    // The tag name is what isLinked matches on, and the matched text or URL becomes the
    // annotation's item.
    addStringAnnotation(tag.name, target, start, end)
    addStyle(SpanStyle(color = linkTextColor, textDecoration = TextDecoration.Underline), start, end)
}
