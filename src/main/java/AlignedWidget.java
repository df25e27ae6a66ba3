/**
 * Abstract menu that aligns itself along a screen edge when the display
 * is rotated, and otherwise along its owner's bottom edge.
 */
public abstract class AlignedWidget
    extends Menu
{
	private boolean visible = true;
	
	public AlignedWidget(Host host) {
		// Bounds start at zero; the position is set later by align.
		super(host, 0, 0, 0, 0);
		
		visible = true;
	}	
	
	public abstract void arrange(byte shape, int size);

	protected final void align(final byte shape, int size, int gap) {
		
		// Rotated: x sits half of (gap + 28) left of the screen's right offset, and shape picks y:
		// 2 is 4 from the top, 1 is centred, 0 is 4 from the bottom, and 4 and 3 move 30 further
		// in. Any other shape keeps y at 0.
		if (GameSettings.isRotated()) {
			x = GameUtil.screenOffsetX - (gap + 28)/2;
			y = 0;
			
			if (shape==2) { y += 4; return; }
			if (shape==1) { y += (GameUtil.screenOffsetY - size)/2; return; }
			if (shape==0) { y += GameUtil.screenOffsetY - size - 4; return; }

			if (shape==4) { y += 34; return; }
			if (shape==3) { y += GameUtil.screenOffsetY - size - 4 - 30; return; }
			
			return;
		}
		
		
		// Unrotated: y sits half of (gap + 1) above the owner's bottom edge, and shape picks x
		// from the owner's left, mirroring the rotated cases. With width 200, size 60 and shape 1,
		// x gains 70.
		y = owner.getY() + owner.getHeight() - (gap + 0 + 1)/2;
		x = owner.getX();

		if (shape==0) {  x += 4; return; }
		if (shape==1) {  x += (owner.getWidth()-size)/2; return; }
		if (shape==2) {  x += owner.getWidth() - size - 4; return; }
		if (shape==3) {  x += 0 + 34; return; }
		if (shape==4) {  x += owner.getWidth() - size - 4 - 30; return; }
	}

	
	/**
	 * Never selectable.
	 */
	public final boolean isSelectable(int n) { return false; }
	
	public final boolean isVisible() {
		return this.visible;
	}

	
	
}
