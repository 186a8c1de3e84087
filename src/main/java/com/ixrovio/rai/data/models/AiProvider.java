/*
 * Fixed list of AI providers. Each provider pairs a short machine identifier with a display name,
 * and the entries list is built once from values().
 */
package com.ixrovio.rai.data.models;

import app.ui.compose.SubscriptionComposables;

import kotlin.enums.EnumEntries;

public enum AiProvider {
    /**
     * The first argument is the wire identifier and the second is the label, for example
     * "rai-free" and "RAI Free".
     */
    OPENAI("openai", "OpenAI"),
    GROK("grok", "Grok"),
    ANTHROPIC("anthropic", "Claude"),
    RAI("rai", "RAI Private"),
    RAI_FREE("rai-free", "RAI Free");

    /**
     * Built once when the enum class is initialized, from values() in declaration order.
     */
    private static final EnumEntries $ENTRIES = SubscriptionComposables.enumEntries(values());
    private final String label;
    private final String wire;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    AiProvider(String wire, String label) {
        this.wire = wire;
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getWire() {
        return this.wire;
    }
}
