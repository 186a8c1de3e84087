/*
 * Places a menu panel inside SubscriptionComposables.ProgressBar. The stored option list, label,
 * selection callback and state go to a MenuPanelLambda with the same variant number. The content
 * lambda is built through Z.b_2.c with a fixed key for each variant.
 */
package app.settings2;

import app.ui.compose.SubscriptionComposables;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OptionListDialog implements Function2 {
  public final int variant;
  public final List options;
  public final Function1 onSelect;
  public final String label;
  public final R.X_2 state;

  public OptionListDialog(int i, R.X_2 mutableState, String str, List list, Function1 function1) {
    this.variant = i;
    this.options = list;
    this.onSelect = function1;
    this.label = str;
    this.state = mutableState;
  }

  @Override // Function2
  public final Object invoke(Object obj, Object obj2) {
    Unit unit = Unit.INSTANCE;
    switch (this.variant) {
      case 0:
        R.p_2 composer = (R.p_2) obj;
        // When the low two bits of the flags are 2 and composer.E() is true, only composer.R()
        // runs and ProgressBar is not called.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
          composer.R();
        } else {
          R.X_2 mutableState = this.state;
          Function1 function1 = this.onSelect;
          String str = this.label;
          // Variant 0 passes no modifier and 200 as the fourth argument, with flags 199680 and 23.
          SubscriptionComposables.ProgressBar(null, 0L, 0.0f, 200, 0.0f, Z.b_2.c(-372459106, new MenuPanelLambda(0, mutableState, str, this.options, function1), composer), composer, 199680, 23);
        }
        return unit;
      default:
        R.p_2 composer2 = (R.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer2.E()) {
          composer2.R();
        } else {
          float f = 200;
          // Variant 1 adds a modifier built from d0.l.h with 320. It therefore passes 199686 and
          // 22 where variant 0 passes 199680 and 23.
          d0.o_2 modifier = androidx.compose.foundation.layout.c_2.g(d0.l.h, 0.0f, 320, 1);
          SubscriptionComposables.ProgressBar(modifier, 0L, 0.0f, f, 0.0f, Z.b_2.c(-434541920, new MenuPanelLambda(1, this.state, this.label, this.options, this.onSelect), composer2), composer2, 199686, 22);
        }
        return unit;
    }
  }
}
