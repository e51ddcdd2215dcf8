/*
 * Holds the game's progress and settings as static state: counters for the current run, per-world
 * and per-level unlock and star records, unlock flags for extras, on-screen button positions and
 * audio and HUD options. The constructor must run once to allocate the WorldProgress array and the
 * button vectors before the static methods that index worldProgress or move the buttons are
 * called. The unlock methods advance the player through worlds and levels. The counting methods
 * score stars from the same level records. The save and load pairs copy the statics to and from
 * SerializableData files, and loadGame and loadOptions replace the array and vectors with the
 * loaded objects.
 */
package com.quatelix.huey;

import com.quatelix.framework.math.Vector2;

import unnamed.FileStorage;

public final class GameProgress
{
    public static int coins;
    public static int lives;
    public static int maxHitPoints;
    public static int shooterPoints;
    public static int bossesDefeated;

    public static boolean unusedFlagF;
    public static boolean shooterUnlocked;
    public static boolean fiveLivesUnlocked;
    public static boolean healthUnlocked;
    public static boolean templeUnlocked;
    public static boolean facebookUnlocked;
    public static boolean twitterUnlocked;
    public static boolean youtubeUnlocked;
    public static boolean rateGameUnlocked;

    /**
     * Per-level achievement flags, cleared together by resetTransientFlags and also by
     * resetSession.
     */
    public static boolean allEggsThisLevel;
    public static boolean allLettersThisLevel;
    public static boolean goldenEggsThisLevel;
    public static boolean allBonusStarsThisLevel;
    public static boolean timeBonusGiven;
    public static boolean fullHitPointsThisLevel;

    public static int levelSeconds;

    public static int enemiesDefeated;
    public static int secretsFound;
    public static int treasuresFound;
    public static int livesSpent;
    public static int fiveStarRuns;
    public static boolean bossStage;

    public static Vector2 buttonLeft;
    public static Vector2 buttonRight;
    public static Vector2 buttonAction;
    public static Vector2 buttonJump;

    /**
     * One entry per world, worldCount long, and each entry holds the level records that the star
     * and unlock methods read.
     */
    public static WorldProgress[] worldProgress;
    public static int screenWidth = 480;
    public static int screenHeight = 320;
    public static int projectilePoolSize = 30;
    public static int bossProjectilePoolSize = 15;
    public static int effectPoolSize = 50;

    /**
     * The divisors 64 and 320 in the star-percent methods equal the maximum points for these
     * counts (8 levels × 8 points, and 5 worlds × 64), and those divisors are literals, not
     * derived from these fields.
     */
    public static int worldCount = 5;
    public static int levelsPerWorld = 8;

    /**
     * currentWorld and currentLevel pick the level that unlockNextLevel advances from.
     */
    public static int currentWorld = 0;
    public static int selectedMode = 1;
    public static int currentLevel = 0;
    /**
     * Slots 6 and 7 of each world are bonus levels, so the regular levels run 0 to 5, and
     * bonusLevelIndex - 1 = 5 marks the last regular level, whose completion opens the next world.
     */
    public static int bonusLevelIndex = 6;

    public static boolean showIntro = true;
    public static boolean tutorialOn = true;
    public static boolean tutorialSelected = false;
    public static boolean debugFlagP = false;
    public static boolean alwaysDisplayHud = true;
    public static boolean showBackground = true;
    public static boolean displayOsc = true;
    public static boolean soundOn = true;
    public static boolean musicOn = true;

    public GameProgress()
    {
        // Allocates the shared array that every star-counting and unlock method indexes.
        worldProgress = new WorldProgress[worldCount];
        int i = 0;

        for (i = 0; i < worldCount; ++i)
            worldProgress[i] = new WorldProgress();

        buttonLeft = new Vector2(32.0F, 32.0F);
        buttonRight = new Vector2(96.0F, 32.0F);
        // The action and jump buttons sit 96 and 32 units in from the right edge of Level.screenWidth,
        // so Level.screenWidth must be set before this runs.
        buttonAction = new Vector2((float)(Level.screenWidth - 96), 32.0F);
        buttonJump = new Vector2((float)(Level.screenWidth - 32), 32.0F);
        worldProgress[0].unlocked = true;
        // resetSession runs before the unlock flags below are cleared, so the lives and hit points
        // it sets come from the flag values at that moment, which are false on a first
        // construction because static booleans default to false.
        resetSession();
        fiveLivesUnlocked = false;
        healthUnlocked = false;
        templeUnlocked = false;
        shooterUnlocked = false;
        facebookUnlocked = false;
        twitterUnlocked = false;
        youtubeUnlocked = false;
        rateGameUnlocked = false;
        bossesDefeated = 0;
    }

    /**
     * Scores one world: each of star1 to star5 earns 1 point and a time star earns 1 to 3 by type,
     * so a level is worth at most 8 and eight levels at most 64. For example, 8 levels that each
     * have 3 stars and a type-1 time star give 40 points, and 40 / 64 × 100 = 62.5, which
     * truncates to 62.
     */
    public static int getWorldStarPercent(int world)
    {
        float points = 0.0F;

        for (int level = 0; level < levelsPerWorld; ++level)
        {
            if (worldProgress[world].levelprogress[level].star1)
                ++points;

            if (worldProgress[world].levelprogress[level].star2)
                ++points;

            if (worldProgress[world].levelprogress[level].star3)
                ++points;

            if (worldProgress[world].levelprogress[level].star4)
                ++points;

            if (worldProgress[world].levelprogress[level].star5)
                ++points;

            // time star type 0 is worth the most, type 2 the least
            if (worldProgress[world].levelprogress[level].timestar)
                if (worldProgress[world].levelprogress[level].timestartype == 2)
                    ++points;
                else if (worldProgress[world].levelprogress[level].timestartype == 1)
                    points += 2.0F;
                else if (worldProgress[world].levelprogress[level].timestartype == 0)
                    points += 3.0F;
        }

        return (int)(points / 64.0F * 100.0F);
    }

    /**
     * Starts a fresh run without touching world progress or unlocks.
     */
    public static void resetSession()
    {
        coins = 0;
        // An unlocked health upgrade raises the hit-point cap from 2 to 3, and the five-lives
        // unlock raises starting lives from 3 to 5.
        maxHitPoints = healthUnlocked ? 3 : 2;
        lives = fiveLivesUnlocked ? 5 : 3;
        allEggsThisLevel = false;
        allLettersThisLevel = false;
        goldenEggsThisLevel = false;
        allBonusStarsThisLevel = false;
        timeBonusGiven = false;
        fullHitPointsThisLevel = false;
        enemiesDefeated = 0;
        secretsFound = 0;
        treasuresFound = 0;
        livesSpent = 0;
        fiveStarRuns = 0;
        bossStage = false;
    }

    /**
     * Wipes progress: it resets every level record and closes every world, then reopens level 0 of
     * each world and world 0 itself, returns the session values and the unlock flags listed below
     * to their starting values, and removes the save file through the given storage.
     */
    public static void resetProgress(FileStorage storage)
    {
        int world;
        int level;

        for (world = 0; world < worldCount; ++world)
        {
            worldProgress[world].unlocked = false;

            for (level = 0; level < levelsPerWorld; ++level)
            {
                worldProgress[world].levelprogress[level].reset();
            }
        }

        // Level 0 of every world is reopened but only world 0 itself is, so later worlds stay
        // closed until unlockNextLevel or advanceToNextLevel opens them.
        for (world = 0; world < worldCount; ++world)
            worldProgress[world].levelprogress[0].unlocked = true;

        worldProgress[0].unlocked = true;
        coins = 0;
        maxHitPoints = 2;
        lives = 3;
        shooterPoints = 0;
        healthUnlocked = false;
        templeUnlocked = false;
        shooterUnlocked = false;
        facebookUnlocked = false;
        twitterUnlocked = false;
        youtubeUnlocked = false;
        rateGameUnlocked = false;
        tutorialOn = true;
        storage.deleteFile(".savegame");
    }

    /**
     * Opens whatever follows the level at currentWorld and currentLevel. With bonus set, it opens
     * bonus slot 6 when the current level is 0 to 2 and slot 7 when it is 3 or higher; for
     * example, currentLevel 4 opens slot 7.
     */
    public static void unlockNextLevel(boolean bonus)
    {
        int world = currentWorld;
        int level = currentLevel;
        int bonusOffset;

        if (bonus)
        {
            bonusOffset = 0;

            if (currentLevel >= 3)
                bonusOffset = 1;

            worldProgress[world].levelprogress[bonusOffset + bonusLevelIndex].unlocked = true;
        }
        else if (level != bonusLevelIndex - 1)
        {
            worldProgress[world].levelprogress[level + 1].unlocked = true;
        }
        else
        {
            // Finishing level 5 opens the next world and its level 0 only from worlds 0 to 2; from
            // world 3 or 4 no further world is opened.
            if (world < 3)
            {
                worldProgress[world + 1].unlocked = true;
                worldProgress[world + 1].levelprogress[0].unlocked = true;
            }

            // bossesDefeated only rises here, to world + 1. Finishing world 2 with bossesDefeated
            // at 1 sets it to 3, while a value already at 3 or more stays as it is.
            if (world == 0 && bossesDefeated <= 0)
                bossesDefeated = 1;
            else if (world == 1 && bossesDefeated < 2)
                bossesDefeated = 2;
            else if (world == 2 && bossesDefeated < 3)
                bossesDefeated = 3;
            else if (world == 3 && bossesDefeated < 4)
                bossesDefeated = 4;
            else if (world == 4 && bossesDefeated < 5)
                bossesDefeated = 5;
        }
    }

    /**
     * Clears only the per-level achievement flags, for starting another level in the same run, and
     * keeps counters and lives.
     */
    public static void resetTransientFlags()
    {
        allEggsThisLevel = false;
        allLettersThisLevel = false;
        goldenEggsThisLevel = false;
        allBonusStarsThisLevel = false;
        timeBonusGiven = false;
        fullHitPointsThisLevel = false;
    }

    /**
     * Moves the existing vectors in place, so anything holding the same Vector2 references sees
     * the defaults, and the right-hand pair again follows Level.screenWidth.
     */
    public static void resetButtonPositions()
    {
        buttonLeft.set(32.0F, 32.0F);
        buttonRight.set(96.0F, 32.0F);
        buttonAction.set((float)(Level.screenWidth - 96), 32.0F);
        buttonJump.set((float)(Level.screenWidth - 32), 32.0F);
    }

    /**
     * Unlocks one step beyond the furthest progress, found from the unlock flags rather than from
     * currentWorld and currentLevel: first the highest unlocked world among 0 to 4, then its
     * highest unlocked regular level among 0 to 5.
     */
    public static boolean advanceToNextLevel()
    {
        boolean advanced = true;
        int world;

        if (worldProgress[4].unlocked)
            world = 4;
        else if (worldProgress[3].unlocked)
            world = 3;
        else if (worldProgress[2].unlocked)
            world = 2;
        else if (worldProgress[1].unlocked)
            world = 1;
        else
            world = 0;

        int level;

        // Bonus slots 6 and 7 are not checked, so unlocked bonus levels don't affect which level
        // is picked.
        if (worldProgress[world].levelprogress[5].unlocked)
            level = 5;
        else if (worldProgress[world].levelprogress[4].unlocked)
            level = 4;
        else if (worldProgress[world].levelprogress[3].unlocked)
            level = 3;
        else if (worldProgress[world].levelprogress[2].unlocked)
            level = 2;
        else if (worldProgress[world].levelprogress[1].unlocked)
            level = 1;
        else
            level = 0;

        // Below level 5 the next level opens, and at level 5 the next world opens when the
        // furthest world is 0 to 2. The method returns false only when the furthest world is 3 or
        // 4 and its level 5 is already unlocked, for example world 4 at level 5.
        if (level != bonusLevelIndex - 1)
        {
            worldProgress[world].levelprogress[level + 1].unlocked = true;
        }
        else if (world < 3)
        {
            worldProgress[world + 1].unlocked = true;
            worldProgress[world + 1].levelprogress[0].unlocked = true;

            if (world == 0 && bossesDefeated <= 0)
                bossesDefeated = 1;
            else if (world == 1 && bossesDefeated < 2)
                bossesDefeated = 2;
            else if (world == 2 && bossesDefeated < 3)
                bossesDefeated = 3;
            else if (world == 3 && bossesDefeated < 4)
                bossesDefeated = 4;
            else if (world == 4 && bossesDefeated < 5)
                bossesDefeated = 5;
        }
        else
        {
            advanced = false;
        }

        return advanced;
    }

    /**
     * Uses the same scoring as getWorldStarPercent over all five worlds, where 320 is the maximum:
     * a full clear returns 100, and 160 points returns 50.
     */
    public static int getTotalStarPercent()
    {
        float points = 0.0F;

        for (int world = 0; world < worldCount; ++world)
        {
            for (int level = 0; level < levelsPerWorld; ++level)
            {
                if (worldProgress[world].levelprogress[level].star1)
                    ++points;

                if (worldProgress[world].levelprogress[level].star2)
                    ++points;

                if (worldProgress[world].levelprogress[level].star3)
                    ++points;

                if (worldProgress[world].levelprogress[level].star4)
                    ++points;

                if (worldProgress[world].levelprogress[level].star5)
                    ++points;

                if (worldProgress[world].levelprogress[level].timestar)
                    if (worldProgress[world].levelprogress[level].timestartype == 2)
                        ++points;
                    else if (worldProgress[world].levelprogress[level].timestartype == 1)
                        points += 2.0F;
                    else if (worldProgress[world].levelprogress[level].timestartype == 0)
                        points += 3.0F;
            }
        }

        return (int)(points / 320.0F * 100.0F);
    }

    /**
     * Counts star1 to star5 plus type-0 time stars, one each. Type-1 and type-2 time stars are
     * counted by the two methods below, so each time star falls into at most one of the three
     * counts.
     */
    public static int countStars()
    {
        int count = 0;

        for (int world = 0; world < worldCount; ++world)
            for (int level = 0; level < levelsPerWorld; ++level)
            {
                if (worldProgress[world].levelprogress[level].star1)
                    ++count;

                if (worldProgress[world].levelprogress[level].star2)
                    ++count;

                if (worldProgress[world].levelprogress[level].star3)
                    ++count;

                if (worldProgress[world].levelprogress[level].star4)
                    ++count;

                if (worldProgress[world].levelprogress[level].star5)
                    ++count;

                if (worldProgress[world].levelprogress[level].timestar && worldProgress[world].levelprogress[level].timestartype == 0)
                    ++count;
            }

        return count;
    }

    public static int countSilverTimeStars()
    {
        int count = 0;

        for (int world = 0; world < worldCount; ++world)
            for (int level = 0; level < levelsPerWorld; ++level)
                if (worldProgress[world].levelprogress[level].timestar && worldProgress[world].levelprogress[level].timestartype == 1)
                    ++count;

        return count;
    }

    public static int countBronzeTimeStars()
    {
        int count = 0;

        for (int world = 0; world < worldCount; ++world)
            for (int level = 0; level < levelsPerWorld; ++level)
                if (worldProgress[world].levelprogress[level].timestar && worldProgress[world].levelprogress[level].timestartype == 2)
                    ++count;

        return count;
    }

    /**
     * Looks only at the two bonus slots 6 and 7 of each world, so the result ranges from 0 to 10.
     */
    public static int countUnlockedBonusLevels()
    {
        int count = 0;

        for (int world = 0; world < worldCount; ++world)
        {
            if (worldProgress[world].levelprogress[6].unlocked)
                ++count;

            if (worldProgress[world].levelprogress[7].unlocked)
                ++count;
        }

        return count;
    }

    /**
     * Gathers the audio, HUD and on-screen control settings into one Options object and writes it
     * to SerializableData.OPTIONS_FILE, and no game progress goes into this file.
     */
    public static void saveOptions()
    {
        SerializableData.Options options = new SerializableData.Options();
        options.setMusicOn(musicOn);
        options.setSoundOn(soundOn);
        options.setAlwaysDisplayHud(alwaysDisplayHud);
        options.setDisplayOSC(displayOsc);
        options.setButtonLeft(buttonLeft);
        options.setButtonRight(buttonRight);
        options.setButtonAction(buttonAction);
        options.setButtonJump(buttonJump);
        SerializableData.Options.save(SerializableData.OPTIONS_FILE, options);
    }

    /**
     * Assigns the loaded objects directly, so afterwards the button fields refer to the vectors
     * returned by the options object rather than the ones the constructor created, and
     * resetButtonPositions then moves those loaded vectors.
     */
    public static void loadOptions()
    {
        SerializableData.Options options = SerializableData.Options.load(SerializableData.OPTIONS_FILE);
        musicOn = options.getMusicOn();
        soundOn = options.getSoundOn();
        alwaysDisplayHud = options.getAlwaysDisplayHud();
        displayOsc = options.getDisplayOSC();
        buttonLeft = options.getButtonLeft();
        buttonRight = options.getButtonRight();
        buttonAction = options.getButtonAction();
        buttonJump = options.getButtonJump();
    }

    /**
     * Stores the run counters, world progress and unlock flags; the per-level flags such as
     * allEggsThisLevel and maxHitPoints are not written.
     */
    public static void saveGame()
    {
        SerializableData.SaveGame game = new SerializableData.SaveGame();
        game.setCoins(coins);
        game.setLives(lives);
        game.setShooterpoints(shooterPoints);
        game.setBossesDefeated(bossesDefeated);
        game.setTutorialOn(tutorialOn);
        game.setEnemies(enemiesDefeated);
        game.setSecrets(secretsFound);
        game.setTreasures(treasuresFound);
        game.setLivesspend(livesSpent);
        game.setFivestarruns(fiveStarRuns);
        game.setWorldProgress(worldProgress);
        game.setShooterUnlocked(shooterUnlocked);
        game.setFivelivesUnlocked(fiveLivesUnlocked);
        game.setHealthUnlocked(healthUnlocked);
        game.setTempleUnlocked(templeUnlocked);
        game.setFacebookUnlocked(facebookUnlocked);
        game.setTwitterUnlocked(twitterUnlocked);
        game.setYoutubeUnlocked(youtubeUnlocked);
        game.setRategameUnlocked(rateGameUnlocked);
        game.save(SerializableData.SAVE_GAME_FILE);
    }

    /**
     * Restores what saveGame writes and replaces the worldProgress array with the loaded one.
     * maxHitPoints is not restored here, so it keeps its current value until resetSession derives
     * it from healthUnlocked.
     */
    public static void loadGame()
    {
        SerializableData.SaveGame game = SerializableData.SaveGame.load(SerializableData.SAVE_GAME_FILE);
        worldProgress = game.getWorldProgresses();
        lives = game.getLives();
        coins = game.getCoins();
        shooterPoints = game.getShooterpoints();
        bossesDefeated = game.getBossesDefeated();
        tutorialOn = game.getTutorialOn();
        enemiesDefeated = game.getEnemies();
        secretsFound = game.getSecrets();
        treasuresFound = game.getTresures();
        livesSpent = game.getLivesspend();
        fiveStarRuns = game.getFivestarruns();
        shooterUnlocked = game.getShooterUnlocked();
        fiveLivesUnlocked = game.getFivelivesUnlocked();
        healthUnlocked = game.getHealthUnlocked();
        templeUnlocked = game.getTempleUnlocked();
        facebookUnlocked = game.getFacebookUnlocked();
        twitterUnlocked = game.getTwitterUnlocked();
        youtubeUnlocked = game.getYoutubeUnlocked();
        rateGameUnlocked = game.getRategameUnlocked();
    }
}
