/*
 * Holds two static Z.a_2 wrappers, one around ComposableSlots.IconSlot and one around LoadingSlot,
 * both created once when the class loads.
 */
package app.settings2;

public abstract class ComposableHolder {
    public static final Z.a_2 IconSlotLambda = new Z.a_2(-1830285877, ComposableSlots.IconSlot, false);
    public static final Z.a_2 LoadingSlotLambda = new Z.a_2(1390980488, ComposableSlots.LoadingSlot, false);
}
