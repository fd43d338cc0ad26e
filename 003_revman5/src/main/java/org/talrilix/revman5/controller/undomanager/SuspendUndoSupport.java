package org.talrilix.revman5.controller.undomanager;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A marker edit that makes the undo manager drop the edits that follow, until
 * a ResumeUndoSupport.
 */
public class SuspendUndoSupport extends AbstractUndoableEdit {
}
