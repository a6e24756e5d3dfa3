package zendesk.android.messaging.model

import androidx.annotation.ColorInt

/**
 * The colours that the integrator sets for the messaging screens; null keeps the default.
 */
public data class UserColors(
    @ColorInt val onMessage: Int? = null,
    @ColorInt val message: Int? = null,
    @ColorInt val action: Int? = null,
    @ColorInt val onAction: Int? = null,
    @ColorInt val primary: Int? = null,
    @ColorInt val onPrimary: Int? = null,
    @ColorInt val onBusinessMessage: Int? = null,
    @ColorInt val businessMessage: Int? = null,
    @ColorInt val background: Int? = null,
    @ColorInt val onBackground: Int? = null,
    @ColorInt val onSecondaryAction: Int? = null,
    @ColorInt val error: Int? = null,
    @ColorInt val onError: Int? = null,
    @ColorInt val notify: Int? = null,
    @ColorInt val onNotify: Int? = null,
)
