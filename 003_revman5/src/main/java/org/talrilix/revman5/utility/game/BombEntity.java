package org.talrilix.revman5.utility.game;

import java.awt.Graphics;

import org.talrilix.revman5.utility.Colors;

/**
 * Bombs dropped by aliens.
 * 
 */
public class BombEntity extends Entity {
	
	/**
	 * @see org.talrilix.revman5.utility.game.Entity#Entity(Game, int, int, int, int)
	 */
	public BombEntity(Game game, int x, int y) {
		super(game, x, y, 5, 10);
	}

	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#draw(java.awt.Graphics)
	 */
	@Override
	public void draw(Graphics g) {
		g.setColor(Colors.DARK_GREY);
		g.fillOval((int) x, (int) y, width, height);
	}

	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#doLogic()
	 */
	@Override
	public void doLogic() {
		// With height 10 the bomb is removed once y passes 540; removal is queued until the end of
		// the loop run.
		if (y > Game.BOTTOM_Y - height - 10) game.removeEntity(this);
		
		// Speed compounds by 3% per loop run: 50 becomes about 67 after ten runs.
		dy *= Game.BOMB_ACCELERATION;
	}

	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#collidedWith(org.talrilix.revman5.utility.game.Entity)
	 */
	@Override
	public void collidedWith(Entity other) {
		// A bomb is removed after its first collision.
		game.removeEntity(this);
	}

}
