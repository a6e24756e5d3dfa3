/*
 * Holds fixed composable lambdas that draw EndConversationMenu in two states. Each outer lambda
 * places an inner one inside a Material3 Surface. The inner lambda takes every color from the
 * current MaterialTheme with empty click handlers. The two pairs differ only in
 * showCloseConversationButton, and the lock icon stays hidden in both.
 */
package zendesk.ui.android.conversation.endconversation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    /**
     * Each value is built once, when the object is first used, and the same lambda is returned on
     * every later read.
     */
    internal object EndConversationMenuKt {
        /**
         * Lambda showing the EndConversationMenu inside a surface, without the close conversation button.
         */
        internal val `lambda$_1101016648`: @Composable () -> Unit = {
            Surface(content = `lambda$834621971`)
        }
        /**
         * Colors are read from MaterialTheme during composition, so the menu follows the enclosing
         * theme: onBackground for all text, background for both backdrops.
         */
        internal val `lambda$834621971`: @Composable () -> Unit = {
            EndConversationMenu(
                headerText = MaterialTheme.colorScheme.onBackground,
                secondaryHeaderText = MaterialTheme.colorScheme.onBackground,
                headerTextBackgroundColor = MaterialTheme.colorScheme.background,
                screenBackgroundColor = MaterialTheme.colorScheme.background,
                headerButtonTextColor = MaterialTheme.colorScheme.onBackground,
                showCloseConversationButton = false,
                lockConversationIconVisible = false,
                onEndConversationClick = {},
                onCloseConversation = {},
            )
        }

        /**
         * Lambda showing the EndConversationMenu inside a surface, with the close conversation button.
         */
        internal val `lambda$_1835851406`: @Composable () -> Unit = {
            Surface(content = `lambda$_372337481`)
        }
        /**
         * Matches the lambda above except that showCloseConversationButton is true; both callbacks
         * are empty, so taps change nothing.
         */
        internal val `lambda$_372337481`: @Composable () -> Unit = {
            EndConversationMenu(
                headerText = MaterialTheme.colorScheme.onBackground,
                secondaryHeaderText = MaterialTheme.colorScheme.onBackground,
                headerTextBackgroundColor = MaterialTheme.colorScheme.background,
                screenBackgroundColor = MaterialTheme.colorScheme.background,
                headerButtonTextColor = MaterialTheme.colorScheme.onBackground,
                showCloseConversationButton = true,
                lockConversationIconVisible = false,
                onEndConversationClick = {},
                onCloseConversation = {},
            )
        }
    }
}
