/*
 * Hosts the ActivityMessage composable inside a FrameLayout so view-based code can drive it
 * through the Renderer interface. Each render call passes the current rendering through the
 * caller's function, keeps the result, then copies its text and color into Compose state objects.
 * The ComposeView's content reads those states, so writing them is what makes the message
 * recompose; the content itself is set once in init.
 */
package zendesk.ui.android.conversation.activitymessage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import zendesk.ui.android.R
import zendesk.ui.android.Renderer

class ActivityMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttrs, defStyleRes), Renderer<ActivityMessageRendering> {

    private var rendering = ActivityMessageRendering()
    /**
     * Mutable states read inside setContent; render writes them to push new values into the
     * composable without calling setContent again.
     */
    private val text = mutableStateOf(rendering.state.text)
    @ColorInt
    private val textDefaultColor = ContextCompat.getColor(context, R.color.default_color_on_background)
    /**
     * Takes the default_color_on_background resource while the state's color is 0, its default.
     */
    private val textColor = mutableStateOf(Color(textDefaultColor))

    init {
        ComposeView(context).apply {
            id = R.id.zuia_activity_message_compose_view
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            isFocusable = true
            setContent {
                ActivityMessage(text = text.value, textColor = textColor.value)
            }
        }.let {
            addView(it)
        }

        // Applies the default rendering unchanged so both states match it from construction.
        render { it }
    }

    override fun render(renderingUpdate: (ActivityMessageRendering) -> ActivityMessageRendering) {
        // Stores the result so the next update function builds on it rather than on the defaults.
        rendering = renderingUpdate(rendering)

        text.value = rendering.state.text
        textColor.value = Color(rendering.state.textColor.takeIf { it != 0 } ?: textDefaultColor)
    }
}
