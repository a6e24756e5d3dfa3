/*
 * Wraps a click callback so that calls arriving within a set interval of the last accepted call
 * are dropped. The timestamp is remembered across recompositions, and the returned lambda is
 * rebuilt whenever the callback or the interval changes.
 */
package zendesk.core.ui.android.internal.composable.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf

import zendesk.core.ui.android.internal.InternalZendeskUIApi

private const val DEFAULT_DEBOUNCE_MILLIS = 500L

@InternalZendeskUIApi
@Composable
public fun <T> debounceOnClick(
    onClick: (T) -> Unit,
    millis: Long = DEFAULT_DEBOUNCE_MILLIS
): (T) -> Unit {
    val lastClickMillis = remember { mutableLongStateOf(0L) }

    return remember(millis, onClick) {
        { value ->
            val now = System.currentTimeMillis()
            // With the 500 ms default, a click at 1200 after one accepted at 1000 is dropped,
            // while a click at 1500 passes.
            if (now - lastClickMillis.longValue >= millis) {
                lastClickMillis.longValue = now
                onClick(value)
            }
        }
    }
}
