/*
 * Button for one track. The constructor places it from levelPositions, wraps the track's texts to
 * a width 60 less than a portrait screen (150 otherwise), and loads the normal or alternate icon
 * pair. paint reloads the pair whenever the alternate-asset setting no longer matches what was
 * loaded. While the button is expanded, paint draws a full-screen panel instead of the icon, and
 * the next containsPoint call collapses it and reports no hit.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu button showing a level's icon and name; when expanded it fills
 * the screen with a larger image and the level's text lines.
 */
public final class LevelButton
    extends ButtonBase
{

	private Image icon = null;
	private Image selectedIcon = null;
	private int level = 0;
	
	private EntryList entries = null;

	private boolean altAssets = false;
	private boolean expanded = false;
	
	public LevelButton(Menu parent, int track) {
		super(parent, GameSettings.levelPositions[track][0], GameSettings.levelPositions[track][1], 0, GameUtil.fontBold);
		entries = new EntryList((GameUtil.screenOffsetX < GameUtil.screenOffsetY? GameUtil.screenOffsetX - 60 : 150), GameSettings.levelTexts[track]);
		level = track;
		loadImages();
	}

	/**
	 * On failure the exception is printed and the earlier images stay. altAssets changes only
	 * after both images load, so paint retries while the setting still differs.
	 */
	private void loadImages() {
		try {
			if (!GameSettings.useAltAssets(level)) {
				icon = Image.createImage(ResourceLoader.open(GameSettings.icons[level]));
				selectedIcon = Image.createImage(ResourceLoader.open(GameSettings.images[level]));
			}
			else {
				icon = Image.createImage(ResourceLoader.open(GameSettings.altIcons[level]));
				selectedIcon = Image.createImage(ResourceLoader.open(GameSettings.altImages[level]));
			}
		
			altAssets = GameSettings.useAltAssets(level);
			
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public final int getX() {
		return x;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final void paint(Graphics g, int offX, int offY, int ptrPos, boolean selected) {
		int y = 0;
		
		if (altAssets != GameSettings.useAltAssets(level))
			loadImages();
				
		// The two fills leave a 2-pixel border, and the layout is chosen from the clip's shape.
		if (expanded) {
			g.setColor(0x383838);
			g.fillRect(4, 4, GameUtil.screenOffsetX - 8, GameUtil.screenOffsetY - 8);
			g.setColor(0x4C4F54);
			g.fillRect(6,6, GameUtil.screenOffsetX - 12, GameUtil.screenOffsetY - 12);
			
			if (g.getClipWidth() < g.getClipHeight()) { // portrait layout
				g.drawImage(selectedIcon, (GameUtil.screenOffsetX - selectedIcon.getWidth())/2, 20, Graphics.TOP | Graphics.LEFT);
				y = 20 + selectedIcon.getHeight() + 20;
				
				GameUtil.fontLarge.drawString(g, GameSettings.trackNames[level], 30, y);
				
				// Lines are 25 pixels apart, starting 30 below the name.
				for (int i = 0; i < entries.getLineCount(); i++) {
					GameUtil.fontBold.drawString(g, entries.getLine(i), 30, y + 30 + i*25);
				}
			} else {
				g.drawImage(selectedIcon, 10, (GameUtil.screenOffsetY - selectedIcon.getHeight())/2, Graphics.TOP | Graphics.LEFT);
				
				// Centres the name-and-lines block vertically: 4 lines make it 130 high, so a
				// 240-high screen starts it at y 55.
				y = (GameUtil.screenOffsetY - (30 + entries.getLineCount()*25))/2;				
				GameUtil.fontLarge.drawString(g, GameSettings.trackNames[level], g.getClipWidth() - 170, y);				
				
				for (int i = 0; i < entries.getLineCount(); i++) {
					GameUtil.fontBold.drawString(g, entries.getLine(i), g.getClipWidth() - 170, y + 30 + i*25);
				}
				
			}
			return;
		}
		
		// Size follows the icon, and x resets to 0 on each paint, replacing the constructor's
		// position.
		setWidth(icon.getWidth());
		setHeight(icon.getHeight());
		
		setX(0);
		g.drawImage(icon, offX + getX(), offY + getY(), Graphics.TOP | Graphics.LEFT);		
		
		// Below 320 wide, names longer than 4 characters are cut to 4 plus a dot; the selected
		// button uses the large font.
		if (g.getClipWidth() < 320) {
			String text = GameSettings.trackNames[level];
			
			if (GameSettings.trackNames[level].length() > 4)
				text = GameSettings.trackNames[level].substring(0, 4) + ".";
			
			if (!isSelected())
				GameUtil.fontMedium.drawString(g, text, offX + getX() + icon.getWidth() + 5, offY + getY() + 2);
			else
				GameUtil.fontLarge.drawString(g, text, offX + getX() + icon.getWidth() + 5, offY + getY() + 2);
		} else {
			if (isSelected()) {
				GameUtil.fontLarge.drawString(g, GameSettings.trackNames[level], offX + getX() + icon.getWidth() + 5, offY + getY() + 2);
			}
			else {
				GameUtil.fontMedium.drawString(g, GameSettings.trackNames[level], offX + getX() + icon.getWidth() + 5, offY + getY() + 2);
			}
		}
		
	}
	
	public final boolean isExpanded() {
		return expanded;
	}
	
	public final void setExpanded(boolean val) {
		expanded = val;
	}
	
	/**
	 * containsPoint's hit box also uses this taller height.
	 */
	public final int getHeight() {
		return super.getHeight() + 10; 
	}
	
	public final boolean containsPoint(int px, int py) {
		if (expanded) {
			expanded = false;
			return false;
		}
		
		// The hit box reaches 5 up and left and 10 past the right and bottom edges: x 0 and width
		// 40 accept px from -5 to 49.
		if (px < getX() - 5 || py < getY() - 5 || 
		        px >= getX() + width + 10 || py >= getY() + getHeight() + 10)
		    return false;
		    
		return true;		
	}


}
