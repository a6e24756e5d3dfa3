package zendesk.messaging.android.internal.validation

/** A form field that failed its validation. */
internal class ValidationError(val fieldName: String, message: String) : Throwable(message)
