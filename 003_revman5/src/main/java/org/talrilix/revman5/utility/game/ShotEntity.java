package org.talrilix.revman5.utility.game;

import java.awt.Graphics;

import org.talrilix.revman5.utility.Colors;

public class ShotEntity extends Entity {
	public ShotEntity(Game game, int x, int y) {
		// The shot is 1 pixel wide and 10 high, so draw uses a line instead of a fill.
		super(game,x,y,1,10);
		this.game = game;
	}
	
	@Override
	public void draw(Graphics g) {
		g.setColor(Colors.BLACK);
		g.drawLine((int)x, (int)y, (int)x, (int)(y+height));
	}
	
	@Override
	public void doLogic() {
		// The shot is removed at y <= 40 rather than 0, so 40 is where the play area starts.
		if (y <= 40) {// Remove the shot once it reaches the top of the play area
			game.removeEntity(this);
		}
	}
	
	@Override
	public void collidedWith(Entity other) {
		// A shot is removed on any collision, so it can hit only one entity.
		game.removeEntity(this);// Remove this shot if it's collided with anything
	}
}
