/*
 * Shows a ball count after an "x" image and, when there is an extra amount, a plus image and that
 * amount. setBall must be called to size and place the pieces; until then the labels are empty and
 * the group keeps its default size.
 */
package com.norretro.bricks.screen.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.res.FontResource;
import com.norretro.bricks.res.Resource;

public class GameBallNum extends Group {

    private Image xhao = new Image(Resource.brick.findRegion("x"));
    private Image jiaHao = new Image(Resource.brick.findRegion("jia"));

    private Label ballNum = new Label("",new Label.LabelStyle(){{
        font= FontResource.font30;
    }});

    private Label jiaBallNum = new Label("",new Label.LabelStyle(){{
        font= FontResource.font30;
    }});

    public GameBallNum(){
        addActor(xhao);
        addActor(jiaHao);

        addActor(ballNum);
        addActor(jiaBallNum);
    }

    public void setBall(int ball,int jia){
        ballNum.setText(ball);
        jiaBallNum.setText(jia);

        float width = 0;
        // Zero or negative extras hide the plus image and its label, and the width counts only the
        // x image and the count.
        if (jia<=0){
            width = xhao.getWidth()+ballNum.getPrefWidth();
            jiaHao.setVisible(false);
            jiaBallNum.setVisible(false);
        }else {
            width = xhao.getWidth()+jiaHao.getWidth()+ballNum.getPrefWidth()+jiaBallNum.getPrefWidth()+3;
            jiaHao.setVisible(true);
            jiaBallNum.setVisible(true);
        }
        // Height is fixed at 50 and each piece is left-aligned on y 25, its vertical middle; the
        // plus image sits 2 lower.
        setSize(width,50);

        xhao.setPosition(0,25, Align.left);
        ballNum.setPosition(xhao.getPrefWidth()+2,25, Align.left);
        ballNum.setWidth(ballNum.getPrefWidth());

        // The plus image and extra label are placed 3 units after the piece before them even when
        // hidden.
        jiaHao.setPosition(ballNum.getX(Align.right)+3,23, Align.left);
        jiaBallNum.setPosition(jiaHao.getX(Align.right)+3,25, Align.left);
    }
}
