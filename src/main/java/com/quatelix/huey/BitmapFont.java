/*
 * Cuts a texture into forty 10x10 glyph regions, ten per row with a 1-pixel gap, and draws strings
 * by mapping each character to one of those glyph indexes.
 */
package com.quatelix.huey;

import unnamed.SpriteBatcher;
import unnamed.Texture;
import unnamed.TextureRegion;

public final class BitmapFont {

        int charWidth = 10;
        int charHeight = 10;
        private static int glyphCount = 40;
        private static int glyphGap = 1;
        public final TextureRegion[] glyphs = new TextureRegion[glyphCount];

        public BitmapFont(Texture texture, int offsetX, int offsetY) {
                int x = offsetX;
                int y = offsetY;
                for (int i = 0; i < glyphCount; i++) {
                        this.glyphs[i] = new TextureRegion(texture, x, y, 10.0F, 10.0F);
                        x += charWidth + glyphGap;
                        // Wraps to the next glyph row after ten glyphs, because ten steps of 11
                        // pixels end exactly at offsetX + 110.
                        if (x == offsetX + (charWidth + glyphGap) * 10) {
                                x = offsetX;
                                y += charHeight + glyphGap;
                        }
                }
        }

        /**
         * Draws the string as a line of glyphs; only lowercase letters and digits are drawn
         */
        public final void drawText(SpriteBatcher spriteBatcher, String s, int x, int y) {
                int len = s.length();
                for (int i = 0; i < len; i++) {
                        // Lowercase letters map to glyphs 0 to 25 and digits to 30 to 39. For
                        // example, 'b' gives 66 - 65 = 1 and '5' gives 21 + 14 = 35. Any other
                        // character gets -1 and is skipped.
                        int c = s.charAt(i) - 32;
                        if (c >= 'a' - 32 && c <= 'z' - 32)
                                c -= 'a' - 32;
                        else if (c >= '0' - 32 && c <= '9' - 32)
                                c -= '0' - 32 - 30;
                        else
                                c = -1;
                        if ((c >= 0) && (c <= glyphs.length - 1)) {
                                spriteBatcher.drawSprite(x, y, charWidth, charHeight, glyphs[c]);
                        }
                        // The pen moves 8 pixels even for skipped characters, so spaces and
                        // unsupported characters still leave a gap.
                        x += charWidth - 2;
                }
        }
}
