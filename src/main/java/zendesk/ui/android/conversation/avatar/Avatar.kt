package zendesk.ui.android.conversation.avatar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.LocalColor

/**
 * The initials of name on a coloured background, or the default avatar image when the name has
 * no letters.
 */
@Composable
fun Avatar(
    name: String,
    @DrawableRes defaultAvatar: Int,
    shape: Shape,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    backgroundColor: Color = LocalColor.current.primary,
) {
    val initials = initialsOf(name)
    Box(
        modifier = modifier
            .size(dimensionResource(R.dimen.zuia_avatar_size))
            .clip(shape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        if (initials.isEmpty()) {
            Image(painter = painterResource(defaultAvatar), contentDescription = null)
        } else {
            Text(text = initials, color = textColor)
        }
    }
}

/** The first letters of the first two words, e.g. "JK" for "Jonas Kahnwald". */
internal fun initialsOf(name: String): String =
    name.split(' ').mapNotNull { word -> word.firstOrNull { it.isLetter() } }.take(2).joinToString("").uppercase()
