import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows the canvas, which runs the menu.
 */
public class GameMIDlet extends MIDlet {

	GameCanvas canvas;

	protected void startApp(){
		// startApp runs again after a pause, but the canvas and its single frame loop are built
		// only on the first call.
		if(canvas == null) canvas = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp(){
	}

	protected void destroyApp(boolean unconditional){
		canvas.running = false;
		canvas.gs.sound.stop();
	}
}
