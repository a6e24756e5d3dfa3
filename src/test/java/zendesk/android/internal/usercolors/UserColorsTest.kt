/*
 * Checks that UserColors survives the round trip to its persistence form and back, and to JSON and
 * back. Each of the fifteen colors has a distinct value, so a swapped or dropped field shows up as
 * a mismatch.
 */
package zendesk.android.internal.usercolors

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import zendesk.android.messaging.model.UserColors

class UserColorsTest {
    private val colors = UserColors(
        onMessage = 1, message = 2, action = 3, onAction = 4, primary = 5, onPrimary = 6, onBusinessMessage = 7,
        businessMessage = 8, background = 9, onBackground = 10, onSecondaryAction = 11, error = 12, onError = 13,
        notify = 14, onNotify = 15,
    )

    @Test
    fun colorsGoToPersistenceAndBack() {
        val persisted = colors.toPersistence()!!
        // onSecondaryAction, 11, is stored under the name secondaryAction.
        assertEquals(11, persisted.secondaryAction)
        assertEquals(colors, persisted.toUserColors())
        // Null maps to null in both directions.
        assertNull((null as UserColors?).toPersistence())
        assertNull((null as UserColorsPersistence?).toUserColors())
    }

    @Test
    fun schemeIsStoredAsJsonAndReadBack() {
        val scheme = UserColorsSchemePersistence(light = colors.toPersistence(), dark = null)

        val json = Json.encodeToString(UserColorsSchemePersistence.serializer(), scheme)

        val light = Json.parseToJsonElement(json).jsonObject["light"]!!.jsonObject
        assertEquals(11, light["secondaryAction"]!!.jsonPrimitive.int)
        // A null dark scheme must round-trip as well.
        assertEquals(scheme, Json.decodeFromString(UserColorsSchemePersistence.serializer(), json))
    }
}
