/*
 * Holds the callbacks and flags for a chat input bar and, when invoked with a Composer, passes
 * them to SubscriptionComposables.ProgressBar inside a new InputBarItems built from all stored
 * values. The stored values are only read, never changed, so one instance can be drawn again and
 * again.
 */
package app.chat4;

import app.ui.compose.SubscriptionComposables;

public final class InputBarContent implements K5.d_2 {
    /**
     * Six booleans and fourteen Function0 handlers; their declaration order here differs from the
     * constructor order, and only the constructor order matters to callers.
     */
    public final boolean isCompact;
    public final boolean isEnabled;
    public final boolean isExpanded;
    public final boolean isLoading;
    public final kotlin.jvm.functions.Function0 onAttach;
    public final kotlin.jvm.functions.Function0 onCamera;
    public final kotlin.jvm.functions.Function0 onClear;
    public final kotlin.jvm.functions.Function0 onCopy;
    public final kotlin.jvm.functions.Function0 onDelete;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onExpand;
    public final kotlin.jvm.functions.Function0 onPaste;
    public final kotlin.jvm.functions.Function0 onScroll;
    public final kotlin.jvm.functions.Function0 onSend;
    public final kotlin.jvm.functions.Function0 onSettings;
    public final kotlin.jvm.functions.Function0 onShare;
    public final kotlin.jvm.functions.Function0 onStop;
    public final kotlin.jvm.functions.Function0 onVoice;
    public final boolean showAttachments;
    public final boolean showHints;

    /**
     * Parameters are positional: function0 to function05 become onSend, onStop, onAttach, onClear
     * and onScroll, then come enabled and loading, then onVoice, onCamera, onSettings,
     * attachments, onPaste, onDismiss, onExpand, expanded, onCopy, onShare, onDelete, hints and
     * compact.
     */
    public InputBarContent(kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, kotlin.jvm.functions.Function0 function04, kotlin.jvm.functions.Function0 function05, boolean enabled, boolean loading, kotlin.jvm.functions.Function0 function06, kotlin.jvm.functions.Function0 function07, kotlin.jvm.functions.Function0 function08, boolean attachments, kotlin.jvm.functions.Function0 function09, kotlin.jvm.functions.Function0 function010, kotlin.jvm.functions.Function0 function011, boolean expanded, kotlin.jvm.functions.Function0 function012, kotlin.jvm.functions.Function0 function013, kotlin.jvm.functions.Function0 function014, boolean hints, boolean compact) {
        this.onSend = function0;
        this.onStop = function02;
        this.onAttach = function03;
        this.onClear = function04;
        this.onScroll = function05;
        this.isEnabled = enabled;
        this.isLoading = loading;
        this.onVoice = function06;
        this.onCamera = function07;
        this.onSettings = function08;
        this.showAttachments = attachments;
        this.onPaste = function09;
        this.onDismiss = function010;
        this.onExpand = function011;
        this.isExpanded = expanded;
        this.onCopy = function012;
        this.onShare = function013;
        this.onDelete = function014;
        this.showHints = hints;
        this.isCompact = compact;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // A first argument that is not a Composer throws ClassCastException; the second argument
        // must be a Number holding the changed bits.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
        // Draws only when the low two bits of the flags differ from 2 or composer.getSkipping() is false.
        // Otherwise it calls composer.R() and draws nothing. For example, flags 6 gives 6 & 3 = 2,
        // so the outcome then rests on E().
        if ((((Number) object2).intValue() & 3) != 2 || !composer.getSkipping()) {
            // A new InputBarItems is built on every call, with all twenty values in constructor
            // order. Most of them share type kotlin.jvm.functions.Function0, so swapping two still compiles but wires the
            // wrong handler.
            SubscriptionComposables.ProgressBar(androidx.compose.foundation.layout.c_2.m(d0.l.h, 240.0f), 0L, 0.0f, 240.0f, 0.0f, Z.b_2.c(-526100641, new InputBarItems(this.onSend, this.onStop, this.onAttach, this.onClear, this.onScroll, this.isEnabled, this.isLoading, this.onVoice, this.onCamera, this.onSettings, this.showAttachments, this.onPaste, this.onDismiss, this.onExpand, this.isExpanded, this.onCopy, this.onShare, this.onDelete, this.showHints, this.isCompact), composer), composer, 0b110000110000000110, 22);
        } else {
            // skipToGroupEnd lets Compose keep the content already emitted for this group instead
            // of rebuilding it.
            composer.skipToGroupEnd();
        }
        return x5.z_2.a;
    }
}
