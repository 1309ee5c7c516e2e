/*
 * Builds a scrollable achievement panel: the first HonorData becomes an AchievementItem2 header
 * and each later entry an AchievementItem, all stacked top-down in a tall Group shown through a
 * ScrollPane. The constructor computes the content height, places two spine animations and the
 * items, and queues staggered slide-and-fade entry actions, which exitAnimation reverses for the
 * same items. When an AchievementItem reports its animation, the items listed after it are pushed
 * upward and the pane is laid out again. update forwards to each AchievementItem, while
 * enterAnimation and exitRemove fade the whole group in and out, the latter also removing it.
 */
package com.norretro.bricks.screen.view;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.csv.HonorData;
import com.norretro.bricks.spine.SpineActor;
import com.norretro.bricks.utils.CocosResource;

/**
 * 成就详情弹窗
 *
 */
public class AchievementGroup extends Group {
    private Array<ItemTitle> itemTitles = new Array<>();
    /**
     * Every item, header included, that exitAnimation slides out.
     */
    private Array<Group> itemGroups = new Array<>();
    /**
     * Only the AchievementItem entries, in list order; the listener uses their order to find the
     * items after the one animating, and update walks them.
     */
    private Array<AchievementItem> getItemGroups = new Array<>();
    private Group table;
    ScrollPane pane;

    /**
     * The crown on the game background is shown even when datas is empty. In that case the
     * constructor returns before creating table or pane, leaving an empty, zero-sized group.
     */
    public AchievementGroup(Array<HonorData> datas, ChengjiuAnimation animation) {
        ConstantInstance.GAMEINSTANCE.bg.showHuangguan();
        if (datas.size <= 0) {
            return;
        }
        float viewHeight = 0;
        //计算高度
        Array<Group> actors = new Array<>();

        AchievementItem2 group = new AchievementItem2(datas.get(0), new AchievementItem2.ChengjiuAnimation() {
            @Override
            public void animation() {
                animation.animation();
            }
        });
        // Height budget: header height plus 26, then 20 and 26 more; each later item adds its
        // height plus a 20 gap, and the trailing gap is taken off afterwards. Example: a 300
        // header and two 200 items give 372 + 440 - 20 = 792, then 872 with the 80 table margin.
        viewHeight += group.getHeight() + 26;
        actors.add(group);
        itemGroups.add(group);
        viewHeight += 20;
        viewHeight += 26;

        for (int i = 1; i < datas.size; i++) {
            AchievementItem item = new AchievementItem(datas.get(i), new AchievementItem.AchievementListener() {
                @Override
                public void animation(AchievementItem item) {
                    // Finds the index of the reporting item; if it is absent, cur stays 0 and
                    // every item after the first is moved.
                    int cur = 0;
                    for (int i = 0; i < getItemGroups.size; i++) {
                        if (getItemGroups.get(i) == item) {
                            cur = i;
                            break;
                        }
                    }
                    for (int i = cur + 1; i < getItemGroups.size; i++) {
                        Group group = getItemGroups.get(i);
                        // Each later item waits 0.3667 s, rises 240 above its current position,
                        // then drops back to 229 above it, a net shift of 229 with a small
                        // overshoot.
                        group.addAction(sequence(delay(0.3667f), moveTo(group.getX(), group.getY() + 240, 0.2f), moveTo(group.getX(), group.getY() + 229, 0.1f)));
                    }
                    // Lays the pane out again so scrolling reflects the moved content.
                    pane.layout();
                }
            });
            actors.add(item);
            getItemGroups.add(item);
            itemGroups.add(item);
            viewHeight += item.getHeight();
            viewHeight += 20;
        }
        viewHeight -= 20;

        float tableHeight = 80;
        viewHeight += tableHeight;
        float dy = 110;
        // 至少铺满可视区域
        if (viewHeight < Constant.worldHeight - dy) {
            viewHeight = Constant.worldHeight - dy;
        }
        viewHeight += 170;
        table = new Group();
        table.setSize(Constant.worldWidth, viewHeight);

        SpineActor tableHeadSpine = new SpineActor(Constant.basePath + "chengjiu");
        // Group.addActor takes an actor off its previous parent, so each spine actor ends up only
        // in table, near the top of the content.
        addActor(tableHeadSpine);
        tableHeadSpine.setPosition(Constant.worldWidth / 2f - 10, viewHeight - 74);
        tableHeadSpine.setAnimation("animation", false);
        table.addActor(tableHeadSpine);
        SpineActor tableFooter = new SpineActor(Constant.basePath + "chengjiu");
        addActor(tableFooter);
        tableFooter.setPosition(Constant.worldWidth / 2f - 10, viewHeight - 470);
        tableFooter.setAnimation("animation3", false);
        table.addActor(tableFooter);

        // next is the distance from the top of table to the next item's top edge: 133 for the
        // header, then each item's height plus 20, with 150 more after the header. Example: a
        // 300-high header puts the next item's top at viewHeight - 603.
        float next = 133;
        int index = 0;
        for (Group group2 : actors) {
            table.addActor(group2);
            group2.setPosition(table.getWidth() / 2f, viewHeight - next, Align.top);
            next += group2.getHeight();
            // index is incremented here before the actions below read it, so it is 1 for the
            // header, 2 for the first AchievementItem, and so on.
            if (++index == 1) {
                next += 150;
            }
            next += 20;
            float x = group2.getX();
            float y = group2.getY();
            // The hold is 0.1 s times (index - 2): zero for the first AchievementItem, 0.1 s for
            // the next and so on, giving a staggered entry; for the header the value is negative.
            group2.addAction(sequence(alpha(0), alpha(0, (index - 2) * 0.1f), Actions.alpha(1, 0.2f)));
            // Starts 123.76 below the placed spot, overshoots 15.45 above, dips 3.86 below, then
            // settles exactly at the placed position.
            group2.addAction(sequence(
                    moveTo(x, y - 123.76f, 0f),
                    moveTo(x, y - 123.76f, (index - 2) * 0.1f),
                    moveTo(x, y + 15.45f, 0.2f),
                    moveTo(x, y - 3.86f, 0.1333f),
                    moveTo(x, y, 0.1333f)));
        }
        pane = new ScrollPane(table, new ScrollPane.ScrollPaneStyle());
        addActor(pane);
        // The pane shows a window of world height minus 110, the same as the minimum content
        // height, while the group itself gets a fixed height of 1179.
        pane.setSize(Constant.worldWidth, Constant.worldHeight - dy);
        setSize(Constant.worldWidth, 1179);
    }

    public void exitAnimation() {
        for (ItemTitle itemTitle : itemTitles) {
            itemTitle.exitAnimation();
        }
        for (Group group : itemGroups) {
            float x = group.getX(Align.center);
            float y = group.getY(Align.center);
            // Centers are read at call time, so each item moves from wherever it sits now: 18.85
            // down in 0.1 s, then to 130.24 down in 0.2 s. Meanwhile its alpha holds for 0.133 s
            // and fades over 0.2 s.
            group.addAction(sequence(moveToAligned(x, y, Align.center, 0f), moveToAligned(x, y - 18.85f, Align.center, 0.1f), moveToAligned(x, y - 130.24f, Align.center, 0.2f)));
            group.addAction(sequence(alpha(1, 0.133f), alpha(0, 0.2f)));
        }

        // findActor searches the whole stage tree by name, and the null checks let this run when
        // the group is not on a stage.
        if (getStage() != null && getStage().getRoot() != null) {
            Actor actor = getStage().getRoot().findActor("flyCoin");
            if (actor != null) {
                actor.remove();
            }
        }
    }


    /**
     * Wraps a title layout loaded from a cocos JSON file; its two images and bitmap font label are
     * looked up by name.
     */
    class ItemTitle {
        String titleLevel = "LEVEL COMPLETE";
        String titleChallenge = "STAR CHALLENGE";

        Group group;

        public ItemTitle() {
            group = CocosResource.loadFile("cocos/chengjiutitle.json");
        }

        public Group getGroup() {
            return group;
        }

        public void enterAnimation(int type) {
            Actor actor = group.findActor("Image_2");
            float x = actor.getX(Align.center);
            float y = actor.getY(Align.center);
            // sizeTo and a center-aligned moveTo back to the starting center run together over 0.4
            // s, so the image widens to 706 around its own center.
            actor.addAction(sizeTo(706f, 83f, 0.4f));
            actor.addAction(moveToAligned(x, y, Align.center, 0.4f));
            actor.addAction(sequence(alpha(0, 0), alpha(1, 0.133f)));

            Actor actor1 = group.findActor("Image_2_0");
            float x1 = actor1.getX(Align.center);
            float y1 = actor1.getY(Align.center);
            actor1.addAction(sizeTo(706f, 83f, 0.4f));
            actor1.addAction(moveToAligned(x1, y1, Align.center, 0.4f));
            actor1.addAction(sequence(alpha(0, 0), alpha(1, 0.133f)));

            Label label = group.findActor("BitmapFontLabel_1");
            label.getColor().a = 0;
            label.addAction(sequence(alpha(0, 0), alpha(0, 0.0667f), alpha(1, 0.133f)));
            // type 1 keeps Image_2 with the level text; any other value keeps Image_2_0 with the
            // challenge text.
            if (type == 1) {
                actor1.setVisible(false);
                label.setText(titleLevel);
            } else {
                actor.setVisible(false);
                label.setText(titleChallenge);
            }
            // The 3-unit drop is applied on every call, so calling it twice lowers the label by 6.
            label.setY(label.getY() - 3);
        }

        public void exitAnimation() {
            Actor actor = group.findActor("Image_2");
            float x = actor.getX(Align.center);
            float y = actor.getY(Align.center);
            // Shrinks both images to 307 wide around their centers while they stay visible for
            // 0.1667 s, then fade over 0.1333 s.
            actor.addAction(sizeTo(307f, 83f, 0.4f));
            actor.addAction(moveToAligned(x, y, Align.center, 0.4f));
            actor.addAction(sequence(alpha(1, 0.1667f), alpha(0, 0.1333f)));

            Actor label = group.findActor("BitmapFontLabel_1");
            label.addAction(sequence(alpha(1, 0.1667f), alpha(0, 0.1333f)));

            Actor actor1 = group.findActor("Image_2_0");
            float x1 = actor1.getX(Align.center);
            float y1 = actor1.getY(Align.center);
            actor1.addAction(sizeTo(307f, 83f, 0.4f));
            actor1.addAction(moveToAligned(x1, y1, Align.center, 0.4f));
            actor1.addAction(sequence(alpha(1, 0.1667f), alpha(0, 0.1333f)));
        }

    }

    public void enterAnimation() {
        // Alpha is forced to 0 first so the 0.4 s fade always starts from invisible.
        getColor().a = 0;
        addAction(alpha(1, 0.4f));
    }

    public void exitRemove() {
        // remove runs only after the 0.4 s fade ends, detaching the group from its parent.
        addAction(sequence(alpha(0, 0.4f), run(() -> {
            remove();
        })));
    }


    public void update() {
        // The header AchievementItem2 is not in this list, so it is not updated.
        for (AchievementItem item : getItemGroups) {
            item.update();
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }


    /**
     * The constructor's animation parameter has this nested type, and the header's own
     * AchievementItem2.ChengjiuAnimation callback forwards to it.
     */
    public interface ChengjiuAnimation {
        public void animation();
    }

    /**
     * Separate from AchievementItem.AchievementListener, which is the type the constructor
     * implements.
     */
    public interface AchievementListener {
        public void showWatchDialog();
    }
}
