package zendesk.conversationkit.android.internal.metadata

/** Holds the conversation fields that the app sets, to be pushed to the conversation's metadata. */
class MetadataManager {
    @Volatile
    var conversationFields: Map<String, Any> = emptyMap()

    /** True while a field set by the app is missing from, or differs in, the metadata. */
    fun shouldUpdateMetadata(metadata: Map<String, Any>?): Boolean =
        conversationFields.any { (key, value) -> metadata?.get(key) != value }
}
