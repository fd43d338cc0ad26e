package org.talrilix.revman5.document;

import java.util.EventListener;

/**
 * This interface should be implemented by classes who wish to listen for
 * DocumentEvents.
 */
public interface DocumentListener extends EventListener {
    
    /**
     * Notifies a listener that a document has been modified.
     * 
     * @param event the document modified event
     */
    public void documentModified( DocumentEvent event );
    
}
