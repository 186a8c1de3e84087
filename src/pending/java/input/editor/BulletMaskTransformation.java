/*
 * Masks text for display: transform keeps only the input's length, builds replacement text from it
 * and the bullet character also used by hashCode, and pairs it with an identity offset mapping so
 * offsets pass through unchanged. Every instance equals every other and shares one hash code.
 */
package input.editor;

import richtext.AnnotatedText;
import strings.StringMatcher;

public final class BulletMaskTransformation implements TextTransformation {
    @Override
    public final TransformedText transform(final AnnotatedText text) {
        final char mask = 0x2022;
        final String maskFormat = String.valueOf(mask);
        return new TransformedText(
                new AnnotatedText(6, StringMatcher.selectedTextWithLength(text.text.length(), maskFormat), null),
                OffsetMappings.IDENTITY);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof BulletMaskTransformation)) return false;

        return true;
    }

    @Override
    public final int hashCode() { return Character.hashCode('\u2022'); }
}
