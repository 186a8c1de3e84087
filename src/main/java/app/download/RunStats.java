/*
 * Immutable value holding token counts and millisecond timings for one generation run, with
 * equality, hashing and text output over all five fields. tokensPerSecond derives generation
 * throughput from generatedTokens and genMs.
 */
package app.download;

import app.hash.ComposeNodeUpdater;
import app.animation.HashCombiner;

/**
 * Token counts and timings of one generation run.
 */
public final class RunStats {
    public final int promptTokens;
    public final int reusedTokens;
    public final int generatedTokens;
    public final long promptMs;
    public final long genMs;

    /**
     * Arguments come in a different order than the fields: promptMs first, then the three token
     * counts, then genMs, so positional callers must follow that order.
     */
    public RunStats(
            long promptMs,
            int promptTokens,
            int reusedTokens,
            int generatedTokens,
            long genMs) {
        this.promptTokens = promptTokens;
        this.reusedTokens = reusedTokens;
        this.generatedTokens = generatedTokens;
        this.promptMs = promptMs;
        this.genMs = genMs;
    }

    public float tokensPerSecond() {
        long n = this.genMs;
        float r;
        // A genMs of zero or less yields 0 instead of dividing by zero; for example 50 generated
        // tokens over 2000 ms gives 50 * 1000 / 2000 = 25.0.
        if (n > 0L) {
            r = (float)this.generatedTokens * 1000.0F / (float)n;
        } else {
            r = 0.0F;
        }
        return r;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof RunStats)) {
                return false;
            } else {
                RunStats rhs = (RunStats)other;
                if (this.promptTokens != rhs.promptTokens) {
                    return false;
                } else if (this.reusedTokens != rhs.reusedTokens) {
                    return false;
                } else if (this.generatedTokens != rhs.generatedTokens) {
                    return false;
                } else if (this.promptMs != rhs.promptMs) {
                    return false;
                } else {
                    return this.genMs == rhs.genMs;
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the same five fields that equals compares, in field order, with 31 as the
        // multiplier at each step and genMs's hash added last.
        int h = Integer.hashCode(this.promptTokens) * 31;
        int h1 = HashCombiner.mixInt(this.reusedTokens, h, 31);
        int h2 = ComposeNodeUpdater.mixLong(HashCombiner.mixInt(this.generatedTokens, h1, 31), 31, this.promptMs);
        return Long.hashCode(this.genMs) + h2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Stats(promptTokens=").append(this.promptTokens)
                .append(", reusedTokens=").append(this.reusedTokens)
                .append(", generatedTokens=").append(this.generatedTokens)
                .append(", promptMs=").append(this.promptMs).append(", genMs=");
        return ai.onnxruntime.a_2.g(this.genMs, ")", builder);
    }
}
