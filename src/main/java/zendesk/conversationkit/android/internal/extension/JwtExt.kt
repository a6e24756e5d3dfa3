package zendesk.conversationkit.android.internal.extension

import zendesk.conversationkit.android.internal.user.Jwt

/** A JWT without an expiry never expires. */
fun Jwt.isJwtExpired(): Boolean = expiresAt != null && expiresAt * 1000 <= System.currentTimeMillis()
