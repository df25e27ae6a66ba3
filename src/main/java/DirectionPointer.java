import javax.microedition.lcdui.Graphics;

public final class DirectionPointer extends HudElement
{
  public DirectionPointer(int x, int y)
  {
    super(x, y);
  }
  
  public final void updatePosition()
  {
    // The super position is overridden per rotation. Rotation 2 keeps super's position.
    super.updatePosition();

    if (DeviceSettings.getRotation() == 0) {
      this.posX = 5;
      this.posY = 30;
    } else if (DeviceSettings.getRotation() == 1) {
      // Rotations 1 and 3 anchor against width or height, so the pointer stays at the same visual
      // corner.
      this.posX = (this.width - 30);
      this.posY = 5;
    } else if (DeviceSettings.getRotation() == 3) {
      this.posX = 30;
      this.posY = (this.height - 5);
    }
  }

  protected final void paintLabel(Graphics g)
  {
    // Label offsets turn with the rotation. The value row is drawn only at detailLevel 2.
    if (DeviceSettings.getRotation() == 0) {
      ((BitmapFont)null).draw(g, this.label, this.posX + 7, this.posY + 5);
      if (DeviceSettings.detailLevel == 2)
      {
        ((BitmapFont)null).draw(g, (float) this.value, this.posX + 7, this.posY + 15);
      }
    } else if (DeviceSettings.getRotation() == 1) {
      ((BitmapFont)null).draw(g, this.label, this.posX - 5, this.posY + 7);
      if (DeviceSettings.detailLevel == 2)
      {
        ((BitmapFont)null).draw(g, (float) this.value, this.posX - 15, this.posY + 7);
      }
    } else if (DeviceSettings.getRotation() == 3) {
      ((BitmapFont)null).draw(g, this.label, this.posX + 5, this.posY - 7);
      if (DeviceSettings.detailLevel == 2)
      {
        ((BitmapFont)null).draw(g, (float) this.value, this.posX + 15, this.posY - 7);
      }
    }
  }
  
  protected final void paintOverlay(Graphics g) {}
}
