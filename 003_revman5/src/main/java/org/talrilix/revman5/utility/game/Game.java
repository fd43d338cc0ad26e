package org.talrilix.revman5.utility.game;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferStrategy;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.utility.Colors;

/**
 * The game loop, drawn on an AWT canvas inside its own frame.
 * 
 */
public class Game extends Canvas implements Runnable, KeyListener, WindowListener {
	/**
	 * Width of playground.
	 */
	public static final int WIDTH = 400;
	
	/**
	 * Height of playground.
	 */
	public static final int HEIGHT = 600;
	
	/**
	 * X coordinate for the first column.
	 */
	public static final int X1 = 100;
	
	/**
	 * X coordinate for the second column.
	 */
	public static final int X2 = 200;
	
	/**
	 * X coordinate for the third column.
	 */
	public static final int X3 = 300;
	
	/**
	 * Y coordinate for the top of the alien region.
	 */
	public static final int TOP_Y = 30;
	
	/**
	 * Y coodinate for the bottom of the alien region (top of the status bar).
	 */
	public static final int BOTTOM_Y = 560;
	
	/**
	 * The height of one horizontal line in the alien area.
	 */
	public static final int LINE_HEIGHT = 25;
	
	/**
	 * The horizontal speed of the ship.
	 */
	public static final int SHIP_SPEED = 300;
	
	/**
	 * The vertical speed of a shot.
	 */
	public static final int SHOT_SPEED = 600;
	
	/**
	 * Time between two shots (in nanoseconds).
	 */
	public static final int SHOT_INTERVAL = 200 * 1000000;
	
	/**
	 * Vertical speed of the bombs.
	 */
	public static final int BOMB_SPEED = 50;
	
	/**
	 * Acceleration rate for bombs per game loop run.
	 */
	public static final double BOMB_ACCELERATION = 1.03;
	
	/**
	 * Score format output.
	 */
	private static final DecimalFormat SCORE_FORMAT = new DecimalFormat("000000");
	
	/**
	 * The frame that holds this canvas.
	 */
	private JFrame jFrame;

	/**
	 * The strategy used to draw with double buffering.
	 */
	private BufferStrategy strategy;

	/**
	 * True if the game is currently "running", i.e. the game loop is looping.
	 */
	private boolean running = true;
	
	/**
	 * True if the left arrow key has been pressed.
	 */
	private boolean leftPressed = false;

	/**
	 * True if the right arrow key has been pressed.
	 */
	private boolean rightPressed = false;
	
	/**
	 * True if the fire key has been pressed.
	 */
	private boolean firePressed = false;
	
	/**
	 * True if the fire key has been released.
	 */
	private boolean fireReleased = true;
	
	/**
	 * Whether a key press is required to continue.
	 */
	private boolean keyPressRequired = false;
	
	/**
	 * The list of all the entities that exist in our game
	 */
	private ArrayList<Entity> entities = new ArrayList<Entity>();

	/**
	 * The list of entities that need to be added to the game this loop
	 */
	private ArrayList<Entity> entitiesToAdd = new ArrayList<Entity>();

	/**
	 * The list of entities that need to be removed from the game this loop
	 */
	private ArrayList<Entity> entitiesToRemove = new ArrayList<Entity>();
	
	/**
	 * Current ship.
	 */
	private ShipEntity ship;

	/**
	 * Current level.
	 */
	private int level;
	
	/**
	 * Number of aliens.
	 */
	private int aliens;
	
	/**
	 * Current score.
	 */
	private int score;
	
	/**
	 * User high score. Saved across sessions.
	 */
	private int highScore;
	
	/**
	 * How many ship are left (zero for no ships and therefore game over)
	 */
	private int ships;
	
	/**
	 * Pause in frames.
	 */
	private int pause;

	/**
	 * Construct our game and initialize the resources.
	 */
	public Game() {
		jFrame = new JFrame("Meta Attack");
		jFrame.setIconImage(Images.RM5_ICON.getImage());
		// Closing goes through windowClosing, which stops the loop; run disposes the frame
		// afterwards.
		jFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		// Center frame on screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		jFrame.setLocation(
			(screenSize.width - Game.WIDTH) / 2,
			(screenSize.height - Game.HEIGHT) / 2
		);

		// Add a listener to respond to the user closing the window. If they
		// do we'd like to exit the game.
		jFrame.addWindowListener(this);

		// Add our canvas to the panel so the user can see the game.
		JPanel panel = (JPanel) jFrame.getContentPane();
		panel.setPreferredSize(new Dimension(Game.WIDTH, Game.HEIGHT));
		// A null layout lets setBounds place the canvas at 0,0 with the full playground size.
		panel.setLayout(null);
		setBounds(0, 0, Game.WIDTH, Game.HEIGHT);
		panel.add(this);

		// Force the graphics platform to avoid any rendering of the
		// game elements to allow the rendering to the screen to 
		// be done using the canvas strategy (i.e. see below).
		setIgnoreRepaint(true);
		
		// Show and resize frame.
		jFrame.pack();
		jFrame.setResizable(false);
		// The frame is shown before the buffer strategy is created, since createBufferStrategy
		// throws on a canvas that is not displayable.
		jFrame.setVisible(true);

		// Add a key input listener so that we can interact with keyboard.
		addKeyListener(this);
		
		// Make sure we have focus.
		requestFocus();
		
		// Here we create the buffers that will be used when the game
		// is drawn to the screen by the JVM. This means we can use page
		// filling and active rendering to our advantage. The surface
		// created for us is volatile, i.e. it's contents may be lost
		// due to the acceleration.
		createBufferStrategy(2);
		strategy = getBufferStrategy();
		
		// The high score is read once here and stored back only after the loop ends.
		highScore = Settings.Setting.HIGH_SCORE.getIntValue();
		
		// Create a new game.
		initGame();
	}
	
	/**
	 * Initialize a new game.
	 */
	private void initGame() {
		level = 1;
		
		score = 0;
		ships = 3;
		
		initLevel();
		
		// Only a new game waits for a key; later levels start after the pause alone.
		keyPressRequired = true;
	}	
	
	/**
	 * Initializes a new level.
	 */
	private void initLevel() {
		// Only called after the pending add and remove lists have been flushed, so clearing
		// entities loses nothing queued.
		entities.clear();
		ship = new ShipEntity(this, WIDTH / 2 - 50, HEIGHT - 70);
		entities.add(ship);
		
		// Normal level.
		if (level % 8 != 0) {
			// Levels 8, 16, 24 and so on hold only the logo.
			aliens = 16;
			for (int i = 0; i < aliens; i++) {
				// Diamond aliens become more likely with each level (up to 80%).
				if (Math.random() > Math.max(1 - 0.1 * level, .2)) {
					// Diamond chance is 1 - max(1 - 0.1 × level, 0.2): 10% on level 1, 30% on
					// level 3, capped at 80% from level 8. Row i sits at y = 25i + 40, so rows
					// span 40 to 415.
					DiamondAlienEntity diamondAlien = new DiamondAlienEntity(this, (int) (Math.random() * WIDTH), i * LINE_HEIGHT + TOP_Y + 10, (int) (Math.random() * 100) + 40, 14);
					// Random direction at 50 to 350 px per second.
					diamondAlien.setHorizontalMovement((Math.random() > 0.5 ? 1 : -1) * (Math.random() * 300 + 50));
					entities.add(diamondAlien);
				} else {
					LineAlienEntity lineAlien = new LineAlienEntity(this, (int) (Math.random() * WIDTH), i * LINE_HEIGHT + TOP_Y + 10, (int) (Math.random() * 100) + 40, (int) (Math.random() * 16 + 8), Math.random() > 0.5 ? Colors.BLUE : Colors.GREEN);
					// Line aliens always start moving right, at 30 to 330 px per second.
					lineAlien.setHorizontalMovement(Math.random() * 300 + 30);
					entities.add(lineAlien);
				}
			}
		} else {
			// Talrilix on every 8th level!
			aliens = 1;
			
			// Add the logo.
			TalrilixEntity talrilixAlien = new TalrilixEntity(this, WIDTH / 2 - 50, Game.TOP_Y + 70);
			entities.add(talrilixAlien);
		}
		
		// About 100 loop runs of at least 10 ms each before anything moves.
		pause = 100;
	}

	/**	
	 * The main game loop. This loop is running during all game
	 * play as is responsible for the following activities:
	 * <p>
	 * - Working out the speed of the game loop to update the ship
	 * - Moving the ship as a result of the key pressed
	 * - Moving any shots that are fired
	 * - Ensuring that the game speed is consistent.
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// These variables are used to keep track of the delta
		long lastLoopTime = System.nanoTime();
		long lastShotTime = System.nanoTime();

		// Keep looping round till the game ends
		while (running) {
			// Work out how long its been since the last update.
			// This is used to calculate how far the entities should move this loop.
			long time = System.nanoTime();
			// lastLoopTime is updated even while paused, so movement does not jump when play
			// resumes.
			long delta = time - lastLoopTime;
			lastLoopTime = time;
			
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
			
			g.setColor(Colors.WHITE);
			g.fillRect(0, 0, Game.WIDTH, Game.HEIGHT);
			
			g.setColor(Colors.BLACK);
			g.setFont(g.getFont().deriveFont(Font.BOLD));
			
			g.drawString("SCORE: " + SCORE_FORMAT.format(score), 10, 20);
			g.drawString("HIGH: " + SCORE_FORMAT.format(highScore), 114, 20);
			g.drawString("LEVEL: " + Integer.toString(level), 214, 20);
			g.drawString("SHIPS: " + Integer.toString(ships), 340, 20);

			g.drawLine(0, TOP_Y, Game.WIDTH - 1, TOP_Y);
			g.drawLine(0, BOTTOM_Y, Game.WIDTH - 1, BOTTOM_Y);
			g.drawLine(0, BOTTOM_Y - 4, 0, BOTTOM_Y + 4);
			g.drawLine(X1, BOTTOM_Y - 4, X1, BOTTOM_Y + 4);
			
			g.drawLine(X2, TOP_Y, X2, BOTTOM_Y + 4);
			
			g.drawLine(X3, BOTTOM_Y - 4, X3, BOTTOM_Y + 4);
			g.drawLine(Game.WIDTH - 1, BOTTOM_Y - 4, Game.WIDTH - 1, BOTTOM_Y + 4);

			g.setFont(g.getFont().deriveFont(Font.PLAIN));
			
			g.drawString("0.01", 0, 576);
			g.drawString("0.1", 92, 576);
			g.drawString("1", 197, 576);
			g.drawString("10", 293, 576);
			g.drawString("100", 379, 576);
			
			g.drawString("Favours treatment", 90, 592);
			g.drawString("Favours control", 210, 592);
			
			// Nothing moves while paused or waiting for a key, but everything is still drawn.
			if(pause == 0 && !keyPressRequired) {
				for (Entity entity : entities) {
					entity.move(delta);
				}
			}
			for (Entity entity : entities) {
				entity.draw(g);
			}
			
			// If we're waiting for an "any key" press then draw the
			// current message.
			if(keyPressRequired) {
				// keyTyped clears the wait, so any typed character starts play, not only space.
				String s = "PRESS SPACE TO BEGIN";

				g.setFont(g.getFont().deriveFont(Font.BOLD, 24f));
				Rectangle2D bounds = g.getFontMetrics().getStringBounds(s, g);

				g.setColor(Colors.LIGHT_GREY);
				g.fillRect((int) ((WIDTH / 2.0) - bounds.getWidth() / 2) - 10, 200 - (int) bounds.getHeight(), (int) bounds.getWidth() + 20, (int) bounds.getHeight() + 14);
				g.setColor(Colors.BLACK);
				g.drawRect((int) ((WIDTH / 2.0) - bounds.getWidth() / 2) - 10, 200 - (int) bounds.getHeight(), (int) bounds.getWidth() + 20, (int) bounds.getHeight() + 14);
				g.setColor(Colors.BLACK);
				g.drawString(s, (int) ((WIDTH / 2.0) - bounds.getWidth() / 2),200);

				g.setFont(g.getFont().deriveFont(Font.PLAIN));
			}

			// Finally, we've completed drawing so clear up the graphics
			// and flip the buffer over.
			g.dispose();
			strategy.show();
			
			if(pause == 0 && !keyPressRequired) {
				// Run all logic for this frame.
				for (Entity entity : entities) {
					entity.doLogic();
				}

				// Run all the collision of this frame.
				for (Entity me : entities) {
					if (me instanceof BombEntity) {
						// Bombs are checked only against the ship and shots only against aliens;
						// aliens never collide with the ship.
						if (ship.collidesWith(me)) {
							ship.collidedWith(me);
							me.collidedWith(ship);
						}
					} else if (me instanceof ShotEntity) {
						for (Entity him : entities) {
							// One shot can hit several aliens in the same run, and each side is
							// notified.
							if ((him instanceof DiamondAlienEntity || him instanceof LineAlienEntity || him instanceof TalrilixEntity) && him.collidesWith(me)) {
								him.collidedWith(me);
								me.collidedWith(him);
							}
						}
					}
				}

				// Entities add and remove through the pending lists because entities is being
				// iterated above; changing it there would throw ConcurrentModificationException.
				entities.addAll(entitiesToAdd);
				entitiesToAdd.clear();
				// removeAll drops every occurrence, so queuing the same entity twice is harmless.
				entities.removeAll(entitiesToRemove);
				entitiesToRemove.clear();

				// Checked before ships, so losing the last ship as a level ends still resets to
				// level 1.
				if (aliens <= 0) {
					level++;
					initLevel();
				}

				if (ships <= 0) {
					initGame();
				}
				
				// Set the ship's movement from the arrow keys.
				if (leftPressed && !rightPressed) {
					ship.setHorizontalMovement(-SHIP_SPEED);
				} else if (rightPressed && !leftPressed) {
					ship.setHorizontalMovement(SHIP_SPEED);
				} else {
					ship.setHorizontalMovement(0);
				}

				// If fire is hit, try to fire a shot
				if (firePressed && fireReleased && time - lastShotTime > SHOT_INTERVAL) {
					// The shot starts centred on the ship, 20 px above it.
					ShotEntity shot = new ShotEntity(this, (int) (ship.x + ship.width / 2), (int) (ship.y - 20));
					shot.setVerticalMovement(-SHOT_SPEED);
					// Added directly, since no iteration over entities is running here.
					entities.add(shot);
					
					Sound.shot();

					lastShotTime = time;
					
					// Disable rapid fire until the key is released.
					fireReleased = false;
				}
				
				// This prevents from shooting too many rounds by keeping the key pressed down. 
				if (!firePressed) fireReleased = true;
			}
			
			// The pause counts down on every run, even while waiting for a key.
			if (pause > 0) pause--;
			
			// Pause for a little bit to allow CPU to recover.
			try {
				// About 10 ms per run on top of drawing and logic time.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Reached only after escape or a window close sets running to false.
		jFrame.dispose();

		Settings.Setting.HIGH_SCORE.setValue(highScore);
	}
	
	public void addEntity(Entity entity) {
		entitiesToAdd.add(entity);
	}
	
	public void removeEntity(Entity entity) {
		entitiesToRemove.add(entity);
	}
	
	/**
	 * Add points to the score. Will grant one extra ship for 10,000, 30,000 and 100,000 points.
	 * @param points Points to add.
	 */
	public void addPoints(int points) {
		// At most one ship per call: going from 9,000 to 34,000 crosses two thresholds but grants
		// one ship.
		if (score < 10000 && score + points >= 10000 || score < 30000 && score + points >= 30000 || score < 100000 && score + points >= 100000) {
			ships++;
			Sound.extraLife();
		}
		
		score += points;
		
		// highScore follows the score within the session and is saved when the loop ends.
		if (score > highScore) highScore = score;
	}
	
	public void alienKilled() {
		// The level ends once this reaches zero.
		aliens--;
	}
	
	public void shipKilled() {
		ships--;
		
		// Remove all drop bombs.
		for (Entity entity : entities) {
			// Bombs are queued for removal and go at the end of the current loop run.
			if (entity instanceof BombEntity) removeEntity(entity);
		}
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Sets the game pause in frames.
	 * @param pause Pause in frames.
	 * @see #pause
	 */
	public void setPause(int pause) {
		this.pause = pause;
	}
	
	public ShipEntity getShip() {
		return ship;
	}

	/**
	 * Stops the game on escape; any typed key starts the game.
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
		// If escape is pressed, then exit the game loop.
		if(e.getKeyChar() == 27) running = false;
		
		// Any typed key counts as the required key press.
		keyPressRequired = false;
	}
	
	/**
	 * The input handler method for this game. 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// If left arrow key has been pressed, note that the left key is pressed.
		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			leftPressed = true;
		} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			rightPressed = true;
		} else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			firePressed = true;
		}
	}
	
	/**
	 * The input handler method for this game. 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		// If left arrow key has been released, note that the left key is not longer pressed.
		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			leftPressed = false;
		} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			rightPressed = false;
		} else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			firePressed = false;
		}
	}
	
	/**
	 * Dummy method.
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {
	}
	
	/**
	 * Listen for window close and stop the game loop. 
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {
		running = false;
	}
	
	/**
	 * Dummy method.
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {
	}
	
	/**
	 * Dummy method.
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {
	}
	
	/**
	 * Dummy method.
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {
	}
	
	/**
	 * Dummy method.
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {
	}
	
	/**
	 * Dummy method.
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {
	}
}
