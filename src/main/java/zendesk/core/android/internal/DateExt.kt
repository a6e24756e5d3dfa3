package zendesk.core.android.internal

import java.util.Date

/** Seconds since the epoch. */
@InternalZendeskApi
public fun Date.toUnixTimeStamp(): Long = time / 1000
