/*
 * Click handler that sends one AuthResult to the preferences callback held by SettingsSections.
 * Variant 0 sends SECURITY, and any other variant sends DATA_CONTROLS.
 */
package app.settings2;

import app.settings.AuthResult;
import app.settings.SettingsSections;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SectionClickAction implements Function0<Unit> {
  public final int variant;
  public final SettingsSections sections;

  public SectionClickAction(SettingsSections settingsSections, int i) {
    this.variant = i;
    this.sections = settingsSections;
  }

  @Override // Function0
  public final Unit invoke() {
    // Nothing is checked before the call, so a null sections or preferences reference throws
    // NullPointerException here.
    switch (this.variant) {
      case 0:
        this.sections.preferences.invoke(AuthResult.SECURITY);
        return Unit.INSTANCE;
      default:
        this.sections.preferences.invoke(AuthResult.DATA_CONTROLS);
        return Unit.INSTANCE;
    }
  }
}
