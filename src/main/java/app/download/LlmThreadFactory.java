package app.download;

import com.ixrovio.rai.llm.NativeLlama;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory for the LLM worker.
 */
public final class LlmThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        NativeLlama instance = NativeLlama.INSTANCE;       // makes sure NativeLlama is initialized
        // Every thread gets the same name at top priority, so the name identifies the role, not a
        // thread.
        Thread t = new Thread(r, "rai-llm");
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    }
}
