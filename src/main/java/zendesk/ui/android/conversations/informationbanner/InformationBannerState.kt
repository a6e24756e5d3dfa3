package zendesk.ui.android.conversations.informationbanner

import androidx.annotation.ColorInt

/**
 * The state of the information banner
 */
public data class InformationBannerState(
    /**
     * The text of the information banner
     */
    val text: String = "",
    /**
     * The text color of the information banner
     */
    @ColorInt internal val textColor: Int = 0
)
