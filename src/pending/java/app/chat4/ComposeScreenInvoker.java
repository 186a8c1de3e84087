/*
 * Callback that re-runs ChatInputBar.renderInputBar from stored values each time it is invoked
 * with a composer. The constructor captures the text, flags, callbacks, modifier, leading content
 * and controller once into final fields, so every re-run draws the bar from the same captured
 * values. invoke does not read its second argument; the flag value it passes comes from R.d_2.a0
 * applied to the fixed number 433.
 */
package app.chat4;

import kotlin.jvm.functions.Function1;

/**
 * Implements the two-argument K5.d_2 shape: the first argument must be an R.p_2 composer.
 */
public final class ComposeScreenInvoker implements K5.d_2 {
   /**
    * Current input text passed to the bar as is; showing a new value needs a new invoker, since
    * the field is final.
    */
   public final String text;
   public final Function1 onTextChange;
   public final boolean sendEnabled;
   public final boolean streaming;
   public final K5.a_2 onSend;
   public final K5.a_2 onStop;
   public final K5.a_2 onAttach;
   public final d0.o_2 modifier;
   public final K5.a_2 onMicClick;
   public final boolean micEnabled;
   public final Z.a_2 leadingContent;
   public final K5.a_2 onCameraClick;
   public final K5.a_2 onGalleryClick;
   public final K5.a_2 onFileClick;
   public final String modelName;
   public final boolean modelEnabled;
   public final K5.a_2 onModelClick;
   public final boolean webSearchEnabled;
   public final boolean reasoningEnabled;
   public final Function1 onReasoningChange;
   public final boolean toolsVisible;
   public final boolean toolsEnabled;
   public final K5.a_2 onToolsClick;
   public final K5.a_2 onWebSearchClick;
   public final K5.a_2 onReasoningClick;
   public final K5.a_2 onSkillsClick;
   public final String effortLabel;
   public final Function1 onEffortChange;
   public final String placeholder;
   public final K5.a_2 onPasteClick;
   public final K5.a_2 onClearClick;
   public final K5.a_2 onFocus;
   /**
    * onHeightChange is a Function1 taking one argument, unlike the zero-argument K5.a_2 callbacks
    * around it.
    */
   public final Function1 onHeightChange;
   public final K5.a_2 onExpand;
   public final K5.a_2 onCollapse;
   public final K5.a_2 onDismissError;
   public final boolean expanded;
   public final K5.a_2 onOpenSettings;
   public final K5.a_2 onCloseSettings;
   public final ChatScreenController controller;

   /**
    * Takes 41 parameters; the 40 stored ones are passed to renderInputBar in this same order,
    * followed by the composer and the derived flag value.
    */
   public ComposeScreenInvoker(String text, Function1 onTextChange, boolean sendEnabled, boolean streaming, K5.a_2 onSend, K5.a_2 onStop, K5.a_2 onAttach, d0.o_2 modifier, K5.a_2 onMicClick, boolean micEnabled, Z.a_2 leadingContent, K5.a_2 onCameraClick, K5.a_2 onGalleryClick, K5.a_2 onFileClick, String modelName, boolean modelEnabled, K5.a_2 onModelClick, boolean webSearchEnabled, boolean reasoningEnabled, Function1 onReasoningChange, boolean toolsVisible, boolean toolsEnabled, K5.a_2 onToolsClick, K5.a_2 onWebSearchClick, K5.a_2 onReasoningClick, K5.a_2 onSkillsClick, String effortLabel, Function1 onEffortChange, String placeholder, K5.a_2 onPasteClick, K5.a_2 onClearClick, K5.a_2 onFocus, Function1 onHeightChange, K5.a_2 onExpand, K5.a_2 onCollapse, K5.a_2 onDismissError, boolean expanded, K5.a_2 onOpenSettings, K5.a_2 onCloseSettings, ChatScreenController controller, int changed) {
      this.text = text;
      this.onTextChange = onTextChange;
      this.sendEnabled = sendEnabled;
      this.streaming = streaming;
      this.onSend = onSend;
      this.onStop = onStop;
      this.onAttach = onAttach;
      this.modifier = modifier;
      this.onMicClick = onMicClick;
      this.micEnabled = micEnabled;
      this.leadingContent = leadingContent;
      this.onCameraClick = onCameraClick;
      this.onGalleryClick = onGalleryClick;
      this.onFileClick = onFileClick;
      this.modelName = modelName;
      this.modelEnabled = modelEnabled;
      this.onModelClick = onModelClick;
      this.webSearchEnabled = webSearchEnabled;
      this.reasoningEnabled = reasoningEnabled;
      this.onReasoningChange = onReasoningChange;
      this.toolsVisible = toolsVisible;
      this.toolsEnabled = toolsEnabled;
      this.onToolsClick = onToolsClick;
      this.onWebSearchClick = onWebSearchClick;
      this.onReasoningClick = onReasoningClick;
      this.onSkillsClick = onSkillsClick;
      this.effortLabel = effortLabel;
      this.onEffortChange = onEffortChange;
      this.placeholder = placeholder;
      this.onPasteClick = onPasteClick;
      this.onClearClick = onClearClick;
      this.onFocus = onFocus;
      this.onHeightChange = onHeightChange;
      this.onExpand = onExpand;
      this.onCollapse = onCollapse;
      this.onDismissError = onDismissError;
      this.expanded = expanded;
      this.onOpenSettings = onOpenSettings;
      this.onCloseSettings = onCloseSettings;
      this.controller = controller;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // A composer of any other type throws ClassCastException.
      R.p_2 composer = (R.p_2)composerArg;
      // The flag value is the same on every run, since it is derived only from 433 and not from
      // the caller's changedArg.
      int changed = R.d_2.a0(433);
      K5.a_2 onCloseSettings = this.onCloseSettings;
      ChatScreenController controller = this.controller;
      // Argument order must match renderInputBar exactly. Many neighbours share a type:
      // sendEnabled and streaming are both boolean, and most callbacks are K5.a_2. A swap of two
      // same-typed neighbours still compiles but wires the wrong action or flag.
      ChatInputBar.renderInputBar(this.text, this.onTextChange, this.sendEnabled, this.streaming, this.onSend, this.onStop, this.onAttach, this.modifier, this.onMicClick, this.micEnabled, this.leadingContent, this.onCameraClick, this.onGalleryClick, this.onFileClick, this.modelName, this.modelEnabled, this.onModelClick, this.webSearchEnabled, this.reasoningEnabled, this.onReasoningChange, this.toolsVisible, this.toolsEnabled, this.onToolsClick, this.onWebSearchClick, this.onReasoningClick, this.onSkillsClick, this.effortLabel, this.onEffortChange, this.placeholder, this.onPasteClick, this.onClearClick, this.onFocus, this.onHeightChange, this.onExpand, this.onCollapse, this.onDismissError, this.expanded, this.onOpenSettings, onCloseSettings, controller, composer, changed);
      return x5.z_2.a;
   }
}
