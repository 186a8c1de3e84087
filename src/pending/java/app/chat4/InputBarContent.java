package app.chat4;

import app.ui.compose.SubscriptionComposables;

public final class InputBarContent implements K5.d_2 {
    public final boolean isCompact;
    public final boolean isEnabled;
    public final boolean isExpanded;
    public final boolean isLoading;
    public final K5.a_2 onAttach;
    public final K5.a_2 onCamera;
    public final K5.a_2 onClear;
    public final K5.a_2 onCopy;
    public final K5.a_2 onDelete;
    public final K5.a_2 onDismiss;
    public final K5.a_2 onExpand;
    public final K5.a_2 onPaste;
    public final K5.a_2 onScroll;
    public final K5.a_2 onSend;
    public final K5.a_2 onSettings;
    public final K5.a_2 onShare;
    public final K5.a_2 onStop;
    public final K5.a_2 onVoice;
    public final boolean showAttachments;
    public final boolean showHints;

    public InputBarContent(K5.a_2 function0, K5.a_2 function02, K5.a_2 function03, K5.a_2 function04, K5.a_2 function05, boolean enabled, boolean loading, K5.a_2 function06, K5.a_2 function07, K5.a_2 function08, boolean attachments, K5.a_2 function09, K5.a_2 function010, K5.a_2 function011, boolean expanded, K5.a_2 function012, K5.a_2 function013, K5.a_2 function014, boolean hints, boolean compact) {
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
        R.p_2 composer = (R.p_2) object;
        // Draws only when the low two bits of the flags differ from 2 or composer.E() is false.
        // Otherwise it calls composer.R() and draws nothing. For example, flags 6 gives 6 & 3 = 2,
        // so the outcome then rests on E().
        if ((((Number) object2).intValue() & 3) != 2 || !composer.E()) {
            // A new InputBarItems is built on every call, with all twenty values in constructor
            // order. Most of them share type K5.a_2, so swapping two still compiles but wires the
            // wrong handler.
            SubscriptionComposables.ProgressBar(androidx.compose.foundation.layout.c_2.m(d0.l.h, 240.0f), 0L, 0.0f, 240.0f, 0.0f, Z.b_2.c(-526100641, new InputBarItems(this.onSend, this.onStop, this.onAttach, this.onClear, this.onScroll, this.isEnabled, this.isLoading, this.onVoice, this.onCamera, this.onSettings, this.showAttachments, this.onPaste, this.onDismiss, this.onExpand, this.isExpanded, this.onCopy, this.onShare, this.onDelete, this.showHints, this.isCompact), composer), composer, 0b110000110000000110, 22);
        } else {
            composer.R();
        }
        return x5.z_2.a;
    }
}
