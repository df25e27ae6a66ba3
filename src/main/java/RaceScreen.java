/*
 * Runs a one-lap, time-limited race and the panels around it. resetGame fixes the rules and
 * createHud builds the HUD from the cars. drawDialog shows the pre-race summary, and drawResults
 * shows the outcome with three buttons. Each update ends the race once the first car's total time
 * reaches the limit. In states 26 and 27, keys move and fire the selection held in selectedButton,
 * which drawResults highlights. In orientation 0, handlePointer hit-tests the same rectangles that
 * drawResults draws, so both layouts must change together.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class RaceScreen extends GameScreen
{
  protected int bonusCount = 0;
  private int selectedButton = 0; // 0 = Submit score, 1 = Play again, 2 = Main menu
  
  
  public RaceScreen()
  {
    // Only this constructor sets a title, which drawDialog draws in its header.
    this.titleTextId = 93;
    DriveState.started = false;
  }
  
  public RaceScreen(UploadStatus status)
  {
    super(status);
    this.infoTextId = 39;
    DriveState.started = false;
  }

  public void resetGame()
    throws IOException
  {
    // Every reset applies fixed rules: difficulty 2, one lap, game type 2 and a limit of 120000 ms
    // (120 s). All score and bonus counters are cleared.
    difficulty = (2);


    raceOver = false;
    laps = 1;

    if (1 > (0)) {
      timeLimited = true;
    }

    gameType = 2;
    timeLimited = true;

    timeLimit = (120000);
    distance = 0;
    this.bonusCount = 0;
    score = 0;
    
    
    cashBonus = 0;
    lapBonus = 0;
    turboBonus = 0;
  }

  protected final void createHud()
  {
    // The HUD is sized to the game's full width and height, and every car is added before the
    // state and time are set.
    hud = new RaceHud(game.getWidth(), game.getHeight());
    hud.setImage(null);

    for (int i = 0; i < getCarCount(); i++) {
      hud.addCar(cars.get(i));
    }
    hud.setState((byte)0);
    // The HUD clock starts at the full limit, and updateTimer keeps passing that same value.
    hud.setTime(timeLimit);
  }

  public final void drawDialog(Graphics g, Image icon)
  {
    int width = 228;
    // The panel height follows the icon but never drops below 115: an icon 50 px high gives 69,
    // which is raised to 115.
    int height = 14 + icon.getHeight() + 5;
    if (height < 115) height = 115;

    // The panel is centred in the clip, and a black copy 2 px down and right is filled first as a
    // shadow.
    int x = (g.getClipWidth() - width) / 2;
    
    int y = (g.getClipHeight() - height) / 2;

    g.setColor(0);
    g.fillRect(2 + x, 2 + y, width, height);

    g.setColor(14540253);
    g.fillRect(x, y, width, height);

    g.setColor(4473924);
    g.fillRect(x, y, width, 20);

    y += 3;

    byte[] text = GameUtil.keyGlyph(titleTextId);
    // The title is right-aligned 5 px in from the panel's right edge, inside the 20 px dark bar.
    GameUtil.fontMedium.drawBytes(g, text, x + width - GameUtil.fontMedium.bytesWidth(text) - 5, y - 1);

    // The icon is right-aligned 8 px inside the panel edge, below the title bar.
    g.drawImage(icon, x + width - icon.getWidth() - 3 - 5, y + 25, Graphics.TOP | Graphics.LEFT);

    y += 21;
    x += 10;

    text = GameUtil.keyGlyph(58);

    // The width of glyph 58 sets the value column for every row below, so all values start at x +
    // labelWidth + 10.
    int labelWidth = GameUtil.fontMedium.bytesWidth(text);

    // The trailing glyph 59 is placed just past the track name, 1 px beyond its width.
    int trackWidth = 1 + GameUtil.fontMedium.bytesWidth(this.track);

    GameUtil.fontMedium.drawBytes(g, text, x, y);

    GameUtil.fontMedium.drawBytes(g, this.track, x + labelWidth + 10, y);

    GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(59), x + labelWidth + trackWidth + 10, y);

    y += 5 + GameUtil.fontMedium.getHeight();

    GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(57), x, y);

    GameUtil.fontMedium.drawNumber(g, this.laps, x + labelWidth + 10, y);

    y += 5 + GameUtil.fontMedium.getHeight();

    GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(165), x, y);

    // Difficulty selects its glyph as an offset from 76, so difficulty 2 shows glyph 78.
    GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(76 + this.difficulty), x + labelWidth + 10, y);

    y += 5 + GameUtil.fontMedium.getHeight();

    GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(94), x, y);

    // The limit is shown in whole seconds, so 120000 ms shows as 120. Glyph 195 follows, placed 3
    // px past the number's width.
    int secondsWidth = GameUtil.fontMedium.numberWidth(this.timeLimit / 1000) + 3;

    GameUtil.fontMedium.drawNumber(g, this.timeLimit / 1000, x + labelWidth + 10, y);

    GameUtil.fontMedium.drawBytes(g, GameUtil.keyGlyph(195), x + labelWidth + secondsWidth + 10, y);
  }

  /**
   * Results screen. Orientation 0 draws text rows and three buttons. Other orientations render
   * stat rows into statImage and blit it turned by Sprite.TRANS_ROT90.
   */
  public final void drawResults(Graphics g)
  {
    // This is the space left for row gaps. Orientation 0 subtracts 240 and the bottom margin from
    // the clip height, and rotated orientations subtract 240 from the clip width.
    int available = GameSettings.getOrientation() == 0 ? g.getClipHeight() - 240 - this.bottomMargin : g.getClipWidth() - 240;

    // rowGap is a seventh of that space, capped at 30. A clip height of 320 with a margin of 10
    // gives 70 / 7 = 10, and so rowHeight 70.
    int rowGap = available / 7;
    if (rowGap > 30) {
      rowGap = 30;
    }

    int rowHeight = rowGap + 60;

    // Odd orientations need statImage to be at least screenOffsetX - 20 wide; when it is rebuilt,
    // it is made 20 px narrower than the clip.
    if ((GameSettings.getOrientation() % 2 == 1) && ((statImage == null) || (statImage.getWidth() < GameUtil.screenOffsetX - 20))) {
      statImage = Image.createImage(g.getClipWidth() - 20, 60);
    }

    // labelImage is rebuilt whenever its width no longer matches the clip width minus 20.
    if ((this.labelImage == null) || (this.labelImage.getWidth() != g.getClipWidth() - 20)) {
      this.labelImage = Image.createImage(g.getClipWidth() - 20, 60);
      this.labelImage.getGraphics();
    }

    g.setColor(7829367);

    if (GameSettings.getOrientation() == 0) {
      // A score above the high score gets the record layout, with rows 20 px apart from y 53.
      // Otherwise the game-over layout puts the high-score row first, with rows from y 40.
      if (this.score > this.highScore) {
        GameUtil.fontLarge.drawString(g, "New record!!", (GameUtil.screenOffsetX - GameUtil.fontLarge.stringWidth("New record!!")) / 2, 17);

        // In both layouts, values start at the width of the score label plus 20, so every value
        // lines up in one column.
        int labelWidth = GameUtil.fontBold.stringWidth("Your score:   ");

        GameUtil.fontBold.drawString(g, "Your score:   ", 20, 53);

        GameUtil.fontBold.drawNumber(g, this.score, labelWidth + 20, 53);

        GameUtil.fontBold.drawString(g, "Race time:   ", 20, 73);

        GameUtil.fontBold.drawNumber(g, cars.get(0).getRaceTime(), labelWidth + 20, 73);

        GameUtil.fontBold.drawString(g, "$ bonus:   ", 20, 93);

        GameUtil.fontBold.drawNumber(g, this.cashBonus, labelWidth + 20, 93);

        GameUtil.fontBold.drawString(g, "Turbo bonus:   ", 20, 113);

        GameUtil.fontBold.drawNumber(g, this.turboBonus, labelWidth + 20, 113);
      }
      else
      {
        GameUtil.fontLarge.drawString(g, "Game over.", (GameUtil.screenOffsetX - GameUtil.fontLarge.stringWidth("Game over.")) / 2, 10);

        int labelWidth = GameUtil.fontBold.stringWidth("Your score:   ");

        GameUtil.fontBold.drawString(g, "high score:   ", 20, 40);

        GameUtil.fontBold.drawNumber(g, this.highScore, labelWidth + 20, 40);
        
        GameUtil.fontBold.drawString(g, "Your score:   ", 20, 60);
        
        GameUtil.fontBold.drawNumber(g, this.score, labelWidth + 20, 60);
        
        GameUtil.fontBold.drawString(g, "Race time:   ", 20, 80);
        
        GameUtil.fontBold.drawNumber(g, cars.get(0).getRaceTime(), labelWidth + 20, 80);
        
        GameUtil.fontBold.drawString(g, "$ bonus:   ", 20, 100);
        
        GameUtil.fontBold.drawNumber(g, this.cashBonus, labelWidth + 20, 100);
        
        GameUtil.fontBold.drawString(g, "Turbo bonus:   ", 20, 120);
        
        GameUtil.fontBold.drawNumber(g, this.turboBonus, labelWidth + 20, 120);
      }
      
      // Tall clip: the three buttons are stacked vertically
      if (g.getClipHeight() > g.getClipWidth()) {
        // The stacked buttons share one width, the Submit score text plus 20. They are centred and
        // sit 55 px apart at y 145, 200 and 255.
        int buttonWidth = GameUtil.fontMedium.stringWidth("Submit score") + 20;
        int buttonBaseHeight = GameUtil.fontMedium.getHeight() + 15;
        int buttonX = (GameUtil.screenOffsetX - buttonWidth) / 2;
        
        // Submit score button
        if (this.selectedButton == 0) {
          // Each button is a dark frame reaching 2 px outside a gradient, and only the selected
          // button uses the brighter gradient pair.
          g.setColor(3684408);
          g.fillRect(buttonX - 2, 143, buttonWidth + 5, buttonBaseHeight + 4);
          g.setColor(8561339);
          GameUtil.drawGradient(g, buttonX, 145, buttonWidth, buttonBaseHeight, 15910202, 4866836, true);
        } else {
          g.setColor(3684408);
          g.fillRect(buttonX - 2, 143, buttonWidth + 5, buttonBaseHeight + 4);
          g.setColor(8561339);
          GameUtil.drawGradient(g, buttonX, 145, buttonWidth, buttonBaseHeight, 14479093, 4804434, true);
        }
        GameUtil.fontMedium.drawString(g, "Submit score", buttonX + (buttonWidth - GameUtil.fontMedium.stringWidth("Submit score")) / 2, 155);

        // Play again button
        int playAgainHeight = GameUtil.fontMedium.getHeight() + 15;
        if (this.selectedButton == 1) {
          g.setColor(3684408);
          g.fillRect(buttonX - 2, 198, buttonWidth + 5, playAgainHeight + 4);
          g.setColor(8561339);
          GameUtil.drawGradient(g, buttonX, 200, buttonWidth, playAgainHeight, 15910202, 4866836, true);
        } else {
          g.setColor(3684408);
          g.fillRect(buttonX - 2, 198, buttonWidth + 5, playAgainHeight + 4);
          g.setColor(8561339);
          GameUtil.drawGradient(g, buttonX, 200, buttonWidth, playAgainHeight, 14479093, 4804434, true);
        }
        GameUtil.fontMedium.drawString(g, "Play again", buttonX + (buttonWidth - GameUtil.fontMedium.stringWidth("Play again")) / 2, 210);

        // Main menu button
        int mainMenuHeight = GameUtil.fontMedium.getHeight() + 15;
        if (this.selectedButton == 2) {
          g.setColor(3684408);
          g.fillRect(buttonX - 2, 253, buttonWidth + 5, mainMenuHeight + 4);
          g.setColor(8561339);
          GameUtil.drawGradient(g, buttonX, 255, buttonWidth, mainMenuHeight, 15910202, 4866836, true);
        } else {
          g.setColor(3684408);
          g.fillRect(buttonX - 2, 253, buttonWidth + 5, mainMenuHeight + 4);
          g.setColor(8561339);
          GameUtil.drawGradient(g, buttonX, 255, buttonWidth, mainMenuHeight, 14479093, 4804434, true);
        }
        GameUtil.fontMedium.drawString(g, "Main menu", buttonX + (buttonWidth - GameUtil.fontMedium.stringWidth("Main menu")) / 2, 265);
        return;
      }

      // Wide clip: Submit score below the other two buttons, which sit side by side
      int buttonWidth = GameUtil.fontMedium.stringWidth("Submit score") - 15;
      int buttonBaseHeight = GameUtil.fontMedium.getHeight() + 10;
      // Submit score spans buttonWidth + 25, and both its box and its text are centred for that
      // wider span.
      int buttonX = (GameUtil.screenOffsetX - buttonWidth - 25) / 2;
      
      // Submit score button
      if (this.selectedButton == 0) {
        g.setColor(3684408);
        g.fillRect(buttonX - 2, 193, buttonWidth + 5 + 25, buttonBaseHeight + 4);
        g.setColor(8561339);
        GameUtil.drawGradient(g, buttonX, 195, buttonWidth + 25, buttonBaseHeight, 15910202, 4866836, true);
      } else {
        g.setColor(3684408);
        g.fillRect(buttonX - 2, 193, buttonWidth + 5 + 25, buttonBaseHeight + 4);
        g.setColor(8561339);
        GameUtil.drawGradient(g, buttonX, 195, buttonWidth + 25, buttonBaseHeight, 14479093, 4804434, true);
      }
      GameUtil.fontMedium.drawString(g, "Submit score", buttonX + (buttonWidth - GameUtil.fontMedium.stringWidth("Submit score") + 25) / 2, 202);

      // Play again button
      int playAgainX = (GameUtil.screenOffsetX - buttonWidth * 2) / 3;
      // Play again starts a third of the spare width in. Main menu starts halfway between that x
      // and the right edge, so screenOffsetX 320 and buttonWidth 70 give x 60 and 190.
      int playAgainHeight = GameUtil.fontMedium.getHeight() + 10;
      if (this.selectedButton == 1) {
        g.setColor(3684408);
        g.fillRect(playAgainX - 2, 148, buttonWidth + 5, playAgainHeight + 4);
        g.setColor(8561339);
        GameUtil.drawGradient(g, playAgainX, 150, buttonWidth, playAgainHeight, 15910202, 4866836, true);
      } else {
        g.setColor(3684408);
        g.fillRect(playAgainX - 2, 148, buttonWidth + 5, playAgainHeight + 4);
        g.setColor(8561339);
        GameUtil.drawGradient(g, playAgainX, 150, buttonWidth, playAgainHeight, 14479093, 4804434, true);
      }
      GameUtil.fontMedium.drawString(g, "Play again", playAgainX + (buttonWidth - GameUtil.fontMedium.stringWidth("Play again")) / 2, 157);

      // Main menu button
      int mainMenuX = (GameUtil.screenOffsetX + playAgainX) / 2;
      int mainMenuHeight = GameUtil.fontMedium.getHeight() + 10;
      if (this.selectedButton == 2) {
        g.setColor(3684408);
        g.fillRect(mainMenuX - 2, 148, buttonWidth + 5, mainMenuHeight + 4);
        g.setColor(8561339);
        GameUtil.drawGradient(g, mainMenuX, 150, buttonWidth, mainMenuHeight, 15910202, 4866836, true);
      } else {
        g.setColor(3684408);
        g.fillRect(mainMenuX - 2, 148, buttonWidth + 5, mainMenuHeight + 4);
        g.setColor(8561339);
        GameUtil.drawGradient(g, mainMenuX, 150, buttonWidth, mainMenuHeight, 14479093, 4804434, true);
      }
      GameUtil.fontMedium.drawString(g, "Main menu", mainMenuX + (buttonWidth - GameUtil.fontMedium.stringWidth("Main menu")) / 2, 157);
      return;
    }

    // Other orientations: stat rows are drawn into an image and blitted rotated
    Graphics statGraphics = statImage.getGraphics();

    // Each row is drawn at the top of statImage and then blitted turned 90 degrees, with each copy
    // rowHeight further left. A clip width of 320, rowGap 10, rowHeight 70 and image height 60
    // give x 180, 110 and 40, each centred vertically.
    drawStatRow(statGraphics, 0, 94, timeLimit, 0, 0, 30, rowHeight);
    g.drawRegion(statImage, 0, 0, statImage.getWidth(), statImage.getHeight(), Sprite.TRANS_ROT90, g.getClipWidth() - (rowGap + rowHeight) - statImage.getHeight(), (g.getClipHeight() - statImage.getWidth()) / 2, Graphics.TOP | Graphics.LEFT);
    
    drawStatRow(statGraphics, 0, 95, getCurrentTime(), 0, 0, 30, rowHeight);
    g.drawRegion(statImage, 0, 0, statImage.getWidth(), statImage.getHeight(), Sprite.TRANS_ROT90, g.getClipWidth() - (rowGap + rowHeight * 2) - statImage.getHeight(), (g.getClipHeight() - statImage.getWidth()) / 2, Graphics.TOP | Graphics.LEFT);

    // This third copy blits statImage again without drawing a new row into it first.
    g.drawRegion(statImage, 0, 0, statImage.getWidth(), statImage.getHeight(), Sprite.TRANS_ROT90, g.getClipWidth() - (rowGap + rowHeight * 3) - statImage.getHeight(), (g.getClipHeight() - statImage.getWidth()) / 2, Graphics.TOP | Graphics.LEFT);
  }

  
  /**
   * Helper method for right-aligned stat display
   */
  private void drawStatRow(Graphics g, int cacheIndex, int labelKey, int value, int cacheOffset, int button, int margin, int rowHeight) {
    // slideOffset is negated, so a positive slide moves both lines left.
    int offset = (int)(-slideOffset);
    // The row always sits at the image top, with the label at y 3 and the value at y 33. Both are
    // right-aligned 6 px from the clip's right edge. cacheIndex, cacheOffset, button and margin
    // are not read.
    int y = rowHeight * 0 + 11;
    
    byte[] label = GameUtil.keyGlyph(labelKey);
    GameUtil.fontBold.drawBytes(g, label, g.getClipWidth() - 6 - GameUtil.fontBold.bytesWidth(label) + offset, y - 8);
    GameUtil.fontBold.drawNumber(g, value, g.getClipWidth() - 6 - GameUtil.fontBold.numberWidth(value) + offset, rowHeight * 0 + 30 + 11 - 8);
  }

  public final boolean isWithinTimeLimit()
  {
    // A time exactly equal to the limit still counts as within it.
    if (this.getCurrentTime() <= this.timeLimit) {
      return true;
    }
    return false;
  }

  public final int getMode()
  {
    return 0;
  }

  public final int getSpeedLevel(int level)
  {
    return 0;
  }

  protected final void updateTimer()
  {
    // The HUD is given the fixed limit, not an elapsed or remaining time.
    this.hud.setTime(this.timeLimit);
  }
  
  public final void update(float deltaTime) {
    super.update(deltaTime);
    // The race-end check runs after the base update, once per update call.
    checkRaceEnd();
  }
  
  /**
   * Ends the race once the time limit is used up.
   */
  protected void checkRaceEnd() {
    // Only the first car's total time is compared. Once it is used up, input and speed are zeroed
    // and the car is stopped before endRace is called.
    if (timeLimit - cars.get(0).getTotalTime() <= 0) {
      DriveState.steering = 0.0F;
      DriveState.acceleration = 0.0F;
      DriveState.speed = 0.0F;
      cars.get(0).stop();
      endRace();
    }
  }
  
  public final void handleKey(int key) {
    // In states 26 and 27, every key is consumed here and never reaches the base class; only fire
    // and the four direction codes do anything. Stepping wraps around the three buttons, so going
    // back from 0 gives (0 + 2) % 3 = 2.
    if (this.state == 26 || this.state == 27) {
      if (GameUtil.toSoftKey(key) == -5) {
        // Fire key - activate the selected button
        if (this.selectedButton == 0) {
          this.game.submitScore();
        } else if (this.selectedButton == 1) {
          this.game.restartRace();
        } else if (this.selectedButton == 2) {
          this.game.showMainMenu();
        }
      } else if (GameUtil.toSoftKey(key) == -1 || GameUtil.toSoftKey(key) == -3) {
        // Select the previous button
        this.selectedButton = (this.selectedButton + 3 - 1) % 3;
      } else if (GameUtil.toSoftKey(key) == -2 || GameUtil.toSoftKey(key) == -4) {
        // Select the next button
        this.selectedButton = (this.selectedButton + 1) % 3;
      }
      return;
    }
    
    super.handleKey(key);
  }

  public final void handlePointer(int mouseX, int mouseY) {
    // In state 22, any tap acts as key -203.
    if (this.state == 22) {
      handleKey(-203);
      return;
    }
    // Orientation 0 hit-tests the same boxes that drawResults draws, including the 2 px frame, and
    // every bound is exclusive.
    if (this.state >= 26 && this.touchEnabled) {
      if (GameSettings.getOrientation() == 0) {
        int buttonWidth = GameUtil.fontMedium.stringWidth("Submit score") + 20;
        int buttonHeight = GameUtil.fontMedium.getHeight() + 15;
        int buttonX = (GameUtil.screenOffsetX - buttonWidth) / 2;
        int buttonTopY = 145;
        
        // A landscape screen switches to the wide layout: 10 px narrower and 5 px shorter. This
        // equals the drawn Submit score box of text width plus 10, centred the same way.
        if (GameUtil.screenOffsetX > GameUtil.screenOffsetY) {
          buttonWidth -= 10;
          buttonHeight -= 5;
          buttonX = (GameUtil.screenOffsetX - buttonWidth) / 2;
          buttonTopY = 195;
        }
        
        // Submit score button
        if (mouseX > buttonX - 2 && mouseY > buttonTopY - 2 && 
            mouseX < buttonX - 2 + buttonWidth + 5 && mouseY < buttonTopY - 2 + buttonHeight + 4) {
          this.game.submitScore();
          return;
        }
        
        // Play again button
        int playAgainX = buttonX;
        int playAgainY = 200;
        if (GameUtil.screenOffsetX > GameUtil.screenOffsetY) {
          // Side by side, Play again and Main menu are 25 px narrower than Submit score.
          buttonWidth -= 25;
          playAgainX = (GameUtil.screenOffsetX - buttonWidth * 2) / 3;
          playAgainY = 150;
        }
        // In portrait, Play again shares buttonX and the full width at y 200, matching the stacked
        // layout.
        if (mouseX > playAgainX - 2 && mouseY > playAgainY - 2 && 
            mouseX < playAgainX - 2 + buttonWidth + 5 && mouseY < playAgainY - 2 + buttonHeight + 4) {
          this.game.restartRace();
          return;
        }
        
        // Main menu button
        int mainMenuX = buttonX;
        int mainMenuY = 255;
        if (GameUtil.screenOffsetX > GameUtil.screenOffsetY) {
          // This is the same x as the drawn Main menu: halfway between the screen's right edge and
          // the Play again x.
          mainMenuX = (GameUtil.screenOffsetX + (GameUtil.screenOffsetX - buttonWidth * 2) / 3) / 2;
          mainMenuY = 150;
        }
        if (mouseX > mainMenuX - 2 && mouseY > mainMenuY - 2 && 
            mouseX < mainMenuX - 2 + buttonWidth + 5 && mouseY < mainMenuY - 2 + buttonHeight + 4) {
          this.game.showMainMenu();
          return;
        }
        // A tap outside all three buttons does nothing.
        return;
      }
      // Rotated orientations use the left 150 px: the top 100 px acts as key -202 and the bottom
      // 100 px as key -203.
      if (mouseY < 100 && mouseX < 150) {
        handleKey(-202);
      }
      if (mouseY > GameUtil.screenOffsetY - 100 && mouseX < 150) {
        handleKey(-203);
      }
      return;
    }

    // Outside state 24, the base control handler gets the tap first, and only taps it does not
    // consume reach the cars.
    if (this.state != 24) {
      if (super.handleControlPointer(mouseX, mouseY)) {
        return;
      }
    } else if (GameSettings.getOrientation() == 0) {
      // In state 24, an 80 px top-right corner sends -202 in orientation 0, and a 70 px
      // bottom-right corner does so in other orientations. A miss falls through to the cars.
      if (mouseX > GameUtil.screenOffsetX - 80 && mouseY < 80) {
        handleKey(-202);
        return;
      }
    } else if (mouseX > GameUtil.screenOffsetX - 70 && mouseY > GameUtil.screenOffsetY - 70) {
      handleKey(-202);
      return;
    }

    // The cars are skipped while the list is null.
    if (this.cars != null) {
      this.cars.handlePointer(mouseX, mouseY);
    }
  }

  public final boolean isMenuActive()
  {
    if (this.state <= 21 && !this.paused) {
      return true;
    }
    return false;
  }
}
