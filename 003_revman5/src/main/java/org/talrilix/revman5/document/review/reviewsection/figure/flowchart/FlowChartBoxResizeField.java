/*
 * An invisible hit zone on a flow chart box that shows an east-resize cursor while the pointer is
 * inside it. It reports presses there and exposes its box so the caller can tell which box the
 * zone belongs to. It draws nothing, has no images, ignores release and move, and performs no
 * action itself.
 */
package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public class FlowChartBoxResizeField
extends FlowChartField
{
	

	FlowChartBoxElement flowChartBoxElement;
	
	
	private FlowChartBoxResizeField (Rectangle rectangle, FlowChartBoxElement flowChartBoxElement)
	{
		this.rectangle = rectangle;
		this.flowChartBoxElement = flowChartBoxElement;
	}
	
	
	public static FlowChartField create (int x, int y, int width, int height, FlowChartBoxElement flowChartBoxElement)
	{
		return new FlowChartBoxResizeField(new Rectangle(x, y, width, height), flowChartBoxElement);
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
	}


	/**
	 * Returns true only when p falls inside the zone, so the caller can claim the press without
	 * any action running.
	 */
	@Override
	public boolean mousePressed (Point p)
	{
		if (rectangle.contains(p)) {
			return true;
		} else {
			return false;
		}
	}


	@Override
	public boolean mouseReleased (Point p)
	{
		return false;
	}


	@Override
	public void performAction ()
	{
	}


	/**
	 * Null outside the zone means this field offers no cursor there.
	 */
	@Override
	public Cursor getCursor (Point p)
	{
		if (rectangle.contains(p)) {
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		} else {
			return null;
		}
	}


	@Override
	public boolean mouseMove (Point p)
	{
		return false;
	}


	public FlowChartBoxElement getFlowChartBoxElement ()
	{
		return this.flowChartBoxElement;
	}
	
	
}
