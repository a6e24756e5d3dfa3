package zendesk.ui.android.conversation.waittimebanner

import androidx.annotation.StringRes
import zendesk.ui.android.R

/** What the wait time banner shows. */
sealed class WaitTimeBannerType {
    /** Nothing: the banner is gone. */
    object Cleared : WaitTimeBannerType()

    /** An agent is assigned: the static "shortly" and "up next" texts. */
    object Assigned : WaitTimeBannerType()

    /** Waiting: the expected response time and the position in the queue. */
    data class Queued(
        val responseTime: ResponseTime = ResponseTime(),
        val queuePosition: Int = 0,
        val queueLength: Int = 0,
        val shouldShowQueue: Boolean = false,
        val shouldShowResponseTime: Boolean = false,
    ) : WaitTimeBannerType()
}

/** The expected response time, from lower to upper seconds; a lower of 0 means no lower bound. */
data class ResponseTime(val lower: Long = 0, val upper: Long = 0)

/** How a response time is put into words, each with its string. */
sealed class QueuedBannerStatusType(@StringRes val resId: Int) {
    data class MinuteRange(val lowerMinutes: Long, val upperMinutes: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_minute_range)
    data class HourlyRange(val lowerHours: Long, val upperHours: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_hourly_range)
    data class DailyRange(val lowerDays: Long, val upperDays: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_daily_range)
    data class AboutMinute(val minute: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_about_minute)
    data class AboutMinutes(val upperMinutes: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_about_minutes)
    data class AboutHours(val upperHours: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_about_hours)
    data class AboutDays(val upperDays: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_about_days)
    data class WithinMinute(val minute: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_within_minute)
    data class WithinMinutes(val upperMinutes: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_within_minutes)
    data class WithinHours(val upperHours: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_within_hours)
    data class WithinDays(val upperDays: Long) : QueuedBannerStatusType(R.string.zuia_wait_time_within_days)
}

/**
 * Puts lower and upper (seconds) into words: no lower bound gives "within", equal bounds give
 * "about", others a range; each in minutes below an hour, hours below a day, else days, rounded up.
 */
object WaitTimeQueuedBannerUtil {
    private const val MINUTE = 60L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    fun getType(lower: Long, upper: Long): QueuedBannerStatusType {
        val minutes = ceil(upper, MINUTE)
        val hours = ceil(upper, HOUR)
        val days = ceil(upper, DAY)
        return when {
            lower <= 0 -> when {
                upper <= MINUTE -> QueuedBannerStatusType.WithinMinute(1)
                upper < HOUR -> QueuedBannerStatusType.WithinMinutes(minutes)
                upper < DAY -> QueuedBannerStatusType.WithinHours(hours)
                else -> QueuedBannerStatusType.WithinDays(days)
            }
            lower >= upper -> when {
                upper <= MINUTE -> QueuedBannerStatusType.AboutMinute(1)
                upper < HOUR -> QueuedBannerStatusType.AboutMinutes(minutes)
                upper < DAY -> QueuedBannerStatusType.AboutHours(hours)
                else -> QueuedBannerStatusType.AboutDays(days)
            }
            upper < HOUR -> QueuedBannerStatusType.MinuteRange(ceil(lower, MINUTE), minutes)
            upper < DAY -> QueuedBannerStatusType.HourlyRange(ceil(lower, HOUR), hours)
            else -> QueuedBannerStatusType.DailyRange(ceil(lower, DAY), days)
        }
    }

    private fun ceil(seconds: Long, unit: Long): Long = (seconds + unit - 1) / unit
}
