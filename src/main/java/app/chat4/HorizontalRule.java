/*
 * A chat block with no fields, exposed as one shared instance.
 */
package app.chat4;

public final class HorizontalRule extends ChatBlock {
    public static final HorizontalRule instance = new HorizontalRule();
}
