/*
 * Zero-argument action that, by kind, opens one of two fixed web pages, reports whether the
 * context currently holds a runtime permission, or builds a ModelFiles. Kinds 0 and 1 return
 * x5.z_2.a, kinds 2 and 3 return a Boolean, and any other kind returns a new ModelFiles for the
 * context.
 */
package app.settings2;

import android.content.Context;

import app.download.ModelFiles;

public final class LinkOpener implements K5.a_2 {
    public final int kind;
    public final Context context;

    public LinkOpener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                DataPrivacyScreenKt.openUrl(this.context, "https://app.example/legal/privacy/");
                return x5.z_2.a;
            case 1:
                DataPrivacyScreenKt.openUrl(this.context, "https://app.example/legal/archive/");
                return x5.z_2.a;
            case 2:
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is
                // granted, so true means contacts access is held right now.
                return Boolean.valueOf(androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == 0);
            case 3:
                return Boolean.valueOf(androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.READ_SMS") == 0);
            default:
                return new ModelFiles(this.context);
        }
    }
}
