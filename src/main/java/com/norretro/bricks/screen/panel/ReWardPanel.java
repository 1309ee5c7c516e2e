/*
 * Shows a full-screen reward dialog: a prop image over a looping glow animation and a particle
 * effect, centred in the world, with a sound picked by type. A tap on the dialog shrinks it to
 * nothing over 0.2 seconds, tells the caller's UpdateListener to refresh, and closes it unless
 * noRunclose was set to false. The constructors differ only in where the prop image comes from,
 * and each ends in init.
 */
package com.norretro.bricks.screen.panel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.dialog.base.BaseDialog;
import com.norretro.bricks.res.Resource;
import com.norretro.bricks.spine.EffectTool;
import com.norretro.bricks.spine.SpineActor;

public class ReWardPanel extends BaseDialog {

    Image prop;
    /**
     * Read at tap time, so it must be set false before the tap to leave only the shrink and
     * updateUI.
     */
    private boolean noRunclose = true;
    public ReWardPanel(String path, final UpdateListener listener){
        // Defaults type to 1, the prop-purchase sound.
        this(path,listener,1);
    }

    /**
     * @param type selects the sound: 1 prop buy, 2 coin gain, 3 ball unlock
     */
    public ReWardPanel(String path, final UpdateListener listener, int type){
        setSize(720,1280);
        // Looks up "<path>_Reward" in the ball atlas, so path "fire" uses region "fire_Reward".
        prop = new Image(Resource.ball.findRegion(path+"_Reward"));

        init( listener ,type);
    }


    public ReWardPanel(TextureAtlas.AtlasRegion path, final UpdateListener listener, int type){
        setSize(720,1280);
        prop = new Image(path);

        init( listener ,type);
    }

    public boolean isNoRunclose() {
        return noRunclose;
    }

    public void setNoRunclose(boolean noRunclose) {
        this.noRunclose = noRunclose;
    }

    private void init(final UpdateListener listener,int type){
        prop.setPosition(getWidth()/2,656,Align.center);

        SpineActor actor = new SpineActor(Constant.basePath+"glow");
        // Children draw in add order, so the glow and the effect sit behind the prop added
        // afterwards.
        addActor(actor);
        actor.setAnimation("animation",true);
        actor.setPosition(prop.getX(Align.center),prop.getY(Align.center),Align.center);

        EffectTool tool = new EffectTool(Constant.basePath+"lz");
        addActor(tool);
        tool.setFlag(false);
        tool.setPosition(actor.getX(Align.center),actor.getY(Align.center));

        addActor(prop);

        setPosition(Constant.worldWidth/2,Constant.worldHeight/2,Align.center);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The origin is moved to the centre here so the scale to zero shrinks towards the
                // middle, not the lower-left corner.
                setOrigin(Align.center);
                addAction(Actions.scaleTo(0,0,0.2f));
                listener.updateUI();

                if (noRunclose)
                close();
            }
        });

        // Types other than 1, 2 and 3 play no sound.
        switch (type){
            case 1:
                AudioProcess.playSound("Prop_Buy_Click.ogg");
                break;

            case 2:
                AudioProcess.playSound("Coin_Gain.ogg");
                break;

            case 3:
                AudioProcess.playSound("Ball_Unlock_Show_1.ogg");
                break;
        }
    }

    @Override
    public void exitAnimation() {
        super.exitAnimation();
    }

    public interface UpdateListener{
        void updateUI();
    }
}
