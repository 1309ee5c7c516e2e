package com.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.plist.PlistAtlas;

/**
 * Small replacement, written for this project, of the outside UI-layout library that turned the
 * exported layouts into scene2d actors. A layout (cocos/NAME.json) is plain JSON:
 * <pre>
 * {"width": 720, "height": 1280,           root group size
 *  "plists": ["cocos/plist/main.plist"],   PlistAtlas dependencies, registered under exactly these names
 *  "fonts": ["cocos/font/LilitaOne_36_1.fnt"],  optional BitmapFont dependencies of the labels
 *  "children": [NODE, ...]}
 * NODE = {"name": "top", "type": "group" | "image" | "label",
 *  "x": 0, "y": 0,                  bottom-left corner in the parent (y up)
 *  "width": 720, "height": 100,     size (an image or label without one takes its preferred size)
 *  "visible": false,                optional, default true
 *  "color": "ffffffff",             optional RRGGBBAA tint, default white
 *  "children": [NODE, ...],         group only, kept in this order
 *  image: "plist": "cocos/plist/common.plist", "frame": "shopres/1001", a SpriteDrawable of that frame,
 *         "ninePatch": [left, right, top, bottom]  optional: a NinePatchDrawable instead
 *  label: "font": "cocos/font/LilitaOne_36_1.fnt", "text": "x1"}
 * </pre>
 */
public class ManagerUIEditor {
    private final JsonValue layout;
    private final AssetManager manager;

    public ManagerUIEditor(JsonValue layout, AssetManager manager) {
        this.layout = layout;
        this.manager = manager;
    }

    /**
     * Builds a new actor tree of the layout on each call; the root is sized to the layout.
     */
    public Group createGroup() {
        Group root = new Group();
        root.setSize(layout.getFloat("width"), layout.getFloat("height"));
        addChildren(root, layout);
        return root;
    }

    private void addChildren(Group parent, JsonValue node) {
        JsonValue children = node.get("children");
        if (children == null) return;
        for (JsonValue child = children.child; child != null; child = child.next) {
            parent.addActor(createActor(child));
        }
    }

    private Actor createActor(JsonValue node) {
        String type = node.getString("type");
        Actor actor;
        if (type.equals("image")) {
            PlistAtlas atlas = manager.get(node.getString("plist"), PlistAtlas.class);
            String frame = node.getString("frame");
            JsonValue split = node.get("ninePatch");
            if (split != null) {
                actor = new Image(new NinePatchDrawable(new NinePatch(atlas.findRegion(frame),
                        split.getInt(0), split.getInt(1), split.getInt(2), split.getInt(3))));
            } else {
                actor = new Image(new SpriteDrawable(atlas.createSprite(frame)));
            }
        } else if (type.equals("label")) {
            BitmapFont font = manager.get(node.getString("font"), BitmapFont.class);
            actor = new Label(node.getString("text", ""), new Label.LabelStyle(font, Color.WHITE));
        } else {
            Group group = new Group();
            addChildren(group, node);
            actor = group;
        }
        actor.setName(node.getString("name"));
        actor.setBounds(node.getFloat("x", 0), node.getFloat("y", 0),
                node.getFloat("width", actor.getWidth()), node.getFloat("height", actor.getHeight()));
        actor.setVisible(node.getBoolean("visible", true));
        if (node.has("color")) actor.setColor(Color.valueOf(node.getString("color")));
        return actor;
    }
}
