package com.quatelix.huey;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	static final String[] FLAT = {
		"....................",
		"....................",
		"....................",
		"....................",
		"....................",
		"....................",
		"....................",
		"....................",
		"..................E.",
		"####################" };

	@Test
	public void explore() {
		World w = new World(new String[] { "S,start,32,252,60", "P,coin,200,256" }, FLAT);
		System.out.println("opened " + w.opened + " pos " + w.hero.position.x + "," + w.hero.position.y + " coins " + w.hero.player.coinsTotal + "/" + w.hero.player.coinTarget + " items " + w.lm.items.size());
		w.step(10);
		System.out.println("after 10: " + w.hero.position.x + "," + w.hero.position.y + " hurt " + w.hero.hurt);
		w.walk(Huey2.RIGHT, 30);
		System.out.println("walk30: " + w.hero.position.x + "," + w.hero.position.y + " hurt " + w.hero.hurt);
		w.jump();
		for (int i = 0; i < 40; i++) { w.step(1); System.out.print((int) w.hero.position.y + " "); }
		System.out.println(" hurt " + w.hero.hurt);
		w.walk(Huey2.RIGHT, 40);
		System.out.println("walk: " + w.hero.position.x + "," + w.hero.position.y + " coins " + w.hero.player.pendingCoins + " ended " + w.hero.player.ended + " exit " + w.tile(18, 8).frame);
		w.walk(Huey2.RIGHT, 100);
		System.out.println("walk: " + w.hero.position.x + "," + w.hero.position.y + " menu " + w.hero.player.showingMenu);
		w.draw();
		System.out.println(w.gl.count("glDrawElements"));
	}
}
