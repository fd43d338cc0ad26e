package org.talrilix.revman5.utility.game;

import java.awt.Color;
import java.awt.Graphics;

import org.talrilix.revman5.utility.Colors;

/**
 * Pixel on screen created after explosions.
 * 
 */
public class DebrisEntity extends Entity {
	
	/**
	 * Time to live (in game loop runs).
	 */
	private int lifeTime = 100;
	
	/**
	 * Color of the pixel.
	 */
	private Color color;

	/**
	 * @see org.talrilix.revman5.utility.game.Entity#Entity(Game, int, int, int, int)
	 */
	public DebrisEntity(Game game, int x, int y, int lifeTime) {
		super(game, x, y, 1, 1);
		// The caller's value replaces the default of 100.
		this.lifeTime = lifeTime;
		// Even chance of red or orange.
		color = (Math.random() > 0.5 ? Colors.RED : Colors.ORANGE);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#draw(java.awt.Graphics)
	 */
	@Override
	public void draw(Graphics g) {
		g.setColor(color);
		// drawRect with size 1 outlines a 2 by 2 pixel square.
		g.drawRect((int) x, (int) y, 1, 1);
	}

	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#doLogic()
	 */
	@Override
	public void doLogic() {
		lifeTime--;
		// Removal happens only when the count reaches exactly zero, so lifeTime must start
		// positive.
		if (lifeTime == 0) game.removeEntity(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#collidedWith(org.talrilix.revman5.utility.game.Entity)
	 */
	@Override
	public void collidedWith(Entity other) {
		// Collisions have no effect on debris.
	}

}
