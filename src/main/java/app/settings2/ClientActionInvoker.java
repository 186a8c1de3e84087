/*
 * Wraps one of three LlmViewModel calls on a stored ChatAction as a no-argument callback, picked
 * by the variant given at construction.
 */
package app.settings2;

import app.download.ChatAction;
import app.feature.usage.LlmViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClientActionInvoker implements Function0 {
  public final int variant;
  public final LlmViewModel viewModel;
  public final ChatAction action;

  public ClientActionInvoker(LlmViewModel llmViewModel, ChatAction chatAction, int i) {
    this.variant = i;
    this.viewModel = llmViewModel;
    this.action = chatAction;
  }

  @Override // Function0
  public final Object invoke() {
    // Variants 1, 2 and 4 call startDownload, and 3 and 5 call enqueueDownloadWork. Variant 0 and
    // any other value call loadModel, so variant 7 loads the model. Every path returns Unit.
    switch (this.variant) {
      case 0:
        this.viewModel.loadModel(this.action);
        return Unit.INSTANCE;
      case 1:
        this.viewModel.startDownload(this.action);
        return Unit.INSTANCE;
      case 2:
        this.viewModel.startDownload(this.action);
        return Unit.INSTANCE;
      case 3:
        this.viewModel.enqueueDownloadWork(this.action);
        return Unit.INSTANCE;
      case 4:
        this.viewModel.startDownload(this.action);
        return Unit.INSTANCE;
      case 5:
        this.viewModel.enqueueDownloadWork(this.action);
        return Unit.INSTANCE;
      default:
        this.viewModel.loadModel(this.action);
        return Unit.INSTANCE;
    }
  }
}
