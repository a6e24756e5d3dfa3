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
         * the image slot. lambda$_1008467405 passes the same inputs plus a menu button.
         */
        internal val `lambda$19710911`: @Composable () -> Unit = {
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
        internal val `lambda$1058544434`: @Composable () -> Unit = {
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
         * The same as lambda$1058544434 plus a short subtitle, so the only difference is the
         * subtitle line.
         */
        internal val `lambda$_1131363789`: @Composable () -> Unit = {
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
        internal val `lambda$_820411487`: @Composable () -> Unit = {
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
        internal val `lambda$648658010`: @Composable () -> Unit = {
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
        internal val `lambda$_1329046496`: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                onBackButtonClick = {},
                optionButton = `lambda$648658010`
            )
        }

        /**
         * Has the same body as lambda$648658010. Each header with a menu refers to its own button
         * property, so editing one of these affects only the header that uses it.
         */
        internal val `lambda$258175819`: @Composable () -> Unit = {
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
        internal val `lambda$1404305553`: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                subtitle = "Message toolbar subtitle",
                avatarName = "invalid-image",
                onBackButtonClick = {},
                optionButton = `lambda$258175819`
            )
        }

        internal val `lambda$_288292679`: @Composable () -> Unit = {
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
        internal val `lambda$_1008467405`: @Composable () -> Unit = {
            ConversationHeader(
                title = "Very very very very very Long Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                subtitle = "Very very very very very very Long Message toolbar subtitle",
                avatarName = "invalid-image",
                onBackButtonClick = {},
                optionButton = `lambda$_288292679`
            )
        }

        internal val `lambda$1270535955`: @Composable () -> Unit = {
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
        internal val `lambda$808979033`: @Composable () -> Unit = {
            ConversationHeader(
                title = "Message toolbar title",
                titleColor = MaterialTheme.colorScheme.onBackground,
                buttonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentDescription = "This is accessibility title",
                avatarName = "invalid-image",
                onBackButtonClick = {},
                optionButton = `lambda$1270535955`
            )
        }

        /**
         * Image only, with no subtitle and no menu, matching lambda$808979033 minus the button.
         */
        internal val `lambda$1421203673`: @Composable () -> Unit = {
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
        internal val `lambda$_1790451104`: @Composable () -> Unit = {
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
