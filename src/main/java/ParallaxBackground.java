/*
 * Supplies an M3G Background that clears neither colour nor depth, plus two 2D painters. Each
 * painter draws the one loaded image as a horizontally wrapping strip over a flat sky fill.
 * paintMountains scrolls the strip with camera heading and pitch, while paintHills scrolls it
 * steadily on each call. update advances a sway value that bounces around ±10 and a bob value that
 * only grows.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Transform;

public final class ParallaxBackground extends Backdrop
{
  private Image backgroundImage = null;
  private Image mountainsImage = null;
  
  private float scrollX = 90.0F;
  private float swayOffset = 0.0F;
  private float bobOffset = 0.0F;
  private int swayDirection = 1;
  
  public ParallaxBackground() {
    new Transform();
    this.background.setColor(10734566);
    this.background.setColorClearEnable(false);
    this.background.setDepthClearEnable(false);
      try {
       this.mountainsImage = Image.createImage(ResourceLoader.open("/images/mountains2.png"));
       // Both fields share the one image, so the two painters draw the same picture.
       backgroundImage = mountainsImage;
   
      }
      catch (IOException e) {
        // images stay null when the resource cannot be loaded
      }
  }
  
  public final Background getBackground() { return this.background; }
  
  public final void paintMountains(Graphics g, Camera camera) {
    float offset = 2.0F * camera.getHeading();
    // Twenty widths are added so the remainder stays non-negative for headings down to -10 widths.
    // For example, width 240 and heading 30 give (4800 + 60) % 240 = 60.
    int x = (int)((20 * this.backgroundImage.getWidth() + offset) % this.backgroundImage.getWidth());
    g.setColor(10734566);
    g.fillRect(0, 0, g.getClipWidth(), 100);
    
    int y = (int)(3.5F * camera.getPitch());
    
    g.drawImage(this.backgroundImage, x, y + 30, Graphics.TOP | Graphics.LEFT);
    // A second copy one width to the left fills the gap that the wrap leaves.
    g.drawImage(this.backgroundImage, x - this.backgroundImage.getWidth(), y + 30, Graphics.TOP | Graphics.LEFT);
  }
  
  public final void paintHills(Graphics g) {
    // Adding one width keeps the result positive while a step is under one width: width 240,
    // scrollX 2 and delta 1 give 236.
    this.scrollX = ((this.mountainsImage.getWidth() + this.scrollX - 6.0F * this.delta) % this.mountainsImage.getWidth());
    g.setColor(10734566);
    g.fillRect(0, 0, g.getClipWidth(), 150);
    g.drawImage(this.mountainsImage, (int)this.scrollX, g.getClipHeight() - this.mountainsImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    g.drawImage(this.mountainsImage, (int)this.scrollX - this.mountainsImage.getWidth(), g.getClipHeight() - this.mountainsImage.getHeight(), Graphics.TOP | Graphics.LEFT);
  }
  
  public final void update(float deltaTime) {
    // The base update runs before delta is read below.
    super.update(deltaTime);
    this.swayOffset += this.swayDirection * this.delta * 5.0F;
    this.bobOffset += this.delta * 2.0F;
    // The direction flips only after a limit is passed, so the value can overshoot slightly before
    // turning back.
    if ((this.swayOffset > 10.0F) || (this.swayOffset < -10.0F))
      this.swayDirection = (-this.swayDirection);
  }
}
