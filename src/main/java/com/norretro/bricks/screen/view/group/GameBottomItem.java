package com.norretro.bricks.screen.view.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class GameBottomItem {

    private int num = 0;
    private Group item;

    public GameBottomItem(Group item) {
        this.item = item;
    }

    /**
     * This only disables touch. open() hides the lock icon and enables touch again.
     */
    public void lock(){
        item.setTouchable(Touchable.disabled);
    }

    public void open(){
        item.setTouchable(Touchable.enabled);
        item.findActor("item_suo").setVisible(false);
    }

    public void minus() {

        num--;
    }
}
