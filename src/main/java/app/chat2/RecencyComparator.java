package app.chat2;

import java.util.Comparator;
import app.ui.email.EmailComposables;

/* Orders projects newest first by their update time. */
public final class RecencyComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The second argument's time is compared first, which gives the descending order. Null
        // times are left to compareNullable.
        return EmailComposables.compareNullable(ChatUtils.parseTimestamp(((ProjectSummary) obj2).updatedAt), ChatUtils.parseTimestamp(((ProjectSummary) obj).updatedAt));
    }
}
