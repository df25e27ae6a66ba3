/*
 * Game screen that scores drift runs. update builds boostCharge while the player's car drifts fast
 * over ground not covered before. When a run ends it banks the charge above 0.1 into totalScore
 * and records the largest banked run in bestBoost; both are reported times 1000. resetGame reads
 * the level config on its first call and makes levelTime the target. drawDialog shows the level
 * details in a centred box, and drawResults paints target, score and best run as three sliding
 * rows, rotated through a buffer when the orientation is not 0.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ScoreScreen extends GameScreen {
	
	private float boostCharge = 0f;
	private float idleTime = 0f;
	private boolean boostArmed = true;

	private float totalScore = 0.0f;
	private float bestProgress = 0.0f;
	
	private float countdownLeft = 0f;
	private int countdownTime = 0;

	private float boostFactor = 1.0f;
	private float bestBoost = 0.0f;
	
	private int targetScore = 5000;

	// level config and layout, read by this screen alone
	private int titleId = 66, priority = 0, configKey = 0, sourceKey = 0, levelTime = 0, sourceTime = 0;
	private int count = 0, defaultH = 0, version = 0, loadedFlag = 0, topMargin = 0;
	private boolean loaded = false, active = false, hasBoost = false;
	private String[] labels = null;
	private int[] order = null, orderIds = null;
	private Image buffer = null, barImage = null;
	

	public ScoreScreen() {	
		
		titleId = 66;
		DriveState.started = false;	
		
		priority = 4;
	}

	
	public ScoreScreen(UploadStatus parent) {	
		super();
		
		game = parent;		
		loaded = false;
		DriveState.started = false;
	}
			
	public final void resetGame() {
		active = true;
		
		// The config is read once. An IOException is swallowed and loaded still becomes true, so
		// later resets keep whatever was read.
		if (!loaded) {
			try {
				this.loadConfig();
			} catch (IOException e) {
			}
			loaded = true;
		}
		
		sourceKey = configKey;
		
		targetScore = levelTime;
		timeLimit = sourceTime;
		
		count = 1;
		labels = new String[count];
		
		if (levelIndex < 50)
			labels[0] = GameSettings.trackNames[levelIndex];
		
		order = new int[count];
		orderIds = new int[count];
		
		for (int i = 0; i < count; i++) {
			order[i] = i;
			orderIds[i] = i;
		}
		
        defaultH = 45;		
	}
	
	public void loadConfig() throws IOException {
		InputStream data = ResourceLoader.open(resourceId);
		
		float multp = 1f;

		// After the header come a version byte, a boost-flag byte, a time byte, a level-index
		// byte, then an int.
		data.skip(headerSize);		
		
		version = StreamReader.readByte(data);
		hasBoost = (StreamReader.readByte(data) > 0);
		 
		sourceTime = StreamReader.readByte(data);
		
		// A levelIndex of -10 takes the stored index; otherwise the byte is still read so that the
		// int after it lines up.
		if (levelIndex==-10)
			levelIndex = StreamReader.readByte(data);
		else
			StreamReader.readByte(data);
		
		// Scales the int by 0.5 on difficulty 0, 0.3 on 2, and 1 otherwise; results above 100000
		// are replaced by 120000, 80000 or 50000. For example, 90000 on difficulty 0 gives 45000.
		if (levelIndex >= 50) {
			
			if (GameSettings.getDifficulty()==0)
				multp = 0.5f;
			if (GameSettings.getDifficulty()==2)
				multp = 0.3f;
			
			levelTime = (int)(multp*StreamReader.readInt(data)); 						
			
			if (levelTime > 100000) {
				levelTime = 120000;
				if (GameSettings.getDifficulty()==0)
					levelTime = 80000;				
				if (GameSettings.getDifficulty()==2)
					levelTime = 50000;				
			}
		}
		else {
			if (GameSettings.getDifficulty()==0)
				multp = 0.7f;
			if (GameSettings.getDifficulty()==2)
				multp = 0.5f;
							
			// Rounds down to whole thousands after scaling: 47500 at 0.7 gives 33250, so 33000.
			levelTime = (int)(multp*StreamReader.readInt(data)/1000f)*1000;
		}		
			
		loadedFlag = 0;
		
		data.close();
	}
	

	public final void tick(float dt) {}

	public final void drawDialog(Graphics g, Image image) {
		// The box is 228 wide and at least 120 high, centred, with a 2-pixel shadow and a 20-pixel
		// title bar.
		int boxH = 14 + image.getHeight() + 4;
		if (boxH < 120)
			boxH = 120;
		
		int bx = (g.getClipWidth() - 228) / 2;
		int by = (g.getClipHeight() - boxH) / 2;
		
		g.setColor(0x000000);
		g.fillRect(bx + 2, by + 2, 228, boxH);
		g.setColor(0xDDDDDD);
		g.fillRect(bx, by, 228, boxH);
		g.setColor(0x444444);
		g.fillRect(bx, by, 228, 20);
		
		by += 3;
		
		byte[] title = GameUtil.keyGlyph(titleId);
		GameUtil.fontMedium.drawBytes(g, title, bx + 228 - GameUtil.fontMedium.bytesWidth(title) - 5, by - 1);
		
		g.drawImage(image, bx + 228 - image.getWidth() - 3 - 5, by + 25, Graphics.TOP | Graphics.LEFT);
		
		by += 21;
		
		// Values start at the first label's width plus 10, so each row's value lines up.
		int tx = bx + 10;
		byte[] nameLabel = GameUtil.keyGlyph(58);
		int labelW = GameUtil.fontMedium.bytesWidth(nameLabel);
		int nameW = GameUtil.fontMedium.bytesWidth(track) + 1;
		
		GameUtil.fontMedium.drawBytes(g, nameLabel, tx, by);
		GameUtil.fontMedium.drawBytes(g, track, tx + labelW + 10, by);
		GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(59), tx + labelW + nameW + 10, by);
		
		by += GameUtil.fontMedium.getHeight() + 5;
		GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(57), tx, by);
		GameUtil.fontMedium.drawNumber(g, sourceTime, tx + labelW + 10, by);
		
		by += GameUtil.fontMedium.getHeight() + 5;
		GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(165), tx, by);
		GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(76 + version), tx + labelW + 10, by);
		
		by += GameUtil.fontMedium.getHeight() + 5;
		GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(90), tx, by);
		GameUtil.fontMedium.drawNumber(g, levelTime, tx + labelW + 10, by);
	}
	
	protected void createHud() {
		hud = new RaceHud(game.getWidth(), game.getHeight());
		hud.setTime(targetScore);
		
		for (int i = 0; i < getCarCount(); i++)
			hud.addCar(cars.get(i));
		
		hud.setImage(null);
		hud.setState((byte) 0);
	}
	
	protected final void paintScore(Graphics g) {
		Racer p = cars.get(currentIndex());
		
		cars.refresh();
		// Speed is shown as a percentage of the car's maximum: 0.45 of 0.9 shows 50.
		hud.setSpeedPercent((int)((p.getMotion().getSpeed() / p.getMaxMotion().getSpeed())*100));

		hud.setPoints((int)(totalScore*1000));

		hud.paintDisplay(g);
		
	}

	
	public final void update(float dt) {
		super.update(dt);

		// Nothing is scored while state is 21 or below.
		if (state <=21) {
			return;
		}
		
		Racer p = cars.get(currentIndex());
		
		// When countdownLeft runs out, the shown countdownTime and boostFactor reset.
		if (countdownLeft > 0) {
			countdownLeft -= dt;
			if (countdownLeft < 0) {
				countdownLeft = 0;
				countdownTime = 0;
				boostFactor = 1f;
			}
		}
		
		// A run still armed at the finish is not banked. Its charge times 1000 is shown for 0.6 s
		// if larger than the current display, then dropped.
		if (boostArmed && cars.isFinished()) {		
						
			boostArmed = false;

			if (countdownTime < (int)(1000*boostCharge)) {
				countdownTime = (int)(1000*boostCharge);
				countdownLeft = 0.6f;
			}
		
			boostCharge = 0f;
			boostFactor = 1f;
		}

		// Drift counts only before state 26, above speed 0.3 and |drift| 0.2, and only on new
		// ground past bestProgress, so driving the same stretch again scores nothing.
		if (state < 26 && p.getMotion().getSpeed() > 0.3f && Math.abs(p.getMotion().getDrift()) > 0.2f && p.getProgress() > bestProgress) {

			boostArmed = true;			
			
			idleTime = 0f;
			 
			// boostFactor grows by 0.1 per second of unbroken drift. With speed 1, drift 0.5,
			// factor 1 and dt 0.1, the charge gains 0.05.
			boostFactor += (dt / 10f);
			
			boostCharge += (p.getMotion().getSpeed()*dt)*Math.abs(p.getMotion().getDrift())* boostFactor;
						
		}
		else if (boostArmed) {
			idleTime += dt;
			
			// A run ends after 1.5 s without qualifying drift, or at state 26. Only charge above
			// 0.1 is banked: 0.35 adds 0.25.
			if (idleTime > 1.5f || state >= 26) {
				boostArmed = false;
				
				
				if (boostCharge > 0.1f) {
					if ((boostCharge-0.1f) > bestBoost)
						bestBoost = boostCharge-0.1f;
					
					totalScore += boostCharge-0.1f;
				}
				
				boostCharge = 0f;
				boostFactor = 1f;
									
			}									
		}

		// Updated after the drift test, so each frame is compared with the best of earlier frames.
		if (p.getProgress() > bestProgress)
			bestProgress = p.getProgress();
	}
	
	public void drawResults(Graphics g) {
	
		// The row gap rh is the space left after 240 (and after topMargin in orientation 0),
		// divided by 7 and capped at 20, and each row takes rh + 60. A 480-high clip gives 20 and
		// 80.
		int rh = ((GameSettings.getOrientation()==0)? g.getClipHeight() - 240 - topMargin : g.getClipWidth() - 240) / 7;
		if (rh > 20) rh = 20;

		final int rw = rh + 60;
		
		if ((GameSettings.getOrientation()%2)==1 && (buffer==null || buffer.getWidth() < GameUtil.screenOffsetX - 20))
			buffer = Image.createImage(g.getClipWidth() - 20, 60);
		
		// The bar backdrop is cached and redrawn only when the clip width changes.
		if (barImage==null || barImage.getWidth() != g.getClipWidth() - 20) {
			barImage = Image.createImage(g.getClipWidth() - 20, 60);			
			
			Graphics bg = barImage.getGraphics(); 
			
			GameUtil.drawGradient(bg, 0, 0, g.getClipWidth() - 20, 60, 0x555555, 0x999999, true);
			bg.setColor(0x999999);
			bg.fillRect(0, 30, g.getClipWidth() - 20 - 1, 30);
			bg.setColor(0x777777);
			bg.drawRect(0, 0, g.getClipWidth() - 20 - 1, 59);
		}		

		int points = getScore();
		int boost = getBestBoost();
		
		g.setColor(0x777777);

		paintBackground(g);

		// Orientation 0 draws the rows directly. Otherwise each row is drawn into the shared
		// buffer and blitted rotated (Sprite.TRANS_ROT90) before the next row
		// overwrites it.
		if (GameSettings.getOrientation()==0) {
			drawRow(g, 1, 69, targetScore, 10, rh, 30, rw);
			drawRow(g, 2, 67, points, 10, rh, 30, rw); 
			drawRow(g, 3, 68, boost, 10, rh, 30, rw);
			return;
		}
		
			Graphics bg = buffer.getGraphics(); 
		
			drawRow(bg, 0, 69, targetScore, 0, 0, 30, rw);
			// Each rotated row lands rw further left and is centred vertically.
			g.drawRegion(buffer, 0, 0, buffer.getWidth(), buffer.getHeight(), Sprite.TRANS_ROT90, g.getClipWidth() - (rh+rw) - buffer.getHeight(), (g.getClipHeight()-buffer.getWidth())/2, Graphics.TOP | Graphics.LEFT);

				
			drawRow(bg, 0, 67, points, 0, 0, 30, rw); 
			g.drawRegion(buffer, 0, 0, buffer.getWidth(), buffer.getHeight(), Sprite.TRANS_ROT90, g.getClipWidth() - (rh+rw*2) - buffer.getHeight(), (g.getClipHeight()-buffer.getWidth())/2, Graphics.TOP | Graphics.LEFT);
			
			drawRow(bg, 0, 68, boost, 0, 0, 30, rw);
			g.drawRegion(buffer, 0, 0, buffer.getWidth(), buffer.getHeight(), Sprite.TRANS_ROT90, g.getClipWidth() - (rh+rw*3) - buffer.getHeight(), (g.getClipHeight()-buffer.getWidth())/2, Graphics.TOP | Graphics.LEFT);

			
	}
	
	protected final void drawRow(Graphics g, int rowPos, int labelKey, int value, int x, int y, int ylabel, int rw) {
		
		int yoffset = y + rw*rowPos;
		// Even rows slide left by slideOffset and odd rows right, so neighbouring rows move in
		// opposite directions.
		int px = (int)((rowPos%2==0)? -slideOffset : slideOffset);
				
		g.drawImage(barImage, x, yoffset, Graphics.TOP | Graphics.LEFT);
		
		// The label is right-aligned in the top 30-pixel band and the value in the band below;
		// with ylabel 30, each is drawn 3 pixels into its band.
		int t = y + rw*rowPos + (ylabel-7)/2;
		
		byte[] txt = GameUtil.keyGlyph(labelKey);
		
		GameUtil.fontMedium.drawBytes(g, txt, g.getClipWidth() - x - 6 - GameUtil.fontMedium.bytesWidth(txt) + px, t-8);		

		t = y + rw*rowPos + ylabel + (ylabel-7)/2;

		GameUtil.fontMedium.drawNumber(g, value, g.getClipWidth() - x - 6 - GameUtil.fontMedium.numberWidth(value) + px, t-8);			
	}
	
	/**
	 * targetScore holds levelTime after resetGame, compared on the same x1000 scale.
	 */
	public final boolean isTargetReached() {
		if (this.getScore() >= targetScore)
			return true;
		else
			return false;
	}
	
	public final int getScore() {
		return (int)(totalScore*1000);
	}
	
	public final int getBestBoost() {
		return (int)(bestBoost*1000);
	}

	/**
	 * Returns the larger of the score and the limit when the limit is positive, otherwise the
	 * score: limit 5000 with score 3200 gives 5000.
	 */
	public final int getScoreCapped(int limit) {
		if (limit > 0) {
			if (this.getScore() <= limit)
				return limit;
		}
		
		return this.getScore();
	}	
	
	/**
	 * Same rule as getScoreCapped, applied to the best run.
	 */
	public final int getBestBoostCapped(int limit) {
		if (limit > 0) {
			if (this.getBestBoost() <= limit)
				return limit;
		}
		
		return this.getBestBoost();
	}	
	
	
}
