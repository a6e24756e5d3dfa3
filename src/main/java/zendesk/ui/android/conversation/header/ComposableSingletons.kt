/*
 * Holds ready-built composable lambdas. Each one renders a single setup of ConversationHeader or
 * DeleteConversationButton with fixed text, theme colours and click handlers that do nothing. The header
 * lambdas mix four inputs: a short or long title, whether a subtitle is passed, whether avatarName
 * is passed, and whether optionButton is supplied. A header that takes optionButton points at an
 * DeleteConversationButton lambda kept in its own property, so the button is composed only when the header
 * invokes that slot. Every property is a val on an object, so each lambda is created once and the
 * same instance is reused on every call.
 */
package zendesk.ui.android.conversation.header

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Sample content for the conversation header and the option button.
internal object ComposableSingletons {

    /**
     * Every lambda here reads MaterialTheme.colorScheme, which is a composable read, so they can
     * only run inside a composition. Their colours follow the MaterialTheme around the call site,
     * with title and subtitle both drawn in onBackground over the background colour.
     */
    object ConversationHeaderLambdas {
        /**
         * Uses both long strings together with avatarName, so title and subtitle share the row with
         * the image slot. longTitleSubtitleAvatarOptionButtonHeader passes the same inputs plus a
         * menu button.
         */
        internal val longTitleSubtitleAvatarHeader: @Composable () -> Unit = {
            ConversationHeader(
                title = "Very very very very very Long Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                subtitle = "Very very very very very very Long Message toolbar subtitle",
                avatarName = "invalid-image",
                onBackButtonClick = {}
            )
        }

        /**
         * The smallest case: only the required inputs, with subtitle, avatarName and optionButton
         * left to ConversationHeader's defaults.
         */
        internal val titleHeader: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                onBackButtonClick = {}
            )
        }

        /**
         * The same as titleHeader plus a short subtitle, so the only difference is the
         * subtitle line.
         */
        internal val titleSubtitleHeader: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                subtitle = "Message toolbar subtitle",
                onBackButtonClick = {}
            )
        }

        /**
         * Adds avatarName to the subtitle case. The string is passed as it stands, so what appears
         * depends on how ConversationHeader handles it.
         */
        internal val titleSubtitleAvatarHeader: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                subtitle = "Message toolbar subtitle",
                avatarName = "invalid-image",
                onBackButtonClick = {}
            )
        }

        /**
         * Used as the optionButton slot of the next header. Its click handler is empty, so a tap
         * changes nothing.
         */
        internal val titleOptionButton: @Composable () -> Unit = {
            DeleteConversationButton(
                imageVector = Icons.Default.MoreVert,
                buttonDescription = "",
                disclaimerText = "",
                color = MaterialTheme.colorScheme.onBackground,
                onDeleteConversationClick = {}
            )
        }

        /**
         * optionButton is a reference to the property, and that property is read only when this
         * lambda runs. Because of this, the order in which the two vals are declared does not
         * matter.
         */
        internal val titleOptionButtonHeader: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                onBackButtonClick = {},
                optionButton = titleOptionButton
            )
        }

        /**
         * Has the same body as titleOptionButton. Each header with a menu refers to its own button
         * property, so editing one of these affects only the header that uses it.
         */
        internal val titleSubtitleAvatarOptionButton: @Composable () -> Unit = {
            DeleteConversationButton(
                imageVector = Icons.Default.MoreVert,
                buttonDescription = "",
                disclaimerText = "",
                color = MaterialTheme.colorScheme.onBackground,
                onDeleteConversationClick = {}
            )
        }

        /**
         * Passes every optional input (subtitle, avatarName and optionButton) with short strings.
         */
        internal val titleSubtitleAvatarOptionButtonHeader: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                subtitle = "Message toolbar subtitle",
                avatarName = "invalid-image",
                onBackButtonClick = {},
                optionButton = titleSubtitleAvatarOptionButton
            )
        }

        internal val longTitleSubtitleAvatarOptionButton: @Composable () -> Unit = {
            DeleteConversationButton(
                imageVector = Icons.Default.MoreVert,
                buttonDescription = "",
                disclaimerText = "",
                color = MaterialTheme.colorScheme.onBackground,
                onDeleteConversationClick = {}
            )
        }

        /**
         * Long title, long subtitle, image and menu button together: the most crowded layout in
         * this set.
         */
        internal val longTitleSubtitleAvatarOptionButtonHeader: @Composable () -> Unit = {
            ConversationHeader(
                title = "Very very very very very Long Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                subtitle = "Very very very very very very Long Message toolbar subtitle",
                avatarName = "invalid-image",
                onBackButtonClick = {},
                optionButton = longTitleSubtitleAvatarOptionButton
            )
        }

        internal val titleAvatarOptionButton: @Composable () -> Unit = {
            DeleteConversationButton(
                imageVector = Icons.Default.MoreVert,
                buttonDescription = "",
                disclaimerText = "",
                color = MaterialTheme.colorScheme.onBackground,
                onDeleteConversationClick = {}
            )
        }

        /**
         * Image and menu button with no subtitle, so the title alone sits between them.
         */
        internal val titleAvatarOptionButtonHeader: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                avatarName = "invalid-image",
                onBackButtonClick = {},
                optionButton = titleAvatarOptionButton
            )
        }

        /**
         * Image only, with no subtitle and no menu, matching titleAvatarOptionButtonHeader minus the
         * button.
         */
        internal val titleAvatarHeader: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                avatarName = "invalid-image",
                onBackButtonClick = {}
            )
        }
    }

    object OptionButtonKt {
        /**
         * Uses the fixed Color.Black instead of a theme colour. Unlike every lambda above, it
         * looks the same under any surrounding MaterialTheme.
         */
        internal val blackOptionButton: @Composable () -> Unit = {
            DeleteConversationButton(
                imageVector = Icons.Default.MoreVert,
                buttonDescription = "",
                disclaimerText = "",
                color = Color.Black,
                onDeleteConversationClick = {}
            )
        }
    }
}
