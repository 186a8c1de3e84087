/*
 * Non-final BaseKeyWrapper subclass, extended by ChainedKeyWrapper, that simply forwards its
 * PdfPageTree upward.
 */
package app.wrappers;

import pdf.PdfPageTree;

public class KeyWrapper extends BaseKeyWrapper {
    public KeyWrapper(PdfPageTree pdfPageTree) {
        super(pdfPageTree);
    }
}
