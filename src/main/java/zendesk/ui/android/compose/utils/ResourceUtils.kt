/*
 * Reads a float from a dimen resource through the composition's LocalResources and
 * ResourcesCompat.getFloat; it only reads a composition local, which is why it is marked
 * ReadOnlyComposable.
 */
package zendesk.ui.android.compose.utils

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalResources
import androidx.core.content.res.ResourcesCompat

@Composable
@ReadOnlyComposable
fun floatResources(@DimenRes id: Int): Float {
    val resources = LocalResources.current
    return ResourcesCompat.getFloat(resources, id)
}
