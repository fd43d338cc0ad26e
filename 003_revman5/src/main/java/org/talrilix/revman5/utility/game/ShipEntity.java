package org.talrilix.revman5.utility.game;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import org.talrilix.revman5.utility.Colors;

/**
 * The entity that represents our ship.
 */
public class ShipEntity extends Entity {
	/** The color of the ship (black, unless hit, then red) */
	private Color color = Colors.BLACK;
	/** Whether or not the ship has been hit */
	private boolean hit = false;
	
	/**
	 * Creates a new Entity representing a ship.
	 */
	public ShipEntity(Game game,int x,int y) {
		// The ship is 40 wide and 16 high; doLogic shrinks the width and later restores it to the
		// same 40.
		super(game,x,y,40,16);
	}
	
	/**
	 * Overrides the move function from Entity with a limit to the left and right movement bounds of the ship.
	 * @see org.talrilix.revman5.utility.game.Entity
	 */
	@Override
	public void move(long delta) {
		// if we're moving left and have reached the left hand side
		// of the screen, don't move
		if ((dx < 0) && (x <= 0)) {
			return;
		}
		// if we're moving right and have reached the right hand side
		// of the screen, don't move		
		if ((dx > 0) && (x > Game.WIDTH-width-3)) {
			return;
		}
		
		// Only the outward move at an edge is blocked, so the ship can still move back inward.
		super.move(delta);
	}
	
	/**
	 * Draw function for the ship. Builds a polygon to represent it and fills it with a color.
	 * @see org.talrilix.revman5.utility.game.Entity
	 */
	@Override
	public void draw(Graphics g) {
		// This draws a diamond whose left and right points sit at half height and whose top and
		// bottom points sit at half width.
		Polygon poly = new Polygon(
				new int[]{ (int)x, (int)(x+(width/2)), (int)(x+width), (int)(x+(width/2)) },
				new int[]{ (int)(y+(height/2)), (int)(y), (int)(y+(height/2)), (int)(y+height) }, 4
		);
		// Set our color and fill the polygon.
		g.setColor(this.color);
		g.fillPolygon(poly);
	}
	
	/**
	 * Animate ship death, if hit, and give the player another ship... or not.
	 * @see org.talrilix.revman5.utility.game.Game
	 */
	@Override
	public void doLogic() {
		// Shrink the ship if it's been hit, until it disappears
		if (this.hit) {
			// This runs once per logic tick, so a hit ship takes 40 ticks to shrink away.
			width--;
			if (width <= 0) {
				width = 40;
				// The width is reset before this line, so the ship's left edge goes to 200 - 20 =
				// 180, which centres it in a 400-wide area.
				x = 200-(width/2); dx = 0; // Back to center
				this.color = Colors.BLACK; // Restore to black
				game.shipKilled(); // make the game aware the ship is dead
				game.setPause(100); // Pause the game briefly before continuing
				// This is cleared last so that the reset runs only once per hit.
				this.hit = false;
			}
		}
		
	}
	
	/** 
	 * Function to respond to a collision with another entity
	 */
	@Override
	public void collidedWith(Entity other) {
		Sound.shipHit();
		// A second hit while the ship is shrinking only sets the same flags again; it does not
		// restart the shrink.
		this.color = Colors.RED;
		this.hit = true;
	}
}
