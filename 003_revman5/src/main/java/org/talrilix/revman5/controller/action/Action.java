package org.talrilix.revman5.controller.action;

/**
 * Abstract base class for all revman actions. External objects can call the
 * performAction() method to execute the action.
 */
public abstract class Action {

    /**
     * Performs the action.
     * The "redo" flag is set if the action is repeated through an UndoableEdit.
     */
    public abstract Object performAction (boolean redo) throws ActionException;

    /**
     * Must return the presentation name of a command
     */
    public abstract String getPresentationName ();

}
