package org.talrilix.revman5.utility.game;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Something on the game's screen: the ship, an alien, a shot, a bomb or a
 * piece of debris. An entity has a position and a size in pixels and a speed
 * in pixels per second; the game moves, draws and runs the logic of every
 * entity once per loop run and tells two entities when they collide.
 * 
 */
public abstract class Entity {

	/** The game the entity is in. */
	protected Game game;

	/** Position of the left edge. */
	protected double x;

	/** Position of the top edge. */
	protected double y;

	/** Horizontal speed in pixels per second. */
	protected double dx;

	/** Vertical speed in pixels per second. */
	protected double dy;

	/** Width in pixels. */
	protected int width;

	/** Height in pixels. */
	protected int height;

	/**
	 * Creates an entity that does not move.
	 * 
	 * @param game the game
	 * @param x position of the left edge
	 * @param y position of the top edge
	 * @param width width in pixels
	 * @param height height in pixels
	 */
	public Entity(Game game, int x, int y, int width, int height) {
		// The speed starts at 0 in both directions until it is set.
		this.game = game;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Moves the entity by its speed over the time that has passed.
	 * 
	 * @param delta the time since the last move, in nanoseconds
	 */
	public void move(long delta) {
		// Delta is in nanoseconds, so at dx = 100 pixels per second, 16,000,000 ns move 1.6
		// pixels. Positions stay double so that moves below a pixel add up.
		x += dx * delta / 1e9;
		y += dy * delta / 1e9;
	}

	public void setHorizontalMovement(double dx) {
		this.dx = dx;
	}

	public void setVerticalMovement(double dy) {
		this.dy = dy;
	}

	public double getHorizontalMovement() {
		return dx;
	}

	public double getVerticalMovement() {
		return dy;
	}

	/**
	 * Tells whether this entity overlaps another.
	 * 
	 * @param other the other entity
	 * @return true if their bounds intersect
	 */
	public boolean collidesWith(Entity other) {
		// Positions are truncated to whole pixels here. Rectangles that only touch at an edge do
		// not intersect, and an entity with zero width or height never does.
		Rectangle me = new Rectangle((int) x, (int) y, width, height);
		Rectangle him = new Rectangle((int) other.x, (int) other.y, other.width, other.height);
		return me.intersects(him);
	}

	/**
	 * Blows pieces of debris out of the entity.
	 * 
	 * @param pieces the number of pieces
	 * @param lifeTime the longest time a piece lives, in loop runs
	 */
	protected void explode(int pieces, int lifeTime) {
		for (int i = 0; i < pieces; i++) {
			// Each piece starts at a random point inside the bounds and lives 1 to lifeTime loop
			// runs.
			DebrisEntity debris = new DebrisEntity(game, (int) (x + Math.random() * width), (int) (y + Math.random() * height),
					1 + (int) (Math.random() * lifeTime));
			// Each speed is random between -100 and 100 pixels per second.
			debris.setHorizontalMovement(Math.random() * 200 - 100);
			debris.setVerticalMovement(Math.random() * 200 - 100);
			game.addEntity(debris);
		}
	}

	/**
	 * Draws the entity.
	 * 
	 * @param g the graphics of the game's screen
	 */
	public abstract void draw(Graphics g);

	/**
	 * Runs the entity's own logic once per loop run, for example dropping bombs.
	 */
	public abstract void doLogic();

	/**
	 * Tells the entity that it has collided with another.
	 * 
	 * @param other the other entity
	 */
	public abstract void collidedWith(Entity other);
}
