/*
 * Resuming stores the result, sets the sign bit of label and calls the static runDownload with the
 * worker, null and this object; the saved fields give that method slots for a model, two files,
 * two values and a length.
 */
package app.download;

import com.ixrovio.rai.llm.ModelDownloadWorker;

import java.io.File;

// Suspended state of ModelDownloadWorker.runDownload.
public final class DownloadContinuation extends D5.c_2 {
   public ModelDownloadWorker savedWorker;
   public ModelInfo savedModel;
   public File savedFile;
   public File savedOtherFile;
   public Object savedValue;
   public Object savedOtherValue;
   public long savedLength;
   public Object result;
   public int label;
   public final ModelDownloadWorker worker;

   public DownloadContinuation(ModelDownloadWorker worker, D5.c_2 completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ModelDownloadWorker.runDownload(this.worker, null, this);
   }
}
