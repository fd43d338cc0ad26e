package org.talrilix.revman5.document;

/**
 * Interface for listeners to document modified notifications
 */
public interface DocumentModifiedListener {
    
    /**
     * Called whenever a document that this listener is listening
     * to has changed.
     * 
     * @param document the modified document
     * @param undoOrRedo <code>true</code> if this is a modified from undo or redo action, <code>false</code>
     * otherwise
     */
    public void documentModified( Document document, boolean undoOrRedo );
    
}
