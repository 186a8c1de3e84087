/*
 * Supplies one of several default values, chosen by a fixed index. Indices 0 to 9 wrap a starting
 * value in a snapshot state through ComposeStates.stateOf with the default policy. Index 10 yields
 * Unit and index 11 a new HTTP client. Higher indices produce vector icons, either built inline
 * from path strings or obtained from Icons.createIcon. The state, client and inline-icon branches
 * construct a new object on every call, so a caller that needs one shared instance must keep the
 * first result.
 */
package app.notifications.ui;

import java.util.List;

import app.chat.ui.IconBuilderLambda;
import app.chat.ui.IconPathBuilder;
import app.chat.ui.Icons;
import app.lists.ListDefaults;
import kotlin.Unit;
import androidx.compose.ui.graphics.vector.ImageVector;
import lambdas.Callback0;
import okhttp3.OkHttpClient;
import runtime.ComposeStates;
import runtime.SnapshotPolicy;

public final class DefaultsProvider implements Callback0 {
    /**
     * Chooses the branch in invoke and is fixed at construction, so a given instance always yields
     * the same kind of value.
     */
    public final int index;

    public DefaultsProvider(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // This is never assigned, so index 0 yields a state that starts at null and index 12
        // returns null itself.
        ImageVector icon = null;
        switch (this.index) {
            case 0:
                return ComposeStates.stateOf(icon, SnapshotPolicy.DEFAULT);
            case 1:
                // Indices 1, 2 and 4 through 9 all start their state at Boolean.FALSE, and index 3
                // starts from an empty string instead.
                return ComposeStates.stateOf(Boolean.FALSE, SnapshotPolicy.DEFAULT);
            case 2:
                return ComposeStates.stateOf(Boolean.FALSE, SnapshotPolicy.DEFAULT);
            case 3:
                return ComposeStates.stateOf("", SnapshotPolicy.DEFAULT);
            case 4:
                return ComposeStates.stateOf(Boolean.FALSE, SnapshotPolicy.DEFAULT);
            case 5:
                return ComposeStates.stateOf(Boolean.FALSE, SnapshotPolicy.DEFAULT);
            case 6:
                return ComposeStates.stateOf(Boolean.FALSE, SnapshotPolicy.DEFAULT);
            case 7:
                return ComposeStates.stateOf(Boolean.FALSE, SnapshotPolicy.DEFAULT);
            case 8:
                return ComposeStates.stateOf(Boolean.FALSE, SnapshotPolicy.DEFAULT);
            case 9:
                return ComposeStates.stateOf(Boolean.FALSE, SnapshotPolicy.DEFAULT);
            case 10:
                List entries = ListDefaults.entries;
                return Unit.INSTANCE;
            case 11:
                // Every call with index 11 constructs a separate OkHttpClient instance rather than
                // returning an earlier one.
                return new OkHttpClient();
            case 12:
                return icon;
            case 13:
                // Indices 13, 16 to 22, 24, 26 and 28, plus the default branch, hand
                // Icons.createIcon a name and a builder object whose numeric argument is passed
                // through unchanged.
                return Icons.createIcon("panel", new ItemIconMapper(27));
            case 14:
                // Indices 14, 15, 23, 25 and 27 build their icon inline: each creates a named
                // IconPathBuilder, adds paths or circles in sequence, and returns what its builder
                // field builds.
                IconPathBuilder iconPathBuilder = new IconPathBuilder("refresh");
                iconPathBuilder.strokePath("M23 4 L23 10 L17 10", 2.0f);
                iconPathBuilder.strokePath("M1 20 L1 14 L7 14", 2.0f);
                iconPathBuilder.strokePath("M3.51 9a9 9 0 0 1 14.85-3.36L23 10M1 14l4.64 4.36A9 9 0 0 0 20.49 15", 2.0f);
                return iconPathBuilder.builder.build();
            case 15:
                IconPathBuilder iconPathBuilder2 = new IconPathBuilder("chevronDown");
                iconPathBuilder2.strokePath("M6 9 L12 15 L18 9", 2.0f);
                return iconPathBuilder2.builder.build();
            case 16:
                return Icons.createIcon("branch", new IconBuilderLambda(12));
            case 17:
                return Icons.createIcon("download", new ItemIconMapper(12));
            case 18:
                return Icons.createIcon("image", new IconBuilderLambda(9));
            case 19:
                return Icons.createIcon("file", new ItemIconMapper(13));
            case 20:
                return Icons.createIcon("search", new IconBuilderLambda(5));
            case 21:
                return Icons.createIcon("zoomIn", new IconBuilderLambda(13));
            case 22:
                return Icons.createIcon("lock", new ItemIconMapper(26));
            case 23:
                IconPathBuilder iconPathBuilder3 = new IconPathBuilder("user");
                iconPathBuilder3.strokePath("M20 21v-2a4 4 0 0 0-4-4H8a4 4 0 0 0-4 4v2", 2.0f);
                iconPathBuilder3.drawCircle(12.0f, 7.0f, 4.0f);
                return iconPathBuilder3.builder.build();
            case 24:
                return Icons.createIcon("globe", new IconBuilderLambda(14));
            case 25:
                IconPathBuilder iconPathBuilder4 = new IconPathBuilder("userCircle");
                iconPathBuilder4.drawCircle(12.0f, 12.0f, 10.0f);
                iconPathBuilder4.drawCircle(12.0f, 10.0f, 3.0f);
                iconPathBuilder4.strokePath("M6.17 18.9a7 7 0 0 1 11.66 0", 2.0f);
                return iconPathBuilder4.builder.build();
            case 26:
                return Icons.createIcon("card", new ItemIconMapper(20));
            case 27:
                IconPathBuilder iconPathBuilder5 = new IconPathBuilder("chevronUp");
                iconPathBuilder5.strokePath("M18 15 L12 9 L6 15", 2.0f);
                return iconPathBuilder5.builder.build();
            case 28:
                return Icons.createIcon("chart", new ItemIconMapper(29));
            // Reached for index 29 and above, and also for any negative index.
            default:
                return Icons.createIcon("cpu", new IconBuilderLambda(0));
        }
    }
}
