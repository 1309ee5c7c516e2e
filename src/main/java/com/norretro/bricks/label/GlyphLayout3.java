/*
 * Lays out text into pooled glyph runs like the libGDX GlyphLayout, with an extra modkerning
 * spacing added to every glyph advance. setText scans the text, cutting a run at each newline and
 * color tag, fills each run through getGlyphs, then either splits overflowing runs with wrap or
 * cuts them with truncate, and finally shifts lines for alignment and sets width and height. Color
 * tags are read by parseColorMarkup, which pushes pooled colors onto colorStack; setText frees
 * them and empties the stack before it returns. Runs and colors are obtained from and returned to
 * libGDX Pools.
 */
package com.norretro.bricks.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class GlyphLayout3 extends GlyphLayout {
    /**
     * Extra spacing in font units added to each glyph advance, multiplied by scaleX together with
     * the advance.
     */
    private float modkerning;
    /**
     * Colors active during one setText call; index 0 is the caller's color and pushed entries come
     * from the color pool.
     */
    private final Array<Color> colorStack = new Array(4);

    public GlyphLayout3() {
    }

    public void setText(BitmapFont font, CharSequence str) {
        // No wrapping and no truncation.
        this.setText(font, str, 0, str.length(), font.getColor(), 0.0F, Align.left, false, null);
    }

    public void setText(BitmapFont font, CharSequence str, Color color, float targetWidth, int halign, boolean wrap) {
        this.setText(font, str, 0, str.length(), color, targetWidth, halign, wrap, null);
    }

    public void setText(BitmapFont font, CharSequence str, int start, int end, Color color, float targetWidth, int halign, boolean wrap, String truncate) {
        // A truncation string forces wrapping; otherwise wrapping is off when the target is no
        // wider than one space, e.g. spaceXadvance 8 and targetWidth 5.
        wrap = truncate != null ? true : (targetWidth <= font.getData().spaceXadvance ? false : wrap);
        BitmapFontData fontData = font.getData();
        boolean markupEnabled = fontData.markupEnabled;
        Pool<GlyphRun> glyphRunPool = Pools.get(GlyphRun.class);
        Array<GlyphRun> runs = this.runs;
        // Runs from the previous layout go back to the pool before reuse.
        glyphRunPool.freeAll(runs);
        runs.clear();
        Array<Color> colorStack = this.colorStack;
        colorStack.add(color);
        Pool<Color> colorPool = Pools.get(Color.class);
        Color nextColor = color;
        float x = 0.0F;
        float down = 0.0F;
        float maxWidth = 0.0F;
        int newlines = 0;
        int blankLines = 0;
        // colorRunStart scans ahead while start marks where the pending text segment begins.
        int colorRunStart = start;

        outer:
        while(true) {
            boolean colorRun = false;
            boolean runEnded = false;
            int endIndex;
            // At the end of input the rest is flushed as a final segment; when nothing is left the
            // loop stops.
            if (colorRunStart == end) {
                if (start == end) {
                    break;
                }

                endIndex = end;
            } else {
                int nextIndex = colorRunStart + 1;
                char ch = str.charAt(colorRunStart);
                if (ch != '\n') {
                    int count = -1;
                    if (ch == '[' && markupEnabled) {
                        count = this.parseColorMarkup(str, nextIndex, end, colorPool);
                    }
                    // A tag was read: the segment ends before "[" and scanning resumes after "]".
                    // For "[#ff0000]" at index 5, the parser returns 7, count becomes 8 and
                    // scanning resumes at 14.
                    if (count >= 0) {
                        ++count;
                        nextColor = colorStack.peek();
                        colorRunStart = nextIndex + count;
                        endIndex = nextIndex - 1;
                        colorRun = true;
                    } else if (count == -2) {
                        // "[[" is an escaped bracket and does not end the run
                        colorRunStart = nextIndex + 1;
                        continue;
                    } else {
                        // An ordinary character; endIndex -1 means no segment is finished yet.
                        colorRunStart = nextIndex;
                        endIndex = -1;
                    }
                } else {
                    runEnded = true;
                    colorRunStart = nextIndex;
                    endIndex = nextIndex - 1;
                }
            }

            if (endIndex != -1) {
                // An empty segment, such as two adjacent tags or a blank line, makes no run but
                // still handles the newline below.
                if (endIndex != start) {
                    GlyphRun run = glyphRunPool.obtain();
                    run.color.set(color);
                    run.x = x;
                    run.y = down;
                    this.getGlyphs(str, fontData, start, endIndex, colorRun, run);
                    // A run can be empty when every character lacked a glyph and the font has no
                    // missing glyph.
                    if (run.glyphs.size == 0) {
                        glyphRunPool.free(run);
                    } else {
                        runs.add(run);
                        float[] xAdvances = run.xAdvances.items;
                        int n = run.xAdvances.size;

                        for(int ii = 0; ii < n; ++ii) {
                            float xAdvance = xAdvances[ii];
                            x += xAdvance;
                            // Wraps only when at least one glyph stays on the line and the visible
                            // right edge of the previous glyph, not just its advance, passes the
                            // target by more than a small tolerance.
                            if (wrap && x > targetWidth && ii > 1
                                    && x - xAdvance + (run.glyphs.get(ii - 1).xoffset + run.glyphs.get(ii - 1).width) * fontData.scaleX - 1.0E-4F > targetWidth) {
                                if (truncate != null) {
                                    this.truncate(fontData, run, targetWidth, truncate, ii, glyphRunPool);
                                    x = run.x + run.width;
                                    // Truncation ends the whole layout; any text after this run is
                                    // dropped.
                                    break outer;
                                }

                                int wrapIndex = ii - 1;
                                int breakIndex = fontData.getWrapIndex(run.glyphs, ii);
                                // The font's break point is used when it lies inside the run, and
                                // a break at 0 is accepted only when the run does not start the
                                // line, so the whole run may move down.
                                if ((run.x != 0.0F || breakIndex != 0) && breakIndex < run.glyphs.size) {
                                    wrapIndex = breakIndex;
                                }

                                GlyphRun first = run;
                                if (wrapIndex != 0) {
                                    run = this.wrap(fontData, run, glyphRunPool, wrapIndex, ii);
                                    runs.add(run);
                                }

                                // The width of the part left behind counts toward maxWidth before
                                // the tail is moved to the next line.
                                maxWidth = Math.max(maxWidth, first.x + first.width);
                                down += fontData.down;
                                ++newlines;
                                run.x = 0.0F;
                                run.y = down;
                                n = run.xAdvances.size;
                                xAdvances = run.xAdvances.items;
                                x = 0.0F;
                                // Setting ii to -1 restarts measurement at the first advance of
                                // the moved run.
                                ii = -1;
                                continue;
                            }

                            // Only advances that did not cause a wrap add to the run's width.
                            run.width += xAdvance;
                        }
                    }
                }

                // Blank lines move down by down times blankLineScale and are counted apart from
                // ordinary newlines for the height.
                if (runEnded) {
                    maxWidth = Math.max(maxWidth, x);
                    float add = fontData.down;
                    if (endIndex == start) {
                        add *= fontData.blankLineScale;
                        ++blankLines;
                    } else {
                        ++newlines;
                    }

                    down += add;
                    x = 0.0F;
                }

                // The next segment starts after the tag or newline and uses the color that tag
                // selected.
                start = colorRunStart;
                color = nextColor;
            }
        }

        maxWidth = Math.max(maxWidth, x);
        int i = 1;

        // Starts at 1 because index 0 is the caller's color, not a pooled one.
        for(int n = colorStack.size; i < n; ++i) {
            colorPool.free(colorStack.get(i));
        }

        colorStack.clear();
        // Align.left needs no shift. Otherwise each line moves right by the leftover width,
        // halved when Align.center is set.
        if ((halign & Align.left) == 0) {
            int n = runs.size;
            int ii = 0;
            float lineWidth = 0.0F;

            // The sentinel differs from any run y, so the first run always starts a new line.
            float lineY = Integer.MIN_VALUE;
            for(i = 0; i < n; ++i) {
                GlyphRun run = runs.get(i);
                // Runs on one line share a y; when y changes, the finished line's runs are
                // shifted. With targetWidth 100, a 60-wide line and center alignment, the shift is
                // 20.
                if (run.y != lineY) {
                    lineY = run.y;
                    float shift = targetWidth - lineWidth;
                    if ((halign & Align.center) != 0) {
                        shift /= 2.0F;
                    }

                    for(; ii < i; ++ii) {
                        runs.get(ii).x += shift;
                    }

                    lineWidth = 0.0F;
                }

                lineWidth += run.width;
            }

            // The last line has no following y change, so it is shifted here.
            float shift = targetWidth - lineWidth;
            if ((halign & Align.center) != 0) {
                shift /= 2.0F;
            }

            while(ii < n) {
                runs.get(ii).x += shift;
                ++ii;
            }
        }

        this.width = maxWidth;
        // With capHeight 20, lineHeight 30, two newlines, one blank line and blankLineScale 0.5,
        // the height is 20 + 60 + 15 = 95.
        this.height = fontData.capHeight + newlines * fontData.lineHeight + blankLines * fontData.lineHeight * fontData.blankLineScale;

    }

    /**
     * Fills the run with one more advance than glyphs: entry 0 is a leading offset, entry k is the
     * advance of glyph k-1 plus modkerning plus its kerning with the next character, and the last
     * entry is a trailing advance, all times scaleX. With xadvance 10, modkerning 2, kerning -1
     * and scaleX 0.5 an entry is 5.5.
     */
    private void getGlyphs(CharSequence str, BitmapFontData fontData, int start, int end, boolean tightBounds, GlyphRun run) {
        boolean markupEnabled = fontData.markupEnabled;
        float scaleX = fontData.scaleX;
        Glyph missingGlyph = fontData.missingGlyph;
        Array<Glyph> glyphs = run.glyphs;
        FloatArray xAdvances = run.xAdvances;
        int count = end - start;
        glyphs.ensureCapacity(count);
        xAdvances.ensureCapacity(count + 1);
        Glyph lastGlyph = null;

        while(start < end) {
            int nextIndex = start + 1;
            char ch = str.charAt(start);
            Glyph glyph = fontData.getGlyph(ch);
            // Characters with no glyph are skipped when the font has no missing glyph, otherwise
            // drawn with it.
            if (glyph == null) {
                if (missingGlyph == null) {
                    start = nextIndex;
                    continue;
                }

                glyph = missingGlyph;
            }

            glyphs.add(glyph);
            if (lastGlyph == null) {
                // With tight bounds the leading entry pulls the run left by the glyph's offset and
                // the left padding, so ink starts at the run's x.
                xAdvances.add(tightBounds && !glyph.fixedWidth ? -glyph.xoffset * scaleX - fontData.padLeft : 0.0F);
            } else {
                xAdvances.add((lastGlyph.xadvance + this.modkerning + lastGlyph.getKerning(ch)) * scaleX);
            }

            // "[[" shows a single bracket, so the second one is skipped
            if (markupEnabled && ch == '[' && nextIndex < end && str.charAt(nextIndex) == '[') {
                ++nextIndex;
            }

            start = nextIndex;
            lastGlyph = glyph;
        }

        if (lastGlyph != null) {
            // With tight bounds the trailing entry is the last glyph's visible right edge;
            // otherwise it is the full advance plus modkerning.
            xAdvances.add((tightBounds && !lastGlyph.fixedWidth ? lastGlyph.xoffset + lastGlyph.width - fontData.padRight : lastGlyph.xadvance + this.modkerning) * scaleX);
        }
    }

    /**
     * Cuts the run so that it plus the truncation text fit targetWidth, then appends the
     * truncation glyphs and their advances.
     */
    private void truncate(BitmapFontData fontData, GlyphRun run, float targetWidth, String truncate, int start, Pool<GlyphRun> glyphRunPool) {
        GlyphRun ellipsisRun = glyphRunPool.obtain();
        this.getGlyphs(truncate, fontData, 0, truncate.length(), true, ellipsisRun);
        float ellipsisWidth = 0.0F;
        int ii = 1;

        // The truncation width skips entry 0, its leading offset.
        for(int n = ellipsisRun.xAdvances.size; ii < n; ++ii) {
            ellipsisWidth += ellipsisRun.xAdvances.get(ii);
        }

        targetWidth -= ellipsisWidth;
        float width = run.x;

        int count;
        float xAdvance;
        for(count = 0; count < run.xAdvances.size; ++count) {
            xAdvance = run.xAdvances.get(count);
            width += xAdvance;
            // The advance that crosses the limit is excluded from the kept width.
            if (width > targetWidth) {
                run.width = width - run.x - xAdvance;
                break;
            }
        }

        // count - 1 glyphs are kept with count advances, the last one refitted to the glyph's edge
        // before the truncation advances, minus their leading entry, are appended.
        if (count > 1) {
            run.glyphs.truncate(count - 1);
            run.xAdvances.truncate(count);
            this.adjustLastGlyph(fontData, run);
            if (ellipsisRun.xAdvances.size > 0) {
                run.xAdvances.addAll(ellipsisRun.xAdvances, 1, ellipsisRun.xAdvances.size - 1);
            }
        } else {
            // Nothing fits, so the run holds only the truncation text, including its leading
            // offset.
            run.glyphs.clear();
            run.xAdvances.clear();
            run.xAdvances.addAll(ellipsisRun.xAdvances);
            if (ellipsisRun.xAdvances.size > 0) {
                run.width += ellipsisRun.xAdvances.get(0);
            }
        }

        run.glyphs.addAll(ellipsisRun.glyphs);
        run.width += ellipsisWidth;
        glyphRunPool.free(ellipsisRun);
    }

    /**
     * Splits first at wrapIndex: glyphs before it stay in first and the rest move to the returned
     * run. widthIndex is where measurement stopped, so the loops bring first.width from the
     * advances measured so far to the split; with widthIndex 7 and wrapIndex 4, entries 6 and 5
     * are subtracted.
     */
    private GlyphRun wrap(BitmapFontData fontData, GlyphRun first, Pool<GlyphRun> glyphRunPool, int wrapIndex, int widthIndex) {
        GlyphRun second = glyphRunPool.obtain();
        second.color.set(first.color);
        int glyphCount = first.glyphs.size;
        int ii = widthIndex;

        for(int nn = wrapIndex; ii < nn; ++ii) {
            first.width += first.xAdvances.get(ii);
        }

        for(ii = widthIndex - 1; ii > wrapIndex; --ii) {
            first.width -= first.xAdvances.get(ii);
        }

        // The arrays are swapped so the tail keeps the original backing arrays and only the head
        // part is copied into new ones.
        if (wrapIndex < glyphCount) {
            Array<Glyph> left = second.glyphs;
            Array<Glyph> right = first.glyphs;
            left.addAll(right, 0, wrapIndex);
            right.removeRange(0, wrapIndex - 1);
            first.glyphs = left;
            second.glyphs = right;
            FloatArray leftAdvances = second.xAdvances;
            FloatArray rightAdvances = first.xAdvances;
            leftAdvances.addAll(rightAdvances, 0, wrapIndex + 1);
            rightAdvances.removeRange(1, wrapIndex);
            // The moved part gets a fresh tight leading offset for its new first glyph.
            rightAdvances.set(0, -right.first().xoffset * fontData.scaleX - fontData.padLeft);
            first.xAdvances = leftAdvances;
            second.xAdvances = rightAdvances;
        }

        if (wrapIndex == 0) {
            glyphRunPool.free(first);
            // First is freed and dropped from the end of runs, which must be the run being split.
            this.runs.pop();
        } else {
            this.adjustLastGlyph(fontData, first);
        }

        return second;
    }

    /**
     * For a glyph that is not whitespace, replaces the trailing advance with its visible right
     * edge and adjusts the width by the difference. With xoffset 1, width 8, scaleX 1 and padRight
     * 0 the edge is 9, so a trailing advance of 11 cuts the width by 2.
     */
    private void adjustLastGlyph(BitmapFontData fontData, GlyphRun run) {
        Glyph last = run.glyphs.peek();
        if (!fontData.isWhitespace((char)last.id)) {
            float lastGlyphWidth = (last.xoffset + last.width) * fontData.scaleX - fontData.padRight;
            run.width += lastGlyphWidth - run.xAdvances.peek();
            FloatArray xAdvances = run.xAdvances;
            xAdvances.set(xAdvances.size - 1, lastGlyphWidth);
        }
    }

    /**
     * Reads a tag starting after "[" and returns the length of its content before "]", which the
     * caller extends by one; -1 means no tag and -2 an escaped "[[". A valid color is pushed onto
     * colorStack.
     */
    private int parseColorMarkup(CharSequence str, int start, int end, Pool<Color> colorPool) {
        if (start == end) {
            return -1;
        } else {
            switch (str.charAt(start)) {
                case '#':
                    int colorInt = 0;

                    for(int i = start + 1; i < end; ++i) {
                        char ch = str.charAt(i);
                        if (ch != ']') {
                            if (ch >= '0' && ch <= '9') {
                                colorInt = colorInt * 16 + (ch - 48);
                            } else if (ch >= 'a' && ch <= 'f') {
                                colorInt = colorInt * 16 + (ch - 97 + 10);
                            } else if (ch >= 'A' && ch <= 'F') {
                                colorInt = colorInt * 16 + (ch - 65 + 10);
                            } else {
                                return -1;
                            }
                        } else {
                            // One to eight hex digits are accepted; any other length is not a tag
                            // and ends with -1.
                            if (i < start + 2 || i > start + 9) {
                                break;
                            }

                            int count = i - start;
                            // Six digits or fewer are shifted left as if padded to eight and given
                            // full alpha, so "#ff0000" becomes 0xff0000ff.
                            if (count <= 7) {
                                // RGB without alpha: shift into place and make it opaque
                                int ii = 0;

                                for(int n = 9 - count; ii < n; ++ii) {
                                    colorInt <<= 4;
                                }

                                colorInt |= 255;
                            }

                            Color color = colorPool.obtain();
                            this.colorStack.add(color);
                            Color.rgba8888ToColor(color, colorInt);
                            return count;
                        }
                    }

                    return -1;
                case '[':
                    return -2;
                case ']':
                    // "[]" pops one pushed color, but never the caller's base color.
                    if (this.colorStack.size > 1) {
                        colorPool.free(this.colorStack.pop());
                    }

                    return 0;
                default:
                    for(int i = start + 1; i < end; ++i) {
                        if (str.charAt(i) == ']') {
                            CharSequence colorName = str.subSequence(start, i);
                            Color color = Colors.get(colorName.toString());
                            if (color == null) {
                                return -1;
                            } else {
                                // A pooled copy of the named color is pushed, so freeing it later
                                // does not touch the shared Colors entry.
                                Color newColor = colorPool.obtain();
                                this.colorStack.add(newColor);
                                newColor.set(color);
                                return i - start;
                            }
                        }
                    }
            }

            // A name without a closing "]" is not a tag.
            return -1;
        }
    }

    public float getModkerning() {
        return this.modkerning;
    }

    /**
     * Takes effect on the next setText call, since advances are computed during layout.
     */
    public void setModkerning(float modkerning) {
        this.modkerning = modkerning;
    }
}
