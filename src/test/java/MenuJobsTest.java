/*
 * Starts the MIDlet through MicroEmulator's headless launcher before each test, then drives the
 * menu with key codes and checks the fields the canvas, menu and GameState expose. Each test
 * begins on the splash, state 0. press sends keys through the emulator's display access and waits
 * on a serially run paint, so the checks see the keys already handled. storeProgress writes the
 * progress record before the keys that load it. assertExitsOn polls the canvas's running flag,
 * which destroyApp clears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Runs the MIDlet in MicroEmulator's headless mode, as the phone runs it, and presses the keys of
 * each job the menu offers.
 */
public class MenuJobsTest {

	/**
	 * RIGHT_SOFT is the -7 that GameCanvas.handleKey treats as back to the menu.
	 */
	static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static final int NUM2 = Canvas.KEY_NUM2, NUM4 = Canvas.KEY_NUM4, NUM5 = Canvas.KEY_NUM5, NUM6 = Canvas.KEY_NUM6, NUM8 = Canvas.KEY_NUM8;

	// Texts the emulator showed the user, such as the URLs the MIDlet asked it to open.
	static List<String> messages = new Vector<String>();

	GameMIDlet midlet;
	GameCanvas canvas;
	MenuScreen menu;

	/**
	 * The listener is added once per class, and start clears the list before each test, so each
	 * test sees only its own messages.
	 */
	@BeforeClass
	public static void listen(){
		Message.addListener((level, title, text, throwable) -> messages.add(text));
	}

	@Before
	public void start(){
		messages.clear();
		// The system class loader lets the cast below land on the same GameMIDlet class the test
		// is compiled against.
		Headless.main(new String[]{"--usesystemclassloader", "--logCallLocation", "false", "GameMIDlet"});
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
		menu = canvas.menu;
	}

	/** Presses the keys, then waits until the MIDlet has handled them and draws the screen shown. */
	void press(int... keys) throws InterruptedException {
		for(int key : keys){
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		}
		// callSerially runs after the queued key events, so once the latch opens the keys are
		// handled and the new screen has been drawn, here onto an offscreen 240x320 image.
		CountDownLatch handled = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> {
			canvas.paint(Image.createImage(240, 320).getGraphics());
			handled.countDown();
		});
		// The five-second limit fails the test instead of hanging it if the display thread stalls.
		assertTrue(handled.await(5, TimeUnit.SECONDS));
	}

	/** Stores the highest level reached, as the storage reads it. */
	void storeProgress(int level) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new DataOutputStream(bytes).writeInt(level);
		RecordStore store = RecordStore.openRecordStore(Storage.STORE_NAME, true);
		// The first record added to a new store gets id 1, the one Storage.load reads.
		store.addRecord(bytes.toByteArray(), 0, bytes.size());
		store.closeRecordStore();
	}

	/** Presses a key that should end the MIDlet, and waits until it has. */
	void assertExitsOn(int key) throws InterruptedException {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		// At most 50 polls of 100 ms, five seconds in all.
		for(int i = 0; i < 50 && canvas.running; i++){
			Thread.sleep(100);
		}
		assertFalse(canvas.running);
		// Once notifyDestroyed has run, the bridge no longer reports this MIDlet as current.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void splashBlinksThenOpensMainMenu() throws Exception {
		// The canvas thread adds one to the count about every 100 ms, so 300 ms should give about
		// three frames.
		int frame = canvas.gs.frameCount;
		Thread.sleep(300);
		assertTrue(canvas.gs.frameCount > frame);
		assertEquals(0, menu.state);
		press(NUM5);
		assertEquals(1, menu.state);
	}

	@Test
	public void mainMenuWrapsAround() throws Exception {
		// FIRE leaves the splash and NUM2 moves up from the first item; the test expects that to
		// land on 6, the last.
		press(FIRE, NUM2);
		assertEquals(6, menu.selection);
		press(DOWN);
		assertEquals(0, menu.selection);
	}

	@Test
	public void newGameStartsAtLevelOneAfterLoadingProgress() throws Exception {
		storeProgress(3);
		press(NUM5, NUM5);
		assertEquals(2, menu.state);
		assertEquals(1, GameState.level);
		assertEquals(3, GameState.savedData[0]);
	}

	@Test
	public void continueStartsAtStoredLevel() throws Exception {
		storeProgress(2);
		press(NUM5, NUM8, NUM5);
		assertEquals(2, GameState.level);
	}

	@Test
	public void levelSteppingIsBoundedByProgress() throws Exception {
		storeProgress(2);
		// With 2 stored, three presses of 6 from level 1 stop at 3, one past the stored level.
		press(NUM5, NUM5, NUM6, NUM6, NUM6);
		assertEquals(3, GameState.level);
		press(NUM4);
		assertEquals(2, GameState.level);
		press(RIGHT_SOFT);
		assertEquals(1, menu.state);
	}

	@Test
	public void playHandsChosenLevelToCanvasAndBack() throws Exception {
		storeProgress(1);
		press(NUM5, NUM5, NUM6, FIRE);
		assertTrue(canvas.playing);
		assertEquals(2, GameState.level);
		// Starting play calls resetImages, which the test expects to clear the menu images; back
		// calls loadImages again.
		assertNull(menu.menuItems[0]);
		press(RIGHT_SOFT);
		assertFalse(canvas.playing);
		assertEquals(0, menu.state);
		assertNotNull(menu.menuItems[0]);
	}

	@Test
	public void optionsTurnSoundOnAndOff() throws Exception {
		press(NUM5, NUM8, NUM8, NUM5, NUM4);
		assertEquals(0, GameCanvas.soundOption);
		// The player is kept here because stop sets the field to null, so its closed state can
		// only be checked on this reference.
		Player player = canvas.gs.sound.player;
		assertEquals(Player.STARTED, player.getState());
		press(NUM6);
		assertEquals(1, GameCanvas.soundOption);
		assertEquals(Player.CLOSED, player.getState());
		press(RIGHT_SOFT);
		assertEquals(1, menu.state);
	}

	@Test
	public void helpPagesAndResetsOnBack() throws Exception {
		press(NUM5, UP, UP, UP, UP, NUM5, NUM6, NUM6);
		assertEquals(3, menu.selection);
		assertEquals(2, canvas.page);
		press(NUM4);
		assertEquals(1, canvas.page);
		press(RIGHT_SOFT);
		assertEquals(1, menu.state);
		assertEquals(0, canvas.page);
	}

	@Test
	public void aboutPagesAndResetsOnBack() throws Exception {
		press(NUM5, UP, UP, UP, NUM5, NUM6);
		assertEquals(4, menu.selection);
		assertEquals(1, canvas.page);
		press(RIGHT_SOFT);
		assertEquals(1, menu.state);
		assertEquals(0, canvas.page);
	}

	@Test
	public void websiteAndExitOpensSiteThenExits() throws Exception {
		press(NUM5, UP, UP, NUM5);
		assertExitsOn(RIGHT_SOFT);
		Thread.sleep(300);
		// A platformRequest under the emulator shows up as a message carrying the URL.
		assertTrue(messages.toString().contains("http://wap.games.example"));
	}

	@Test
	public void exitConfirmsThenOffersSiteThenExits() throws Exception {
		press(NUM5, UP, NUM5);
		assertEquals(7, menu.selection);
		press(RIGHT_SOFT);
		assertEquals(6, menu.selection);
		assertExitsOn(RIGHT_SOFT);
		Thread.sleep(300);
		// Exit reached through its confirmations ends in case 100, which never asks for the site.
		assertFalse(messages.toString().contains("wap.games.example"));
	}

	@Test
	public void boundsAndCancelsKeepTheMenuInPlace() throws Exception {
		// Continue with nothing stored starts at level 1, and 4 does not go below it.
		press(NUM5, NUM8, NUM5, NUM4);
		assertEquals(1, GameState.level);
		// 6 on the last help page stays there.
		press(RIGHT_SOFT, NUM8, NUM8, NUM5, NUM6, NUM6, NUM6);
		assertEquals(2, canvas.page);
		// -6 on each exit confirmation goes back to the menu.
		press(RIGHT_SOFT, NUM8, NUM8, NUM5, LEFT_SOFT);
		assertEquals(1, menu.state);
		assertEquals(5, menu.selection);
		press(NUM8, NUM5, LEFT_SOFT);
		assertEquals(1, menu.state);
		assertEquals(6, menu.selection);
	}
}
