/*
 * Resuming saves the result, sets the top bit of label and calls the worker's doWork again with
 * this object as its only argument.
 */
package app.download;

import com.ixrovio.rai.llm.ModelDownloadWorker;

// Suspended state of ModelDownloadWorker.doWork.
public final class WorkerContinuation extends D5.c_2 {
   public Object result;
   public int label;
   public final ModelDownloadWorker worker;

   public WorkerContinuation(ModelDownloadWorker worker, D5.c_2 completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.worker.doWork(this);
   }
}
