package zendesk.core.android.internal.app

import zendesk.core.android.internal.InternalZendeskApi

/** The SDK's feature flags. */
@InternalZendeskApi
public class FeatureFlagManager(
    /** The messaging screen resolves its entry point with the legacy rules. */
    public val isLegacyEntryPointEnabled: Boolean = false,
)
