/*
 * Builds a no-argument action that, by variant, starts one activity-result request: a runtime
 * permission prompt, a document picker filtered by MIME types, an image picker, or a request
 * carrying a fixed file name.
 */
package app.notifications.ui;

/**
 * Every case calls a on the same launcher, with a permission name, one or more MIME types, an
 * image-only visual media request or a file name. The launcher given for an id must accept that kind of input.
 */
public final class PermissionRequestAction implements kotlin.jvm.functions.Function0 {
    /**
     * Picks the input sent to the launcher; the constructor does not check it, so any unlisted
     * value falls into the default case.
     */
    public final int variant;
    public final androidx.activity.result.ActivityResultLauncher launcher;

    public PermissionRequestAction(androidx.activity.result.ActivityResultLauncher permissionLauncher, int variant) {
        this.variant = variant;
        this.launcher = permissionLauncher;
    }

    @Override
    public final Object invoke() {
        // Each case returns x5.z_2.a right after launch, so invoke does not wait for the outcome;
        // the result reaches the callback registered with the launcher.
        androidx.activity.result.ActivityResultLauncher permissionLauncher = this.launcher;
        switch (this.variant) {
            case 0:
                permissionLauncher.launch("android.permission.READ_CONTACTS");
                return x5.z_2.a;
            case 1:
                permissionLauncher.launch("android.permission.READ_CONTACTS");
                return x5.z_2.a;
            case 2:
                // Cases 2, 4 and 8 send the same four MIME types as an array, so their launcher
                // must take a String array.
                permissionLauncher.launch(new String[]{"application/pdf", "text/*", "application/json", "text/markdown"});
                return x5.z_2.a;
            case 3:
                // Case 3 sends a single MIME pattern string rather than a permission name.
                permissionLauncher.launch("image/*");
                return x5.z_2.a;
            case 4:
                permissionLauncher.launch(new String[]{"application/pdf", "text/*", "application/json", "text/markdown"});
                return x5.z_2.a;
            case 5:
                permissionLauncher.launch("android.permission.RECORD_AUDIO");
                return x5.z_2.a;
            case 6:
                permissionLauncher.launch("android.permission.RECORD_AUDIO");
                return x5.z_2.a;
            case 7:
                // Case 7 builds the picker request through its Builder with the image-only media
                // type, so only images are offered.
                androidx.activity.result.PickVisualMediaRequest contractRequest = new androidx.activity.result.PickVisualMediaRequest.Builder()
                        .setMediaType(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                permissionLauncher.launch(contractRequest);
                return x5.z_2.a;
            case 8:
                permissionLauncher.launch(new String[]{"application/pdf", "text/*", "application/json", "text/markdown"});
                return x5.z_2.a;
            default:
                // Every variant above 8 lands here and sends the same fixed file name string.
                permissionLauncher.launch("rai-recovery-key.txt");
                return x5.z_2.a;
        }
    }
}
