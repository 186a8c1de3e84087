/*
 * Adds Android handwriting gesture support to the content-committing connection by forwarding
 * gesture previews and performed gestures to the target connection.
 */
package input.editor;

import android.os.CancellationSignal;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.PreviewableHandwritingGesture;

import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

import app.locale.TargetConnection;
import ime.ConnectionOptions;

public final class HandwritingInputConnection extends ContentInputConnection {

    public HandwritingInputConnection(final TargetConnection target, final ConnectionOptions options) { super(target, options); }

    @Override
    public final boolean previewHandwritingGesture(final PreviewableHandwritingGesture pg, final CancellationSignal cs) {
        final TargetConnection conn = target;
        // Without a target the preview is reported as not handled.
        return conn != null && conn.previewHandwritingGesture(pg, cs);
    }

    @Override
    public final void performHandwritingGesture(final HandwritingGesture hg, final Executor exec, final IntConsumer resultConsumer) {
        final TargetConnection conn = target;
        if (conn != null) {
            // With no target nothing runs, so resultConsumer is never called and the caller
            // receives no result for the gesture.
            conn.performHandwritingGesture(hg, exec, resultConsumer);
        }
    }
}
