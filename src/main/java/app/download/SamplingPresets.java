/*
 * Shared presets; for example DETERMINISTIC's mask 16 yields repeatPenalty 1.0, 4096 maxTokens and
 * thinking on.
 */
package app.download;

public abstract class SamplingPresets {
    public static final SamplingParams BALANCED      = new SamplingParams(0.7f, 0.8f, 20, 208);

    public static final SamplingParams DETERMINISTIC = new SamplingParams(1.0f, 0.95f, 20, 16);
}
