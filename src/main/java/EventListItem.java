/*
 * Menu item for one event. paint saves the clip, lets paintDetails draw the detail panel only
 * while the item is selected, draws the event name with *** on both sides when it is the player's
 * current event, and then restores the clip. The description is upper-cased and encoded to glyph
 * bytes once, in the constructor.
 */
import javax.microedition.lcdui.Graphics;

public final class EventListItem
	extends MenuItem
{

	private GameEvent event = null;
	
	private Player player = null;
	
	private byte[] description = null;
	
	public EventListItem(Menu parent, int x, int y, int width, BitmapFont bitmapFont, GameEvent aEvent, Player aPlayer) {						
		super(parent, 0, 0, width, bitmapFont);
		event = aEvent;
		player = aPlayer;
		
		description = font.encode(event.getDescription().toUpperCase());
	}

	
	
	protected void paintDetails(Graphics g, int screenX, int screenY) {
		if (!selected ) {
			g.setClip(30, 55, 300, 255);
			return; 
		}
		
		// Rows start at y 100, or at 70 when there is a description so the wrapped text fits, and
		// then step 23 pixels.
		int detY = 100; 
		if (description.length>0)
			detY -= 30; 
		
		font.drawString(g, event.toString(), 370, detY);
		
		detY += 5;
		
		font.drawString(g, "Time left: ", 370, detY+23);
		
		if (event.getTimeLeft() > 0) {
			font.drawTime(g, event.getTimeLeft(), 370 + font.stringWidth("Time left: "), detY+23);
		} 
		else {
			font.drawString(g, "Ended", 370 + font.stringWidth("Time left: "), detY+23);
		}
		
		font.drawString(g, "Events: " + event.getEventCount(), 370, detY+46);
		font.drawString(g, "Players: " + event.getPlayerCount(), 370, detY+69);
		// A negative position shows as Unknown.
		font.drawString(g, "Your position: " + (event.getPosition() >= 0? ("" + event.getPosition()) : "Unknown"), 370, detY+92);
		
		if (description.length>0) {
			font.drawString(g, "Description: ", 370, detY+115);
			detY += 143;
		
			int last = 0,
				lines = 0,
				ptx = 0,
				pt = 0,
				ww = 0;
			
			// word wrap: draw one word at a time, breaking lines past 240 pixels
			for (int i = 0; i <= description.length; i++) {
				
				// pt is the line's running width including the word in progress, and ww is that
				// word's width alone; a space or the end of the text closes the word.
				if (i!=description.length && description[i] != GameUtil.fontLarge.toGlyph(' ')) {
					pt += (GameUtil.fontLarge.charWidth(description[i]));
					ww += (GameUtil.fontLarge.charWidth(description[i]));
				}
				else {
					
					// When the line passes 240 the word moves to a new line and pt restarts at its
					// width: pt 250 with a 20-pixel word restarts at 20. A final word that is
					// first on its line is not wrapped.
					if (pt > 240 && (i < description.length || ptx > 0)) { // line overflow
						lines++;
						ptx = 0;
						pt = ww;
					}
					 
					if (i < description.length)
						pt += GameUtil.fontLarge.charWidth(description[i]);
						
					// The word is drawn without its trailing space, and ptx then takes pt, which
					// includes the space.
					GameUtil.fontLarge.drawChars(g, description, last, i - last, ptx + 380, detY + lines*18, 0);
					
					last = i+1;
					ptx = pt;
					ww = 0;
				}				
			}		
		}
		
		g.setClip(30, 55, 300, 255);
	    
		GameUtil.drawGradient(g, screenX+2, screenY+getY()+2, owner.getWidth() - 1 - 4, getHeight()-4, 0xAAAAAA, 0x888888, true);

	}
	
	public final void select() {		
		setState((byte)1);
		super.select(); 

		// A selected item shifts 10 pixels right.
		x += 10;		
	}
	
	public final void paint(Graphics g, int screenX, int screenY) {
		getWidth();
		int clipX = 0, clipY = 0, clipWidth = 0, clipHeight = 0;
		
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
		

		paintDetails(g, screenX, screenY);		
        
		GameUtil.applyStyle(style);		
		font.saveState();
		font.drawString(g, event.toString(), screenX + getX(), screenY + getY());

		if (player.getCurrentEventId()==event.getId()) {
			String marker = "***";
			font.drawString(g, marker, screenX + getX() - 10 - font.stringWidth(marker), screenY + 2 + getY());
			font.drawString(g, marker, screenX + getX() + 10 + font.stringWidth(event.toString()), screenY + 2 + getY());
		}
		
		font.restoreState();
		
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public final int getWidth() {		
		return (font.stringWidth(event.toString()));
	}
	
	public final int getPreferredWidth(int n) {
		return getWidth();
	}

	public final void layoutWidth(int width) {
		// The width argument is ignored; only the height is set, as one font line plus padding.
		setHeight(font.getHeight() + 1 + padding);
	}
}
