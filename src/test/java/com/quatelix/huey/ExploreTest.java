package com.quatelix.huey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	static String[] rows(String row5, String row8) {
		return new String[] { "....................", "....................", "....................", "....................",
			"....................", row5, "....................", "....................", row8, "####################" };
	}
	static void p(String s) { System.out.println("EXP " + s); }

	@Test
	public void explore() {
		// moving platform
		World w = new World(new String[] { "S,start,100,100,60", "D,moving,96,200,64,0" }, rows("....................", "...................."));
		Platform pl = w.lm.platforms.get(0);
		p("plat " + pl.posX + "," + pl.posY + " " + pl.width + "x" + pl.height);
		for (int i = 0; i < 40; i++) { w.step(3); p("hero " + w.hero.position.x + "," + w.hero.position.y + " hurt " + w.hero.hurt + " last " + w.hero.lastDirection + " plat " + pl.posX + "," + pl.posY + " act " + pl.activated); }
		// switch
		World s = new World(new String[] { "S,start,32,252,60" }, rows("............a.......", "......A............."));
		s.walk(Huey2.RIGHT, 60);
		p("switch " + s.hero.position.x + " A " + s.tile(6, 8).type + "/" + s.tile(6, 8).frame + " a " + s.tile(12, 5).type + "/" + s.tile(12, 5).frame + " changed " + s.hero.player.stateChanged);
		// water and hook
		World h = new World(new String[] { "S,start,64,20,60" }, rows("..h.................", "..~~~~..............")) ;
		for (int i = 0; i < 30; i++) { h.step(2); p("hook " + h.hero.position.x + "," + h.hero.position.y + " onPl " + h.hero.onPlatform + " hurt " + h.hero.hurt); }
		h.hero.handleAction(h.level, h.lm);
		for (int i = 0; i < 30; i++) { h.step(2); p("drop " + h.hero.position.x + "," + h.hero.position.y + " onPl " + h.hero.onPlatform + " water " + h.hero.falling + " vy " + h.hero.velocity.y + " hurt " + h.hero.hurt); }
		// power drink
		World d = new World(new String[] { "S,start,32,252,60", "P,powerdrink,100,256", "E,snail,300,260,0,1" }, rows("....................", "...................."));
		d.walk(Huey2.RIGHT, 40);
		p("drink " + d.hero.position.x + " timer " + d.hero.player.powerDrinkTimer + " act " + d.hero.player.powerDrinkActive);
		d.walk(Huey2.RIGHT, 200);
		Enemy2 e = d.lm.enemies.get(0);
		p("drink " + d.hero.position.x + " timer " + d.hero.player.powerDrinkTimer + " snail " + e.state + " hints " + d.hero.player.hintsLeft);
	}
}
