/*
 * Download state reporting progress as done out of total plus a verifying flag; instances are
 * immutable values compared by all three fields.
 */
package app.download;

import app.hash.ComposeNodeUpdater;

public final class RunningProgress implements DownloadState {
    public final long done;
    public final long total;
    public final boolean verifying;

    public RunningProgress(long done, long total, boolean verifying) {
        this.done = done;
        this.total = total;
        this.verifying = verifying;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof RunningProgress)) {
                return false;
            } else {
                RunningProgress rhs = (RunningProgress)other;
                if (this.done != rhs.done) {
                    return false;
                } else if (this.total != rhs.total) {
                    return false;
                } else {
                    // Equal only when done, total and the verifying flag all match, so two states
                    // that differ only in verifying are not equal.
                    return this.verifying == rhs.verifying;
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields in equals order: done's hash times 31 seeds it, total is
        // mixed in, and the flag's hash is added last.
        int h = ComposeNodeUpdater.mixLong(Long.hashCode(this.done) * 31, 31, this.total);
        return Boolean.hashCode(this.verifying) + h;
    }

    @Override
    public String toString() {
        return "Running(done=" + this.done + ", total=" + this.total
                + ", verifying=" + this.verifying + ")";
    }
}
