/*
 * Loads one background texture chosen by layout number, slices it into four layer regions, and
 * draws them every frame as horizontally repeating parallax bands that scroll with Camera.cameraX.
 * The constructor fixes the texture, the regions and a default tile size from the first region.
 * For each band, draw calls computeOffset with a divisor (8, 4, 3 or 2) to set drawX and drawY,
 * then draws two or three copies side by side. Some layouts briefly replace tileWidth with the
 * width of a wider or narrower layer and set it back afterwards, so computeOffset wraps each band
 * on the width of the layer being drawn.
 */
package com.quatelix.huey;

import com.quatelix.framework.impl.AndroidGame;

import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

public final class Background {
    Texture backgroundImage;
    TextureRegion regions[];
    /**
     * Sizes passed to computeOffset and drawSprite; tileHeight is 320 for every layout, while draw
     * temporarily replaces tileWidth for layers of a different width.
     */
    private int tileWidth, tileHeight;
    private float drawX, drawY;
    /**
     * height stays 0, so drawY depends only on the screen height and the tile height.
     */
    private int scrollX, height;
    private int layout;

    public Background(final AndroidGame game, int srcLayout) {
        layout = srcLayout;
        scrollX = 0;
        height = 0;
        // When GameProgress.showBackground is false, layout becomes 0, which matches no case in
        // draw, so nothing is drawn; the texture and regions are still loaded from srcLayout.
        if (!GameProgress.showBackground) layout = 0;
        // Layouts 1 and 3 read different parts of background1.png; any value other than 1–4 uses
        // background4.png, but values outside 1–5 match no case in draw.
        if (srcLayout == 1 || srcLayout == 3) {
            backgroundImage =
                    new Texture(game, "gfx/background1.png");
        } else if (srcLayout == 2) {
            backgroundImage =
                    new Texture(game, "gfx/background2.png");
        } else if (srcLayout == 4) {
            backgroundImage =
                    new Texture(game, "gfx/background3.png");
        } else {
            backgroundImage =
                    new Texture(game, "gfx/background4.png");
        }
        regions = new TextureRegion[4];
        // Layouts 2 and 5 use identical slicing on different textures; layout 3's fourth region is
        // zero-sized and case 3 in draw never uses it.
        if (srcLayout == 1) {
            regions[0] = new TextureRegion(backgroundImage, 1, 0, 254, 320);
            regions[1] = new TextureRegion(backgroundImage, 257, 0, 254, 320);
            regions[2] = new TextureRegion(backgroundImage, 513, 0, 254, 320);
            regions[3] = new TextureRegion(backgroundImage, 1, 320, 382, 320);
        } else if (srcLayout == 2) {
            regions[0] = new TextureRegion(backgroundImage, 1, 0, 478, 320);
            regions[1] = new TextureRegion(backgroundImage, 481, 0, 478, 320);
            regions[2] = new TextureRegion(backgroundImage, 1, 320, 478, 320);
            regions[3] = new TextureRegion(backgroundImage, 481, 320, 478, 320);
        } else if (srcLayout == 3) {
            regions[0] = new TextureRegion(backgroundImage, 385, 320, 382, 320);
            regions[1] = new TextureRegion(backgroundImage, 1, 640, 382, 320);
            regions[2] = new TextureRegion(backgroundImage, 385, 640, 382, 320);
            regions[3] = new TextureRegion(backgroundImage, 0, 0, 0, 0);
        } else if (srcLayout == 4) {
            regions[0] = new TextureRegion(backgroundImage, 1, 0, 254, 320);
            regions[1] = new TextureRegion(backgroundImage, 257, 0, 542, 320);
            regions[2] = new TextureRegion(backgroundImage, 1, 320, 350, 320);
            regions[3] = new TextureRegion(backgroundImage, 353, 320, 286, 320);
        } else {
            regions[0] = new TextureRegion(backgroundImage, 1, 0, 478, 320);
            regions[1] = new TextureRegion(backgroundImage, 481, 0, 478, 320);
            regions[2] = new TextureRegion(backgroundImage, 1, 320, 478, 320);
            regions[3] = new TextureRegion(backgroundImage, 481, 320, 478, 320);
        }
        // By the values above, the default width is 254 for layouts 1 and 4, 382 for layout 3 and
        // 478 otherwise.
        tileWidth = regions[0].getWidth();
        tileHeight = regions[0].getHeight();
    }

    /**
     * Larger divisors scroll a band more slowly. For a non-negative cameraX, the modulo keeps
     * scrollX in (-tileWidth, 0], so copies drawn a whole tile apart wrap seamlessly. Example:
     * cameraX 1000, speed 4 and tileWidth 478 give 250 % 478 = 250, so scrollX is -250 and drawX
     * is -11, the centre of the first tile.
     */
    private void computeOffset(int speed) {
        scrollX = 0 - Camera.cameraX / speed % tileWidth;
        drawX = scrollX;
        drawX += (int) (tileWidth / 2);
        // drawY is the centre of a band tileHeight tall whose edge sits height pixels in from
        // Level.screenHeight; with 320-pixel tiles and height 0 that is screenHeight - 160.
        drawY = Level.screenHeight - height;
        drawY -= tileHeight / 2;
    }

    /**
     * Every band of a layout goes into one batch with the layout's texture, drawn from divisor 8
     * down to divisor 2.
     */
    public final void draw(final SpriteBatcher batcher) {
        switch (layout) {
            case 1: {
                batcher.beginBatch(backgroundImage);
                // Three 254-wide copies span from scrollX to scrollX + 762, so at least the first
                // 508 pixels from x 0 are covered.
                computeOffset(8);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[0]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[0]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[0]);
                computeOffset(4);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[1]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[1]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[1]);
                computeOffset(3);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[2]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[2]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[2]);
                // Layout 1's last layer is 382 wide, so tileWidth switches before computeOffset to
                // wrap on that width, then goes back to 254 so the next frame's first layers wrap
                // correctly.
                tileWidth = 382;
                computeOffset(2);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[3]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[3]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[3]);
                batcher.endBatch();
                tileWidth = 254;
                break;
            }
            case 2: {
                batcher.beginBatch(backgroundImage);
                // Two 478-wide copies reach more than 478 pixels past x 0, because scrollX is
                // greater than -478.
                computeOffset(8);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[0]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[0]);
                computeOffset(4);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[1]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[1]);
                computeOffset(3);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[2]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[2]);
                computeOffset(2);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[3]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[3]);
                batcher.endBatch();
                break;
            }
            // Layout 3 draws only three bands, all 382 wide, so tileWidth never changes here.
            case 3: {
                batcher.beginBatch(backgroundImage);
                computeOffset(8);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[0]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[0]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[0]);
                computeOffset(4);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[1]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[1]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[1]);
                computeOffset(3);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[2]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[2]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[2]);
                batcher.endBatch();
                break;
            }
            case 4: {
                batcher.beginBatch(backgroundImage);
                computeOffset(8);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[0]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[0]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[0]);
                // Layout 4's later layers are 542, 350 and 286 wide; each change comes before its
                // computeOffset, and the final 254 restores the width of regions[0] for the next
                // call.
                tileWidth = 542;
                computeOffset(4);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[1]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[1]);
                tileWidth = 350;
                computeOffset(3);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[2]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[2]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[2]);
                tileWidth = 286;
                computeOffset(2);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[3]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[3]);
                batcher.drawSprite(drawX + (tileWidth * 2), drawY, tileWidth, tileHeight, regions[3]);
                tileWidth = 254;
                batcher.endBatch();
                break;
            }
            // Layout 5 uses the same 478-wide slicing as layout 2, but from background4.png.
            case 5: {
                batcher.beginBatch(backgroundImage);
                computeOffset(8);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[0]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[0]);
                computeOffset(4);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[1]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[1]);
                computeOffset(3);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[2]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[2]);
                computeOffset(2);
                batcher.drawSprite(drawX, drawY, tileWidth, tileHeight, regions[3]);
                batcher.drawSprite(drawX + tileWidth, drawY, tileWidth, tileHeight, regions[3]);
                batcher.endBatch();
                break;
            }
        }
    }
}
