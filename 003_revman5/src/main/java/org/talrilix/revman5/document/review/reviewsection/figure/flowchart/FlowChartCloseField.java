/*
 * Builds the delete button for a flow chart box: a rectangle the size of the idle close image at
 * the box's top-right corner. It is bound to an undoable action that deletes the box and supplies
 * images for the idle, move and pressed states.
 */
package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Image;
import java.awt.Rectangle;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.controller.action.review.flowchart.DeleteBoxUndoableAction;

public class FlowChartCloseField
extends FlowChartField
{


	private FlowChartCloseField (Rectangle rectangle, UndoableAction action)
	{
		this.rectangle = rectangle;
		this.action = action;
	}
	
	
	/**
	 * topRight is the button's right edge: with a 16-wide image and topRight 200, the button spans
	 * x 184 to 200, with its top at top.
	 */
	public static FlowChartField create (int topRight, int top, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartCloseField(new Rectangle(topRight - Images.CLOSE_BUTTON_IDLE.getWidth(null), 
				top, 
				Images.CLOSE_BUTTON_IDLE.getWidth(null),
				Images.CLOSE_BUTTON_IDLE.getHeight(null)),
				new DeleteBoxUndoableAction(flowChartBoxElement));
	}
	
	
	Image getIdle ()
	{
		return Images.CLOSE_BUTTON_IDLE;
	}


	Image getMove ()
	{
		return Images.CLOSE_BUTTON_MOVE;
	}


	Image getPres ()
	{
		return Images.CLOSE_BUTTON_PRES;
	}
	
	
}
