/*
 * Turns a string into a file and hands it to one of the two actions in a ServicePair. Kind 0 wraps
 * text content as a file named with an extension derived from format, while other kinds decode
 * content as a data-URI image using format and pass the result on only when decoding gives a
 * non-null UploadFile. The three-argument constructor always sets kind 0; the four-argument one
 * takes kind from its last parameter.
 */
package app.chat4;

import app.notifications.ui.ChatActionLambda;
import app.util.AppUtils;

public final class ArtifactSaveAction implements K5.a_2 {
    /**
     * primaryAction serves kinds 0 and 1, and secondaryAction serves only the default kind.
     */
    public final ServicePair actions;
    public final String content;
    public final String format;
    public final int kind;

    /**
     * Builds the text-file variant; its argument order differs from the other constructor, which
     * puts actions third instead of first.
     */
    public ArtifactSaveAction(ServicePair actions, String content, String format) {
        this.kind = 0;
        this.actions = actions;
        this.content = content;
        this.format = format;
    }

    public ArtifactSaveAction(String content, String format, ServicePair actions, int n) {
        this.kind = n;
        this.content = content;
        this.format = format;
        this.actions = actions;
    }

    @Override
    public final Object invoke() {
        // In kind 0, format must be non-null, because its hashCode is taken.
        final int i = this.kind;
        switch (i) {
            case 0:
                final ChatActionLambda action = actions.primaryAction;
                final String name = format;
                // known language names map to a file extension; any other name is used as it is
                String ext = name;
                // The hashCode switch only narrows the candidates, and each case confirms with
                // equals, so an unrelated string with the same hash keeps its own name as the
                // extension. For example "javascript" becomes js and the file is rai-artifact.js,
                // while "rust" matches nothing and gives rai-artifact.rust.
                switch (name.hashCode()) {
                    case -973197092:
                        if (name.equals("python")) {
                            ext = "py";
                            break;
                        }
                        break;
                    case -522285947:
                        if (name.equals("typescript")) {
                            ext = "ts";
                            break;
                        }
                        break;
                    case 0:
                        if (name.equals("")) {
                            ext = "txt";
                            break;
                        }
                        break;
                    case 3401:
                        if (name.equals("js")) {
                            ext = "js";
                            break;
                        }
                        break;
                    case 3479:
                        if (name.equals("md")) {
                            ext = "md";
                            break;
                        }
                        break;
                    case 3593:
                        if (name.equals("py")) {
                            ext = "py";
                            break;
                        }
                        break;
                    case 3711:
                        if (name.equals("ts")) {
                            ext = "ts";
                            break;
                        }
                        break;
                    case 98819:
                        if (name.equals("css")) {
                            ext = "css";
                            break;
                        }
                        break;
                    case 103649:
                        if (name.equals("htm")) {
                            ext = "html";
                            break;
                        }
                        break;
                    case 114276:
                        if (name.equals("svg")) {
                            ext = "svg";
                            break;
                        }
                        break;
                    case 3213227:
                        if (name.equals("html")) {
                            ext = "html";
                            break;
                        }
                        break;
                    case 3271912:
                        if (name.equals("json")) {
                            ext = "json";
                            break;
                        }
                        break;
                    case 188995949:
                        if (name.equals("javascript")) {
                            ext = "js";
                            break;
                        }
                        break;
                    case 246938863:
                        if (name.equals("markdown")) {
                            ext = "md";
                            break;
                        }
                        break;
                }
                // The extension is joined with a dot to the fixed base name, and the file built by
                // AppUtils.textToFile goes to primaryAction.
                action.invoke(AppUtils.textToFile(content, "rai-artifact." + ext));
                return x5.z_2.a;
            case 1:
                final UploadFile file = AppUtils.decodeDataUriImage(content, format);
                // A null decode result is dropped without notice: no action runs and x5.z_2.a is
                // still returned.
                if (file != null) {
                    actions.primaryAction.invoke(file);
                }
                return x5.z_2.a;
            default:
                final UploadFile file2 = AppUtils.decodeDataUriImage(content, format);
                if (file2 != null) {
                    // Any kind other than 0 or 1 reaches this branch and uses secondaryAction.
                    actions.secondaryAction.invoke(file2);
                }
                return x5.z_2.a;
        }
    }
}
