package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;

/**
 * Action, that updates a Test.
 */
public class CntUpdateTestAction extends UndoableAction {

    private Test test = null;
    private String name;
    private String fullName;
    private String description;

   

    /**
     * Creates a new CntUpdateTestAction.
     *
     * @param test  Test to be updated
     */
    public CntUpdateTestAction(
            Test test,
            String name,
            String fullName,
            String description) {
        
        super(test.getDocument());
        this.test = test;
        this.name = name;
        this.fullName = fullName;
        this.description = description;
    }


    /**
     * Update Test.
     *
     * @param  redo  boolean - true if redo action
     * @return null
     * @throws ActionException never thrown by this action
     */
    public Object performAction(boolean redo) throws ActionException {
       
    	// The text is read before the setter runs; the field then holds the old text, ready for
    	// undo or redo.
    	String tmpName = test.getName().getText(); 
        test.setName(name);
        name = tmpName;
        
        String tmpFullName = test.getFullName().getText();
        test.setFullName(fullName);
        fullName = tmpFullName;
        
        String tmpDescription = test.getDescription().getText();
        test.setDescription(description);
        description = tmpDescription;

        return null;
    }


    /**
     * Restores the previous Test values.
     *
     * @throws  CannotUndoException
     */
    public void undo() throws CannotUndoException {
        // Undo is the same swap; performAction throws nothing, so the catch only covers the
        // signature.
        try {
            performAction(false);
        }
        catch (ActionException ex) {
            throw new CannotUndoException();
        }
    }


    /**
     * Returns a short description of the action.
     *
     * @return  the description of the action
     */
    public String getPresentationName() {
        return Application.getString("ACT_EDIT") + " " +
                Application.getString("DIA_TEST");
    }
}
