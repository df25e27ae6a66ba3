/**
 * Third-person chase camera that follows a vehicle with smooth
 * interpolation, roll, and speed-dependent distance.
 */
public final class ChaseCamera
    extends CameraBase
{
	private float distance = 3.5f;
	
	private float smoothing = 0.15f;
	private float maxLag    = 55f;
	
	private float heightBase   = -40f;
	private float heightFactor = 20f;
	private float heightCap    = -20f;
	
	private float targetDistance = 2.0f;
	private float viewHeight = -1.9f;	
	
	/**
	 * Reused direction vector: each full update sets it to (0,1,0) and rotates it by pitch and
	 * yaw.
	 */
	private Vec3 up = null;
	
	private float smoothRoll = 0.0f;
	private float rollOffset = 0f;	
	
	private boolean settled = false;	

	public ChaseCamera() {
		currentDistance    = 1.9f;	
		
		up = new Vec3(0,0,0);
		
		reset();
	}

	/**
	 * setCloseView only sets the targets that update moves toward, while setFarView also sets
	 * distance and heightTarget at once.
	 */
	public final void setCloseView() {
		targetDistance = 3.5f;
		viewHeight = -1.3f;
	}
	
	public final void setFarView() {
		distance = 2f;
		heightTarget       = -1.9f;

		targetDistance = 2.0f;
		viewHeight = -1.9f;
	}

	public final void reset() {
		super.reset();
		
		heightTarget       = -1.3f;
		heightOffset = -2.0f;
		pitch    = -15f;
		
		settled     = false;
		currentDistance    = 10f;		
		
		up.set(0,0,0);
	}
	

	public final void update(Racer v, float dt) {

		// distance climbs at 200 per second up to targetDistance; a distance above the target
		// snaps to it on the first step.
		if (targetDistance != distance) {
			distance += 200*dt;
			if (distance > targetDistance)
				distance = targetDistance;
		}
		// heightTarget rises at 0.5 per second and snaps down to viewHeight if above it.
		if (viewHeight != heightTarget) {
			heightTarget += dt/2f;
			if (heightTarget > viewHeight)
				heightTarget = viewHeight;
		}
		
		float tg = v.getHeading(); 
		if (yaw < tg) {
			// Yaw closes the gap to the heading at gap/0.15 per second, never overshoots, and
			// never trails by more than maxLag. A gap of 10 over dt 0.03 closes by 2.
			yaw += ((tg - yaw) / smoothing) * dt;
			
			if (yaw > tg)        yaw = tg;
			if (tg - yaw   > maxLag) yaw = tg - maxLag;
		} else if (yaw > tg) {
			yaw -= ((yaw - tg) / smoothing) * dt;
			
			if (yaw < tg)        yaw = tg;
			if (yaw - tg   > maxLag) yaw = tg + maxLag;
		}
		
		// the rest is skipped on long frames
		if (dt > 0.5f) return;

		// Rebuilt from identity each frame, so a frame that returns early above keeps the previous
		// transform.
		transform.setIdentity();

		up.set(0,1f,0);
		
		// ease height offset toward its target
		if (heightOffset > heightTarget) {
			// Height falls at (gap + 1) per second and rises at a fifth of that rate, clamped at
			// the target. A gap of 0.7 falls by 0.051 in 0.03 s.
			heightOffset -= dt*(heightOffset - heightTarget + 1f);
			
			if (heightOffset < heightTarget) heightOffset = heightTarget;
		} else if (heightOffset < heightTarget) {
			heightOffset += dt*(heightTarget - heightOffset + 1f)*0.2f;
		
			if (heightOffset > heightTarget) heightOffset = heightTarget;
		}
		
		float curDistance = this.distance;
	
		// The wanted distance grows by 0.25 per unit of forward speed: base 2 at speed 8 gives 4.
		// currentDistance then chases it at rate 2 outward and 0.5 inward.
		if (v.getSpeed() > 0f) {
			curDistance += 0.25f*Math.abs(v.getSpeed());
		}
		
		if (currentDistance < curDistance) {
			currentDistance += 2*(curDistance - currentDistance)*dt;
		} else 
		if (currentDistance > curDistance) {
			currentDistance += 0.5f*(curDistance - currentDistance)*dt;
		}
		
		// pitch calc
		if (!settled) {
			// reset's -15 is already above heightCap, so the first full frame clamps pitch and
			// settles it.
			pitch += 60*dt;
			
			if (pitch > heightCap) {
				pitch = heightCap;
				settled = true;
			}
			
		} else {
			// This gives -40 + 20 per unit of extra distance, never above heightCap.
			pitch = heightBase + heightFactor*(currentDistance - distance);
			if (pitch > heightCap) pitch = heightCap;
		}
		
		// roll adjusting
		float targetRoll = -57.295776f*v.getRoll();
		float rollDist = 10f;
		if (smoothRoll > targetRoll) {
			smoothRoll -= rollDist*dt;
			if (smoothRoll < targetRoll) smoothRoll = targetRoll;
		} else
		if (smoothRoll < targetRoll) {
			smoothRoll += rollDist*dt;
			if (smoothRoll > targetRoll) smoothRoll = targetRoll;
		}
		
		rollOffset = -smoothRoll;		
		
		// camera vector				
		up.rotatePitch(pitch - rollOffset);
		up.rotateYaw(yaw);
		
		// Y is mirrored, heightOffset is added to Z, and roll stretches the distance by
		// rollOffset/50.
		position[0] = v.getX()   + up.getX()*(currentDistance + rollOffset/50f);
		position[1] = v.getY()   - up.getY()*(currentDistance + rollOffset/50f);
		position[2] = v.getZ() + up.getZ()*(currentDistance + rollOffset/50f) + heightOffset;

		transform.postTranslate(position[0], position[1], position[2]);

		listener.setPose(position, -yaw, 0f);
		
		transform.postRotate(180 - yaw, 0f, 0f, 1f);
		
		transform.postRotate(270 + pitch - rollOffset, 1f, 0f, 0f);
		
		transform.postRotate(GameSettings.getCameraTilt(), 0f, 0f, 1f); // add camera tilt
		
	}	
	
	public final float getViewPitch() {
		return pitch - rollOffset;
	}
	
	public final float getDistance() {
		return currentDistance;		
	}
}
