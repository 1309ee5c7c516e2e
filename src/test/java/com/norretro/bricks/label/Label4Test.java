package com.norretro.bricks.label;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

/**
 * Label4's letter spacing and line spacing, on a two-glyph font that needs no GL: the font keeps
 * its metrics and skips the glyph regions.
 */
class Label4Test {

    @Test
    void modkernAndLineHeightChangeThePreferredSize(@TempDir File dir) {
        FileHandle fnt = new FileHandle(new File(dir, "t.fnt"));
        fnt.writeString("info face=\"t\" size=10 padding=0,0,0,0 spacing=0,0\n"
                + "common lineHeight=12 base=10 scaleW=64 scaleH=64 pages=1 packed=0\n"
                + "page id=0 file=\"t.png\"\n"
                + "char id=32 x=0 y=0 width=0 height=0 xoffset=0 yoffset=0 xadvance=5 page=0\n"
                + "char id=65 x=0 y=0 width=8 height=10 xoffset=0 yoffset=0 xadvance=9 page=0\n"
                + "char id=66 x=8 y=0 width=8 height=10 xoffset=0 yoffset=0 xadvance=9 page=0\n", false);
        BitmapFont font = new BitmapFont(new BitmapFontData(fnt, false), new TextureRegion(), false) {
            @Override
            protected void load(BitmapFontData data) {
            }
        };
        Label4 label = new Label4("AB\nAB", new Label.LabelStyle(font, null));
        float width = label.getPrefWidth();
        float height = label.getPrefHeight();

        // Two more units after each of the two glyphs of the widest line.
        label.setModkern(2);
        assertEquals(width + 4, label.getPrefWidth(), 0.0001f);
        assertEquals(height, label.getPrefHeight(), 0.0001f);
        // One line break, three more units.
        label.setModLineHeight(3);
        assertEquals(height + 3, label.getPrefHeight(), 0.0001f);
        // The shared font is left as it was.
        assertEquals(12, font.getLineHeight(), 0.0001f);

        // Scaled with the font.
        label.setFontScale(0.5f);
        assertEquals((width + 4) / 2, label.getPrefWidth(), 0.0001f);
    }
}
