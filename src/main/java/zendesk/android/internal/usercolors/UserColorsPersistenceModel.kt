package zendesk.android.internal.usercolors

import kotlinx.serialization.Serializable

/** UserColors as they are stored, one scheme (light or dark) of UserColorsSchemePersistence. */
@Serializable
internal data class UserColorsPersistence(
    val onMessage: Int? = null,
    val message: Int? = null,
    val action: Int? = null,
    val onAction: Int? = null,
    val primary: Int? = null,
    val onPrimary: Int? = null,
    val onBusinessMessage: Int? = null,
    val businessMessage: Int? = null,
    val background: Int? = null,
    val onBackground: Int? = null,
    val secondaryAction: Int? = null,
    val error: Int? = null,
    val onError: Int? = null,
    val notify: Int? = null,
    val onNotify: Int? = null,
)
