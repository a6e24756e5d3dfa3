/*
 * Hosts the Compose banner inside a classic FrameLayout. The current rendering is mirrored into
 * two Compose states that the view's content reads. Each render call replaces the rendering and
 * rewrites those states, which makes Compose redraw the banner.
 */
package zendesk.ui.android.conversations.informationbanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import zendesk.ui.android.R
import zendesk.ui.android.Renderer

/**
 * A FrameLayout that renders the information banner
 */
public class InformationBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), Renderer<InformationBannerRendering> {

    // region Variables
    private var rendering: InformationBannerRendering = InformationBannerRendering()
    // endregion

    // region Compose
    private val text: MutableState<String> = mutableStateOf(rendering.state.text)
    /**
     * Read once from the context's resources when the view is built.
     */
    private val textDefaultColor: Int = ContextCompat.getColor(context, R.color.default_color_on_background)
    private val textColor: MutableState<Color> = mutableStateOf(Color(textDefaultColor))
    // endregion

    // region Init
    init {
        // This ComposeView is the only child the view adds, and it spans the full width while
        // taking only the height the banner needs.
        ComposeView(context).apply {
            id = R.id.zuia_information_banner_compose_view
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            isFocusable = true
            // The content reads text.value and textColor.value, so Compose redraws it whenever
            // render writes to them.
            setContent {
                InformationBanner(
                    text = text.value,
                    textColor = textColor.value
                )
            }
            this@InformationBannerView.addView(this)
        }

        // Passes the unchanged rendering through render, so the Compose states take their values
        // from rendering.state.
        render { it }
    }
    // endregion

    // region Renderer
    public override fun render(renderingUpdate: (InformationBannerRendering) -> InformationBannerRendering) {
        // The update receives the previous rendering, so callers can build the new one from it.
        rendering = renderingUpdate(rendering)
        text.value = rendering.state.text
        // The stored Int is treated as a packed ARGB color; 0, its default, keeps the resource color.
        textColor.value = Color(rendering.state.textColor.takeIf { it != 0 } ?: textDefaultColor)
    }
    // endregion
}
