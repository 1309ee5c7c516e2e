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
     * This only disables touch. open() hides the lock icon but leaves touch disabled.
     */
    public void lock(){
        item.setTouchable(Touchable.disabled);
    }

    public void open(){

        item.findActor("item_suo").setVisible(false);
    }

    public void minus() {

        num--;
    }
}
