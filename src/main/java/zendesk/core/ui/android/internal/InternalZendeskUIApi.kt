package zendesk.core.ui.android.internal

/**
 * Marks the UI API that the SDK's own modules share and that is not meant for integrators.
 */
@Retention(AnnotationRetention.BINARY)
public annotation class InternalZendeskUIApi
