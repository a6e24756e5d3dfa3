/*
 * Holds four reusable composable lambdas: two render an OptionMenu, one offering only the
 * download-transcript option and one offering the shared default option list. The other two wrap
 * each of those in a Material 3 Surface. Every color comes from the current MaterialTheme's
 * onBackground, and item selections are ignored.
 */
package zendesk.ui.android.conversation.optionmenu

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toImmutableList

@Suppress(
    "ClassName",
    "FunctionName",
    "PrivatePropertyName",
    "MaxLineLength"
)
object ComposableSingletonsOptionMenuKt {
  /**
   * The divider uses onBackground at 20% alpha, so it shows fainter than the icons, which use the
   * same color at full strength.
   */
  internal val downloadTranscriptMenu: @Composable () -> Unit = {
    OptionMenu(
        availableOptions = listOf(OptionMenuType.DownloadTranscript).toImmutableList(),
        optionMenuBackgroundColor = MaterialTheme.colorScheme.onBackground,
        iconColor = MaterialTheme.colorScheme.onBackground,
        dividerColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f),
        tooltipContentColor = MaterialTheme.colorScheme.onBackground,
        onItemSelected = { },
    )
  }

  /**
   * Object properties initialize in declaration order, so the lambda this Surface wraps must be
   * declared above it.
   */
  internal val downloadTranscriptMenuOnSurface: @Composable () -> Unit = { Surface(content = downloadTranscriptMenu) }

  internal val defaultOptionsMenu: @Composable () -> Unit = {
    OptionMenu(
        availableOptions = OptionMenuConstants.options,
        optionMenuBackgroundColor = MaterialTheme.colorScheme.onBackground,
        iconColor = MaterialTheme.colorScheme.onBackground,
        dividerColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f),
        tooltipContentColor = MaterialTheme.colorScheme.onBackground,
        onItemSelected = { },
    )
  }

  internal val defaultOptionsMenuOnSurface: @Composable () -> Unit = { Surface(content = defaultOptionsMenu) }
}
