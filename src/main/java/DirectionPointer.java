/*
 * Places a HUD label at a fixed offset from a screen edge chosen by orientation. It draws the
 * label, and at detail level 2 also the numeric value, each shifted along the direction text runs
 * in that orientation.
 */
import javax.microedition.lcdui.Graphics;

public final class DirectionPointer extends HudElement
{
  public DirectionPointer(int x, int y)
  {
    super(x, y);
  }
  
  public final void updatePosition()
  {
    // The base position is set first, so orientations other than 0, 1 and 3 keep it unchanged.
    super.updatePosition();

    if (GameSettings.getOrientation() == 0) {
      this.posX = 5;
      this.posY = 30;
    } else if (GameSettings.getOrientation() == 1) {
      // Orientation 1 measures from the right edge, so a width of 240 gives posX 210.
      this.posX = (this.width - 30);
      this.posY = 5;
    } else if (GameSettings.getOrientation() == 3) {
      this.posX = 30;
      this.posY = (this.height - 5);
    }
  }

  protected final void paintLabel(Graphics g)
  {
    // The value sits 10 px further along than the label in each orientation: below it in
    // orientation 0 (y + 5 then y + 15), to its left in 1, and to its right in 3.
    if (GameSettings.getOrientation() == 0) {
      GameUtil.fontMedium.drawString(g, this.label, this.posX + 7, this.posY + 5);
      if (GameSettings.detailLevel == 2)
      {
        GameUtil.fontMedium.drawNumber(g, this.value, this.posX + 7, this.posY + 15);
      }
    } else if (GameSettings.getOrientation() == 1) {
      GameUtil.fontMedium.drawString(g, this.label, this.posX - 5, this.posY + 7);
      if (GameSettings.detailLevel == 2)
      {
        GameUtil.fontMedium.drawNumber(g, this.value, this.posX - 15, this.posY + 7);
      }
    } else if (GameSettings.getOrientation() == 3) {
      GameUtil.fontMedium.drawString(g, this.label, this.posX + 5, this.posY - 7);
      if (GameSettings.detailLevel == 2)
      {
        GameUtil.fontMedium.drawNumber(g, this.value, this.posX + 15, this.posY - 7);
      }
    }
  }
  
  protected final void paintOverlay(Graphics g) {}
}
