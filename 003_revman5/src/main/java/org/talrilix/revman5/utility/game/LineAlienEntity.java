package org.talrilix.revman5.utility.game;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.talrilix.revman5.utility.Colors;

/**
 * A line alien repeatedly crossing the screen. Can drop bombs.
 * 
 */
public class LineAlienEntity extends Entity {
	
	/**
	 * Alien color (of the square drawn in the middle of the black line).
	 */
	private Color color;
	
	/**
	 * Whether the alien has been hit.
	 */
	private boolean hit = false;

	/**
	 * @see org.talrilix.revman5.utility.game.Entity#Entity(Game, int, int, int, int)
	 */
	public LineAlienEntity(Game game, int x, int y, int width, int height, Color color) {
		super(game, x, y, width, height);
		this.color = color;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#draw(java.awt.Graphics)
	 */
	@Override
	public void draw(Graphics g) {
		g.setColor(Colors.BLACK);
		// A black line through the vertical middle, with a coloured square of side height centred
		// on it.
		g.drawLine((int) x, (int) (y + height / 2), (int) (x + width), (int) (y + height / 2));
		g.setColor(color);
		g.fillRect((int)(x + width / 2 - height / 2), (int) y, height, height);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#move(long)
	 */
	@Override
	public void move(long delta) {
		// Bounces between the left and right edges of the playground.
		if ((dx < 0 && x <= 0) || (dx > 0 && x > Game.WIDTH - width)) dx = -dx;
			
		super.move(delta);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#doLogic()
	 */
	@Override
	public void doLogic() {
		if (hit) {
			// Shrinks 2 px per run once hit; removed and counted as killed when the width reaches
			// zero.
			if ((width -= 2) <= 0) {
				game.removeEntity(this);
				game.alienKilled();
			}
		} else {
			Entity ship = game.getShip();

			double centerX = x + width / 2;
			// Bombs only while centred over the ship, with a 0.4% chance per run.
			if (centerX >= ship.x && centerX < ship.x + ship.width && Math.random() > .996) {
				// Alien above the ship: drop a bomb.
				BombEntity bomb = new BombEntity(game, (int) centerX, (int) (y + height));
				bomb.setVerticalMovement(Game.BOMB_SPEED);
				game.addEntity(bomb);
		
				Sound.bomb();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#collidesWith(org.talrilix.revman5.utility.game.Entity)
	 */
	@Override
	public boolean collidesWith(Entity other) {
		// Only the coloured square counts for collisions; shots crossing the black line miss.
		Rectangle me = new Rectangle((int) (x + width / 2 - height / 2), (int) y, height, height);
		Rectangle him = new Rectangle((int) other.x, (int) other.y, other.width, other.height);

		return me.intersects(him);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#collidedWith(org.talrilix.revman5.utility.game.Entity)
	 */
	@Override
	public void collidedWith(Entity other) {
		if (hit) return;
		// Heights 8 to 23 give 84 to 54 points, so smaller aliens are worth more; the floor of 10
		// is never reached at these heights.
		game.addPoints(Math.max(100 - 2 * height, 10));
		Sound.alienHit();
		
		color = Colors.RED;
		explode(10, 100);
		hit = true;
	}
}
