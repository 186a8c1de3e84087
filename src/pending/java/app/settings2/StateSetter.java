/*
 * Callback that writes one fixed value into a shared state holder when invoked, picked by the
 * variant. One holder type carries Booleans, Strings or null, so each variant relies on its caller
 * having stored the matching value type.
 */
package app.settings2;

import app.chat4.ChatScreenKt;
import app.share.ShareDialogs;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetter implements Function0 {
  public final int variant;
  public final R.X_2 state;

  public StateSetter(int i, R.X_2 mutableState) {
    this.variant = i;
    this.state = mutableState;
  }

  @Override // Function0
  public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    R.X_2 mutableState = this.state;
    // Variants 0, 1, 6, 7 and 16 set true. Variants 3, 5, 8, 15, 24, 25, 27 and any unlisted value
    // set false. Variants 4, 9 to 13, 17, 18, 20, 23 and 28 set null. Variants 14, 21 and 22 set
    // the strings new, preview and code.
    switch (this.variant) {
      case 0:
        mutableState.setValue(Boolean.TRUE);
        return unit;
      case 1:
        mutableState.setValue(Boolean.TRUE);
        return unit;
      case 2:
        // Toggles by reading the current value, so the holder must contain a non-null Boolean.
        // Null throws NullPointerException on unboxing, and any other type throws
        // ClassCastException. Example: true becomes false.
        mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
        return unit;
      case 3:
        mutableState.setValue(Boolean.FALSE);
        return unit;
      case 4:
        mutableState.setValue(null);
        return unit;
      case 5:
        mutableState.setValue(Boolean.FALSE);
        return unit;
      case 6:
        final List list = SecuritySettingsScreen.idleLockOptions;
        mutableState.setValue(Boolean.TRUE);
        return unit;
      case 7:
        mutableState.setValue(Boolean.TRUE);
        return unit;
      case 8:
        mutableState.setValue(Boolean.FALSE);
        return unit;
      case 9:
        mutableState.setValue(null);
        return unit;
      case 10:
        mutableState.setValue(null);
        return unit;
      case 11:
        mutableState.setValue(null);
        return unit;
      case 12:
        mutableState.setValue(null);
        return unit;
      case 13:
        mutableState.setValue(null);
        return unit;
      case 14:
        mutableState.setValue("new");
        return unit;
      case 15:
        mutableState.setValue(Boolean.FALSE);
        return unit;
      case 16:
        final List list2 = ShareDialogs.revocableExpiryOptions;
        mutableState.setValue(Boolean.TRUE);
        return unit;
      case 17:
        mutableState.setValue(null);
        return unit;
      case 18:
        mutableState.setValue(null);
        return unit;
      case 19:
        // Same toggle as variant 2, with the same non-null Boolean precondition.
        mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
        return unit;
      case 20:
        mutableState.setValue(null);
        return unit;
      case 21:
        mutableState.setValue("preview");
        return unit;
      case 22:
        mutableState.setValue("code");
        return unit;
      case 23:
        mutableState.setValue(null);
        return unit;
      case 24:
        mutableState.setValue(Boolean.FALSE);
        return unit;
      case 25:
        mutableState.setValue(Boolean.FALSE);
        return unit;
      case 26:
        // Variant 26 writes through ChatScreenKt.setShownState with false instead of calling
        // setValue directly.
        ChatScreenKt.setShownState(mutableState, false);
        return unit;
      case 27:
        mutableState.setValue(Boolean.FALSE);
        return unit;
      case 28:
        mutableState.setValue(null);
        return unit;
      default:
        mutableState.setValue(Boolean.FALSE);
        return unit;
    }
  }
}
