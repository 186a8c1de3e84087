/*
 * Continuation for VoiceAssistantViewModel.refreshGroups. Resuming stores the result, sets the top
 * bit of label and re-enters refreshGroups with the owning view model, a null argument and itself.
 */
package app.notifications.ui;

import java.util.Iterator;
import java.util.List;

public final class ReportGroupContinuation extends D5.c_2 {
    /**
     * These public slots are not written here; only code holding this object can fill them.
     */
    public VoiceAssistantViewModel L$0;
    public Object L$1;
    public Object L$2;
    public List L$3;
    public List L$4;
    public Iterator L$5;
    public int I$0;
    public Object result;
    public int label;
    public final VoiceAssistantViewModel this$0;

    public ReportGroupContinuation(VoiceAssistantViewModel voiceAssistantViewModel, D5.c_2 completion) {
        super(completion);
        this.this$0 = voiceAssistantViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return VoiceAssistantViewModel.refreshGroups(this.this$0, null, this);
    }
}
