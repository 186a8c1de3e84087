/*
 * Calls one of three composables again with the arguments saved at construction, chosen by kind: 0
 * calls SectionTitle, 1 calls HintText, and any other value calls DocumentCard. Each branch sets
 * the lowest bit of changedFlags, runs the result through R.d_2.a0, and forwards defaultFlags
 * unchanged.
 */
package app.chat.ui;

import R.p_2;

import app.chat4.AttachmentComposablesKt;
import app.settings2.UiHelpers;
import app.util2.ComposeHelpers;

import com.ixrovio.rai.data.models.Attachment;

/**
 * Recomposition entry that calls one of three composables again with its
 * saved arguments, chosen by kind.
 */
public final class ComposableDelegate implements K5.d_2
{
    /**
     * arg and payload are stored as Object and cast in each branch, so they must match the kind.
     * Kinds 0 and 1 need a String and a modifier, and any other kind needs an Attachment and a
     * Z.a_2. A mismatch throws ClassCastException.
     */
    public final Object arg;
    public final Object payload;
    public final int changedFlags;
    public final int defaultFlags;
    public final int kind;

    public ComposableDelegate(Object arg, Object payload, int changedFlags, int defaultFlags, int kind)
    {
        this.kind = kind;
        this.arg = arg;
        this.payload = payload;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg)
    {
        p_2 $composer = (p_2)composerArg;
        switch (this.kind)
        {
            case 0:
                int updated = R.d_2.a0(changedFlags | 1);
                ComposeHelpers.SectionTitle((String)arg, (d0.o_2)payload, $composer, updated, defaultFlags);
                return x5.z_2.a;
            case 1:
                int updated_2 = R.d_2.a0(changedFlags | 1);
                UiHelpers.HintText((String)arg, (d0.o_2)payload, $composer, updated_2, defaultFlags);
                return x5.z_2.a;
            default:
                int updated_3 = R.d_2.a0(changedFlags | 1);
                AttachmentComposablesKt.DocumentCard((Attachment)arg, (Z.a_2)payload, $composer, updated_3, defaultFlags);
                return x5.z_2.a;
        }
    }
}
