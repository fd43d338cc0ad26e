/*
 * Plays short sound effects from audio resources that are loaded into Clips when the class is
 * first initialized. Each public method picks a clip and hands it to playClip, which rewinds it
 * and starts it. Shot and alien-hit sounds alternate between two copies through boolean toggles,
 * and bomb sounds cycle through four copies by index. A resource that fails to load leaves a null
 * clip, which playClip skips, so that sound stays silent instead of throwing.
 */
package org.talrilix.revman5.utility.game;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;

public class Sound {

	// Several clips of the same sound are loaded and used in turn so that quick repeats can overlap
	private static Clip SHOT_1 = Sound.loadClip(
			Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/laser.wav"));
	private static Clip SHOT_2 = Sound.loadClip(
			Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/laser.wav"));
	private static Clip ALIEN_HIT_1 = Sound.loadClip(
			Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/expl1.wav"));
	private static Clip ALIEN_HIT_2 = Sound.loadClip(
			Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/expl1.wav"));
	private static Clip SHIP_HIT = Sound.loadClip(
			Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/expl2.wav"));
	private static Clip EXTRA_LIFE = Sound.loadClip(
			Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/whistle.wav"));
	private static Clip[] BOMBS = new Clip[]{
			Sound.loadClip(
					Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/shot.wav")),
			Sound.loadClip(
					Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/shot.wav")),
			Sound.loadClip(
					Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/shot.wav")),
			Sound.loadClip(
					Sound.class.getClassLoader().getResource("org/talrilix/revman5/utility/game/resource/shot.wav"))};
	
	private static boolean SHOT_TOGGLE = true;
	private static boolean ALIEN_TOGGLE = true;
	/**
	 * Index of the next bomb clip. It stays in 0..3 because bomb wraps it after each use.
	 */
	private static int BOMB_NO = 0;
	
	public static void shot() {
		Sound.playClip(SHOT_TOGGLE ? SHOT_1 : SHOT_2);
		SHOT_TOGGLE = !SHOT_TOGGLE;
	}
	
	public static void alienHit() {
		Sound.playClip(ALIEN_TOGGLE ? ALIEN_HIT_1 : ALIEN_HIT_2);
		ALIEN_TOGGLE = !ALIEN_TOGGLE;
	}
	
	public static void shipHit() {
		Sound.playClip(SHIP_HIT);
	}
	
	public static void bomb() {
		// The post-increment plays the current slot and then advances it. After BOMBS[3] plays,
		// BOMB_NO becomes 4 and is reset to 0, so the order is 0,1,2,3,0.
		Sound.playClip(BOMBS[BOMB_NO++]);
		if (BOMB_NO == 4) {
			BOMB_NO = 0;
		}
	}
	
	public static void extraLife() {
		Sound.playClip(EXTRA_LIFE);
	}
	
	private static void playClip(Clip clip) {
		if (clip != null) {
			// Rewinding first makes a clip that has already played to its end start again from the
			// beginning.
			clip.setMicrosecondPosition(0);
			clip.start();
		}
	}
	
	private static Clip loadClip(URL url) {
		AudioInputStream audioInputStream = null;
		// Any exception while opening the stream is printed and leaves the stream null, so the
		// else branch returns null.
		try { audioInputStream = AudioSystem.getAudioInputStream(url); } catch (Exception e) { e.printStackTrace(); }
		if (audioInputStream != null) {
			AudioFormat format = audioInputStream.getFormat();
			// Requests a Clip line that matches the file's own audio format.
			DataLine.Info info = new DataLine.Info(Clip.class,format);
			Clip clip = null;
			try {
				clip = (Clip)AudioSystem.getLine(info);
				clip.open(audioInputStream);
			} catch (LineUnavailableException | IllegalArgumentException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return clip;
		}
		else {
			return null;
		}
	}
}
