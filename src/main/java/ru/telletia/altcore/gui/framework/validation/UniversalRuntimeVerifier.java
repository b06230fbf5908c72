/*
 * Builds a verification report for a gui context: frame consistency errors come first, then checks
 * chosen by the current profile, and the report is ok only when the issue list ends up empty.
 */
package ru.telletia.altcore.gui.framework.validation;

import java.util.ArrayList;
import java.util.List;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.runtime.UniversalFrameConsistencyValidator;

public final class UniversalRuntimeVerifier {
    private final UniversalFrameConsistencyValidator consistencyValidator = new UniversalFrameConsistencyValidator();
    private UniversalValidationProfile profile = UniversalValidationProfile.VANILLA_SAFE;

    public void setProfile(UniversalValidationProfile profile) {
        // A null profile falls back to VANILLA_SAFE, so verify never sees a null profile.
        this.profile = profile == null ? UniversalValidationProfile.VANILLA_SAFE : profile;
    }

    public VerificationReport verify(UniversalGuiContext context) {
        List<String> issues = new ArrayList<>();
        UniversalFrameConsistencyValidator.ValidationResult consistency = consistencyValidator.validate(context);
        issues.addAll(consistency.errors());
        // Only LARGE_GRID and TERMINAL require a virtual grid; the other profiles add nothing here
        // beyond the consistency errors.
        if (profile == UniversalValidationProfile.LARGE_GRID || profile == UniversalValidationProfile.TERMINAL) {
            if (context.getVirtualGrid() == null) issues.add("missing_virtual_grid");
        }
        if (profile == UniversalValidationProfile.OVERLAY_COMPAT) {
            // OVERLAY_COMPAT reports an issue when no overlay regions have been published.
            if (context.getOverlayNegotiationManager().regions().isEmpty()) issues.add("no_overlay_regions_published");
        }
        return new VerificationReport(profile, issues);
    }

    public record VerificationReport(UniversalValidationProfile profile, List<String> issues) {
        public boolean ok() {
            return issues.isEmpty();
        }
    }
}
