/*
 * Defines the conversation menu options and lays out the available ones as a column of tappable
 * rows. The menu follows the order of the list it is given, not the enum's order, and reports a
 * tap by passing the chosen option back.
 */
package zendesk.ui.android.conversation.optionmenu

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import kotlinx.collections.immutable.ImmutableList
import zendesk.ui.android.R

/** The options of the conversation menu, each with its label and icon. */
enum class OptionMenuType(@StringRes val label: Int, val icon: ImageVector) {
    /**
     * Each entry pairs a string resource with a Material default icon, which OptionMenu reads for
     * every row.
     */
    EndConversation(R.string.zuia_end_conversation_button_label, Icons.Default.ExitToApp),
    DownloadTranscript(R.string.zuia_download_transcript_label, Icons.Default.List),
}

/** A column of the available options, divided by lines; a tap selects one. */
@Composable
fun OptionMenu(
    availableOptions: ImmutableList<OptionMenuType>,
    optionMenuBackgroundColor: Color,
    iconColor: Color,
    dividerColor: Color,
    tooltipContentColor: Color,
    onItemSelected: (OptionMenuType) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.background(optionMenuBackgroundColor)) {
        // A divider goes before every option but the first, so n options give n - 1 dividers, and
        // an empty list leaves only the background.
        availableOptions.forEachIndexed { index, option ->
            if (index > 0) HorizontalDivider(color = dividerColor)
            // The clickable comes before the padding, so the whole padded row is the tap target.
            Row(
                modifier = Modifier
                    .clickable { onItemSelected(option) }
                    .padding(dimensionResource(R.dimen.zuia_spacing_medium)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.zuia_spacing_small)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // There is no content description because the label text in the same row already
                // names the option.
                Icon(imageVector = option.icon, contentDescription = null, tint = iconColor)
                Text(text = stringResource(option.label), color = tooltipContentColor)
            }
        }
    }
}
