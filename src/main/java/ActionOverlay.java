/*
 * Draws a modal overlay on a dark backdrop, in one of two layouts chosen by
 * GameSettings.showResult. The prompt layout shows wrapped prompt text, an optional banner and a
 * GO button on the right; on the left it shows a SKIP button, or a countdown while skipCountdown
 * is still positive. The result layout shows the result text and a CLOSE button. selectedIndex
 * picks the highlighted button: toggleSelection flips it and getSelectedAction turns it into an
 * action code. advance animates the inherited offset open and then closed again.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ActionOverlay extends Screen
{
	/**
	 * Shared by every instance and loaded once; buttonImage's size also places every button,
	 * highlight and label.
	 */
	private static Image buttonImage = null;
	private static Image selectedImage = null;
	private static Image voidImage = null;
	/**
	 * 0 is the right-hand button (GO or CLOSE), 1 is the left-hand SKIP button.
	 */
	private int selectedIndex = 0;


	public ActionOverlay(Menu menu)
	{
		super(null, 0, 0, 0, 0, 0, false);

		try
		{
			// Loading runs only while buttonImage is still null, so later instances reuse the
			// images already loaded.
			if (buttonImage == null)
			{
				buttonImage = Image.createImage(ResourceLoader.open("/images/go.png"));
				selectedImage = Image.createImage(ResourceLoader.open("/images/sel.png"));
				voidImage = Image.createImage(ResourceLoader.open("/images/void.png"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * While opening, offset grows by delta * speed until it reaches getMaxOffset(); then opening
	 * clears and later calls shrink offset back toward zero. For example, speed 2 and delta 0.5
	 * move offset by 1 per call.
	 */
	public final void advance(float delta)
	{
		if (opening)
		{
			offset += delta * speed;
			if (offset >= getMaxOffset())
			{
				opening = false;
			}
		}
		else if (offset > 0F)
		{
			offset -= delta * speed;
			// Clamps the overshoot of the last step: offset 0.3 minus a step of 1 would give -0.7
			// and becomes 0.
			if (offset < 0F)
			{
				offset = 0F;
			}
		}
	}

	
	public final void paintOverlay(Graphics g, int x, int y)
	{
		g.setColor(0x4C4F54);
		// The fill runs from the origin to screenOffsetX/screenOffsetY, so only that area is
		// cleared.
		g.fillRect(0, 0, GameUtil.screenOffsetX, GameUtil.screenOffsetY);
		
		if (!GameSettings.showResult)
		{
			drawWrappedText(g, GameSettings.promptText, 5, g.getClipWidth());

			if (GameSettings.buttonsEnabled)
			{
				// The highlight is drawn before the button so the button covers it, and it sits 5
				// px further up and left. With screen width 240 and button width 60, the button is
				// at x 175 and the highlight at x 170; on the left the highlight is at 0 and the
				// button at 5.
				if (selectedIndex == 0)
				{
					g.drawImage(selectedImage, GameUtil.screenOffsetX - buttonImage.getWidth() - 5 - 5, GameUtil.screenOffsetY - buttonImage.getHeight() - 5 - 5, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					g.drawImage(selectedImage, 0, GameUtil.screenOffsetY - buttonImage.getHeight() - 5 - 5, Graphics.TOP | Graphics.LEFT);
				}
				
				if (GameSettings.bannerImage != null)
				{
					// The banner is centred and then raised 10 px. Its text starts at (H + h) / 2,
					// which is 10 px below the banner's bottom edge: with H 320 and h 100 the
					// banner spans 100 to 200 and the text starts at 210.
					g.drawImage(GameSettings.bannerImage, (GameUtil.screenOffsetX - GameSettings.bannerImage.getWidth()) / 2, (GameUtil.screenOffsetY - GameSettings.bannerImage.getHeight()) / 2 - 10, Graphics.TOP | Graphics.LEFT);

					if (GameSettings.bannerText != null)
					{
						drawWrappedText(g, GameSettings.bannerText, (GameUtil.screenOffsetY + GameSettings.bannerImage.getHeight()) / 2 , g.getClipWidth());
					}
				}
				else if (GameSettings.bannerText != null)
				{
					drawWrappedText(g, GameSettings.bannerText, GameUtil.screenOffsetY / 2 , g.getClipWidth());
				}				

				g.drawImage(buttonImage, GameUtil.screenOffsetX - buttonImage.getWidth() - 5, GameUtil.screenOffsetY - buttonImage.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
				
				if (selectedIndex == 0)
				{
					// The label is centred within voidImage's width, in the large font when
					// selected and the medium font otherwise. Both cases use fontBold's height for
					// vertical centring, and -7 instead of -5 lifts the label 2 px.
					GameUtil.fontLarge.drawString(g, "GO!", GameUtil.screenOffsetX - buttonImage.getWidth() - 5 + (voidImage.getWidth() - GameUtil.fontLarge.stringWidth("GO!")) / 2, GameUtil.screenOffsetY - buttonImage.getHeight() - 7 + (voidImage.getHeight() - GameUtil.fontBold.getHeight()) / 2);
				}
				else
				{
					GameUtil.fontMedium.drawString(g, "GO!", GameUtil.screenOffsetX - buttonImage.getWidth() - 5 + (voidImage.getWidth() - GameUtil.fontMedium.stringWidth("GO!")) / 2, GameUtil.screenOffsetY - buttonImage.getHeight() - 7 + (voidImage.getHeight() - GameUtil.fontBold.getHeight()) / 2);
				}
				
				// SKIP appears only once the countdown has reached zero. Until then the countdown
				// is shown rounded up: 2.3 shows 3 and 0.4 shows 1.
				if (GameSettings.skipCountdown <= 0F)
				{
					g.drawImage(buttonImage, 5, GameUtil.screenOffsetY - buttonImage.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
					if (selectedIndex == 1)
					{
						GameUtil.fontLarge.drawString(g, "SKIP", 5 + (voidImage.getWidth() - GameUtil.fontLarge.stringWidth("SKIP")) / 2, GameUtil.screenOffsetY - buttonImage.getHeight() - 7 + (voidImage.getHeight() - GameUtil.fontBold.getHeight()) / 2);
					}
					else
					{
						GameUtil.fontMedium.drawString(g, "SKIP", 5 + (voidImage.getWidth() - GameUtil.fontMedium.stringWidth("SKIP")) / 2, GameUtil.screenOffsetY - buttonImage.getHeight() - 7 + (voidImage.getHeight() - GameUtil.fontBold.getHeight()) / 2);
					}
				}
				else
				{
					g.drawImage(voidImage, 5, GameUtil.screenOffsetY - buttonImage.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
					GameUtil.fontBold.drawNumber(g, (int)GameSettings.skipCountdown + 1, 5 + (voidImage.getWidth() - GameUtil.fontBold.numberWidth((int)GameSettings.skipCountdown + 1)) / 2, GameUtil.screenOffsetY - buttonImage.getHeight() - 5 + (voidImage.getHeight() - GameUtil.fontBold.getHeight()) / 2);
				}
			}
		}
		else
		{
			// Result text always starts at y 100.
			drawWrappedText(g, GameSettings.resultText, 100, g.getClipWidth());
		}
		
		if (GameSettings.showResult)
		{
			if (selectedIndex == 0)
			{
				g.drawImage(selectedImage, GameUtil.screenOffsetX - buttonImage.getWidth() - 5 - 5, GameUtil.screenOffsetY - buttonImage.getHeight() - 5 - 5, Graphics.TOP | Graphics.LEFT);
			}
			g.drawImage(buttonImage, GameUtil.screenOffsetX - buttonImage.getWidth() - 5, GameUtil.screenOffsetY - buttonImage.getHeight() - 5, Graphics.TOP | Graphics.LEFT);
			
			if (selectedIndex == 0)
			{
				GameUtil.fontLarge.drawString(g, "CLOSE", GameUtil.screenOffsetX - buttonImage.getWidth() - 5 + (voidImage.getWidth() - GameUtil.fontLarge.stringWidth("CLOSE")) / 2, GameUtil.screenOffsetY - buttonImage.getHeight() - 7 + (voidImage.getHeight() - GameUtil.fontBold.getHeight()) / 2);
			}
			else
			{
				GameUtil.fontMedium.drawString(g, "CLOSE", GameUtil.screenOffsetX - buttonImage.getWidth() - 5 + (voidImage.getWidth() - GameUtil.fontMedium.stringWidth("CLOSE")) / 2, GameUtil.screenOffsetY - buttonImage.getHeight() - 7 + (voidImage.getHeight() - GameUtil.fontBold.getHeight()) / 2);
			}
		}
	}

	
	/**
	 * Index 0 gives 2 (close) in result mode, or else 0 (go) if buttons are enabled. Index 1 gives
	 * 1 (skip) once skipCountdown is at or below zero. Every other case gives -1.
	 */
	public final int getSelectedAction()
	{
		if (selectedIndex == 0)
		{
			if (GameSettings.showResult)
			{
				return 2;
			}
			if (GameSettings.buttonsEnabled)
			{
				return 0;
			}
		}
		else
		{
			if (GameSettings.skipCountdown <= 0F)
			{
				return 1;
			}
		}
		return -1;
	}

	
	public final void toggleSelection()
	{
		if (GameSettings.buttonsEnabled)
		{
			// Alternates 0 and 1; it changes nothing while buttons are disabled, including in
			// result mode.
			selectedIndex = (selectedIndex + 1) % 2;
		}
	}

	
	/**
	 * Greedy word wrap in the small system font and white. Each line is centred on screenOffsetX,
	 * starting at y and moving down one font height per line. Words are appended as a space plus
	 * the word, so every line begins with a space.
	 */
	private static void drawWrappedText(Graphics g, String text, int y, int maxWidth)
	{
		g.setColor(0xFFFFFF);
		Font fn = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(fn);

		String buffer = "";
		String nextWord = "";

		for (int i = 0; i < text.length(); i++)
		{						
			if (text.charAt(i) == ' ')
			{
				// If adding the finished word would exceed maxWidth, the current line is drawn and
				// restarted, and the word starts the next line.
				if (fn.stringWidth(buffer + ' ' + nextWord) > maxWidth)
				{
					g.drawString(buffer, (GameUtil.screenOffsetX - fn.stringWidth(buffer)) / 2, y, Graphics.TOP | Graphics.LEFT);
					y += fn.getHeight();
					buffer = "";
				}
				buffer += ' ' + nextWord;				
				nextWord = "";
			}
			else
			{
				nextWord += text.charAt(i);
			}
		}
		// The last word has no space after it, so it gets the same width check here before the
		// final line is drawn.
		if (fn.stringWidth(buffer + ' ' + nextWord) > maxWidth)
		{
			g.drawString(buffer, (GameUtil.screenOffsetX - fn.stringWidth(buffer)) / 2, y, Graphics.TOP | Graphics.LEFT);
			y += fn.getHeight();
			buffer = "";
		}
		buffer += ' ' + nextWord;
		
		g.drawString(buffer, (GameUtil.screenOffsetX - fn.stringWidth(buffer)) / 2, y, Graphics.TOP | Graphics.LEFT);
	}

	
	protected final void onShow()
	{		
	}

	
	protected final void onHide()
	{		
	}
	
	
	/**
	 * Key presses are reported as handled but change nothing here.
	 */
	public final boolean onKeyPressed(int keyCode)
	{
		return true;
	}

	
	public final void onKeyReleased(int keyCode)
	{
	}

	
	/**
	 * Pointer presses and releases are reported as not handled.
	 */
	public final boolean onPointerPressed(int x, int y)
	{
		return false;
	}

	
	public final void onPointerDragged(int x, int y)
	{
	}

	
	public final boolean onPointerReleased(int x, int y)
	{
		return false;
	}
}
