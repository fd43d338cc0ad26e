package org.talrilix.revman5.utility.game;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import org.talrilix.revman5.utility.Colors;

/**
 * A diamond shaped alien repeatedly crossing the screen.
 * 
 */
public class DiamondAlienEntity extends Entity {
	
	/**
	 * Alien colour (black or red (after been hit)).
	 */
	private Color color = Colors.BLACK;
	
	/**
	 * Whether the alien has been hit.
	 */
	private boolean hit = false;
	
	/**
	 * Earliest time allowed to drop a bomb (in nanoseconds).
	 */
	private long timeToBomb;

	/**
	 * @see org.talrilix.revman5.utility.game.Entity#Entity(Game, int, int, int, int)
	 */
	public DiamondAlienEntity(Game game, int x, int y, int width, int height) {
		super(game, x, y, width, height);
		this.game = game;
		// The first bomb comes no earlier than 0 to 4 seconds after creation.
		timeToBomb = System.nanoTime() + (long) (Math.random() * 4000000000L);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#draw(java.awt.Graphics)
	 */
	@Override
	public void draw(Graphics g) {
		// Vertices are the left, top, right and bottom midpoints of the bounding box.
		Polygon poly = new Polygon(
			new int[] {(int) x, (int) (x + width / 2), (int) (x + width), (int) (x + width / 2)},
			new int[] {(int) (y + height / 2), (int) y, (int) (y + height / 2), (int) (y + height)}, 4);
		
		g.setColor(color);
		g.fillPolygon(poly);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#move(long)
	 */
	@Override
	public void move(long delta) {
		// After leaving one side the alien re-enters 2 to 8 widths beyond the other side; with
		// width 100, 200 to 800 px off screen, which gives a random delay.
		if (dx < 0 && x <= -width) x = Game.WIDTH + width * (Math.random() * 6 + 2);
		else if (dx > 0 && x > Game.WIDTH) x = -width * (Math.random() * 6 + 2);
		
		super.move(delta);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#doLogic()
	 */
	@Override
	public void doLogic() {
		if (hit) {
			// Shrinks 2 px per run once hit; a width of 140 takes 70 runs before it is removed and
			// counted as killed.
			if ((width -= 2) <= 0) {
				game.removeEntity(this);
				game.alienKilled();
			}
		} else if (System.nanoTime() > timeToBomb && !hit && Math.random() > 1 - game.getLevel() * .003) {
			BombEntity bomb = new BombEntity(game, (int) (x + width / 2), (int) (y + height));
			bomb.setVerticalMovement(Game.BOMB_SPEED);
			game.addEntity(bomb);
			
			Sound.bomb();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#collidedWith(org.talrilix.revman5.utility.game.Entity)
	 */
	@Override
	public void collidedWith(Entity other) {
		if (hit) return;
		game.addPoints(100);
		Sound.alienHit();
		
		// The red colour and the hit flag stop further bombing and start shrinking.
		color = Colors.RED;
		explode(20, 100);
		hit = true;
	}
}
