/*
 * Single-line text entry widget for a keypad. handleKey turns digit presses into letters by
 * cycling through keyChars while the same digit is pressed again, and it commits the chosen letter
 * after a pause or when a different key arrives. It also inserts printable characters directly and
 * handles delete, confirm and leave keys. The text is a static field shared by every instance:
 * constructing a field clears it, and getTrimmedText reads it without an instance. cursorPos is a
 * character index, while cursorX and scrollX (never above 0) are pixel offsets that appendChar,
 * deleteChar and setText keep in step so paint can shift the text left and keep the cursor within
 * the visible width.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextInputField extends Menu {

    private static String text = "";
    /**
     * Time of the last press handled, used for the 500 ms filter on repeated codes.
     */
    private long lastKeyTime = 0;
    /**
     * Set when a different code arrives, so it measures how long the current code keeps coming. It
     * drives the 700 ms auto-commit and the one-second clear.
     */
    private long keyPressTime = 0;
    /**
     * True while a multi-tap letter (keyChars row of pendingKey, column charIndex) is chosen but
     * not yet inserted.
     */
    private boolean pendingCommit = false;
    private int pendingKey = 0;
    private int charIndex = 0;
    private int lastKey = 0;
    // characters cycled through by repeated presses of the number keys 0-9
    private char keyChars[][] = new char[][]{
            {' ', '.', '@', '0', '-', '_', '+'},
            {' ', '.', '@', '1', '-', '_', '+'},
            {'A', 'B', 'C', '2'},
            {'D', 'E', 'F', '3'},
            {'G', 'H', 'I', '4'},
            {'J', 'K', 'L', '5'},
            {'M', 'N', 'O', '6'},
            {'P', 'Q', 'R', 'S', '7'},
            {'T', 'U', 'V', '8'},
            {'W', 'X', 'Y', 'Z', '9'}
    };
    /**
     * Character index at which the next character is inserted.
     */
    private int cursorPos = 0;
    private int cursorX = 0;
    private int scrollX = 0;
    private static boolean initialized = false;

    /**
     * Passes 0, 0, width and 30 to Menu, so the x, y and height arguments are not used. It also
     * clears the shared text.
     */
    public TextInputField (Menu parent, int x, int y, int width, int height) {
        super(parent, 0, 0, width, 30);
        text = "";
        setSelectable(true);
    }

    public static void markInitialized () {
        if (!initialized) initialized = true;
    }

    /**
     * Draws a black frame one pixel outside the bounds around a white inner area. It then clips to
     * the inner area so text scrolled past either edge is hidden, and draws the text offset by
     * scrollX. The previous clip is restored afterwards.
     */
    public final void paint (Graphics g, int l, int t) {
        try {
            // border
            g.setColor(0x000000);
            g.fillRect(l + x - 1, t + y - 1, width + 2, height + 2);
            g.setColor(0xffffff);
            g.fillRect(l + x + 1, t + y + 1, width - 2, height - 2);

            int oldClipX = g.getClipX();
            int oldClipY = g.getClipY();
            int oldClipW = g.getClipWidth();
            int oldClipH = g.getClipHeight();
            g.setClip(l + x + 4, t + y + 2, width - 7, height - 2);

            GameUtil.fontMedium.stringWidth(text.substring(0, cursorPos));

            // text
            GameUtil.fontMedium.drawString(
                    g,
                    text,
                    l + x + 4 + scrollX,
                    t + y + (height - GameUtil.fontMedium.getHeight()) / 2
            );

            // cursor
            if (isFocused() && System.currentTimeMillis() % 500 <= 250) {
                g.setColor(0x000000);
                g.drawLine(l + x + 4 + cursorX, t + y + (height - GameUtil.fontMedium.getHeight()) / 2, l + x + 4 + cursorX, t + y + (height + GameUtil.fontMedium.getHeight() - 1) / 2);
                g.drawLine(l + x + 5 + cursorX, t + y + (height - GameUtil.fontMedium.getHeight()) / 2, l + x + 5 + cursorX, t + y + (height + GameUtil.fontMedium.getHeight() - 1) / 2);
            }

            g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0-9 for the numeric keys. The virtual codes 1004 and 1003 give 4 and 6, so they type
     * from the GHI4 and MNO6 rows. Every other code gives -1.
     */
    private static byte digitValue (int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
                return (byte) (keyCode - Canvas.KEY_NUM0);
            case 1004:
                return 4;
            case 1003:
                return 6;
        }
        return -1;
    }

    /**
     * Inserts the chosen letter when one is pending and returns appendChar's result. It leaves
     * pendingCommit set, so every caller clears it afterwards.
     */
    private boolean commitPendingKey () {
        if (!pendingCommit) {
            return false;
        }
        return appendChar(keyChars[digitValue(pendingKey)][charIndex]);
    }

    /**
     * Refuses once the text has more than 50 characters, so the text grows to at most 51.
     */
    private boolean appendChar (char newChar) {
        if (text.length() > 50) {
            return false;
        }
        text = text.substring(0, cursorPos) + newChar + text.substring(cursorPos);
        int cw = GameUtil.fontMedium.charWidth(newChar);
        // The cursor advances while it stays left of width-8. Otherwise the text scrolls left by
        // the overflow and the cursor is pinned there. With width 100, cursorX 88 and cw 6: 94 is
        // not below 92, so scrollX drops by 2 and cursorX becomes 92.
        if (cursorX + cw < width - 8) {
            cursorX += cw;
        } else {
            scrollX -= (cursorX + cw - (width - 8));
            cursorX = width - 8;
        }
        ++cursorPos;
        return true;
    }

    public final void deleteChar () {
        if (cursorPos > 0) {
            int cw = GameUtil.fontMedium.charWidth(text.charAt(cursorPos - 1));
            text = text.substring(0, cursorPos - 1) + text.substring(cursorPos);
            // If the text is scrolled further left than the removed character's width, the view
            // scrolls right by that width and the cursor stays put. Otherwise scrolling resets and
            // cursorX absorbs the rest: with scrollX -2 and cw 6, cursorX drops by 4 and scrollX
            // becomes 0.
            if (scrollX + cw < 0) {
                scrollX += cw;
            } else {
                cursorX -= cw + scrollX;
                scrollX = 0;
            }
            --cursorPos;
        }
    }

    /**
     * Returns whether the key was consumed. Exceptions are printed and reported as consumed.
     */
    public final boolean handleKey (int c) {
        try {
            boolean processed = false;
            if (c != lastKey) {
                // new key pressed:
                keyPressTime = System.currentTimeMillis();

            }
            // Integer.MAX_VALUE skips the press logic, but it still updates lastKey and can
            // trigger the timed commit below.
            if (c != Integer.MAX_VALUE) {
                // the same key again within 500 ms is ignored
                if (c != lastKey || System.currentTimeMillis() - lastKeyTime >= 500) {
                    // Codes above 31 that are not text keys are inserted as typed characters in
                    // upper case, so 97 ('a') inserts 'A'.
                    if (c > 31 && !GameUtil.isTextKey(c)) {
                        appendChar(("" + ((char) c)).toUpperCase().charAt(0));
                        processed = true;
                    } else if (digitValue(c) == -1) {
                        if (GameUtil.toSoftKey(c) == -5 || GameUtil.toSoftKey(c) == -8) {
                            // A fresh press, or the same code within one second of keyPressTime,
                            // cancels a pending letter or else deletes one character. The same
                            // code still arriving one second or more after keyPressTime clears the
                            // whole text.
                            if (c != this.lastKey || System.currentTimeMillis() - keyPressTime < 1000) {
                                if (this.pendingCommit) {
                                    this.pendingCommit = false;
                                } else {
                                    deleteChar();
                                }
                                processed = true;
                            } else {
                                // key held for a second: delete the whole text
                                text = "";
                                this.cursorPos = 0;
                                cursorX = 0;
                                scrollX = 0;
                                processed = true;
                            }
                        } else if (GameUtil.toSoftKey(c) == -6 || c == Canvas.KEY_POUND) {
                            if (this.pendingCommit) {
                                commitPendingKey();
                                this.pendingCommit = false;
                            }
                            processed = true;
                        }
                    } else if (this.lastKey != c) {
                        if (this.pendingKey == c && this.pendingCommit) {
                            this.charIndex = (this.charIndex + 1) % this.keyChars[digitValue(this.pendingKey)].length;

                        } else {
                            commitPendingKey();
                            if (digitValue(c) != -1) {
                                this.pendingCommit = true;
                                this.pendingKey = c;
                                this.charIndex = 0;

                            }
                        }
                        processed = true;
                    }
                    this.lastKeyTime = System.currentTimeMillis();
                }
            }
            this.lastKey = c;
            // Once 700 ms have passed since keyPressTime, the pending letter is inserted on
            // whichever call comes next, and its result replaces processed.
            if ((pendingCommit && (System.currentTimeMillis() - keyPressTime > 700))) {
                processed = commitPendingKey();
                this.pendingCommit = false;
            }

            // The up and down codes commit any pending letter, drop focus and report the key as
            // consumed.
            if (GameUtil.toSoftKey(c) == -1 || GameUtil.toSoftKey(c) == -2) {
                commitPendingKey();
                this.pendingCommit = false;
                setFocused(false);
                return true;
            }

            return processed;

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public final int getCursorPos () {
        return cursorPos;
    }

    /**
     * Puts the cursor at the start, then walks to the end with appendChar's scrolling rule, which
     * leaves the cursor after the last character.
     */
    public final void setText (String newText) {
        text = newText;
        cursorPos = 0;
        cursorX = 0;
        scrollX = 0;
        while (cursorPos < text.length()) {
            int cw = GameUtil.fontMedium.charWidth(text.charAt(cursorPos));
            if (cursorX + cw < width - 8) {
                cursorX += cw;
            } else {
                scrollX -= (cursorX + cw - (width - 8));
                cursorX = width - 8;
            }
            ++cursorPos;
        }
    }

    /**
     * Removes leading spaces only; trailing spaces are kept.
     */
    public static String getTrimmedText () {
        int start_idx = 0;
        while (start_idx < text.length() && text.charAt(start_idx) == ' ') {
            ++start_idx;
        }
        return text.substring(start_idx);
    }


    public final int getPreferredHeight () {
        return 40;
    }

    public final boolean containsPoint (int x, int y) {
        return super.containsPoint(x, y);
    }

}
