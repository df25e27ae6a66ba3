import javax.microedition.lcdui.Graphics;

/**
 * Button that shows "Update list" and, when visible, a hint panel. The text is converted once to
 * font byte codes, which drives both its width and the word wrapping.
 */
public final class UpdateListButton extends MenuItem
{
	private byte[] labelGlyphs = null;

	
	public UpdateListButton(Menu menu, int x, int y, int width)
	{
		super(menu, 0, 0, 0, GameUtil.fontLarge);

		labelGlyphs = font.encode("Update list");
	}

	
	/**
	 * The gradient sits 1 px inside the grey fill, e.g. height 18 - 2 = 16. The two hint lines are
	 * drawn at fixed screen positions, not relative to the button.
	 */
	protected final void paintHint(Graphics g, int xOffset, int yOffset)
	{
		if (!visible) return;
		
		int x = xOffset + getX() - 5 + 1;
		int y = yOffset + getY() + 2 + 1;

		GameUtil.drawGradient(g, x, y, getButtonWidth() - 3, getButtonHeight() - 2, 0xAAAAAA, 0x888888, true);
		
		GameUtil.fontMedium.drawString(g, "Select this option to update", 370, 110);
		GameUtil.fontMedium.drawString(g, "list of actual tournaments.", 370, 133);
	}
	
	
	/**
	 * The state is set before the base activation runs, so the base sees state 2.
	 */
	public final void activate()
	{
		setState((byte) 2);
		super.activate();
	}

	
	public final int getButtonWidth()
	{
		// The text width plus 5 px padding on each side, since the fill starts at getX() - 5. For
		// example, 80 px of text gives 90.
		return font.bytesWidth(labelGlyphs) + 10;
	}

	
	public final int getButtonHeight()
	{
		return 18;
	}

	
	// The button is drawn at the item's own y position; yOffset is not applied.
	public final void paint(Graphics g, int xOffset, int yOffset)
	{		
		// The order matters: outlines and fill first, then the hint, then the label on top.
		setAlpha(0x1B);

		g.setColor(0x333333);
		g.drawRect(xOffset + getX() - 5 - 1, getY() + 2 - 1, getButtonWidth() + 1, getButtonHeight() + 1);
		g.setColor(0x999999);
		g.drawRect(xOffset + getX() - 5 - 1, getY() + 2 - 1, getButtonWidth(), getButtonHeight());
		g.setColor(0x666666);
		g.fillRect(xOffset + getX() - 5, getY() + 2, getButtonWidth(), getButtonHeight());

		paintHint(g, xOffset, 0);		

		int maxWidth = 300;
		int currentWidth = 0;
		int currentHeight = 0;
		int wordStart = 0;
		int currentRowWidth = 0;
		int wordWidth = 0;
		// The loop runs one step past the end (i == length) so the last word, which has no
		// trailing space, is still drawn.
		for (int i = 0; i <= labelGlyphs.length; i++)
		{
			// Spaces are compared by font code, not by char, because labelGlyphs holds font codes.
			if (i != labelGlyphs.length && labelGlyphs[i] != GameUtil.fontLarge.toGlyph(' '))
			{
				currentRowWidth += font.charWidth(labelGlyphs[i]);
				wordWidth += font.charWidth(labelGlyphs[i]);
				continue;
			}

			// wrap the finished word to the next row when the row gets too wide
			if (currentRowWidth > maxWidth && (i < labelGlyphs.length || currentWidth > 0))
			{
				currentHeight++;
				currentWidth = 0;
				currentRowWidth = wordWidth;
			}

			if (i < labelGlyphs.length)
			{
				currentRowWidth+=font.charWidth(labelGlyphs[i]);
			}

			// Row n is drawn at getY() + n * (lineHeight + 1 + spacing) + 4.
			font.drawChars(g, labelGlyphs, wordStart, i - wordStart, currentWidth + xOffset + getX(), getY() + currentHeight * (font.getHeight() + 1 + super.spacing) + 4, 0);

			wordStart = i + 1;
			currentWidth = currentRowWidth;
			wordWidth = 0;
		}
	}

	
	public final boolean handlePress(int x, int y)
	{
		// Converts the touch to menu-content coordinates. The hit area reaches 25 px beyond the
		// button on each side.
		y += owner.getOffsetY();
		if (x < getX() + owner.getOffsetX() - 25 || y < getY() || x >= getX() + owner.getOffsetX() + 25 + getButtonWidth() || y >= getY() + getButtonHeight())
		{
			return false;
		}

		// The first press on a hidden item only expands it, and a later press executes. Either way
		// the press is consumed.
		if (visible)
		{
			Device.buzz();
			execute();
		}
		else
		{
			setExpanded(true);
		}
		return true;
	}
}
