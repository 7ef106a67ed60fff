import javax.microedition.lcdui.Image;

/**
 * State shared by the canvas and the menu.
 */
public class GameState {

	/**
	 * GameCanvas.run advances this once per frame, about ten times a second.
	 */
	int frameCount = 0;
	Sound sound = new Sound();

	static Image[] titleImages;
	static Image[] arrowImages;
	static int level;
	// savedData[0] is the highest level reached.
	static int[] savedData;
	static Storage storage = new Storage();
}
