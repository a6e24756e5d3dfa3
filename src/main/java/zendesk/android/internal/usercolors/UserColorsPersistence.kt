/*
 * Converts colors between the public UserColors model and the internal UserColorsPersistence type,
 * in both directions, field by field. Both functions extend a nullable receiver and return null
 * for a null input, so a missing color set stays missing.
 */
package zendesk.android.internal.usercolors

import zendesk.android.messaging.model.UserColors

/**
 * Copies each color across unchanged, except that onSecondaryAction is stored under the
 * persistence name secondaryAction.
 */
internal fun UserColors?.toPersistence() = this?.let {
    UserColorsPersistence(
        onMessage = onMessage,
        message = message,
        action = action,
        onAction = onAction,
        primary = primary,
        onPrimary = onPrimary,
        onBusinessMessage = onBusinessMessage,
        businessMessage = businessMessage,
        background = background,
        onBackground = onBackground,
        secondaryAction = onSecondaryAction,
        error = error,
        onError = onError,
        notify = notify,
        onNotify = onNotify,
    )
}

/**
 * Reverses toPersistence: secondaryAction is read back into onSecondaryAction, so a stored value
 * returns to its original field.
 */
internal fun UserColorsPersistence?.toUserColors() = this?.let {
    UserColors(
        onMessage = onMessage,
        message = message,
        action = action,
        onAction = onAction,
        primary = primary,
        onPrimary = onPrimary,
        onBusinessMessage = onBusinessMessage,
        businessMessage = businessMessage,
        background = background,
        onBackground = onBackground,
        onSecondaryAction = secondaryAction,
        error = error,
        onError = onError,
        notify = notify,
        onNotify = onNotify,
    )
}
