package zendesk.android.events

/**
 * The state of the realtime connection with the messaging backend.
 */
public enum class ConnectionStatus {
    CONNECTING_REALTIME,
    CONNECTED_REALTIME,
    DISCONNECTED,
}
