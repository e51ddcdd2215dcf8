/*
 * Holds a tile grid loaded from a JSON map with tilelayer and objectgroup layers, and draws the
 * part of it under the camera. drawBack draws Tile Layer 1 and Tile Layer 2, and drawFront draws
 * Tile Layer 3. The load overload taking a Hero also places pickups, platforms, enemies and the
 * hero's start through LevelManager and Hero. The toggle methods and openExit rewrite tile types
 * and frame ids in place. update decays a screen shake that both draw methods apply vertically.
 * Static screen and pixel sizes are shared with classes such as Effect and LevelItem.
 */
package com.quatelix.huey;

import java.io.InputStream;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FileStorage;
import unnamed.SpriteBatcher;
import unnamed.Texture;

public final class Level {

        /**
         * Fixed view size in pixels; centerX and centerY hold half of it.
         */
        public static int screenWidth = 480;
        public static int screenHeight = 320;
        public static int centerX = 240;
        public static int centerY = 160;

        GameConstants background;

        /**
         * Map size in pixels, set by allocate. Because these are static, the most recently loaded
         * level decides them for every reader.
         */
        public static int pixelWidth, pixelHeight;

        // Shake effect variables
        private float shakeOffsetX, shakeOffsetY, shakeTimer, shakeMagnitude;

        public int width;
        public int height;
        Tile[][] tiles;
        public boolean animatedTileVisible;
        Random randgen;

        /**
         * Counts how many whole tiles fit on screen. The constructor adds one to each count so a
         * partly scrolled view still covers its far edge; for example, a 32-pixel tile gives 10
         * rows, which becomes 11.
         */
        private int viewRows = screenHeight / GameConstants.TILE_SIZE, viewCols = screenWidth / GameConstants.TILE_SIZE;

        public Level() {
                viewRows += 1;
                viewCols += 1;
                randgen = new Random();
        }

        /**
         * Replaces the whole grid with fresh Tile objects, so no ids survive from an earlier
         * level. Both load methods call it before writing any layer data.
         */
        private void allocate(Texture texture, int levelwidth, int levelHeight) {
                // A new GameConstants is built from the texture on every allocate and is used for
                // all tile drawing and timers.
                background = new GameConstants(texture);
                width = levelwidth;
                height = levelHeight;
                // The grid is indexed [row][column] everywhere in this class, that is tiles[y][x].
                tiles = new Tile[levelHeight][levelwidth];
                for (int x = 0; x < levelwidth; x++) {
                        for (int y = 0; y < levelHeight; y++) {
                                tiles[y][x] = new Tile();
                        }
                }
                pixelWidth = GameConstants.TILE_SIZE * levelwidth;
                pixelHeight = GameConstants.TILE_SIZE * levelHeight;
        }

        /** Swaps key and checkpoint tiles across the map */
        public final void toggleKeyTiles() {
                for (int c = 0; c < width; c++) {
                        for (int r = 0; r < height; r++) {
                                // Each key cell becomes a checkpoint with frame 154, and each
                                // checkpoint becomes a key with frame 153. Calling the method
                                // twice restores the map, and cells of other types are untouched.
                                if (tiles[r][c].type == TileType.TILE_KEY) {
                                        tiles[r][c].frame = 154;
                                        tiles[r][c].type = TileType.TILE_CHECKPOINT;
                                } else if (tiles[r][c].type == TileType.TILE_CHECKPOINT) {
                                        tiles[r][c].frame = 153;
                                        tiles[r][c].type = TileType.TILE_KEY;
                                }
                        }
                }
        }

        public final void update(float deltaSeconds) {
                // The background's timers advance by the frame time on every update, whether or
                // not a shake is running.
                background.advanceTimers(deltaSeconds);
                // Each update shrinks the shake by 10% and jumps the phase by 50 to 109 radians,
                // which gives an irregular wobble. Starting from 30, the magnitude drops below 1
                // after 33 updates (30 × 0.9^33 ≈ 0.93). From then on the int cast makes both
                // offsets 0.
                if (shakeMagnitude > 0) {
                        shakeMagnitude *= 0.9f;
                        shakeTimer += (randgen.nextInt(60) + 50);
                        shakeOffsetX = (float) Math.sin(shakeTimer) * (int) shakeMagnitude;
                        shakeOffsetY = (float) Math.cos(shakeTimer) * (int) shakeMagnitude;
                }
        }

        public final void drawBack(SpriteBatcher spriteBatcher) {
                // Splits the camera position into the first visible tile and the pixel offset into
                // it, so cameraX = startCol * TILE_SIZE + offsetX. For example, with 32-pixel
                // tiles, cameraX 70 gives column 2 and offset 6.
                int startCol = Camera.cameraX / GameConstants.TILE_SIZE;
                int startRow = Camera.cameraY / GameConstants.TILE_SIZE;
                int offsetX = Camera.cameraX % GameConstants.TILE_SIZE;
                int offsetY = Camera.cameraY % GameConstants.TILE_SIZE;
                if (shakeMagnitude > 0) {
                        // offsetY is an int, so the compound assignment truncates the float shake
                        // toward zero. Subtracting offsetY below moves every tile vertically by
                        // that amount.
                        offsetY += shakeOffsetY;
                }

                // The flag is cleared only here, and both draw methods only ever set it. drawBack
                // must therefore run before drawFront in a frame for the flag to reflect both
                // passes.
                animatedTileVisible = false;
                for (int row = 0; row < viewRows; row++) {
                        for (int col = 0; col < viewCols; col++) {
                                int tx = col + startCol;
                                int ty = row + startRow;
                                // Cells past the right or bottom edge repeat the last column or
                                // row instead of indexing outside the grid.
                                if (tx > width - 1)
                                        tx = width - 1;
                                if (ty > height - 1)
                                        ty = height - 1;
                                int sprite = tiles[ty][tx].layer1;
                                // Ids above 209 set animatedTileVisible; the id is still passed to
                                // drawTile unchanged.
                                if (sprite > 209) {
                                        animatedTileVisible = true;
                                }
                                background.drawTile(spriteBatcher, col * GameConstants.TILE_SIZE - offsetX, row
                                                * GameConstants.TILE_SIZE - offsetY, sprite);

                                // Tile Layer 2 ids are drawn second at the same spot, so they
                                // cover the layer1 tile beneath them.
                                sprite = tiles[ty][tx].frame;
                                if (sprite > 209) {
                                        animatedTileVisible = true;
                                }
                                background.drawTile(spriteBatcher, col * GameConstants.TILE_SIZE - offsetX, row
                                                * GameConstants.TILE_SIZE - offsetY, sprite);
                        }
                }
        }

        /**
         * Uses the same camera split, shake offset and edge clamping as drawBack, but draws only
         * layer3. It can set animatedTileVisible but never clears it.
         */
        public final void drawFront(SpriteBatcher spriteBatcher) {
                int startCol = Camera.cameraX / GameConstants.TILE_SIZE;
                int startRow = Camera.cameraY / GameConstants.TILE_SIZE;
                int offsetX = Camera.cameraX % GameConstants.TILE_SIZE;
                int offsetY = Camera.cameraY % GameConstants.TILE_SIZE;
                if (shakeMagnitude > 0) {
                        offsetY += shakeOffsetY;
                }

                for (int row = 0; row < viewRows; row++) {
                        for (int col = 0; col < viewCols; col++) {
                                int tx = col + startCol;
                                int ty = row + startRow;
                                if (tx > width - 1)
                                        tx = width - 1;
                                if (ty > height - 1)
                                        ty = height - 1;
                                int sprite = tiles[ty][tx].layer3;
                                if (sprite > 209) {
                                        animatedTileVisible = true;
                                }
                                background.drawTile(spriteBatcher, col * GameConstants.TILE_SIZE - offsetX, row
                                                * GameConstants.TILE_SIZE - offsetY, sprite);
                        }
                }
        }

        public final void startShake() {
                // A new shake always restarts at magnitude 30 with a random phase of 0 to 359,
                // replacing any shake already in progress.
                shakeMagnitude = 30;
                shakeTimer = randgen.nextInt(360);
        }

        /** Puts the hero back at the level start (time-trial start) */
        public final void reset(Hero hero) {
                // Copies the position held by hero.player into the hero first, so hero.reset()
                // runs with the hero already at that spot.
                hero.position.set(hero.player.position);
                hero.reset();
        }

        /** Swaps exit and portal tiles across the map */
        public final void toggleExitTiles() {
                for (int c = 0; c < width; c++) {
                        for (int r = 0; r < height; r++) {
                                // Exit cells become portals with frame 184, and portals become
                                // exits with frame 183. A second call undoes the first.
                                if (tiles[r][c].type == TileType.TILE_EXIT) {
                                        tiles[r][c].frame = 184;
                                        tiles[r][c].type = TileType.TILE_PORTAL;
                                } else if (tiles[r][c].type == TileType.TILE_PORTAL) {
                                        tiles[r][c].frame = 183;
                                        tiles[r][c].type = TileType.TILE_EXIT;
                                }
                        }
                }
        }

        /** Swaps door and flag tiles across the map */
        public final void toggleDoorTiles() {
                for (int c = 0; c < width; c++) {
                        for (int r = 0; r < height; r++) {
                                // Door cells become flags with frame 169, and flags become doors
                                // with frame 168. A second call undoes the first.
                                if (tiles[r][c].type == TileType.TILE_DOOR) {
                                        tiles[r][c].frame = 169;
                                        tiles[r][c].type = TileType.TILE_FLAG;
                                } else if (tiles[r][c].type == TileType.TILE_FLAG) {
                                        tiles[r][c].frame = 168;
                                        tiles[r][c].type = TileType.TILE_DOOR;
                                }
                        }
                }
        }

        /** Clears the closed exit tiles (id 197) from the map and notifies the player state */
        public final void openExit(Hero hero) {
                for (int c = 0; c < width; c++) {
                        for (int r = 0; r < height; r++) {
                                // Only cells whose Tile Layer 2 id is 197 are cleared to 0; their
                                // collision type keeps its loaded value.
                                if (tiles[r][c].frame == 197)
                                        tiles[r][c].frame = 0;
                        }
                }
                // hero.player.markEnded() runs once after the scan, whether zero or many cells
                // changed.
                hero.player.markEnded();
        }

        /**
         * Loads only the tile layers of the named file and ignores object groups. It returns false
         * on any exception, in which case allocate may already have replaced the grid and left it
         * partly filled.
         */
        public final boolean load(FileStorage fileIO, Texture texture, String fileName) {
                boolean loadSuccess = false;
                try {
                        InputStream file = fileIO.openStream(fileName);
                        byte[] buf = new byte[file.available()];
                        while (file.read(buf) != -1) {
                        }
                        file.close();

                        // The bytes are decoded with the platform's default charset before JSON
                        // parsing.
                        final JSONObject tiledmap = new JSONObject(new String(buf));
                        // The grid and the static pixel sizes are set from the map's width and
                        // height before any layer is read.
                        allocate(texture, tiledmap.getInt("width"), tiledmap.getInt("height"));

                        final JSONArray layers = tiledmap.getJSONArray("layers");
                        JSONObject currentlayer;
                        String layertype;
                        for (int layerIndex = 0; layerIndex < layers.length(); layerIndex++) {
                                currentlayer = layers.getJSONObject(layerIndex);
                                layertype = currentlayer.getString("type");
                                if (layertype.equals("tilelayer")) {

                                        final JSONArray mapdata = currentlayer.getJSONArray("data");
                                        final String layername = currentlayer.getString("name");

                                        if (mapdata != null) {
                                                int tx, ty, tid;
                                                for (int i = 0; i < mapdata.length(); i++) {
                                                        // Layer data is row-major, so with width 30, index
                                                        // 65 lands at column 5, row 2.
                                                        tx = i % width;
                                                        ty = i / width;
                                                        tid = mapdata.getInt(i);

                                                        // Layers are matched by exact name; a tile layer
                                                        // with any other name is read but nothing is stored.
                                                        if (layername.equals("Tile Layer 1")) {
                                                                tiles[ty][tx].layer1 = tid;
                                                        } else if (layername.equals("Tile Layer 2")) {
                                                                tiles[ty][tx].frame = tid;
                                                        } else if (layername.equals("Tile Layer 3")) {
                                                                tiles[ty][tx].layer3 = tid;
                                                        } else if (layername.equals("Collision Layer")) {
                                                                // Collision ids are stored relative to 225 and
                                                                // clamped at 0. For example, tid 227 gives type 2,
                                                                // and an empty cell with tid 0 gives -225, which is
                                                                // clamped to 0.
                                                                tiles[ty][tx].type = tid - 225;
                                                                if (tiles[ty][tx].type < 0)
                                                                        tiles[ty][tx].type = 0;
                                                        } else if (layername.equals("Shadow Collision Layer")) {
                                                                tiles[ty][tx].shadowCollision = tid - 225;
                                                                if (tiles[ty][tx].shadowCollision < 0)
                                                                        tiles[ty][tx].shadowCollision = 0;
                                                        }
                                                }
                                        }
                                }
                        }
                        // Reached only after every layer was parsed without an exception.
                        loadSuccess = true;
                }

                catch (Exception e) {
                }
                return loadSuccess;
        }

        /**
         * Chooses the map file from GameProgress and fills the tile grid the same way as the
         * single-file load. It also creates pickups, platforms and enemies through levelmanager
         * and sets up the hero from the Properties layer. It returns false on any exception,
         * possibly after the grid was already replaced.
         */
        public final boolean load(FileStorage fileIO, Texture texture, Hero hero, LevelManager levelmanager) {
                boolean loadSuccess = false;
                try {
                        StringBuilder path = new StringBuilder();
                        String mapPath;

                        // Either tutorial flag overrides the world, boss and level selection.
                        if (GameProgress.tutorialOn || GameProgress.tutorialSelected) {
                                mapPath = "maps/cutscenes/tutorial.json";
                        } else {
                                path.append("maps/");

                                // Check for world in GameProgress
                                if (GameProgress.currentWorld == 0) {
                                        path.append("world1/");
                                } else if (GameProgress.currentWorld == 1) {
                                        path.append("world2/");
                                } else if (GameProgress.currentWorld == 2) {
                                        path.append("world3/");
                                } else if (GameProgress.currentWorld == 3) {
                                        path.append("world4/");
                                } else if (GameProgress.currentWorld == 4) {
                                        path.append("world5/");
                                } else {
                                        path.append("world1/");
                                }

                                // Check for boss in Game Progess
                                if (GameProgress.bossStage) {
                                        path.append("boss.json");
                                } else {
                                        // Check for level in GameProgress
                                        if (GameProgress.currentLevel < GameProgress.levelsPerWorld) {
                                                path.append("level");
                                                path.append(GameProgress.currentLevel + 1);
                                                path.append(".json");
                                        }
                                }
                                mapPath = path.toString();
                        }

                        InputStream file = fileIO.openStream(mapPath);
                        byte[] buf = new byte[file.available()];
                        while (file.read(buf) != -1) {
                        }
                        file.close();

                        final JSONObject tiledmap = new JSONObject(new String(buf));
                        // As in the single-file load, the grid is sized from the map before tiles
                        // or objects are placed.
                        allocate(texture, tiledmap.getInt("width"), tiledmap.getInt("height"));

                        final JSONArray layers = tiledmap.getJSONArray("layers");
                        JSONObject currentlayer;
                        String layertype;
                        for (int layerIndex = 0; layerIndex < layers.length(); layerIndex++) {
                                currentlayer = layers.getJSONObject(layerIndex);
                                layertype = currentlayer.getString("type");
                                if (layertype.equals("tilelayer")) {
                                        final JSONArray mapdata = currentlayer.getJSONArray("data");
                                        final String layername = currentlayer.getString("name");
                                        if (mapdata != null) {
                                                int tx, ty, tid;
                                                // Uses the same row-major decoding, layer names and
                                                // 225-based collision offset as the single-file
                                                // load.
                                                for (int m = 0; m < mapdata.length(); m++) {
                                                        tx = m % width;
                                                        ty = m / width;
                                                        tid = mapdata.getInt(m);
                                                        if (layername.equals("Tile Layer 1")) {
                                                                tiles[ty][tx].layer1 = tid;
                                                        } else if (layername.equals("Tile Layer 2")) {
                                                                tiles[ty][tx].frame = tid;
                                                        } else if (layername.equals("Tile Layer 3")) {
                                                                tiles[ty][tx].layer3 = tid;
                                                        } else if (layername.equals("Collision Layer")) {
                                                                tiles[ty][tx].type = tid - 225;
                                                                if (tiles[ty][tx].type < 0)
                                                                        tiles[ty][tx].type = 0;
                                                        } else if (layername.equals("Shadow Collision Layer")) {
                                                                tiles[ty][tx].shadowCollision = tid - 225;
                                                                if (tiles[ty][tx].shadowCollision < 0)
                                                                        tiles[ty][tx].shadowCollision = 0;
                                                        }
                                                }
                                        }
                                } else if (layertype.equals("objectgroup")) {
                                        // Object groups are handled in file order, and each
                                        // object's x and y are read as ints.
                                        final JSONArray mapdata = currentlayer.getJSONArray("objects");
                                        final String layername = currentlayer.getString("name");
                                        // tiles was set by allocate above, so this check holds
                                        // once the map dimensions were read.
                                        if (tiles != null) {
                                                JSONObject obj, qualities;
                                                String name;
                                                for (int i = 0; i < mapdata.length(); i++) {
                                                        obj = mapdata.getJSONObject(i);
                                                        if (layername.equals("Pickups")) {
                                                                // Pickup objects pass only their name and position
                                                                // to levelmanager.addItem.
                                                                levelmanager.addItem(obj.getString("name"), obj.getInt("x"),
                                                                                obj.getInt("y"));
                                                        } else if (layername.equals("Dynamic Platforms")) {
                                                                // Platforms and enemies need a properties object
                                                                // with distance and direction. With org.json, a
                                                                // missing key throws, which ends the whole load with
                                                                // false.
                                                                qualities = obj.getJSONObject("properties");
                                                                levelmanager.addPlatform(obj.getString("name"), obj.getInt("x"),
                                                                                obj.getInt("y"), qualities.getInt("distance"),
                                                                                qualities.getInt("direction"));
                                                        } else if (layername.equals("Enemies")) {
                                                                qualities = obj.getJSONObject("properties");
                                                                name = obj.getString("name");
                                                                levelmanager.addEnemy(name, obj.getInt("x"), obj.getInt("y"),
                                                                                qualities.getInt("distance"), qualities.getInt("direction"));
                                                        } else if (layername.equals("Properties")) {
                                                                qualities = obj.getJSONObject("properties");
                                                                // The hero's start position, resetMode,
                                                                // targetSeconds and startFacing are all written
                                                                // before hero.reset(), so the reset sees them. If
                                                                // there are several Properties objects, the last one
                                                                // wins.
                                                                hero.setPosition(obj.getInt("x"), obj.getInt("y"));
                                                                hero.resetMode = qualities.getInt("state");
                                                                hero.player.targetSeconds = qualities.getInt("time");
                                                                hero.startFacing = qualities.getInt("direction");
                                                                hero.reset();
                                                        }
                                                }
                                        }
                                }
                        }
                        // Set only after every tile layer and object group was processed without
                        // an exception.
                        loadSuccess = true;
                }

                catch (Exception e) {
                }
                return loadSuccess;
        }

}
