package app.notifications.ui;

/**
 * Every case calls a on the same launcher, with a permission name, one or more MIME types, an
 * h.k_2 request or a file name. The launcher given for an id must accept that kind of input.
 */
public final class PermissionRequestAction implements K5.a_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ f.i_2 f$0;

    public PermissionRequestAction(f.i_2 permissionLauncher, int i) {
        this.$r8$classId = i;
        this.f$0 = permissionLauncher;
    }

    @Override
    public final Object invoke() {
        f.i_2 permissionLauncher = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                // Cases 0 and 1 request the same permission, and so do cases 5 and 6.
                permissionLauncher.a("android.permission.READ_CONTACTS");
                return x5.z_2.a;
            case 1:
                permissionLauncher.a("android.permission.READ_CONTACTS");
                return x5.z_2.a;
            case 2:
                // Cases 2, 4 and 8 each build their own copy of the same four MIME types, so
                // changing one list leaves the others as they are.
                permissionLauncher.a(new String[]{"application/pdf", "text/*", "application/json", "text/markdown"});
                return x5.z_2.a;
            case 3:
                permissionLauncher.a("image/*");
                return x5.z_2.a;
            case 4:
                permissionLauncher.a(new String[]{"application/pdf", "text/*", "application/json", "text/markdown"});
                return x5.z_2.a;
            case 5:
                permissionLauncher.a("android.permission.RECORD_AUDIO");
                return x5.z_2.a;
            case 6:
                permissionLauncher.a("android.permission.RECORD_AUDIO");
                return x5.z_2.a;
            case 7:
                h.k_2 contractRequest = new h.k_2();
                contractRequest.a = i.c_2.a;
                permissionLauncher.a(contractRequest);
                return x5.z_2.a;
            case 8:
                permissionLauncher.a(new String[]{"application/pdf", "text/*", "application/json", "text/markdown"});
                return x5.z_2.a;
            default:
                // Any id above 8 passes this file name string.
                permissionLauncher.a("rai-recovery-key.txt");
                return x5.z_2.a;
        }
    }
}
