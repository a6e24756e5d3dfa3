/*
 * Holds shared composable lambda instances, each built once when its enclosing object initializes
 * and then reused by every caller. Three of them render nothing, because their blocks ignore the
 * Composer and Int they receive. The fourth lays out four WaitTimeBanner variants in a column, so
 * one Assigned state and three Queued states appear side by side. All colors are read from
 * MaterialTheme.colorScheme at composition time, so the banners follow whatever theme wraps the
 * caller.
 */
package zendesk.ui.android.conversation.waittimebanner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    /**
     * Groups the lambdas under one name, and each val is initialized once, on the first access to
     * this object.
     */
    object WaitTimeBannerLambdas {
        /**
         * Invoking this emits no UI, and its key is the only thing that sets it apart from its two
         * empty siblings.
         */
        internal val `lambda$111858460` = composableLambdaInstance(
            key = 111858460,
            tracked = false,
            block = { _: Composer, _: Int -> }
        )

        internal val `lambda$-1734279268` = composableLambdaInstance(
            key = -1734279268,
            tracked = false,
            block = { _: Composer, _: Int -> }
        )

        internal val `lambda$-505691145` = composableLambdaInstance(
            key = -505691145,
            tracked = false,
            block = { _: Composer, _: Int -> }
        )

        /**
         * Key and tracked flag are passed by position here, in the same order as the named
         * arguments above.
         */
        internal val waitTimeBanners = composableLambdaInstance(
            1458536225,
            false
        ) @Composable {
                // spacedBy puts a fixed 20 dp gap between banners, with none before the first or
                // after the last.
                Column(
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    // Every call passes the same eight arguments after the type, so only the first
                    // argument changes what each banner shows.
                    WaitTimeBanner(
                        WaitTimeBannerType.Assigned,
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.onBackground,
                        Color.Green,
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.surface,
                        false,
                        { })
                    // Queued without a position: queuePosition and queueLength are omitted and
                    // fall back to their defaults, since shouldShowQueue is false.
                    WaitTimeBanner(
                        WaitTimeBannerType.Queued(
                            shouldShowResponseTime = true,
                            responseTime = ResponseTime(
                                1800_000_004_532_567_453,
                                9000_000_674_532_536_754,
                            ),
                            shouldShowQueue = false,
                        ),
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.onBackground,
                        Color.Green,
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.surface,
                        false,
                        { })
                    // Same wait times as the banner above, but with the position shown and
                    // queuePosition equal to queueLength, both 50.
                    WaitTimeBanner(
                        WaitTimeBannerType.Queued(
                            shouldShowResponseTime = true,
                            responseTime = ResponseTime(
                                1800_000_004_532_567_453,
                                9000_000_674_532_536_754,
                            ),
                            shouldShowQueue = true,
                            queuePosition = 50,
                            queueLength = 50,
                        ),
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.onBackground,
                        Color.Green,
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.surface,
                        false,
                        { })
                    // shouldShowResponseTime is off and ResponseTime is built with no arguments, paired
                    // with a position of 11 out of 11.
                    WaitTimeBanner(
                        WaitTimeBannerType.Queued(
                            shouldShowResponseTime = false,
                            responseTime = ResponseTime(),
                            shouldShowQueue = true,
                            queuePosition = 11,
                            queueLength = 11,
                        ),
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.onBackground,
                        Color.Green,
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.onBackground,
                        MaterialTheme.colorScheme.surface,
                        false,
                        { })
                }
            }
    }
}
