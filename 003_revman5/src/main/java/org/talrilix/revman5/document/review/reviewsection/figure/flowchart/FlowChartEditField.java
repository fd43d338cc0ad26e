/*
 * Builds the edit button drawn in a flow chart box's bottom-right corner, sized to the idle edit
 * image. Unlike the add and close buttons, it sets no undoable action; performing it calls edit on
 * the box directly.
 */
package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Image;
import java.awt.Rectangle;

import org.talrilix.revman5.controller.Images;

public class FlowChartEditField
extends FlowChartField
{


	FlowChartBoxElement flowChartBoxElement;
	
	
	private FlowChartEditField (Rectangle rectangle, FlowChartBoxElement flowChartBoxElement)
	{
		this.rectangle = rectangle;
		this.flowChartBoxElement = flowChartBoxElement;
	}
	
	
	public static FlowChartField create (int xRight, int yBottom, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartEditField(new Rectangle(xRight - Images.EDIT_BUTTON_IDLE.getWidth(null), 
				yBottom - Images.EDIT_BUTTON_IDLE.getHeight(null), 
				Images.EDIT_BUTTON_IDLE.getWidth(null),
				Images.EDIT_BUTTON_IDLE.getHeight(null)),
				flowChartBoxElement);
	}
	
	
	/**
	 * Discards the boolean that edit returns, while the double-click path in
	 * FlowChartBoxSelectionField passes it back to its caller.
	 */
	public void performAction ()
	{
		flowChartBoxElement.edit();
	}
	
	
	Image getIdle ()
	{
		return Images.EDIT_BUTTON_IDLE;
	}


	Image getMove ()
	{
		return Images.EDIT_BUTTON_MOVE;
	}


	Image getPres ()
	{
		return Images.EDIT_BUTTON_PRES;
	}
	
	
}
