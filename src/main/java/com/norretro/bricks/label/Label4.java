package com.norretro.bricks.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

/**
 * A Label laid out with GlyphLayout3, so the letter spacing (setModkern) and the space between
 * lines (setModLineHeight) can be changed. Both are in font units, scaled with the font. Label
 * still draws the font cache that layout fills; wrapping and ellipsis are not supported.
 */
public class Label4 extends Label {
    /**
     * Static like Label's own, because Label's constructor asks for the preferred size before this
     * class's fields exist.
     */
    private static final GlyphLayout3 prefSizeLayout = new GlyphLayout3();
    private final GlyphLayout3 layout = new GlyphLayout3();
    private float modkern;
    private float modLineHeight;

    public Label4(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setModkern(float modkern) {
        this.modkern = modkern;
        invalidateHierarchy();
    }

    public void setModLineHeight(float modLineHeight) {
        this.modLineHeight = modLineHeight;
        invalidateHierarchy();
    }

    /**
     * Places the text in the label as Label does: the whole text by the label alignment, each
     * line within the text width by the line alignment.
     */
    @Override
    public void layout() {
        float width = getWidth(), height = getHeight();
        int labelAlign = getLabelAlign();
        boolean flipped = getStyle().font.isFlipped();
        setLayoutText(layout, 0, Align.left);
        float textWidth = layout.width, textHeight = layout.height;
        float x = 0, y = 0;
        if ((labelAlign & Align.left) == 0) {
            if ((labelAlign & Align.right) != 0) {
                x += width - textWidth;
            } else {
                x += (width - textWidth) / 2;
            }
        }
        if ((labelAlign & Align.top) != 0) {
            y += flipped ? 0 : height - textHeight;
            y += getDescent();
        } else if ((labelAlign & Align.bottom) != 0) {
            y += flipped ? height - textHeight : 0;
            y -= getDescent();
        } else {
            y += (height - textHeight) / 2;
        }
        if (!flipped) {
            y += textHeight;
        }
        setLayoutText(layout, textWidth, getLineAlign());
        getBitmapFontCache().setText(layout, x, y);
    }

    @Override
    public float getPrefWidth() {
        setLayoutText(prefSizeLayout, 0, Align.left);
        return prefSizeLayout.width;
    }

    @Override
    public float getPrefHeight() {
        setLayoutText(prefSizeLayout, 0, Align.left);
        return prefSizeLayout.height - getDescent() * 2;
    }

    /**
     * Lays out the text with the label's font scale, modkern and extra line height, then gives the
     * shared font back its own scale and line height.
     */
    private void setLayoutText(GlyphLayout3 glyphLayout, float targetWidth, int halign) {
        BitmapFont font = getBitmapFontCache().getFont();
        BitmapFontData data = font.getData();
        float oldScaleX = data.scaleX, oldScaleY = data.scaleY;
        boolean scaled = isFontScaled();
        if (scaled) {
            data.setScale(getFontScaleX(), getFontScaleY());
        }
        float lineHeight = data.lineHeight, down = data.down;
        float extra = modLineHeight * data.scaleY;
        data.lineHeight += extra;
        data.down += data.flipped ? extra : -extra;
        StringBuilder text = getText();
        glyphLayout.setModkerning(modkern);
        glyphLayout.setText(font, text, 0, text.length, Color.WHITE, targetWidth, halign, false, null);
        data.lineHeight = lineHeight;
        data.down = down;
        if (scaled) {
            data.setScale(oldScaleX, oldScaleY);
        }
    }

    /**
     * The font's descent at the label's font scale.
     */
    private float getDescent() {
        BitmapFont font = getStyle().font;
        if (!isFontScaled()) {
            return font.getDescent();
        }
        return font.getDescent() * getFontScaleY() / font.getScaleY();
    }

    private boolean isFontScaled() {
        return getFontScaleX() != 1 || getFontScaleY() != 1;
    }
}
