/*
 * Final KeyWrapper subclass that adds no behavior and only forwards its PdfPageTree upward.
 */
package app.wrappers;

import pdf.PdfPageTree;

public final class ChainedKeyWrapper extends KeyWrapper {
    public ChainedKeyWrapper(PdfPageTree pdfPageTree) {
        super(pdfPageTree);
    }
}
