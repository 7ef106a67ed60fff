import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas: runs the frame loop, shows the menu and, once a level is chosen, the play
 * screen.
 */
public class GameCanvas extends Canvas implements Runnable {

	// 0 - sound on; 1 - off. The tune only plays once it is turned on in the options.
	static int soundOption = 1;
	static boolean keyHandled;

	GameMIDlet midlet;
	GameState gs = new GameState();
	MenuScreen menu;
	// Text page shown by the help and about screens.
	int page = 0;
	boolean playing;
	/**
	 * GameMIDlet.destroyApp clears this from another thread while the frame loop reads it, so it
	 * is volatile. The loop ends within one sleep of it.
	 */
	volatile boolean running = true;

	public GameCanvas(GameMIDlet midlet){
		this.midlet = midlet;
		setFullScreenMode(true);
		menu = new MenuScreen(this);
		menu.resetImages();
		menu.loadImages();
		GameState.titleImages = loadImages(new String[]{"l0"}, "menu/");
		GameState.arrowImages = loadImages(new String[]{"r0", "r1", "r2"}, "menu/");
		// The frame loop starts before startApp shows the canvas. It runs until destroyApp clears
		// running.
		new Thread(this).start();
	}

	/**
	 * Frame loop: about ten frames a second.
	 */
	public void run(){
		while(running){
			gs.frameCount++;
			repaint();
			try {
				// 100 ms per frame gives the ten frames a second. frameCount keeps advancing
				// during play too.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Load one image per name from the jar, at "/" + folder + name + ".png".
	 */
	public Image[] loadImages(String[] names, String folder){
		Image[] images = new Image[names.length];
		for(int i = 0; i < names.length; i++){
			try {
				images[i] = Image.createImage("/" + folder + names[i] + ".png");
			} catch (IOException e) {
				// A missing image stops construction of the canvas instead of leaving a null entry
				// to be drawn later.
				throw new RuntimeException("/" + folder + names[i] + ".png: " + e);
			}
		}
		return images;
	}

	protected void paint(Graphics g){
		if(playing){
			// The puzzle itself is not part of this code: the play screen shows the chosen level.
			g.setColor(0, 0, 0);
			// This assumes a 240 by 320 screen, with the level number centred at x 120.
			g.fillRect(0, 0, 240, 320);
			g.setColor(255, 255, 255);
			g.drawString(String.valueOf(GameState.level), 120, 160, Graphics.HCENTER|Graphics.TOP);
		}else{
			menu.paintScreen(g, gs);
		}
	}

	protected void keyPressed(int key){
		if(playing){
			handleKey(key);
			return;
		}
		switch(menu.handleKey(key, gs)){
		case 10: //play
			// The menu images are released during play. handleKey loads them back when play ends.
			menu.resetImages();
			playing = true;
			break;
		case 101: //go to website and exit
			// A failed platformRequest is ignored, so the game exits either way.
			try {
				midlet.platformRequest("http://wap.games.example");
			} catch (ConnectionNotFoundException e) {
			}
			// then exit, as 100 does
		case 100: //exit game
			// destroyApp stops the frame loop and the tune before the MIDlet reports itself
			// destroyed.
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
			break;
		}
	}

	/**
	 * Keys of the play state: -7 goes back to the menu, which opens on its splash.
	 * @return true when the key was used.
	 */
	public boolean handleKey(int key){
		// -7 is the right soft key.
		if(playing && key == -7){
			menu.loadImages();
			playing = false;
			return true;
		}
		return false;
	}

	/**
	 * Draw the lines of the current text page, centred, below the header drawn at y 20.
	 */
	public void drawTextPages(Graphics g, String[][] pages){
		g.setColor(255, 255, 255);
		// page must be a valid index into pages, or this throws. Lines are 20 pixels apart, the
		// first at y 60.
		for(int i = 0; i < pages[page].length; i++){
			g.drawString(pages[page][i], 120, 60 + i*20, Graphics.HCENTER|Graphics.TOP);
		}
	}

	/**
	 * Draw the sound options: the panel centred, its header above it, the on button on the left
	 * and the off button on the right, the one that soundOption names in its selected form.
	 */
	public void drawOptions(Graphics g, int width, int height, Image panel, Image header, Image on, Image onSelected, Image off, Image offSelected){
		int top = (height - panel.getHeight())/2;
		g.drawImage(panel, (width - panel.getWidth())/2, top, 0);
		g.drawImage(header, (width - header.getWidth())/2, top - header.getHeight(), 0);
		// On and off are centred on the panel's quarter points. For width 240 and a 160-wide
		// panel, that is x 80 and x 160.
		g.drawImage(soundOption == 0 ? onSelected : on, width/2 - panel.getWidth()/4 - on.getWidth()/2, (height - on.getHeight())/2, 0);
		g.drawImage(soundOption == 1 ? offSelected : off, width/2 + panel.getWidth()/4 - off.getWidth()/2, (height - off.getHeight())/2, 0);
	}
}
