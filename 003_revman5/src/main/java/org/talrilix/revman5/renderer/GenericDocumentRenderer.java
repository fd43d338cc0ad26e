/*
 * Renders a generic document by passing its text to the HTML editor as its document field; both
 * references are kept with their exact types.
 */
package org.talrilix.revman5.renderer;

import org.talrilix.revman5.document.GenericDocument;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class GenericDocumentRenderer extends DocumentRenderer {
  protected GenericDocument document;
  protected RevManHTMLEditor editor;
  
  public GenericDocumentRenderer(GenericDocument document, RevManHTMLEditor editor) {
    super(document, editor);
    
    this.document = document;
    this.editor = editor;
  }
  
  public void render() {
    editor.setDocumentField(document.getText());
  }
}
