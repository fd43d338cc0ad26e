/*
 * Content-tree node that only wraps one DocumentField; renderFields creates one per field.
 */
package org.talrilix.revman5.renderer;

import org.talrilix.revman5.document.DocumentField;

public class DocumentFieldNode extends ContentTreeNode {
  public DocumentFieldNode(DocumentField documentField) {
    super(documentField);
  }
}
