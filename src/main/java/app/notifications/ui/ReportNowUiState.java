/*
 * Value object of two flags, busy and nothingNew, built from a bit mask and compared by value.
 */
package app.notifications.ui;

public final class ReportNowUiState {
    public final boolean busy;
    public final boolean nothingNew;

    /**
     * When bit 0 of mask is clear, busy is true. When bit 1 is set, nothingNew is forced to false.
     * Example: (true, 0) gives busy true and nothingNew true; (true, 3) gives both false.
     */
    public ReportNowUiState(boolean nothingNew, int mask) {
        nothingNew = (mask & 2) != 0 ? false : nothingNew;
        this.busy = (mask & 1) == 0;
        this.nothingNew = nothingNew;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReportNowUiState)) {
            return false;
        }
        ReportNowUiState reportNowUiState = (ReportNowUiState) obj;
        return this.busy == reportNowUiState.busy && this.nothingNew == reportNowUiState.nothingNew;
    }

    public final int hashCode() {
        // Boolean.hashCode is 1231 for true and 1237 for false, so busy true with nothingNew false
        // gives 1231*31 + 1237 = 39398.
        return Boolean.hashCode(this.nothingNew) + (Boolean.hashCode(this.busy) * 31);
    }

    public final String toString() {
        return "ReportNowUi(busy=" + this.busy + ", nothingNew=" + this.nothingNew + ")";
    }
}
