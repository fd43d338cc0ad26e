package org.talrilix.revman5.utility.game;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.utility.Colors;

/**
 * The big Talrilix logo alien as seen on level 8, and thereafter on all multiples of 8.
 * 
 */
public class TalrilixEntity extends Entity {
	/**
	 * Maximum life force for the logo. Each hit takes off one point. Upon reaching 0 the logo blows up.
	 */
	private final int MAX_LIFEFORCE = 50;
	
	/**
	 * The logo's life force indicator.
	 */
	private int lifeForce = MAX_LIFEFORCE;
	
	/**
	 * Whether or not the last life force point has been taken.
	 */
	private boolean hit = false;
	
	/**
	 * List of current hits on the logo.
	 */
	private Vector<Rectangle> hits = new Vector<Rectangle>();

	/**
	 * @see org.talrilix.revman5.utility.game.Entity#Entity(Game, int, int, int, int)
	 */
	public TalrilixEntity(Game game, int x, int y) {
		// The size comes from the logo image, so the image must be loaded before construction.
		super(game, x, y, Images.CCLOGO.getImage().getWidth(null), Images.CCLOGO.getImage().getHeight(null));
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#draw(java.awt.Graphics)
	 */
	@Override
	public void draw(Graphics g) {
		g.drawImage(Images.CCLOGO.getImage(), (int) x, (int) y, null);
		
		g.setColor(Colors.WHITE);
		
		for(Rectangle hit : hits) {
			// Hit marks are stored relative to the logo, so they move with it.
			g.drawRect((int) (x + hit.x), (int) (y + hit.y), hit.width, hit.height);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#move(long)
	 */
	@Override
	public void move(long delta) {
		if ((dx < 0 && x <= 0) || (dx > 0 && x > Game.WIDTH - width)) dx = -dx;
		// The logo bounces between TOP_Y and y = 300 vertically.
		if ((dy < 0 && y <= Game.TOP_Y) || (dy > 0 && y > 300)) dy = -dy;
		
		super.move(delta);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#doLogic()
	 */
	@Override
	public void doLogic() {
		if (!hit) {
			// Random walk: each run adds a value in [-2, 2) to each speed, with no limit.
			setVerticalMovement(getVerticalMovement() + (Math.random() * 4 - 2));
			setHorizontalMovement(getHorizontalMovement() + (Math.random() * 4 - 2));
			
			// About a 4% chance of a bomb per loop run.
			if (Math.random() > 0.96) {
				BombEntity bomb = new BombEntity(game, (int) (x + Math.random() * width), (int) (y + height));
				bomb.setVerticalMovement(Game.BOMB_SPEED);
				game.addEntity(bomb);
				
				Sound.bomb();
			}
		} else {
			// After the final hit, lifeForce counts down 200 runs before the logo is removed and
			// counted as killed.
			if (--lifeForce <= 0) {
				game.addPoints(2500);
				game.removeEntity(this);
				game.alienKilled();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.utility.game.Entity#collidedWith(org.talrilix.revman5.utility.game.Entity)
	 */
	@Override
	public void collidedWith(Entity other) {
		if (hit) return;
		lifeForce--;
		if (lifeForce > 0) {
			game.addPoints(25);
			Sound.alienHit();
			// The first argument grows with damage, from 1 on the first hit up to 49.
			explode(MAX_LIFEFORCE - lifeForce, 100);
			
			int depth = (int)(Math.random() * 80);
			// A mark at the shot's x, reaching up to 79 px from the bottom edge.
			hits.add(new Rectangle((int) (other.x - x), height - depth, 1, depth));
		} else {
			explode(150, 300);
			Sound.shipHit();
			hit = true;
			// Reused as the countdown read by doLogic once hit is true.
			lifeForce = 4 * MAX_LIFEFORCE;
		}
	}
}
