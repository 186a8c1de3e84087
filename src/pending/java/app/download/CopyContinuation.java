/*
 * Resuming saves the result, sets label's sign bit and calls cancel on the downloader with two
 * null arguments and this object; invokeSuspend declares IOException, so its callers must handle
 * it.
 */
package app.download;

import java.io.File;
import java.io.IOException;

// Suspended state of ModelFileDownloader.cancel.
public final class CopyContinuation extends D5.c_2 {
   public ModelFileDownloader savedDownloader;
   public File savedFile;
   public K5.d_2 savedCallback;
   public Object result;
   public int label;
   public final ModelFileDownloader downloader;

   public CopyContinuation(ModelFileDownloader downloader, D5.c_2 completion) {
      super(completion);
      this.downloader = downloader;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.downloader.cancel(null, null, this);
   }
}
