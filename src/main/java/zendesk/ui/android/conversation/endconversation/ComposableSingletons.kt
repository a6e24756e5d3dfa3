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
    internal object EndConversationMenuLambdas {
        /**
         * Lambda showing the EndConversationMenu inside a surface, idle.
         */
        internal val idleMenuOnSurface: @Composable () -> Unit = {
            Surface(content = idleMenu)
        }
        /**
         * Colors are read from MaterialTheme during composition, so the menu follows the enclosing
         * theme: onBackground for all text, background for both backdrops.
         */
        internal val idleMenu: @Composable () -> Unit = {
            EndConversationMenu(
                menuTextColor = MaterialTheme.colorScheme.onBackground,
                closeButtonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                buttonBackgroundColor = MaterialTheme.colorScheme.background,
                buttonTextColor = MaterialTheme.colorScheme.onBackground,
                isLoading = false,
                atEnd = false,
                onButtonClick = {},
                onCloseButtonClick = {},
            )
        }

        /**
         * Lambda showing the EndConversationMenu inside a surface, loading.
         */
        internal val loadingMenuOnSurface: @Composable () -> Unit = {
            Surface(content = loadingMenu)
        }
        /**
         * Matches the lambda above except that isLoading is true; both callbacks
         * are empty, so taps change nothing.
         */
        internal val loadingMenu: @Composable () -> Unit = {
            EndConversationMenu(
                menuTextColor = MaterialTheme.colorScheme.onBackground,
                closeButtonColor = MaterialTheme.colorScheme.onBackground,
                backgroundColor = MaterialTheme.colorScheme.background,
                buttonBackgroundColor = MaterialTheme.colorScheme.background,
                buttonTextColor = MaterialTheme.colorScheme.onBackground,
                isLoading = true,
                atEnd = false,
                onButtonClick = {},
                onCloseButtonClick = {},
            )
        }
    }
}
