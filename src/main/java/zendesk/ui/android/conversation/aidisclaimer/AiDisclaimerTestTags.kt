/*
 * Fixed tag strings for finding the disclaimer icon and text in tests.
 */
package zendesk.ui.android.conversation.aidisclaimer

internal object AiDisclaimerTestTags {
    const val AiDisclaimerIconTestTag = "AiDisclaimerIconTestTag"
    const val AiDisclaimerTextTestTag = "AiDisclaimerTextTestTag"
}
