package com.briladex.utils;

import com.briladex.chicken2.Game;
import com.briladex.interfaces.SpineListener;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * A Spine skeleton with its animation state on track 0. A one-shot animation leaves the track when
 * it ends, so active() is true only while something plays.
 */
public class SpineObject extends BaseClass {

	static final SkeletonRenderer renderer = new SkeletonRenderer();

	final Skeleton skel;
	final AnimationState state;
	SpineListener listener;
	float scale = 1;

	public SpineObject(Game g, SkeletonData data) {
		super(g);
		skel = new Skeleton(data);
		AnimationStateData stateData = new AnimationStateData(data);
		stateData.setDefaultMix(0.1f);
		state = new AnimationState(stateData);
		state.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void event(TrackEntry entry, Event event) {
				if (listener != null) listener.onEvent(event.getData().getName());
			}
		});
		skel.updateWorldTransform();
	}

	public SpineObject(Game g, SkeletonData data, String animation) {
		this(g, data);
		setAnimation(animation, true);
	}

	public void setListener(SpineListener listener) {
		this.listener = listener;
	}

	/** A loop that already plays goes on as it is, since callers set it every frame. */
	public void setAnimation(String name, boolean loop) {
		TrackEntry current = state.getCurrent(0);
		if (loop && current != null && current.getLoop() && current.getAnimation().getName().equals(name)) return;
		end(state.setAnimation(0, name, loop));
	}

	/** Queued after the current animation (or its last loop). */
	public void addAnimation(String name, boolean loop) {
		end(state.addAnimation(0, name, loop, 0));
	}

	private void end(TrackEntry entry) {
		if (!entry.getLoop()) entry.setTrackEnd(entry.getAnimation().getDuration());
	}

	public void clearAnimations() {
		state.clearTracks();
		skel.setToSetupPose();
	}

	public boolean active() {
		return state.getCurrent(0) != null;
	}

	public boolean isAnimationActive(String name) {
		TrackEntry entry = state.getCurrent(0);
		return entry != null && entry.getAnimation().getName().equals(name);
	}

	public float getAnimationDuration(String name) {
		Animation animation = skel.getData().findAnimation(name);
		return animation == null ? 0 : animation.getDuration();
	}

	public void setSkin(String name) {
		skel.setSkin(name);
		skel.setSlotsToSetupPose();
	}

	/** Takes effect at once, also for a skeleton that is drawn without an update. */
	public void setPosition(float x, float y) {
		skel.setPosition(x, y);
		skel.updateWorldTransform();
	}

	public float getX() {
		return skel.getX();
	}

	public float getY() {
		return skel.getY();
	}

	/** Scales the whole skeleton through its root bone. */
	public void setSize(float scale) {
		this.scale = scale;
		skel.getRootBone().setScale(scale);
	}

	public void setFlipX(boolean flip) {
		skel.setFlipX(flip);
	}

	public Skeleton getSkel() {
		return skel;
	}

	public void update(float delta) {
		state.update(delta);
		state.apply(skel);
		skel.getRootBone().setScale(scale);
		skel.updateWorldTransform();
	}

	/** Draws with the game's batch, which must be begun. */
	public void draw() {
		renderer.draw(b, skel);
	}

	public void render(float delta) {
		update(delta);
		draw();
	}
}
