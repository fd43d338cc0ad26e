/*
 * A hit area over a flow chart box that selects the box when its action runs and opens it for
 * editing on a left double click. When inline buttons are off, it also draws the box's selected
 * look and opens the figure's context menu on a single right click. The inlineButtons flag, fixed
 * at creation, switches between these two modes.
 */
package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class FlowChartBoxSelectionField
extends FlowChartField
{
	

	FlowChartBoxElement flowChartBoxElement;
	/**
	 * The default true is always overwritten, since the only constructor sets this from its
	 * argument.
	 */
	boolean inlineButtons = true;
	
	
	private FlowChartBoxSelectionField (Rectangle rectangle, FlowChartBoxElement flowChartBoxElement, boolean inlineButtons)
	{
		this.rectangle = rectangle;
		this.flowChartBoxElement = flowChartBoxElement;
		this.inlineButtons = inlineButtons;
	}
	
	
	public static FlowChartField create (int x, int y, int width, int height, FlowChartBoxElement flowChartBoxElement, boolean inlineButtons)
	{
		return new FlowChartBoxSelectionField(new Rectangle(x, y, width, height), flowChartBoxElement, inlineButtons);
	}



	@Override
	Image getIdle ()
	{
		return null;
	}


	@Override
	Image getMove ()
	{
		return null;
	}


	@Override
	Image getPres ()
	{
		return null;
	}


	@Override
	public void paint (Graphics g, int xOffset, int yOffset)
	{
		// With inline buttons on, nothing is drawn here; otherwise the box is painted selected at
		// the offset plus the field's top-left corner.
		if (!inlineButtons) {
			flowChartBoxElement.paintSelected(g, xOffset + rectangle.x, yOffset + rectangle.y);
		}
	}

	
	/**
	 * Returns whatever edit or showContextMenu reports, or false for any other button, click
	 * count, or point outside the area; the context menu receives the raw click point p.
	 */
	public boolean mouseClicked (Point p, int clickCount, int button, Object source)
	{
		if (button == MouseEvent.BUTTON1) {
			if (clickCount == 2 && rectangle.contains(p)) {
				return flowChartBoxElement.edit();
			}
		} else if (button == MouseEvent.BUTTON3) {
			if (inlineButtons == false && clickCount == 1 && rectangle.contains(p)) {
				return flowChartBoxElement.getParentFigure().showContextMenu(source, p.x, p.y);
			}
		}
		return false;
	}
	

	@Override
	public void performAction ()
	{
		flowChartBoxElement.select();
	}
	
	
}
