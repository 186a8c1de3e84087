// Bridges minified names to the library: I5.j_2 is Kotlin's FilesKt (a0 = File.readText() in UTF-8).
package I5;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class j_2 {
    private j_2() {
    }

    public static String a0(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }
}
