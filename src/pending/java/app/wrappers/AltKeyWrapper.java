/*
 * Final BaseKeyWrapper subclass that adds nothing and only passes its PdfPageTree to the base
 * constructor.
 */
package app.wrappers;

import pdf.PdfPageTree;

public final class AltKeyWrapper extends BaseKeyWrapper {
    public AltKeyWrapper(PdfPageTree pdfPageTree) {
        super(pdfPageTree);
    }
}
