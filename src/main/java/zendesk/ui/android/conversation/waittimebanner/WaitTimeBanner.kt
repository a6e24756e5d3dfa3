/*
 * Renders a rounded, bordered banner that tells the user how long they may wait and where they
 * stand in a queue. The public composable hides itself for a cleared state. Otherwise it picks
 * strings and visibility flags, either from a queued state or from fixed "shortly / up next"
 * texts, and then lays out one or two text lines. Each line prefixed with a clock is drawn by
 * WaitTimeText. For queued states, queuedBannerText asks WaitTimeQueuedBannerUtil which time
 * bucket applies, and stringForType formats the matching resource.
 */
package zendesk.ui.android.conversation.waittimebanner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.LocalColor
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.PreviewThemes
import zendesk.ui.android.compose.utils.floatResources

/**
 * Host callers get focus changes through onFocusChange. hasBorder chooses between a solid border
 * in borderColor and a thinner, translucent divider-coloured outline.
 */
@Composable
internal fun WaitTimeBanner(
    type: WaitTimeBannerType,
    iconColor: Color,
    dividerColor: Color,
    borderColor: Color,
    primaryTextColor: Color,
    secondaryTextColor: Color,
    backgroundColor: Color,
    hasBorder: Boolean,
    onFocusChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(dimensionResource(id = R.dimen.zuia_wait_time_banner_border_radius))

    // A cleared banner emits no UI at all, so it takes up no space. The shape above is still
    // resolved first.
    if (type is WaitTimeBannerType.Cleared) return

    // The hasBorder = false branch draws a faint outline at divider width, with dividerColor's
    // alpha replaced by the resource value.
    val borderStroke = if (hasBorder) {
        BorderStroke(dimensionResource(id = R.dimen.zuia_border_width), borderColor)
    } else {
        BorderStroke(
            width = dimensionResource(id = R.dimen.zuia_divider_size),
            color = dividerColor.copy(alpha = floatResources(R.dimen.zuia_wait_time_banner_border_alpha))
        )
    }

    // These are declared without values so that each branch of the if below must assign all four
    // before use.
    val showWaitTime: Boolean
    val responseTimeString: String
    val showQueuePosition: Boolean
    val positionInQueueString: String

    // Any non-Cleared type other than Queued falls to the else branch. That branch shows both
    // fixed strings with both flags forced on.
    if (type is WaitTimeBannerType.Queued) {
        showWaitTime = type.shouldShowResponseTime
        responseTimeString = queuedBannerText(type.responseTime.lower, type.responseTime.upper)
        showQueuePosition = type.shouldShowQueue
        // queuePosition is passed twice: once as the plural quantity that selects the form, and
        // once as the format argument. In the preview, position 1 selects the singular form with 1
        // inserted.
        positionInQueueString = pluralStringResource(
            R.plurals.bannerQueue,
            type.queuePosition,
            type.queuePosition
        )
    } else {
        responseTimeString = stringResource(R.string.zuia_static_wait_time_banner_will_be_shortly)
        positionInQueueString = stringResource(R.string.zuia_static_wait_time_banner_you_are_up_next)
        showWaitTime = true
        showQueuePosition = true
    }

    val baseModifier = modifier
        .defaultMinSize(minHeight = dimensionResource(R.dimen.zuia_wait_time_banner_min_height))
        .padding(horizontal = dimensionResource(R.dimen.zuia_spacing_medium))
        .fillMaxWidth()
    // onFocusChanged is placed before focusable() so that it observes the focus state of that
    // focusable node. If the order were reversed, the callback would not see this banner gain or
    // lose focus.
    val focusableModifier = baseModifier
        .onFocusChanged { focusState ->
            onFocusChange(focusState.isFocused)
        }
        .focusable()

    // Modifier order matters here. The border is drawn on the rounded shape, then clip rounds the
    // background, and the final padding insets the content inside the coloured area.
    Column(
        modifier = focusableModifier
            .border(borderStroke, shape)
            .clip(shape)
            .background(backgroundColor)
            .padding(dimensionResource(id = R.dimen.zuia_spacing_medium))
            .semantics(mergeDescendants = true) { liveRegion = LiveRegionMode.Assertive }
            .testTag("WaitTimeBannerTestTag"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // If both flags are false, no branch matches. The bordered, focusable box then renders
        // with no text inside it.
        when {
            // For the preview's Queued state, with both flags true, this branch shows the clock
            // line with the response time and then the centred queue-position line.
            showWaitTime && showQueuePosition -> {
                Column(horizontalAlignment = Alignment.Start) {
                    WaitTimeText(iconColor, responseTimeString, primaryTextColor)

                    // The queue line reuses secondaryTextColor with its alpha overridden by a
                    // resource value, which makes it lighter than the line above.
                    val infoTextColor = secondaryTextColor.copy(
                        alpha = floatResources(R.integer.zuia_wait_time_banner_subtitle_alpha)
                    )

                    Text(
                        text = positionInQueueString,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .semantics { contentDescription = positionInQueueString },
                        color = infoTextColor,
                        textAlign = TextAlign.Center
                    )
                }
            }
            showWaitTime -> {
                WaitTimeText(iconColor, responseTimeString, primaryTextColor)
            }
            // When only the queue position is shown, it takes the clock-prefixed slot in
            // secondaryTextColor instead of appearing as a plain line.
            showQueuePosition -> {
                WaitTimeText(iconColor, positionInQueueString, secondaryTextColor)
            }
        }
    }
}

@Composable
private fun WaitTimeText(
    iconColor: Color,
    responseTimeString: String,
    textColor: Color
) {
    // The key "image" must match the id passed to appendInlineContent below, or the icon slot
    // stays empty. The placeholder is sized in sp, so the clock scales with the user's font size.
    val inlineContentMap = mapOf(
        "image" to InlineTextContent(
            Placeholder(
                width = floatResources(R.dimen.zuia_wait_time_banner_icon_relative_width).sp,
                height = floatResources(R.dimen.zuia_wait_time_banner_icon_relative_height).sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {
            ClockIcon(color = iconColor)
        }
    )
    Text(
        text = buildAnnotatedString {
            appendInlineContent("image")
            append(responseTimeString)
        },
        modifier = Modifier.semantics { contentDescription = responseTimeString },
        color = textColor,
        textAlign = TextAlign.Center,
        inlineContent = inlineContentMap,
    )
}

@Composable
private fun ClockIcon(color: Color) {
    // The icon is decorative, so its contentDescription is null. aspectRatio sizes it inside the
    // inline placeholder.
    Icon(
        painter = painterResource(R.drawable.zuia_ic_clock),
        contentDescription = null,
        modifier = Modifier
            .aspectRatio(floatResources(R.dimen.zuia_wait_time_banner_icon_aspect_ratio)),
        tint = color
    )
}

/**
 * Takes the lower and upper bounds from ResponseTime. WaitTimeQueuedBannerUtil picks the bucket,
 * and stringForType turns that bucket into text.
 */
@Composable
private fun queuedBannerText(lower: Long, upper: Long): String {
    val bannerType = WaitTimeQueuedBannerUtil.getType(lower, upper)
    return stringForType(bannerType)
}

@Composable
private fun stringForType(bannerType: QueuedBannerStatusType): String {
    // Because this when is an expression with no else, it must cover every QueuedBannerStatusType
    // subtype. Adding a subtype therefore needs a branch here. Range types supply two format
    // arguments (lower and upper), while the others supply a single value.
    return when (bannerType) {
        is QueuedBannerStatusType.HourlyRange -> stringResource(
            bannerType.resId,
            bannerType.lowerHours,
            bannerType.upperHours
        )
        is QueuedBannerStatusType.DailyRange -> stringResource(
            bannerType.resId,
            bannerType.lowerDays,
            bannerType.upperDays
        )
        is QueuedBannerStatusType.MinuteRange -> stringResource(
            bannerType.resId,
            bannerType.lowerMinutes,
            bannerType.upperMinutes
        )
        is QueuedBannerStatusType.AboutHours -> stringResource(
            bannerType.resId,
            bannerType.upperHours
        )
        is QueuedBannerStatusType.AboutDays -> stringResource(
            bannerType.resId,
            bannerType.upperDays
        )
        is QueuedBannerStatusType.AboutMinutes -> stringResource(
            bannerType.resId,
            bannerType.upperMinutes
        )
        is QueuedBannerStatusType.WithinDays -> stringResource(
            bannerType.resId,
            bannerType.upperDays
        )
        is QueuedBannerStatusType.AboutMinute -> stringResource(
            bannerType.resId,
            bannerType.minute
        )
        is QueuedBannerStatusType.WithinHours -> stringResource(
            bannerType.resId,
            bannerType.upperHours
        )
        is QueuedBannerStatusType.WithinMinute -> stringResource(
            bannerType.resId,
            bannerType.minute
        )
        is QueuedBannerStatusType.WithinMinutes -> stringResource(
            bannerType.resId,
            bannerType.upperMinutes
        )
    }
}

@PreviewThemes
@Composable
private fun PreviewBanner() {
    UiComposeAndroidTheme {
        // This preview shows a queued banner with a 0 to 60 response range at position 1, with
        // both the time and the queue line visible.
        WaitTimeBanner(
            type = WaitTimeBannerType.Queued(
                responseTime = ResponseTime(0, 60),
                queuePosition = 1,
                shouldShowQueue = true,
                shouldShowResponseTime = true
            ),
            iconColor = LocalColor.current.primary,
            dividerColor = LocalColor.current.primary,
            borderColor = LocalColor.current.primary,
            primaryTextColor = LocalColor.current.primary,
            secondaryTextColor = LocalColor.current.secondaryText,
            backgroundColor = LocalColor.current.backgroundSecondary,
            hasBorder = true,
            onFocusChange = {}
        )
    }
}

@PreviewThemes
@Composable
private fun PreviewClearedBanner() {
    UiComposeAndroidTheme {
        // This preview renders nothing, because Cleared returns before any layout is emitted.
        WaitTimeBanner(
            type = WaitTimeBannerType.Cleared,
            iconColor = LocalColor.current.primary,
            dividerColor = LocalColor.current.primary,
            borderColor = LocalColor.current.primary,
            primaryTextColor = LocalColor.current.primary,
            secondaryTextColor = LocalColor.current.secondaryText,
            backgroundColor = LocalColor.current.backgroundSecondary,
            hasBorder = true,
            onFocusChange = {}
        )
    }
}
