/*
 * Shows every level in LevelData.array as a vertically scrolling grid of LevelItem cells. Cells go
 * four to a row, with alternate rows in reverse order so the sequence snakes. The constructor
 * sorts the ids, sizes the content group, places each cell and wires its click to
 * LevelViewListener.play. It then scrolls so the current level is in view. pfindItem picks the
 * cells near the current level, which setItemVisible uses to make them transparent.
 */
package com.norretro.bricks.screen.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.listener.OrdinaryButtonListener;
import com.norretro.bricks.pane.MyScrollPane;
import com.norretro.bricks.screen.data.LevelData;

import java.util.Iterator;

public class LevelView extends Group {

    float xx = 0, yy = 0;
    private Group group;
    private MyScrollPane pane;
    private float groupHeight;
    private LevelViewListener levelViewListener;
    private float viewHeight;

    public LevelView(float levelH) {

        this.viewHeight = levelH;
        setSize(Constant.worldWidth, levelH);
        setName("levelView");
        group = new Group();
        pane = new MyScrollPane(group, new ScrollPane.ScrollPaneStyle());
        pane.setupOverscroll(10, 10, 10);
        pane.setSize(Constant.worldWidth, levelH);

        pane.setPosition(Constant.worldWidth / 2, 0, Align.bottom);
        addActor(pane);

        // Rows = ceil(count / 4), and each row takes 113 + 48 = 161 units, plus 50. For example,
        // 10 levels give 3 rows and a height of 533.
        int levelNum = LevelData.array.size;
        int hang = levelNum / 4;
        if (levelNum % 4 != 0)
            hang = hang + 1;

        this.groupHeight = hang * 113 + (hang) * 48 + 50;
        group.setSize(Constant.worldWidth, groupHeight);

        Array<Integer> a = new Array<>();
        for (Integer i : LevelData.array) {
            a.add(i);
        }
        // Cells are created in ascending id order, so child i of group is the i-th smallest level;
        // pfindItem depends on this order.
        a.sort();

        // space is the outer margin; space2 is the gap between the four columns once both margins
        // and 8 extra units are taken from the width.
        float space = (Constant.worldWidth - 113 * 4) / 5;

        float space2 = (Constant.worldWidth - 113 * 4 - space * 2 - 8) / 3;


        int index = 0;
        int row = 0;
        Iterator<Integer> ii = a.iterator();
        while (ii.hasNext()) {
            int id = ii.next();
            // cur is the column before index advances, and row goes up at each new group of four,
            // so rows are 1-based. For example, the fifth id has cur 0 in row 2, which becomes
            // column 3.
            int cur = index % 4;
            index++;

            if (cur == 0)
                row++;
            final LevelItem item = new LevelItem(id);
            // The lock check runs again at click time. levelViewListener must be set before any
            // cell is clicked, because it is read only inside this handler.
            item.findActor("item_group").addListener(new OrdinaryButtonListener("Start_Click.ogg") {

                @Override
                public void clickEffect() {
                    super.clickEffect();

                    int curl = item.getIndex();

                    if (!Constant.quanjiesuo)
                        if (curl > PreferencesUtils.getInstance().getCurrentPlayLevel())
                            return;
                    levelViewListener.play(curl);

                }
            });

            // every other row runs right to left
            if (row % 2 == 0) {
                cur = 3 - cur;
            }
            // After the increment, index equals the size only for the last cell, which gets no
            // marker.
            if (index == a.size)
                item.setJiantou(-1);

            item.setJiantouX(space);

            Group g = item.getUiView();
            float x = 4+space + cur * (113 + space2);
            // Rows count down from the top: row 1 sits at groupHeight - 161 + 5.
            g.setPosition(x, groupHeight - row * 161 + 5);

            group.addActor(item.getUiView());
        }
        scrollPanelY();
    }

    public void enterAnimation() {
        pane.setCancelTouchFocus(true);
        pfindItem();
    }

    public void setItemVisible() {

        Array<Actor> actor_item = pfindItem();
        for (Actor a : actor_item) {
            // The cast holds because every child of group is a LevelItem's uiView Group.
            Group g = (Group) a;
            g.getColor().a = 0;
        }
    }

    public void scrollPanelY() {
        // Scroll target is two rows above the current level's row: level 20 gives 161 * (5 - 2) =
        // 483.
        float updateH = 161 * (GameConfig.currentLevel / 4 - 2);
        // With fling time 0 and vertical overscroll off, validate lays the pane out for the
        // group's size. updateVisualScroll then jumps straight to the target. Fling and overscroll
        // settings are restored afterwards.
        pane.setFlingTime(0);
        pane.setOverscroll(false, true);
        pane.validate();
        pane.setFlingTime(1);
        pane.setScrollY(updateH);
        pane.updateVisualScroll();
        pane.setupOverscroll(400, 1000, 5000);
        pane.setCancelTouchFocus(true);
        pane.setVariableSizeKnobs(true);
    }

    /**
     * Returns up to need * 4 cells in child order, starting two rows above the current level's row
     * (never below 0). need is one more than the number of whole rows in viewHeight. For example,
     * 800 gives 4 + 1 = 5. If that window runs past the last full row, it starts at size / 4 -
     * need rows instead.
     */
    public Array<Actor> pfindItem() {
        int minLevel = (GameConfig.currentLevel / 4 - 2);
        if (minLevel < 0)
            minLevel = 0;
        int need = (int) (this.viewHeight / 161) + 1;
        Array<Actor> array = new Array<>();
        if (minLevel + need > LevelData.array.size / 4) {
            int s = LevelData.array.size / 4 - need;
            for (int i = 0; i < need * 4; i++) {
                int ii = s*4 + i;
                if (ii <LevelData.array.size) {
                    Actor actor = group.getChildren().get(ii);
                    array.add(actor);
                } else {
                    return array;
                }
            }
            return array;
        } else {
            for (int i = 0; i < need * 4; i++) {
                int ii = minLevel*4+i;
                if (ii >LevelData.array.size) {
                    ii = LevelData.array.size;
                }
                Actor actor = group.getChildren().get(ii);
                array.add(actor);
            }
            return array;
        }
    }

    public void setPanelState() {
        pane.setCancelTouchFocus(true);
    }




    public void setLevelViewListener(LevelViewListener levelViewListener) {
        this.levelViewListener = levelViewListener;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Sends the batch's buffered drawing to the GPU as soon as this view has drawn.
        batch.flush();
    }

    public interface LevelViewListener {

        void play(int level);

    }

}
