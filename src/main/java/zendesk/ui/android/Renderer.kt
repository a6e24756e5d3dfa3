package zendesk.ui.android

/**
 * A view that is drawn from a rendering: render hands the current rendering to the update and
 * shows what it returns.
 */
public interface Renderer<TRendering> {
    public fun render(renderingUpdate: (TRendering) -> TRendering)
}
