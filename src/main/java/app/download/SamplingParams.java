/*
 * Immutable set of generation settings: temperature, topP, topK, two penalties, a token budget and
 * a thinking flag. The four-argument constructor fills the last four from bits of a mask, and copy
 * derives a variant with a new budget. equals, hashCode and toString also cover a minP fixed at 0.
 */
package app.download;

import app.hash.ComposeNodeUpdater;
import app.animation.HashCombiner;

/**
 * Sampling parameters for text generation; minP is always 0.
 */
public final class SamplingParams {
    public final float temperature;
    public final float topP;
    public final int topK;
    public final float repeatPenalty;
    public final float presencePenalty;
    /** Tokens to generate before stopping. */
    public final int maxTokens;

    public final boolean thinking;

    public SamplingParams(float t, float p, int k, float rep, float pres, int n, boolean thinking) {
        temperature = t;
        topP = p;
        topK = k;
        repeatPenalty = rep;
        presencePenalty = pres;
        maxTokens = n;
        this.thinking = thinking;
    }

    // Bits of mask pick one of two preset values for each of the remaining parameters.
    public SamplingParams(float t, float p, int k, int mask) {
        // Worked example: BALANCED uses mask 208 (128 + 64 + 16), giving repeatPenalty 1.0,
        // presencePenalty 1.5 since bit 32 is clear, maxTokens 1024, and thinking false since bit
        // 128 is set; bits other than 16, 32, 64 and 128 are ignored.
        this(t, p, k,
                (mask & 16) != 0 ? 1.0F : 1.05F,
                (mask & 32) != 0 ? 0.0F : 1.5F,
                (mask & 64) != 0 ? 1024 : 4096,
                (mask & 128) == 0
        );
    }

    /**
     * Keeps temperature, topP, topK, repeatPenalty and thinking; bit 32 of mask keeps
     * presencePenalty, otherwise it becomes 0, and bit 64 keeps maxTokens, otherwise newMaxTokens
     * is used. Example: copy(BALANCED, 2048, 0) gives presencePenalty 0 and maxTokens 2048.
     */
    public static SamplingParams copy(
            SamplingParams it,
            int newMaxTokens,
            int mask
    ) {
        float t = it.temperature;
        float p = it.topP;
        int topK = it.topK;

        float repeatPenalty;
        repeatPenalty = it.repeatPenalty;

        float presencePenalty;
        presencePenalty = (mask & 32) != 0 ? it.presencePenalty : 0.0F;

        int maxTokens;
        maxTokens = (mask & 64) != 0 ? it.maxTokens : newMaxTokens;

        boolean thinking = it.thinking;

        return new SamplingParams(t, p, topK, repeatPenalty, presencePenalty, maxTokens, thinking);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        else if (!(other instanceof SamplingParams))
            return false;
        else {
            SamplingParams rhs = (SamplingParams)other;
            // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike
            // ==, which keeps equals in step with Float.hashCode.
            if (Float.compare(this.temperature, rhs.temperature) != 0)
                return false;
            else if (Float.compare(this.topP, rhs.topP) != 0)
                return false;
            else if (this.topK != rhs.topK)
                return false;
            else if (Float.compare(0.0F, 0.0F) != 0)
                return false;
            else if (Float.compare(this.repeatPenalty, rhs.repeatPenalty) != 0)
                return false;
            else if (Float.compare(this.presencePenalty, rhs.presencePenalty) != 0)
                return false;
            else if (this.maxTokens != rhs.maxTokens)
                return false;
            else
                return this.thinking == rhs.thinking;
        }
    }

    @Override
    public int hashCode() {
        // Hashes fields in the same order equals compares them, including the constant 0 for minP
        // between topK and repeatPenalty.
        int h = ComposeNodeUpdater.mixFloat(Float.hashCode(this.temperature) * 31, 31, this.topP);
        int h1 = ComposeNodeUpdater.mixFloat(
                ComposeNodeUpdater.mixFloat(
                        ComposeNodeUpdater.mixFloat(
                                HashCombiner.mixInt(this.topK, h, 31),
                                31, 0.0F),
                        31, this.repeatPenalty),
                31, this.presencePenalty);
        int h2 = HashCombiner.mixInt(this.maxTokens, h1, 31);
        return Boolean.hashCode(this.thinking) + h2;
    }

    @Override
    public String toString() {
        return "Params(temperature=" + this.temperature + ", topP=" + this.topP + ", topK=" + this.topK
                + ", minP=0.0, repeatPenalty=" + this.repeatPenalty
                + ", presencePenalty=" + this.presencePenalty
                + ", maxTokens=" + this.maxTokens + ", thinking=" + this.thinking + ")";
    }
}
