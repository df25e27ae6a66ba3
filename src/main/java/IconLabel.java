/*
 * Builds a menu row that pairs its text with an optional image. setIcon stores the image, gap and
 * alignment, and getContentWidth reserves room for them. paintWithIcon lets the base class draw
 * the text in the space left over, then draws the image beside it, remapping coordinates for the
 * rotated orientations 1 and 3.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconLabel extends MenuItem
{
  private Image icon = null;
  private int iconGap = 0;
  private byte iconAlign = 0;
  
  public IconLabel(Menu menu, int x, int y, int width, BitmapFont font)
  {
    // The x and y arguments are not passed on, so the item starts at 0, 0.
    super(menu, 0, 0, width, font);
    setSelectable(true);
  }
  
  public final void setIcon(Image image, int gap, byte align)
  {
    this.icon = image;
    this.iconGap = gap;
    this.iconAlign = align;
  }
  
  public final int getContentWidth()
  {
    // With an icon, only the text part is fitted and then the icon and gap are added back: content
    // 100, icon 16 and gap 4 give fitWidth(80) + 20.
    if (this.icon == null) return fitWidth(this.content.getWidth());
    return fitWidth(this.content.getWidth() - (this.iconGap + this.icon.getWidth())) + this.iconGap + this.icon.getWidth();
  }
  
  protected final void paintBackground(Graphics g, int x, int y) {}
  
  /**
   * The icon is dereferenced, so setIcon must have been called first. Rotation 2 draws text only.
   */
  public final void paintWithIcon(Graphics g, int x, int y, int width) {
    // Alignment 0 puts the icon left of the text and shifts the text right by the icon width plus
    // the gap. Any other value puts the icon at the right end.
    if (this.iconAlign == 0) {
      super.paintWithIcon(g, x + this.icon.getWidth() + this.iconGap, y, width - (this.icon.getWidth() + this.iconGap));
      if (GameSettings.getOrientation() == 0) {
        // The icon is centred vertically in the row and raised 3 px: a row height of 30 and an
        // icon of 16 give getTop() + 4.
        g.drawImage(this.icon, x + getIndent(), y + getTop() + (getHeight() - this.icon.getHeight()) / 2 - 3, Graphics.TOP | Graphics.LEFT);
      } else if (GameSettings.getOrientation() == 1) {
        // Rotated layouts swap axes: the row's vertical position becomes a distance back from
        // screenOffsetX, anchored TOP|RIGHT. Orientation 3 instead measures up from the clip
        // bottom.
        g.drawImage(this.icon, GameUtil.screenOffsetX - (y + getTop() + (getHeight() - this.icon.getHeight()) / 2 - 1), x + getIndent(), Graphics.TOP | Graphics.RIGHT);
      } else if (GameSettings.getOrientation() == 3) {
        g.drawImage(this.icon, y + getTop() + (getHeight() - this.icon.getHeight()) / 2 - 1, g.getClipHeight() - (x + getIndent()), Graphics.BOTTOM | Graphics.LEFT);
      }
    } else {
      setTextWidth(GameUtil.screenOffsetX / 2 - 100);

      super.paintWithIcon(g, x, y, width - (this.icon.getWidth() + this.iconGap) - 5);

      if (GameSettings.getOrientation() == 0) {
        g.drawImage(this.icon, x + getIndent() + 170 + 5, y + getTop() + (getHeight() - this.icon.getHeight()) / 2 - 3, Graphics.TOP | Graphics.LEFT);
      } else if (GameSettings.getOrientation() == 1) {
        g.drawImage(this.icon, GameUtil.screenOffsetX - (y + getTop() + (getHeight() - this.icon.getHeight()) / 2 - 1), x + getIndent() + getContentWidth() - this.icon.getWidth(), Graphics.TOP | Graphics.RIGHT);
      }
      else if (GameSettings.getOrientation() == 3) {
        g.drawImage(this.icon, y + getTop() + (getHeight() - this.icon.getHeight()) / 2 - 1, g.getClipHeight() - (x + getIndent() + getContentWidth() - this.icon.getWidth()), Graphics.BOTTOM | Graphics.LEFT);
      }
    }
  }
  
  /**
   * Only the vertical range is tested, so any x within the row's band counts as a hit.
   */
  public final boolean containsPoint(int x, int y) {
    if ((y >= getTop()) && (y < getTop() + getHeight())) {
      return true;
    }
    return false;
  }
}
