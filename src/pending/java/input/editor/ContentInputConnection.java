/*
 * An input connection that forwards rich content commits, such as keyboard-inserted images, to its
 * target connection.
 */
package input.editor;

import android.os.Bundle;
import android.view.inputmethod.InputContentInfo;

import app.locale.TargetConnection;
import ime.ConnectionOptions;

public class ContentInputConnection extends BaseConnection {

    public ContentInputConnection(final TargetConnection target, final ConnectionOptions options) { super(target, options); }

    @Override
    public final boolean commitContent(final InputContentInfo contentUri, final int flags, final Bundle opts) {
        // Reading the target once makes the null check and the call see the same reference; with
        // no target the commit reports false.
        final TargetConnection conn = target;
        return conn != null && conn.commitContent(contentUri, flags, opts);
    }
}
