/*
 * Builds settings controls that share one state holder. Variant 0 gives a sign-out card. Variants
 * 1, 2, 3 and any other value give a SelectionDropdown over a fixed list of key and label pairs.
 * Each control's callback is stored in the composer between the W and q(false) calls, under a key
 * per variant, and reused on later compositions.
 */
package app.settings2;

import app.notifications.ui.StateSetterLambda;
import app.ui.compose.SubscriptionComposables;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsPickers implements Function2 {
  public final int variant;
  public final R.X_2 state;

  public SettingsPickers(int i, R.X_2 mutableState) {
    this.variant = i;
    this.state = mutableState;
  }

  @Override // Function2
  public final Object invoke(Object obj, Object obj2) {
    Unit unit = Unit.INSTANCE;
    // composer.N() is compared with R.l.a to decide whether a callback must be built.
    R.Q_2 empty = R.l.a;
    R.X_2 mutableState = this.state;
    switch (this.variant) {
      case 0:
        R.p_2 composer = (R.p_2) obj;
        // If the low two bits of the flags are 2 and composer.E() is true, only composer.R() runs
        // and no control is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
          composer.R();
        } else {
          composer.W(-1000770756);
          Object N = composer.N();
          // The sign-out callback is app.settings.StateResetAction with index 4 over the state.
          // There is no composer.f check here, so it is built only when N() returns R.l.a.
          if (N == empty) {
            N = new app.settings.StateResetAction(4, mutableState);
            composer.g0(N);
          }
          Function0 onClick = (Function0) N;
          composer.q(false);
          SubscriptionComposables.ActionCard("Sign out", onClick, null, false, false, false, null, 0, composer, 54, 252);
        }
        return unit;
      case 1:
        R.p_2 composer2 = (R.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer2.E()) {
          composer2.R();
        } else {
          LinkedHashMap optionMap = SettingsDefaults.optionMap;
          // The state's current value is the selected key and must be a String, or the cast
          // throws. For example "medium" matches the third pair, labelled Medium.
          String str = (String) mutableState.getValue();
          List t = y5.n_2.t(new Pair[]{new Pair("auto", "Auto"), new Pair("low", "Low"), new Pair("medium", "Medium"), new Pair("high", "High")});
          composer2.W(-2118485787);
          boolean f = composer2.f(mutableState);
          Object N2 = composer2.N();
          // The setter is rebuilt when composer.f(state) returns true or nothing is stored.
          // Indices 18, 19, 20 and 23 pick the StateSetterLambda for each dropdown.
          if (f || N2 == empty) {
            N2 = new StateSetterLambda(18, mutableState);
            composer2.g0(N2);
          }
          Function1 onSelect = (Function1) N2;
          composer2.q(false);
          UiHelpers.SelectionDropdown(str, t, onSelect, false, 0.0f, composer2, 48, 24);
        }
        return unit;
      case 2:
        R.p_2 composer3 = (R.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer3.E()) {
          composer3.R();
        } else {
          LinkedHashMap optionMap2 = SettingsDefaults.optionMap;
          String str2 = (String) mutableState.getValue();
          // Variant 2 offers on and off.
          List t2 = y5.n_2.t(new Pair[]{new Pair("on", "On"), new Pair("off", "Off")});
          composer3.W(-2118482620);
          boolean f2 = composer3.f(mutableState);
          Object N3 = composer3.N();
          if (f2 || N3 == empty) {
            N3 = new StateSetterLambda(19, mutableState);
            composer3.g0(N3);
          }
          Function1 onSelect2 = (Function1) N3;
          composer3.q(false);
          UiHelpers.SelectionDropdown(str2, t2, onSelect2, false, 0.0f, composer3, 48, 24);
        }
        return unit;
      case 3:
        R.p_2 composer4 = (R.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer4.E()) {
          composer4.R();
        } else {
          LinkedHashMap optionMap3 = SettingsDefaults.optionMap;
          String str3 = (String) mutableState.getValue();
          // Variant 3 offers dark and light.
          List t3 = y5.n_2.t(new Pair[]{new Pair("dark", "Dark"), new Pair("light", "Light")});
          composer4.W(-2118498460);
          boolean f3 = composer4.f(mutableState);
          Object N4 = composer4.N();
          if (f3 || N4 == empty) {
            N4 = new StateSetterLambda(20, mutableState);
            composer4.g0(N4);
          }
          Function1 onSelect3 = (Function1) N4;
          composer4.q(false);
          UiHelpers.SelectionDropdown(str3, t3, onSelect3, false, 0.0f, composer4, 48, 24);
        }
        return unit;
      default:
        R.p_2 composer5 = (R.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer5.E()) {
          composer5.R();
        } else {
          LinkedHashMap optionMap4 = SettingsDefaults.optionMap;
          String str4 = (String) mutableState.getValue();
          // The default variant offers auto and off.
          List t4 = y5.n_2.t(new Pair[]{new Pair("auto", "Auto"), new Pair("off", "Off")});
          composer5.W(-2118490427);
          boolean f4 = composer5.f(mutableState);
          Object N5 = composer5.N();
          if (f4 || N5 == empty) {
            N5 = new StateSetterLambda(23, mutableState);
            composer5.g0(N5);
          }
          Function1 onSelect4 = (Function1) N5;
          composer5.q(false);
          UiHelpers.SelectionDropdown(str4, t4, onSelect4, false, 0.0f, composer5, 48, 24);
        }
        return unit;
    }
  }
}
