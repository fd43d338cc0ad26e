/*
 * Moves a characteristic one place up among its siblings by swapping its order value with that of
 * the previous characteristic. undo swaps with whatever is next at that moment, which after a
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

public class CntMoveCharacteristicUpAction extends UndoableAction {

    private Characteristic characteristic;

    public CntMoveCharacteristicUpAction(Characteristic characteristic) {
        super(characteristic.getDocument());
        this.characteristic = characteristic;
    }

    public Object performAction(boolean redo) throws ActionException {
        Characteristics characteristics = (Characteristics) characteristic.getParent();
        Characteristic previousCharacteristic = characteristics.findPreviousCharacteristic(characteristic);
        if (previousCharacteristic != null) {
            // The values are swapped rather than each stepped by one; for example, orders 4 and 1
            // become 1 and 4, so any gap between order values is kept.
            int order = characteristic.getOrder();
            int previousOrder = previousCharacteristic.getOrder();
            characteristic.setOrder(previousOrder);
            previousCharacteristic.setOrder(order);
            return null;
        }
        throw new ActionException(this);  // characteristic at start
    }

    public void undo() throws CannotUndoException {
        Characteristics characteristics = (Characteristics) characteristic.getParent();
        Characteristic nextCharacteristic = characteristics.findNextCharacteristic(characteristic);
        // With no next characteristic there is nothing to swap back, so undo throws.
        if (nextCharacteristic != null) {
            int order = characteristic.getOrder();
            int nextOrder = nextCharacteristic.getOrder();
            characteristic.setOrder(nextOrder);
            nextCharacteristic.setOrder(order);
            return;
        }
        throw new CannotUndoException();
    }

    public String getPresentationName() {
        // The label is a single localized string.
        return Application.getString("ACT_MOVE_UP");
    }
}
