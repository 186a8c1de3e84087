/*
 * Builds a lookup table from Attachment.Kind ordinals to case numbers, with IMAGE as 1, DOC as 2
 * and SOURCE as 3; any other kind keeps 0.
 */
package app.chat4;

import com.ixrovio.rai.data.models.Attachment;

public abstract class AttachmentKindMapping {
    // Maps Attachment.Kind ordinals to switch case labels
    public static final int[] $SwitchMap$com$ixrovio$rai$data$models$Attachment$Kind;

    static {
        int[] ordinals = new int[Attachment.Kind.values().length];
        try {
            // Each assignment has its own guard, so a constant that is missing at run time raises
            // NoSuchFieldError, leaves only its own slot at 0 and does not stop the rest.
            ordinals[Attachment.Kind.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Attachment.Kind.DOC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Attachment.Kind.SOURCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ixrovio$rai$data$models$Attachment$Kind = ordinals;
    }
}
