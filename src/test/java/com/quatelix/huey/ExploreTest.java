package com.quatelix.huey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	static String[] rows(String row8) {
		return new String[] { "....................", "....................", "....................", "....................",
			"....................", "....................", "....................", "....................", row8, "####################" };
	}
	static void p(String s) { System.out.println("EXP " + s); }
	static int active(World w, int type) { int n = 0; for (LevelItem i : w.lm.items) if (i.active && i.itemType == type) n++; return n; }

	@Test
	public void explore() {
		World.newGame();
		String[] o = { "S,start,32,252,60", "P,activatestars,80,256" , "P,bonusstar,150,256", "P,bonusstar,180,256", "P,bonusstar,210,256", "P,bonusstar,240,256", "P,bonusstar,270,256", "P,bonusstar,300,256", "P,bonusstar,330,256"};
		World w = new World(o, rows("...................."));
		p("stars active " + active(w, LevelManager.ITEM_BONUS_STAR) + " act " + active(w, LevelManager.ITEM_ACTIVATE_STARS));
		w.walk(Huey2.RIGHT, 30);
		p("stars active " + active(w, LevelManager.ITEM_BONUS_STAR) + " timer " + w.hero.player.starRowTimer + " row " + w.hero.player.showStarRow + " x " + w.hero.position.x);
		w.walk(Huey2.RIGHT, 60);
		p("keys " + w.hero.player.keysCollected + " x " + w.hero.position.x);
		w.step(800);
		p("row " + w.hero.player.showStarRow);
		w.hero.player.commitResults();
		p("chest " + GameProgress.chestOpenedThisLevel);
		// time trial
		World.newGame();
		LevelProgress lp = GameProgress.worldProgress[0].levelprogress[0];
		lp.star1 = lp.star2 = lp.star3 = lp.star4 = lp.star5 = true;
		World t = new World(new String[] { "S,start,32,252,20", "P,starttimer,150,250", "P,stoptimer,300,250", "P,coin,400,256", "P,coin,450,256" }, rows("..................E."));
		p("start " + active(t, LevelManager.ITEM_START_TIMER) + " stop " + active(t, LevelManager.ITEM_STOP_TIMER));
		t.walk(Huey2.RIGHT, 40);
		p("trial " + t.hero.player.timeChallenge + " x " + t.hero.position.x + " stop " + active(t, LevelManager.ITEM_STOP_TIMER) + " coins " + active(t, LevelManager.ITEM_COIN) + " timeLeft " + t.hero.player.timeLeft);
		t.walk(Huey2.RIGHT, 80);
		p("x " + t.hero.position.x + " timeLeft " + t.hero.player.timeLeft + " elapsed " + t.hero.player.elapsedTime);
		t.walk(Huey2.RIGHT, 120);
		p("x " + t.hero.position.x + " menu " + t.hero.player.showingMenu + " elapsed " + t.hero.player.elapsedTime);
		t.hero.player.commitResults(); t.hero.player.saveProgress();
		p("timestar " + lp.timestar + " type " + lp.timestartype);
		// starters hidden after 5 s
		World t2 = new World(new String[] { "S,start,32,252,20", "P,starttimer,300,250" }, rows("...................."));
		p("start " + active(t2, LevelManager.ITEM_START_TIMER)); t2.step(320); p("start after 5s " + active(t2, LevelManager.ITEM_START_TIMER));
		World.newGame();
		GameProgress.levelStarted = true;
		World b = new World(new String[] { "S,start,100,252,60", "E,treasure,300,256,15,0" }, rows("...................."));
		for (int i = 0; i < 10; i++) { b.hero.update(b.audio, World.DT, b.level, b.lm); b.level.update(World.DT); b.lm.updateWorldWithOverlay(b.hero, b.level, b.audio, World.DT); b.hero.resolveCollisions(b.level, b.lm); }
		b.batcher.beginBatch(b.tex); b.level.drawBack(b.batcher); b.lm.renderWorldWithHud(b.batcher, b.hero, b.tex); b.level.drawFront(b.batcher); b.batcher.endBatch();
		p("calls " + b.gl.calls());
		p("opened " + b.opened + " active " + b.lm.overlay.active + " boss " + b.lm.overlay.position.x + "," + b.lm.overlay.position.y + " pulse " + b.hero.player.pulseCount);
	}
}
