/*
 * A single Function1 class that stands for seven PasteSources helper lambdas. The index fixed at
 * construction chooses which helper invoke calls, and invoke casts the input to that helper's
 * parameter type.
 */
package com.ixrovio.rai.data.models;

import kotlin.jvm.functions.Function1;

import regex.RegexMatch;

public final class PasteSourceFunction implements Function1 {
    /**
     * Set once and never changed. Values 0 to 5 pick a named case, and any other value selects the
     * default.
     */
    public final int index;

    public PasteSourceFunction(int index) {
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object input) {
        // The input must match the type expected for the chosen index. For example, index 2
        // expects a String, and any other type throws ClassCastException at the cast.
        switch (this.index) {
            case 0:
                return PasteSources.tokenText$lambda$31((PasteSources.Tok) input);
            case 1:
                return PasteSources.matchGroupText$lambda$29((RegexMatch) input);
            case 2:
                return PasteSources.cleanLine$lambda$17((String) input);
            case 3:
                return PasteSources.plainTextLine$lambda$13((PasteSources.Msg) input);
            case 4:
                return PasteSources.githubTimeFromMatch$lambda$37((RegexMatch) input);
            case 5:
                return PasteSources.formatTranscriptLine$lambda$14((PasteSources.Msg) input);
            // Any index outside 0 to 5, such as 6 or -1, lands here, so its input must be a
            // RegexMatch.
            default:
                return PasteSources.decodeEntity$lambda$42((RegexMatch) input);
        }
    }
}
