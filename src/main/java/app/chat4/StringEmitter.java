/*
 * Flow collector that appends each emitted String to a TranscriptBuffer through appendTextChunk.
 * Both variant branches do the same work, so variant does not change the result.
 */
package app.chat4;

public final class StringEmitter implements kotlinx.coroutines.flow.FlowCollector {
    public final int variant;
    public final TranscriptBuffer buffer;

    public StringEmitter(TranscriptBuffer buffer, int variant) {
        this.variant = variant;
        this.buffer = buffer;
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        switch (variant) {
            case 0:
                {
                    // Each emitted value must be a String, otherwise this cast throws
                    // ClassCastException.
                    String chunk = (String) value;
                    buffer.appendTextChunk(chunk);
                    return x5.z_2.a;
                }
            default:
                {
                    String chunk = (String) value;
                    buffer.appendTextChunk(chunk);
                    return x5.z_2.a;
                }
        }
    }
}
