/*
 * Holds the banner state that the view reads on each render.
 */
package zendesk.ui.android.conversations.informationbanner

public class InformationBannerRendering(
    public val state: InformationBannerState = InformationBannerState()
)
