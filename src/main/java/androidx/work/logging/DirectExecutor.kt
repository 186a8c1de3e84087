package androidx.work.logging

import java.util.concurrent.Executor

// Runs every command directly on the calling thread
enum class DirectExecutor : Executor {
  INSTANCE;

  /**
   * Runs inline with no queueing, so exceptions from the command reach the caller.
   */
  override fun execute(command: Runnable) {
    command.run()
  }

  override fun toString(): String {
    return "DirectExecutor"
  }
}
