package zendesk.android.events

/**
 * A message as the events tell it to the app: its id and its text.
 */
public data class ZendeskMessage(
    val id: String,
    val text: String,
)
