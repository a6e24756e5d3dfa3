package zendesk.core.android.internal

/**
 * Marks the API that the SDK's own modules share and that is not meant for integrators.
 */
@Retention(AnnotationRetention.BINARY)
public annotation class InternalZendeskApi
