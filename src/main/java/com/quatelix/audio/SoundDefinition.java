/*
 * Names each sound effect file and builds the table SoundWorker plays from. GetSoundMap reads the
 * static String fields of this class by reflection. It loads each file from the "sound/" asset
 * folder through the AudioFactory and keys the map by file name, so callers pass these constants
 * to AudioService.PlaySound. Constants that share a file, such as BOSS_HIT_GROUND, HIDDEN_AREA and
 * SPIKE_HIT_GROUND, end up as one map entry. The file is loaded once per constant, and the last
 * load stays in the map.
 */
package com.quatelix.audio;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import unnamed.AudioFactory;
import unnamed.Sound;

public final class SoundDefinition {

	public final static String BLOWFISH = "sound_blowfish.mp3";
	public final static String BOSS_HIT = "sound_bosshit.mp3";
	public final static String BOSS_HIT_GROUND = "sound_hiddenarea.mp3";
	public final static String BOSS_JUMP = "sound_hueyjump.mp3";
	public final static String CHECKPOINT = "sound_checkpoint.mp3";
	public final static String COIN = "sound_coin.mp3";
	public final static String CRUSHER = "sound_crusher.mp3";
	public final static String EGG = "sound_egg.mp3";
	public final static String ENEMY_HIT = "sound_enemyhit.mp3";
	public final static String FIREBALL = "sound_fireball.mp3";
	public final static String FRUIT = "sound_fruit.mp3";
	public final static String GOLDEN_EGG = "sound_golden_egg.mp3";
	public final static String GRAB_HOOK = "sound_hueygrabhook.mp3";
	public final static String HIDDEN_AREA = "sound_hiddenarea.mp3";
	public final static String HUEY_DEATH = "sound_hueydeath.mp3";
	public final static String HUEY_HIT = "sound_hueyhit.mp3";
	public final static String HUEY_JUMP = "sound_hueyjump.mp3";	
	public final static String HUEY_LAND_GROUND = "sound_hueyland.mp3";
	public final static String HUEY_LAND_WATER = "sound_hueylandwater.mp3";
	public final static String LETTER = "sound_letter.mp3";
	public final static String LEVEL_COMPLETE = "sound_levelcomplete.mp3";
	public final static String LEVEL_EXIT_OPEN = "sound_levelexitopen.mp3";
	public final static String LIFE = "sound_life.mp3";
	public final static String MENU_CLICK = "sound_menuclick.mp3";
	public final static String SHOP_BUY_ITEM = "sound_buyitem.mp3";
	public final static String SMALL_BULLET = "sound_bullet.mp3";	
	public final static String SPIDER_DOWN = "sound_spiderdown.mp3";
	public final static String SPIDER_LAND = "sound_spiderland.mp3";
	public final static String SPIDER_UP = "sound_spiderup.mp3";
	public final static String SPIKE_HIT_GROUND = "sound_hiddenarea.mp3";
	public final static String STAR =  "sound_star.mp3";
	public final static String STONE_HIT = "sound_hueyhit.mp3";
	public final static String SWITCH =  "sound_switch.mp3";
	public final static String THROW_SPEAR = "sound_spearthrow.mp3";
	public final static String TIMER_FREEZE = "sound_timer_freeze.mp3";
	public final static String TIMER_START = "sound_timer_start.mp3";
	public final static String TRAMPOLINE = "sound_trampoline.mp3";
	public final static String TREASURE = "sound_treasurechest.mp3";
	
	public static final HashMap<String, Sound> GetSoundMap(AudioFactory audio) {
		
		HashMap<String, Sound> map = new HashMap<String, Sound>();
		
		try {			
            // Each static field declared here is visited. Any static field added to this class
            // must be a String, or the cast below throws ClassCastException, which the catch does
            // not handle.
            for (Field field : SoundDefinition.class.getDeclaredFields()) {
                if(Modifier.isStatic(field.getModifiers())) {
                	// Passing null as the receiver works because only static fields reach this
                	// line.
                	String filename = (String)field.get(null);
                	if(filename != null) {
                		// A missing asset makes AndroidAudio.newSound throw a RuntimeException,
                		// which escapes this method.
                		Sound sound = audio.newSound("sound/" + filename);
                		map.put(filename, sound);
                	}
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }		
		
		return map;		
	}	
}
