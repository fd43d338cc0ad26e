/*
 * Builds clickable add buttons placed around a flow chart box. Each button is sized to the idle
 * add-button image and bound to an undoable action on that box. Each static factory takes one
 * anchor point, aligns the rectangle to it (centred, or on its left, right, top or bottom edge)
 * and pairs it with an action that adds an out element, a parent, a child, or a left or right
 * sibling. The getters supply the images for the idle, move and pressed states.
 */
package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Image;
import java.awt.Rectangle;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.controller.action.review.flowchart.AddChildUndoableAction;
import org.talrilix.revman5.controller.action.review.flowchart.AddOutElementUndoableAction;
import org.talrilix.revman5.controller.action.review.flowchart.AddParentUndoableAction;
import org.talrilix.revman5.controller.action.review.flowchart.AddSiblingLeftUndoableAction;
import org.talrilix.revman5.controller.action.review.flowchart.AddSiblingRightUndoableAction;

public class FlowChartAddField
extends FlowChartField
{


	/**
	 * Private, so instances come only from the factories below; it fills the inherited action and
	 * hit-rectangle fields.
	 */
	private FlowChartAddField (Rectangle rectangle, UndoableAction action)
	{
		this.action = action;
		this.rectangle = rectangle;
	}
	
	
	/**
	 * x is the button's left edge and yMiddle its vertical centre: with a 16-pixel-high image and
	 * yMiddle 50, the top is 50 - 8 = 42.
	 */
	public static FlowChartField createOut (int x, int yMiddle, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartAddField(new Rectangle(x, yMiddle - Images.ADD_BUTTON_IDLE.getHeight(null)/2,
				Images.ADD_BUTTON_IDLE.getWidth(null),
				Images.ADD_BUTTON_IDLE.getHeight(null)),
				new AddOutElementUndoableAction(flowChartBoxElement));
	}

	
	/**
	 * Centres the button horizontally on xMiddle and hangs it down from yTop; the bound action
	 * adds a parent to the box.
	 */
	public static FlowChartField createBelow (int xMiddle, int yTop, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartAddField(new Rectangle(xMiddle - Images.ADD_BUTTON_IDLE.getWidth(null)/2,
				yTop,
				Images.ADD_BUTTON_IDLE.getWidth(null),
				Images.ADD_BUTTON_IDLE.getHeight(null)),
				new AddParentUndoableAction(flowChartBoxElement));
	}

	
	/**
	 * yBottom is the button's bottom edge, so its top is yBottom minus the image height; this and
	 * createAboveCentered both add a child.
	 */
	public static FlowChartField createAbove (int xMiddle, int yBottom, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartAddField(new Rectangle(xMiddle - Images.ADD_BUTTON_IDLE.getWidth(null)/2,
				yBottom - Images.ADD_BUTTON_IDLE.getHeight(null), 
				Images.ADD_BUTTON_IDLE.getWidth(null),
				Images.ADD_BUTTON_IDLE.getHeight(null)),
				new AddChildUndoableAction(flowChartBoxElement));
	}


	/**
	 * Centred on both axes at (xMiddle, yMiddle): with a 16 by 16 image at (40, 60) the rectangle
	 * starts at (32, 52).
	 */
	public static FlowChartField createAboveCentered (int xMiddle, int yMiddle, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartAddField(new Rectangle(xMiddle - Images.ADD_BUTTON_IDLE.getWidth(null)/2,
				yMiddle - Images.ADD_BUTTON_IDLE.getHeight(null)/2, 
				Images.ADD_BUTTON_IDLE.getWidth(null),
				Images.ADD_BUTTON_IDLE.getHeight(null)),
				new AddChildUndoableAction(flowChartBoxElement));
	}

	
	/**
	 * xRight is the button's right edge, so the rectangle starts one image width to its left; it
	 * is vertically centred like createOut.
	 */
	public static FlowChartField createAfter (int xRight, int yMiddle, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartAddField(new Rectangle(xRight - Images.ADD_BUTTON_IDLE.getWidth(null),
				yMiddle - Images.ADD_BUTTON_IDLE.getHeight(null)/2,
				Images.ADD_BUTTON_IDLE.getWidth(null),
				Images.ADD_BUTTON_IDLE.getHeight(null)),
				new AddSiblingRightUndoableAction(flowChartBoxElement));
	}
	
	
	/**
	 * Left edge at xLeft and bottom edge at yBottom, adding the same right sibling as createAfter.
	 */
	public static FlowChartField createAfterBottomRight (int xLeft, int yBottom, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartAddField(new Rectangle(xLeft,
				yBottom - Images.ADD_BUTTON_IDLE.getHeight(null),
				Images.ADD_BUTTON_IDLE.getWidth(null),
				Images.ADD_BUTTON_IDLE.getHeight(null)),
				new AddSiblingRightUndoableAction(flowChartBoxElement));
	}
	
	
	
	/**
	 * Mirrors createAfter for the left side: xLeft is the left edge, yMiddle the centre, and the
	 * action adds a left sibling.
	 */
	public static FlowChartField createBefore (int xLeft, int yMiddle, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartAddField(new Rectangle(xLeft, 
				yMiddle - Images.ADD_BUTTON_IDLE.getHeight(null)/2, 
				Images.ADD_BUTTON_IDLE.getWidth(null),
				Images.ADD_BUTTON_IDLE.getHeight(null)),
				new AddSiblingLeftUndoableAction(flowChartBoxElement));
	}
	
	
	/**
	 * Right edge at xRight and bottom edge at yBottom, so the top-left corner is (xRight - width,
	 * yBottom - height).
	 */
	public static FlowChartField createBeforeBottomLeft (int xRight, int yBottom, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartAddField(new Rectangle(xRight - Images.ADD_BUTTON_IDLE.getWidth(null), 
				yBottom - Images.ADD_BUTTON_IDLE.getHeight(null), 
				Images.ADD_BUTTON_IDLE.getWidth(null),
				Images.ADD_BUTTON_IDLE.getHeight(null)),
				new AddSiblingLeftUndoableAction(flowChartBoxElement));
	}
	
	
	/**
	 * Every factory sizes the hit area from the idle image alone, whichever of these three images
	 * is drawn.
	 */
	Image getIdle ()
	{
		return Images.ADD_BUTTON_IDLE;
	}


	Image getMove ()
	{
		return Images.ADD_BUTTON_MOVE;
	}


	Image getPres ()
	{
		return Images.ADD_BUTTON_PRES;
	}
	
	
}
