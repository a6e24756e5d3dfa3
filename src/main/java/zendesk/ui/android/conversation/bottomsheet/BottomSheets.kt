/*
 * Builds the conversation bottom sheets on one private card layout: each public sheet passes its
 * own buttons as the actions slot, and the card places them between the texts and the cancel
 * button that every sheet shares. Clicks go straight to the caller's callbacks, and the sheets
 * keep no state of their own, so loading and visibility are the caller's to manage.
 */
package zendesk.ui.android.conversation.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import zendesk.ui.android.R

/** Asks whether to download the conversation's transcript. */
@Composable
fun DownloadTranscriptsBottomSheet(
    headerText: String,
    contentText: String,
    primaryActionText: String,
    secondaryActionText: String,
    onPrimaryActionClick: () -> Unit,
    onSecondaryActionClick: () -> Unit,
    onCancelClick: () -> Unit,
    isPrimaryActionLoading: Boolean,
) = Sheet(headerText, contentText, onCancelClick) {
    // Disabled while loading, so repeated taps cannot call the primary action again before the
    // caller clears the flag.
    Button(onClick = onPrimaryActionClick, modifier = Modifier.fillMaxWidth(), enabled = !isPrimaryActionLoading) {
        // The spinner replaces the label while loading, keeping the button's place in the column.
        if (isPrimaryActionLoading) CircularProgressIndicator() else Text(primaryActionText)
    }
    // The secondary action stays enabled during loading.
    OutlinedButton(onClick = onSecondaryActionClick, modifier = Modifier.fillMaxWidth()) { Text(secondaryActionText) }
}

/** Asks whether to end the conversation. */
@Composable
fun EndConversationBottomSheet(
    headerText: String,
    contentText: String,
    endConversationPrimaryActionText: String,
    endConversationSecondaryActionText: String,
    downloadTranscriptsActionText: String,
    onEndConversationPrimaryActionClick: () -> Unit,
    onDownloadTranscriptsActionClick: () -> Unit,
    onEndConversationSecondaryActionClick: () -> Unit,
    onCancelClick: () -> Unit,
) = Sheet(headerText, contentText, onCancelClick) {
    // Only the two end-conversation actions are shown here: the primary is filled and the
    // secondary outlined.
    Button(onClick = onEndConversationPrimaryActionClick, modifier = Modifier.fillMaxWidth()) { Text(endConversationPrimaryActionText) }
    OutlinedButton(onClick = onEndConversationSecondaryActionClick, modifier = Modifier.fillMaxWidth()) { Text(endConversationSecondaryActionText) }
}

/** Asks whether to end the conversation, with the transcript download offered beside it. */
@Composable
fun EndAndDownloadOptionsBottomSheet(
    headerText: String,
    contentText: String,
    endConversationPrimaryActionText: String,
    endConversationSecondaryActionText: String,
    downloadTranscriptsActionText: String,
    onEndConversationPrimaryActionClick: () -> Unit,
    onDownloadTranscriptsActionClick: () -> Unit,
    onEndConversationSecondaryActionClick: () -> Unit,
    onCancelClick: () -> Unit,
) = Sheet(headerText, contentText, onCancelClick) {
    Button(onClick = onEndConversationPrimaryActionClick, modifier = Modifier.fillMaxWidth()) { Text(endConversationPrimaryActionText) }
    // The transcript download sits between the two end-conversation actions.
    OutlinedButton(onClick = onDownloadTranscriptsActionClick, modifier = Modifier.fillMaxWidth()) { Text(downloadTranscriptsActionText) }
    OutlinedButton(onClick = onEndConversationSecondaryActionClick, modifier = Modifier.fillMaxWidth()) { Text(endConversationSecondaryActionText) }
}

/** The sheet's card: header, content, the actions, and cancel. It consumes its own taps. */
@Composable
private fun Sheet(
    headerText: String,
    contentText: String,
    onCancelClick: () -> Unit,
    actions: @Composable () -> Unit,
) {
    // Only the top corners are rounded. The clickable with no ripple and an empty handler takes
    // taps that land on the card, so they do not pass through to what lies beneath the sheet. Its
    // interaction source is remembered so that it survives recomposition.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        shape = RoundedCornerShape(topStart = dimensionResource(R.dimen.zuia_spacing_large), topEnd = dimensionResource(R.dimen.zuia_spacing_large)),
    ) {
        // The actions slot emits its buttons directly into this column, so spacedBy puts the small
        // gap between every button as well as around the texts.
        Column(
            modifier = Modifier.padding(dimensionResource(R.dimen.zuia_spacing_large)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.zuia_spacing_small)),
        ) {
            Text(headerText, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text(contentText)
            actions()
            // Cancel is always last, below whatever actions the caller supplies.
            TextButton(onClick = onCancelClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.zuia_cancel_label)) }
        }
    }
}
