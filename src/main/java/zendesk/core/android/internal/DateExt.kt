package zendesk.core.android.internal

import java.util.Date

/** Milliseconds since the epoch, as ZendeskEvent timestamps are. */
@InternalZendeskApi
public fun Date.toUnixTimeStamp(): Long = time
