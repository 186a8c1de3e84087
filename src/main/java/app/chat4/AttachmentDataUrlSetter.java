/*
 * Copies an attachment's data URL into a Compose MutableState when invoked, so anything reading
 * that state sees the URL.
 */
package app.chat4;

import androidx.compose.runtime.MutableState;

import com.ixrovio.rai.data.models.Attachment;

public final class AttachmentDataUrlSetter implements K5.a_2 {
    public final Attachment attachment;
    public final MutableState dataUrlState;
    public final int kind;

    public AttachmentDataUrlSetter(Attachment attachment, MutableState state, int n) {
        this.kind = n;
        this.attachment = attachment;
        this.dataUrlState = state;
    }

    @Override
    public final Object invoke() {
        // Both kind branches do the same work: the URL is read each time invoke runs, not when the
        // object is built, and x5.z_2.a is returned in every case.
        switch (kind) {
            case 0: {
                final String dataUrl = attachment.getDataUrl();
                dataUrlState.setValue(dataUrl);
                return x5.z_2.a;
            }
            default: {
                final String dataUrl2 = attachment.getDataUrl();
                dataUrlState.setValue(dataUrl2);
                return x5.z_2.a;
            }
        }
    }
}
