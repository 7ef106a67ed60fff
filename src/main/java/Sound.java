import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's tunes, MIDI files in the jar's menu/ folder, one at a time.
 */
public class Sound {

	Player player;

	/**
	 * Play a tune, stopping the one already playing.
	 * @param tune - number of the tune, file "/menu/tune" + tune + ".mid".
	 * @param loop - true to repeat it endlessly.
	 * @param loopCount - times to play it when not looping.
	 * @param volume - 0 to 100.
	 */
	public void play(int tune, boolean loop, int loopCount, int volume){
		// Stopping first closes the previous Player, so only one is ever open.
		stop();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/menu/tune" + tune + ".mid"), "audio/midi");
			player.realize();
			((VolumeControl) player.getControl("VolumeControl")).setLevel(volume);
			// -1 is the endless loop count. Otherwise loopCount must be at least 1, since
			// setLoopCount rejects 0.
			player.setLoopCount(loop ? -1 : loopCount);
			player.start();
		} catch (Exception e) {
			// Any failure, such as a missing tune file, is only printed, and the game stays
			// silent.
			System.out.println(e);
		}
	}

	/**
	 * Stop and close the tune playing, if any.
	 */
	public void stop(){
		if(player != null){
			try {
				// A failed stop is ignored so that close still runs.
				player.stop();
			} catch (MediaException e) {
			}
			player.close();
			// Cleared so that a second stop does nothing.
			player = null;
		}
	}
}
