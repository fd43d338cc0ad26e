package org.talrilix.revman5.controller.undomanager;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A marker edit that makes the undo manager record edits again after a
 * SuspendUndoSupport.
 */
public class ResumeUndoSupport extends AbstractUndoableEdit {
}
