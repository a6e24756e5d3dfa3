/*
 * Holds three prebuilt composable lambdas, each drawing a Surface that wraps a padded Column of
 * MessageText calls separated by small Spacers. The first and third pass the same six payloads
 * with an empty richText and differ in horizontal alignment, Start versus End, and in a
 * trailing Spacer. The second pairs five payloads with HTML_ values from MessageTextConstants as
 * richText. All three read their colors from MaterialTheme during composition, pass
 * isAiGenerated and hasBorder as false, and use a no-op onFocusChange.
 */
package zendesk.ui.android.conversation.textcell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsMessageTextKt {
    /**
     * Built once, when the object is first accessed, so every caller gets the same instance. The
     * integer is the key passed to composableLambdaInstance, and false is its tracked flag, so the
     * runtime does not track this lambda for changes; the body captures no outside values.
     */
    internal val startAlignedMessages = composableLambdaInstance(
        872127810,
        false,
        @Composable {
            // colorScheme is read from a composition local, so the color comes from the nearest
            // enclosing MaterialTheme, or from the library's default scheme when there is none.
            val defaultTextColor = MaterialTheme.colorScheme.onBackground
            // Takes the same onBackground value as the default color, so body text and links
            // receive identical colors.
            val linkTextColor = MaterialTheme.colorScheme.onBackground
            // Surface supplies the background and content color behind the column of messages.
            Surface {
                // Padding of 2.dp insets every child by 2dp on each side. Arrangement.Center only
                // has an effect when the column is given more height than its children need.
                Column(
                    modifier = Modifier.padding(2.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Children are placed top to bottom in call order, so this one-character
                    // payload is drawn first.
                    MessageText(
                        text = "%",
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    // A Spacer padded by 1.dp on every side measures 1dp top plus 1dp bottom, so
                    // each gap between messages is 2dp tall.
                    Spacer(modifier = Modifier.padding(1.dp))
                    // The payload is written as Unicode escapes, unlike the plain ASCII payloads
                    // around it.
                    MessageText(
                        text = "\uD83D\uDE00",
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    // The link payload comes from MessageTextConstants, so changing that constant
                    // changes every lambda here that uses it.
                    MessageText(
                        text = MessageTextConstants.LinkMessage,
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    // "Top Message" and "Middle Message" are literals, while the last entry reads
                    // BottomMessage from the constants object.
                    MessageText(
                        text = "Top Message",
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    MessageText(
                        text = "Middle Message",
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    // Last child of this column; no Spacer follows it, unlike the third lambda.
                    MessageText(
                        text = MessageTextConstants.BottomMessage,
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                }
            }
        },
    )

    /**
     * Same structure and flags as the lambda above, under its own key. Here every MessageText also
     * gets a richText taken from MessageTextConstants.
     */
    internal val richTextMessages = composableLambdaInstance(
        -1657007538,
        false,
        @Composable {
            val defaultTextColor = MaterialTheme.colorScheme.onBackground
            val linkTextColor = MaterialTheme.colorScheme.onBackground
            Surface {
                Column(
                    modifier = Modifier.padding(2.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The payload is empty while richText carries HTML_TEXT, so this entry
                    // shows the HTML alone.
                    MessageText(
                        text = "",
                        richText = MessageTextConstants.HTML_TEXT,
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    // From here on, each entry pairs a payload from the first lambda with a
                    // different HTML_ constant: numbered list, bullet list, nested list, then code
                    // block.
                    MessageText(
                        text = "\uD83D\uDE00",
                        richText = MessageTextConstants.HTML_NUMBERED_LIST,
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    MessageText(
                        text = MessageTextConstants.LinkMessage,
                        richText = MessageTextConstants.HTML_BULLET_POINT_LIST,
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    MessageText(
                        text = "Top Message",
                        richText = MessageTextConstants.HTML_NESTED_LIST,
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    // Last of five entries: there is no bottomMessage entry and no trailing
                    // Spacer.
                    MessageText(
                        text = "Middle Message",
                        richText = MessageTextConstants.HTML_CODE_BLOCK,
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                }
            }
        },
    )

    /**
     * Repeats the first lambda's six payloads with empty rich text. Only the alignment and a
     * final Spacer differ.
     */
    internal val endAlignedMessages = composableLambdaInstance(
        -746465211,
        false,
        @Composable {
            val defaultTextColor = MaterialTheme.colorScheme.onBackground
            val linkTextColor = MaterialTheme.colorScheme.onBackground
            Surface {
                // Alignment.End pushes each child to the right edge of the column's width, which
                // shows only for children narrower than the widest one.
                Column(
                    modifier = Modifier.padding(2.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End,
                ) {
                    // Same payload order as the first lambda, so each row matches the row at the
                    // same position there.
                    MessageText(
                        text = "%",
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    MessageText(
                        text = "\uD83D\uDE00",
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    MessageText(
                        text = MessageTextConstants.LinkMessage,
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    MessageText(
                        text = "Top Message",
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    MessageText(
                        text = "Middle Message",
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    Spacer(modifier = Modifier.padding(1.dp))
                    // bottomMessage is read from MessageTextConstants, just as in the first
                    // lambda.
                    MessageText(
                        text = MessageTextConstants.BottomMessage,
                        richText = "",
                        color = defaultTextColor,
                        linkColor = linkTextColor,
                        isAiGenerated = false,
                        hasBorder = false,
                        onFocusChange = {},
                    )
                    // This final Spacer adds 2dp of empty height below the last message. With six
                    // Spacers instead of five, this column is 2dp taller than the first one for
                    // the same messages.
                    Spacer(modifier = Modifier.padding(1.dp))
                }
            }
        },
    )
}
