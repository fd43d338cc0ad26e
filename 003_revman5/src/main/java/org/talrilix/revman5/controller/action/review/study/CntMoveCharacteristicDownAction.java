/*
 * Moves a characteristic one place down among its siblings by swapping its order value with that
 * of the next characteristic. undo swaps with whatever is previous at that moment, which after a
 * successful move is the former neighbour, so both values go back. The parent must be a
 * Characteristics for the cast to hold.
 */
package org.talrilix.revman5.controller.action.review.study;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;

public class CntMoveCharacteristicDownAction extends UndoableAction {

    private Characteristic characteristic;

    public CntMoveCharacteristicDownAction(Characteristic characteristic) {
        super(characteristic.getDocument());
        this.characteristic = characteristic;
    }

    public Object performAction(boolean redo) throws ActionException {
        Characteristics characteristics = (Characteristics) characteristic.getParent();
        Characteristic nextCharacteristic = characteristics.findNextCharacteristic(characteristic);
        if (nextCharacteristic != null) {
            // The values are swapped rather than each stepped by one; for example, orders 2 and 5
            // become 5 and 2, so any gap between order values is kept.
            int order = characteristic.getOrder();
            int nextOrder = nextCharacteristic.getOrder();
            characteristic.setOrder(nextOrder);
            nextCharacteristic.setOrder(order);
            return null;
        }
        throw new ActionException(this);  // characteristic at end
    }

    public void undo() throws CannotUndoException {
        Characteristics characteristics = (Characteristics) characteristic.getParent();
        Characteristic previousCharacteristic = characteristics.findPreviousCharacteristic(characteristic);
        // With no previous characteristic there is nothing to swap back, so undo throws.
        if (previousCharacteristic != null) {
            int order = characteristic.getOrder();
            int previousOrder = previousCharacteristic.getOrder();
            characteristic.setOrder(previousOrder);
            previousCharacteristic.setOrder(order);
            return;
        }
        throw new CannotUndoException();
    }

    public String getPresentationName() {
        // The label is a single localized string.
        return Application.getString("ACT_MOVE_DOWN");
    }
}
