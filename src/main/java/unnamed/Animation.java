package unnamed;

/**
 * At least one frame is needed; with an empty array getFrame and getKeyFrame throw.
 */
public final class Animation {
	final TextureRegion[] frames;
	final float frameDuration;
	
	public Animation(final float frameDuration,
			final TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.frames = keyFrames;
	}

	public final int getFrameIndex(final float stateTime,
			final int playMode) {
		// Other modes return the raw index, which can pass the last frame.
		int frameNumber = (int) (stateTime / frameDuration);
		// mode 1 wraps the index around the frame count
		if (playMode == 1) {
			frameNumber = frameNumber % frames.length;
		}
		return frameNumber;
	}
	
	public final TextureRegion getFrame(final int frameIndex) {
		return frames[frameIndex % frames.length];
	}

	public final boolean isFinished(final float stateTime) {
		final int frameNumber = (int) (stateTime / frameDuration);
		// True once the index passes the last frame: with 3 frames of 0.1, from stateTime 0.3.
		return frames.length - 1 < frameNumber;
	}

	/**
	 * Returns a {@link TextureRegion} based on the so called state time. This is the amount of seconds an
	 * object has spent in the state this Animation instance represents, e.g. running, jumping and so on.
	 * 
	 * @param stateTime
	 *            the time spent in the current state
	 * @param playMode
	 *            0 holds the last frame once the animation ends, any other value loops
	 * @return the TextureRegion representing the frame of animation for the given state time.
	 */
	public final TextureRegion getKeyFrame(final float stateTime,
			final int playMode) {
		// With frameDuration 0.1 and 3 frames, stateTime 0.35 gives 3: mode 0 holds frame 2,
		// looping gives frame 0.
		int frameNumber = (int) (stateTime / frameDuration);

		if (playMode == 0) {
			frameNumber = Math.min(frames.length - 1, frameNumber);
		} else {
			frameNumber = frameNumber % frames.length;
		}

		return frames[frameNumber];
	}
}
