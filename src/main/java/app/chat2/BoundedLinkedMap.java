/*
 * A LinkedHashMap with String keys whose value type and size cap depend on variant: 0 holds
 * ToolOutcome values up to 50 entries, 1 HeldNotification up to 500, 2 String up to 300, and any
 * other number Boolean up to 600. Lookup and removal methods check the key and value types first,
 * so a key that is not a String is treated as absent and never reaches the map. Once an insertion
 * pushes the size past the cap, removeEldestEntry makes LinkedHashMap evict its eldest entry.
 */
package app.chat2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedLinkedMap extends LinkedHashMap {
    /**
     * Chooses the value type and the cap and is fixed at construction. Every value other than 0, 1
     * or 2, negatives included, takes the default branch.
     */
    public final int variant;

    /**
     * The first three arguments go straight to LinkedHashMap as initial capacity, load factor and
     * access order. With access order true, the eldest entry is the least recently read or written
     * one rather than the first inserted.
     */
    public BoundedLinkedMap(int i, float f, boolean z, int i2) {
        super(i, f, z);
        this.variant = i2;
    }

    /**
     * All four branches behave the same: a key that is not a String, null included, answers false.
     */
    @Override // java.util.HashMap
    public final boolean containsKey(Object obj) {
        switch (this.variant) {
            case 0:
                if (!(obj instanceof String)) {
                    return false;
                }
                return super.containsKey((String) obj);

            case 1:
                if (!(obj instanceof String)) {
                    return false;
                }
                return super.containsKey((String) obj);

            case 2:
                if (!(obj instanceof String)) {
                    return false;
                }
                return super.containsKey((String) obj);

            default:
                if (!(obj instanceof String)) {
                    return false;
                }
                return super.containsKey((String) obj);
        }
    }

    /**
     * A null value or a value of another type answers false without searching the map.
     */
    @Override // java.util.LinkedHashMap
    public final boolean containsValue(Object obj) {
        switch (this.variant) {
            case 0:
                if (!(obj instanceof app.assistant.ToolOutcome)) {
                    return false;
                }
                return super.containsValue((app.assistant.ToolOutcome) obj);

            case 1:
                if (!(obj instanceof app.notifications.actions.HeldNotification)) {
                    return false;
                }
                return super.containsValue((app.notifications.actions.HeldNotification) obj);

            case 2:
                if (!(obj instanceof String)) {
                    return false;
                }
                return super.containsValue((String) obj);

            default:
                if (!(obj instanceof Boolean)) {
                    return false;
                }
                return super.containsValue((Boolean) obj);
        }
    }

    /**
     * A key that is not a String gives null, the same answer as a missing key, so a null result
     * alone does not tell the two cases apart.
     */
    @Override // java.util.LinkedHashMap
    public final Object get(Object obj) {
        switch (this.variant) {
            case 0:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (app.assistant.ToolOutcome) super.get((String) obj);

            case 1:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (app.notifications.actions.HeldNotification) super.get((String) obj);

            case 2:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (String) super.get((String) obj);

            default:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (Boolean) super.get((String) obj);
        }
    }

    /**
     * A key that is not a String returns the caller's default unchanged. With a String key the
     * default is cast to the variant's value type, so a default of another type throws
     * ClassCastException.
     */
    @Override // java.util.LinkedHashMap
    public final Object getOrDefault(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                if (!(obj instanceof String)) {
                    return obj2;
                }
                return (app.assistant.ToolOutcome) super.getOrDefault((String) obj, (app.assistant.ToolOutcome) obj2);

            case 1:
                if (!(obj instanceof String)) {
                    return obj2;
                }
                return (app.notifications.actions.HeldNotification) super.getOrDefault((String) obj, (app.notifications.actions.HeldNotification) obj2);

            case 2:
                if (!(obj instanceof String)) {
                    return obj2;
                }
                return (String) super.getOrDefault((String) obj, (String) obj2);

            default:
                if (!(obj instanceof String)) {
                    return obj2;
                }
                return (Boolean) super.getOrDefault((String) obj, (Boolean) obj2);
        }
    }

    /**
     * A key that is not a String removes nothing and returns null.
     */
    @Override // java.util.HashMap
    public final Object remove(Object obj) {
        switch (this.variant) {
            case 0:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (app.assistant.ToolOutcome) super.remove((String) obj);

            case 1:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (app.notifications.actions.HeldNotification) super.remove((String) obj);

            case 2:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (String) super.remove((String) obj);

            default:
                if (!(obj instanceof String)) {
                    return null;
                }
                return (Boolean) super.remove((String) obj);
        }
    }

    /**
     * LinkedHashMap calls this after each insertion, and returning true drops the eldest entry.
     * For variant 0, the 51st put leaves a size of 51; 51 > 50 is true, so the map shrinks back to
     * 50. For variant 1, the 501st entry does the same, bringing the size down to 500.
     */
    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry entry) {
        int i = this.variant;
        return super.size() > (i == 0 ? 50 : i == 1 ? 500 : i == 2 ? 300 : 600);
    }

    /**
     * An entry is removed only when the key is a String and the value has the variant's type.
     * Otherwise the method returns false and leaves the map untouched.
     */
    @Override // java.util.HashMap
    public final boolean remove(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                if (!(obj instanceof String) || !(obj2 instanceof app.assistant.ToolOutcome)) {
                    return false;
                }
                return super.remove((String) obj, (app.assistant.ToolOutcome) obj2);

            case 1:
                if (!(obj instanceof String) || !(obj2 instanceof app.notifications.actions.HeldNotification)) {
                    return false;
                }
                return super.remove((String) obj, (app.notifications.actions.HeldNotification) obj2);

            case 2:
                if (!(obj instanceof String) || !(obj2 instanceof String)) {
                    return false;
                }
                return super.remove((String) obj, (String) obj2);

            default:
                if (!(obj instanceof String) || !(obj2 instanceof Boolean)) {
                    return false;
                }
                return super.remove((String) obj, (Boolean) obj2);
        }
    }
}
