package com.briladex.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.SpawnShape;
import com.briladex.chicken2.Game;

/** Sparkles round the selected shop icon: the data/particle effect, given off from a ring round it. */
public class ShopParticles extends BaseClass {

	/** Sparkle size in pixels and their speed outward, at scale 1. */
	static final float SIZE = 10, SPEED = 40;

	final ParticleEffect effect = new ParticleEffect();
	final ParticleEmitter emitter;

	public ShopParticles(Game g) {
		super(g);
		effect.load(Gdx.files.internal("data/particle"), Gdx.files.internal("data"));
		emitter = effect.getEmitters().first();
		emitter.setContinuous(true);
		emitter.getSpawnShape().setShape(SpawnShape.ellipse);
		emitter.getSpawnShape().setEdges(true);
		effect.start();
	}

	/** Moves the sparkles on by delta and draws them round (x, y); the batch must be begun. */
	public void render(float delta, float x, float y, float radius, float scale) {
		emitter.getSpawnWidth().setHigh(2 * radius);
		emitter.getSpawnHeight().setHigh(2 * radius);
		emitter.getXScale().setHigh(SIZE * scale);
		emitter.getVelocity().setHigh(SPEED * scale / 2, SPEED * scale);
		effect.setPosition(x, y);
		effect.draw(b, delta);
	}
}
