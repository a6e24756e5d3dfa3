/*
 * Shows caller-supplied content as a bottom-anchored sheet inside a full-screen dialog, with a
 * transparent backdrop that dismisses on tap. Back-press dismissal (from the Dialog) and backdrop
 * taps both call the same onDismissRequest. The previews below place each sheet variant inside
 * this wrapper under the app theme.
 */
package zendesk.ui.android.conversation.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.PreviewThemes
import zendesk.ui.android.compose.utils.adaptiveWindowInsetsPadding

/**
 * The caller's modifier is applied to the backdrop Box, not to the content, so sizing or
 * background set by the caller affects the whole screen area.
 */
@Composable
fun BottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // With usePlatformDefaultWidth = false the dialog window is not held to the platform's default
    // width, so the Box below can fill the full screen.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(
            // Full-screen area without ripple; tapping it dismisses the sheet
            modifier = modifier
                .fillMaxSize()
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onDismissRequest() }
                .adaptiveWindowInsetsPadding(),
            contentAlignment = Alignment.BottomCenter
        ) {
            content()
        }
    }
}

/**
 * Each preview passes no-op callbacks, so these only render layout and do not react to taps.
 */
@PreviewThemes
@Composable
private fun BottomSheetDownloadTranscriptsPreview() {
    UiComposeAndroidTheme {
        BottomSheet(onDismissRequest = {}) {
            // isPrimaryActionLoading = false previews the idle, non-loading state of the primary
            // action.
            DownloadTranscriptsBottomSheet(
                headerText = "Header",
                contentText = "Content",
                primaryActionText = "Primary action",
                secondaryActionText = "Secondary action",
                onPrimaryActionClick = {},
                onSecondaryActionClick = {},
                onCancelClick = {},
                isPrimaryActionLoading = false,
            )
        }
    }
}

@PreviewThemes
@Composable
private fun BottomSheetDownloadEndConversationsPreview() {
    UiComposeAndroidTheme {
        BottomSheet(onDismissRequest = {}) {
            EndConversationBottomSheet(
                headerText = "Header",
                contentText = "Content",
                endConversationPrimaryActionText = "Primary action",
                endConversationSecondaryActionText = "Secondary action",
                downloadTranscriptsActionText = "Download transcripts action",
                onEndConversationPrimaryActionClick = {},
                onDownloadTranscriptsActionClick = {},
                onEndConversationSecondaryActionClick = {},
                onCancelClick = {}
            )
        }
    }
}

@PreviewThemes
@Composable
private fun BottomSheetDownloadEndConversationsAndDownloadTranscriptsPreview() {
    UiComposeAndroidTheme {
        BottomSheet(onDismissRequest = {}) {
            EndAndDownloadOptionsBottomSheet(
                headerText = "Header",
                contentText = "Content",
                endConversationPrimaryActionText = "Primary action",
                endConversationSecondaryActionText = "Secondary action",
                downloadTranscriptsActionText = "Download transcripts action",
                onEndConversationPrimaryActionClick = {},
                onDownloadTranscriptsActionClick = {},
                onEndConversationSecondaryActionClick = {},
                onCancelClick = {}
            )
        }
    }
}
