/*
 * Renders the subscription screen from a settings view model, a subscription view model and the
 * settings sections, as a Compose content lambda.
 */
package app.settings2;

import app.ui.compose.SubscriptionComposables;
import app.feature.ai.SubscriptionViewModel;
import app.settings.SettingsSections;
import app.settings.SettingsViewModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionRenderer implements Function2 {
  /**
   * Set from the last constructor argument.
   */
  public final int variant;
  public final SettingsViewModel settingsViewModel;
  public final SubscriptionViewModel subscriptionViewModel;
  public final SettingsSections sections;

  public SectionRenderer(SettingsViewModel settingsViewModel, SubscriptionViewModel subscriptionViewModel, SettingsSections settingsSections, int i, int i2) {
    this.variant = i2;
    this.settingsViewModel = settingsViewModel;
    this.subscriptionViewModel = subscriptionViewModel;
    this.sections = settingsSections;
  }

  @Override // Function2
  public final Object invoke(Object obj, Object obj2) {
    // Both cases make the same call, so the variant does not change the output. The second invoke
    // argument is ignored, and 385 is passed through updateChangedFlags on every call.
    switch (this.variant) {
      case 0:
        Composer composer = (Composer) obj;
        SubscriptionComposables.SubscriptionScreen(this.settingsViewModel, this.subscriptionViewModel, this.sections, composer, RecomposeScopeImplKt.updateChangedFlags(385));
        return Unit.INSTANCE;
      default:
        Composer composer2 = (Composer) obj;
        SubscriptionComposables.SubscriptionScreen(this.settingsViewModel, this.subscriptionViewModel, this.sections, composer2, RecomposeScopeImplKt.updateChangedFlags(385));
        return Unit.INSTANCE;
    }
  }
}
