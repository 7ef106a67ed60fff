/*
 * Runs the game's menu on a fixed 240x320 screen. Images come from GameCanvas. paintScreen draws
 * according to state: 0 is the splash, 1 the main list, 2 a sub-screen picked by selection.
 * handleKey moves through those states and updates selection, GameState.level,
 * GameCanvas.soundOption and game.page, all shared with the canvas. It returns a code the caller
 * acts on: 0 stays in the menu, 10 starts play, 100 exits and 101 goes to the website and exits.
 * loadImages must run before paintScreen, because painting reads array slots directly and
 * resetImages leaves them empty.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {

	Image[] menuItems;
	Image[] selectedItems;
	Image[] buttons;
	Image[] decorImages;
	
	/**
	 * Screen mode: 0 splash, 1 main list, 2 sub-screen chosen by selection.
	 */
	int state = 0;
	GameCanvas game;
	
	String[] menuItemNames = new String[]{"m0", "m1", "m2", "m3", "m4", "m5", "m6", "m7"};
	String[] selectedItemNames = new String[]{"x0", "x1", "x2", "x3", "x4", "x5", "x6", "x7"};
	String[] buttonNames = new String[]{"y0", "y1", "y2", "y3", "y4", "y5"};
	String[] decorNames = new String[]{"b1", "t0", "t1", "a0", "b11", "b12", "b13", "b14"};

	/**
	 * Three help pages that game.drawTextPages draws one at a time; game.page indexes them, so the
	 * help screen keeps it between 0 and helpText.length - 1 = 2.
	 */
	static String[][] helpText = new String[][] {
			new String[] {"ЦЕЛЬ ИГРЫ: Попасть в", "отверстие между плитами.", "ОСОБЕННЫЕ ПЛИТЫ:", "> Желтый круг, крестик", "- установить мосты из", "дополнительных плит;", "> Винт - разделить"}, 
			new String[] {"параллелепипед на", "два куба.", "УПРАВЛЕНИЕ:", "2 - Вверх;", "8 - Вниз;", "4 - Влево;", "6 - Вправо;",}, 
			new String[] {"*, # - обзор влево, вправо;", "5 - переключение между", "разделенными кубами;", "0 - убрать, показать", "графическую подсказку", "направления движения.", "", ""}};

	static String[][] creditsText = new String[][] {
			new String[] {"Snow Puzzle v. 1.0", "Разработчик:", "Example Studio\r", "Издатель:", "Example Publisher", 
					"Тел. службы поддержки:", "0000000000"}, 
			new String[] {"E-Mail:", "support@mail.example", "Перевод на русский:", "Translator", 
					"Сайт переводчика:", "www.translator.example"}, 
			new String[] {"Удачной игры :)", "", "", "", "", ""}};
	
	
	/**
	 * Main-list cursor in 0..6; in state 2 it also names the sub-screen, where 7 is the exit
	 * confirmation reached only from item 6.
	 */
	int selection = 0;
	
	/**
	 * Constructor.
	 * @param canvas
	 */
	public MenuScreen(GameCanvas canvas){
		game = canvas;
	}
	
	/**
	 * Reset all loaded Images objects for Menu.
	 */
	public void resetImages(){
		// Resetting state sends the menu back to the splash, and the new arrays hold only null
		// slots until loadImages fills them.
		state = 0;
		menuItems = new Image[menuItemNames.length];
		selectedItems = new Image[selectedItemNames.length];
		buttons = new Image[buttonNames.length];
		decorImages = new Image[decorNames.length];
	}
	
	/**
	 * Load Images for Menu.
	 */
	public void loadImages(){
		menuItems = game.loadImages(menuItemNames, "menu/");
		selectedItems =  game.loadImages(selectedItemNames, "menu/");
		buttons = game.loadImages(buttonNames, "menu/");
		System.out.println(buttons[5]);
		decorImages = game.loadImages(decorNames, "menu/");
	}
	
	public void drawBackground(Graphics g){
		// Fills the screen brown, then places decor 4 at the top left, 5 flush with the bottom and
		// 6 and 7 on the right and left edges. The edge pieces are centred on y = 160, so a
		// 100-pixel-high piece starts at y = 110.
		g.setColor(84, 57, 29);
		g.fillRect(0, 0, 240, 320);
		g.drawImage(decorImages[4], 0, 0, 0);
		g.drawImage(decorImages[5], 0, 320 - decorImages[5].getHeight(), 0);
		g.drawImage(decorImages[6], 240 - decorImages[6].getWidth(), 160 - decorImages[6].getHeight()/2, 0);
		g.drawImage(decorImages[7], 0, 160 - decorImages[7].getHeight()/2, 0);
	}
	
	/**
	 * Paint Menu state in this method.
	 * @param g - Graphics where should be drawn.
	 * @param gs - current game state in game class.
	 */
	public void paintScreen(Graphics g, GameState gs){
		switch(state){
		//----------------SPLASH SCREEN--------------------------
		case 0:
			g.setColor(32, 74, 79);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(decorImages[2], 120, 0, 0);
			g.drawImage(decorImages[1], 120 - decorImages[1].getWidth()/2, 0, 0);
			// Draws the prompt image only when frameCount is a multiple of 5, so it shows on one
			// frame in five and blinks.
			if(gs.frameCount%5 == 0){
				g.drawImage(decorImages[3], 120 - decorImages[3].getWidth()/2, 260, 0);
			}
			break;
		//----------------MAIN MENU ----------------------------
		case 1:
			drawBackground(g);
			// Item i is drawn at y = 35 + 40*i, so the seventh item (i = 6) sits at y = 275. The
			// highlighted copy is drawn over the selected item.
			for(int i = 0; i < 7; i++){
				g.drawImage(menuItems[i], 120 - menuItems[i].getWidth()/2, 40 - 5 +i*40, 0);
				if(selection == i){
					g.drawImage(selectedItems[i], 120 - selectedItems[i].getWidth()/2, 40 - 5 +i*40, 0);
				}
			}
			break;
		case 2:
			drawBackground(g);
			switch(selection){
				//  0, 1 - level select; 2 - options; 3 - help; 4 - about; 5 - go to website and exit; 6 - website; 7 - exit confirmation;
			case 0: //select level to play
			case 1:
				g.drawImage(GameState.titleImages[0], 120 - GameState.titleImages[0].getWidth()/2, 40, 0);
				g.drawImage(GameState.arrowImages[1], 40, 270, 0);
				g.drawImage(GameState.arrowImages[2], 200 - GameState.arrowImages[2].getWidth(), 270, 0);
				g.setColor(255, 255, 0);
				// Centres the level number under x = 120 by taking off half its width in the
				// current font.
				g.drawString(String.valueOf(GameState.level), 120 - g.getFont().stringWidth(String.valueOf(GameState.level))/2, 270, 0);
				break;
			case 2:
				game.drawOptions(g, 240, 320, decorImages[0], buttons[4], buttons[0], buttons[1], buttons[2], buttons[3]);
				break;
			case 3:
				game.drawTextPages(g, helpText);
				g.drawImage(selectedItems[3], 120 - selectedItems[3].getWidth()/2, 40 - 20, 0);
				break;
			case 4:
				game.drawTextPages(g, creditsText);
				g.drawImage(selectedItems[4], 120 - selectedItems[4].getWidth()/2, 40 - 20, 0);
				break;
			case 5:
				// Widens the clip to the full screen so the black confirmation page covers the
				// whole display.
				g.setClip(0, 0, 240, 320);
				g.setColor(0, 0, 0);
				g.fillRect(0,  0, 240, 320);
				g.setColor(255, 255, 255);
				g.drawString("Перейти на сайт", 120, 160, Graphics.HCENTER|Graphics.TOP);
				g.drawString("и выйти из игры?", 120, 180, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Нет", 0, 320, Graphics.BOTTOM|Graphics.LEFT);
				g.drawString("Да", 240, 320, Graphics.BOTTOM|Graphics.RIGHT);
				break;
			case 6:
				g.setClip(0, 0, 240, 320);
				g.setColor(0, 0, 0);
				g.fillRect(0,  0, 240, 320);
				g.setColor(255, 255, 255);
				g.drawImage(buttons[5], (240 - buttons[5].getWidth())/2, (320 - buttons[5].getHeight())/2, 0);
				g.drawString("Перейти", 120, 160, Graphics.HCENTER|Graphics.TOP);
				g.drawString("на сайт", 120, 180, Graphics.HCENTER|Graphics.TOP);
				g.drawString("wap.games.example?", 120, 200, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Выбор", 0, 320, Graphics.BOTTOM|Graphics.LEFT);
				g.drawString("Выход", 240, 320, Graphics.BOTTOM|Graphics.RIGHT);
				break;
			case 7:
				g.setClip(0, 0, 240, 320);
				g.setColor(0, 0, 0);
				g.fillRect(0,  0, 240, 320);
				g.setColor(255, 255, 255);
				g.drawString("Выйти из игры?", 120, 160, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Нет", 0, 320, Graphics.BOTTOM|Graphics.LEFT);
				g.drawString("Да", 240, 320, Graphics.BOTTOM|Graphics.RIGHT);
				break;			
			}
			break;
		}
	}
	
	/**
	 * Manager for key input for Menu state. 
	 * @param key - current key pressed.
	 * @param gs - game state in game class.
	 * @return id of buffer state where game should go to.
	 */
	public int handleKey(int key, GameState gs){
		// Stays 0 unless a key asks to leave the menu.
		int transitionState = 0;
		
		switch(state){
		case 0:
			switch(key){
			//fire or 5 to continue
			case Canvas.KEY_NUM5: 
			case -5: 
				state = 1;
				break;
			}
			break;
		case 1: 
			switch(key){
			//-up-------------------------------
			case Canvas.KEY_NUM2: 
			case -1: 
				// Up wraps from 0 to 6 and down wraps from 6 to 0, so the cursor never leaves the
				// seven drawn items.
				if(selection>0)selection-=1;
				else selection = 6;
				break;
			//-down-----------------------------
			case Canvas.KEY_NUM8: 
			case -2: 
				if(selection < 6)selection+=1;
				else selection = 0;
				break;
			//-choice---------------------------
			case Canvas.KEY_NUM5: 
			case -5: 
			case -6: 
				// Items 0 to 5 open the sub-screen with the same number. Item 6 is sent to
				// sub-screen 7 instead, so the player must confirm before leaving.
				if(selection == 0 || selection == 1 || selection == 2 || selection == 3 || selection == 4 || selection == 5){
					state = 2;
					if(selection == 0 || selection == 1){
						// Loads saved progress; when nothing is stored, savedData becomes {1}, so
						// savedData[0] can be read safely below.
						GameState.savedData = GameState.storage.load();
						if(GameState.savedData == null) {GameState.savedData = new int[]{1};}
						
						GameState.level = GameState.savedData[0];
						
						// Item 0 always starts at level 1. Item 1 resumes at the saved level, and
						// a saved 0 is raised to 1.
						if(selection == 0){
							GameState.level = 1;						
						}else 
						if(selection == 1){
							GameState.level = GameState.savedData[0];
							if(GameState.savedData[0] == 0) {GameState.level = 1;}
						}
					}
				}else
				if(selection == 6){//exit
					state = 2;
					selection = 7;
				}
				break;
			}
			break;
		case 2:
			switch(selection){
			//-------------SELECT LEVEL-------------
			case 0:
			case 1: 
				System.out.println("aaaaaaaaaaaaaaaaaaaa");

				switch(key){
				case -3: 
				case Canvas.KEY_NUM4: 
					if(GameState.level > 1)GameState.level--;
					break;
				case -4: 
				case Canvas.KEY_NUM6: 
					// Right only raises the level while it is at most savedData[0]. With
					// savedData[0] = 3 the check still passes at level 3, so the highest reachable
					// level is 4.
					if(GameState.level <= GameState.savedData[0]) GameState.level++;
					break;
				case Canvas.KEY_NUM5:
				case -5:
				case -6:
					// Both start items return the play code here and leave menu state unchanged.
					transitionState = 10;//"play"					
					break;
				case -7:
					state = 1;
					break;
				}
				break;
			//-------------OPTIONS-------------------
			case 2: 
				switch(key){
				//ON-OFF
				case -3: 
				case Canvas.KEY_NUM4: 
					// soundOption 0 starts playback at once and 1 stops it, so the choice is heard
					// as soon as it is made.
					GameCanvas.soundOption = 0;
					gs.sound.play(GameCanvas.soundOption, true, 1, 60);
					break;
				case -4: 
				case Canvas.KEY_NUM6: 
					GameCanvas.soundOption = 1;
					gs.sound.stop();
					break;
				//BACK
				case -7:
					state = 1;
					break;
				}
				break;
			//------------------- WAY TO PLAY ---------
			case 3: 
				switch(key){
				//PREVIOUS PAGE
				case -3: 
				case Canvas.KEY_NUM4: 
					if(game.page > 0) game.page--;
					break;
				//NEXT PAGE
				case -4: 
				case Canvas.KEY_NUM6: 
					if(game.page < helpText.length - 1) game.page++;
					break;
				//BACK
				case -7:
					state = 1;
					game.page = 0;
					break;
				}
				// Help keys also go to the canvas handler, and the shared keyHandled flag is set
				// when that handler reports it used the key.
				if(game.handleKey(key)){
					GameCanvas.keyHandled = true;
				}
				break;
			//-------------ABOUT----------------
			case 4: 
				switch(key){
				//PREVIOUS PAGE
				case -3: 
				case Canvas.KEY_NUM4: 
					if(game.page > 0) game.page--;
					break;
				//NEXT PAGE
				case -4: 
				case Canvas.KEY_NUM6: 
					if(game.page < creditsText.length - 1) game.page++;
					break;
				//BACK
				case -7:
					state = 1;
					game.page = 0;
					break;
				}
				break;
			//-------------Exit to Website-------
			case 5: 
				switch(key){
				// On this screen the right soft key is bound to the website action shown as "Да" on
				// the right label.
				case -7: 
					transitionState = 101; //go to website and exit
					break;
				case -6: 
					//BACK
					state = 1;
					// Leaving a sub-screen resets game.page so the next text screen opens on its
					// first page.
					game.page = 0;
					break;
				}
				break;
			//-------------Exit to WapSite-------
			case 6: 
				switch(key){
				// Both keys on this screen leave the menu: -6 returns the website code and -7
				// returns the plain exit code.
				case -6: 
					transitionState = 101;//go to website and exit
					break;
				case -7: //exit game
					transitionState = 100;//exit game
				}
				break;
			//-------------Exit Game-------------
			case 7: 
				switch(key){
				case -7: 
					// Stays in state 2 but switches to sub-screen 6, so confirming the exit shows
					// the website prompt next.
					selection = 6;
					break;
				case -6: 
					// Cancelling returns to the main list with the cursor left on the exit item.
					state = 1;
					game.page = 0;
					selection = 6;
					break;
				}
				break;
			}
		}
		return  transitionState;
	}
}
