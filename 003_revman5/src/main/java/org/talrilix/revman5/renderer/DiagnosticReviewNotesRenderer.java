/*
 * Notes renderer for diagnostic reviews that adds only a field holding the review typed as
 * DiagnosticReview.
 */
package org.talrilix.revman5.renderer;

import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class DiagnosticReviewNotesRenderer extends ReviewNotesRenderer {
  protected DiagnosticReview review;
  
  public DiagnosticReviewNotesRenderer(DiagnosticReview review, RevManHTMLEditor editor) {
    super(review, editor);
    
    this.review = review;
  }
}
