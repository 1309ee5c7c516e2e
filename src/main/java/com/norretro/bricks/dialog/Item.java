/*
 * Builds one help row for a prop type. The type picks the title and description text and the icon
 * sprite. The row is loaded from help_item.json, the icon is nudged by a per-type offset, and the
 * "info" and "title" placeholders are replaced by labels in a synchronously loaded 36-size font.
 * The Item takes the loaded group's size so a Table can lay it out.
 */
package com.norretro.bricks.dialog;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.norretro.bricks.constant.ConstantInstance;
import com.norretro.bricks.label.Label4;
import com.norretro.bricks.utils.CocosResource;
import com.norretro.bricks.utils.DrawableUtil;
import com.ui.plist.PlistAtlas;

class Item extends Group {

	public Item(int type) {
		String title = "", info = "";
		// Raises both text labels; only type 1 sets it, lifting them by 2.
		float modH = 0;
		// Any type outside 1 to 8 leaves the title and text empty.
		if (type == 7) {
			title = "Undo:";
			info = "Reverses the results of\nan ealier act.";
		} else if (type == 1) {
			title = "Bomb:";
			info = "Reduce the life of all bricks\nby 35%.";
			modH = 2f;
		} else if (type == 3) {
			title = "Time machine:";
			info = "Move all the bricks up \none line.";
		} else if (type == 2) {
			title = "Discharge:";
			info = "Eliminate the last row\nof bricks.";
		} else if (type == 4) {
			title = "Extra ball:";
			info = "Add some balls just for \nthis shoot.";
		} else if (type == 5) {
			title = "Random props:";
			info = "Get 5 blocks or props \nrandomly.";
		} else if (type == 8) {
			title = "Telescope:";
			info = "Provide longer sightline \nfor target.";
		} else if (type == 6) {
			title = "Shield:";
			info = "Get 5 obstacle to bounce the\nballs back.";
		}


		Group group = CocosResource.loadFile("cocos/help_item.json");
		addActor(group);
		String imageName = "help_prop_" + type;
		// Types 6 and 7 swap sprites: type 6 uses help_prop_7 and type 7 uses help_prop_6. All
		// other types use help_prop_<type>.
		if (type == 7) {
			imageName = "help_prop_6";
		}else if (type == 6) {
			imageName = "help_prop_7";
		}

		Image image = group.findActor("zu_112");
		DrawableUtil.setNewSpriteDrawable(image, ((PlistAtlas) ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/plist/common.plist")).createSprite("game/" + imageName));
		// Every icon first drops 4 units; the branches below then add a per-type shift, for
		// example type 2 ends up 4 left and 2 up from its original centre.
		image.setY(image.getY(Align.center) + -4, Align.center);
		group.setX(group.getX() + 2);

		if (type == 1) {
			image.setPosition(image.getX(Align.center) - 1, image.getY(Align.center) + 3, Align.center);
		}else if (type == 2) {
			image.setPosition(image.getX(Align.center) - 4, image.getY(Align.center) + 6, Align.center);
		} else if (type == 3) {
			image.setPosition(image.getX(Align.center) - 4, image.getY(Align.center) + 4, Align.center);
		} else if (type == 4) {
			image.setPosition(image.getX(Align.center) + 1, image.getY(Align.center) + 4, Align.center);
		} else if (type == 5) {
			image.setPosition(image.getX(Align.center) - 6, image.getY(Align.center) + 0, Align.center);
		} else if (type == 6) {
			image.setPosition(image.getX(Align.center) + 1, image.getY(Align.center) + 4, Align.center);
		} else if (type == 7) {
			image.setPosition(image.getX(Align.center) + 1, image.getY(Align.center) + 4, Align.center);
		} else if (type == 8) {
			image.setPosition(image.getX(Align.center) + 1, image.getY(Align.center) + 4, Align.center);
		}

		BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();
		bitmapFontParameter.atlasName = "cocos/plist/common.plist";
		bitmapFontParameter.isAtlas = false;
		bitmapFontParameter.preFix = "font";
		ConstantInstance.ASSETMANAGERINSTANCE.load("cocos/font/LilitaOne_36_2.fnt", BitmapFont.class,
				bitmapFontParameter);
		// Blocks until the font is available, so the get below always finds it.
		ConstantInstance.ASSETMANAGERINSTANCE.finishLoading();
		final BitmapFont font36 = ConstantInstance.ASSETMANAGERINSTANCE.get("cocos/font/LilitaOne_36_2.fnt",
				BitmapFont.class);
		font36.setUseIntegerPositions(false);
		font36.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Actor info2 = group.findActor("info");
		Label4 label1 = new Label4("", new Label.LabelStyle() {
			{
				font = font36;
			}
		});
		group.addActor(label1);
		label1.setAlignment(Align.left);
		label1.setFontScale(0.8533f);
		// The description starts 9 right of and 13 below the placeholder's centre, left-aligned.
		// The placeholder is then removed, though its coordinates are still read below.
		label1.setPosition(info2.getX(Align.center) + 9, info2.getY(Align.center) - 13 + modH, Align.left);
		info2.remove();
		label1.setText(info);
		label1.setModkern(-1);
		label1.setModLineHeight(-3);
		// Sizing the Item to the loaded group gives the HelpDialog table a real height for each
		// row.
		this.setSize(group.getWidth(), group.getHeight());

		Actor title2 = group.findActor("title");
		// The title is aligned 11 units right of the info placeholder's left edge, so the heading
		// and text share a left margin.
		title2.setX(info2.getX(Align.left) + 11, Align.left);
		title2.setY(title2.getY() - 9 + modH);
		this.setPosition(0, 0);

		title2.setVisible(false);
		Label label = new Label("", new Label.LabelStyle() {
			{
				font = font36;
			}
		});

		// The title label goes on the Item rather than on group, and the hidden title actor only
		// supplies its position, 3 units higher.
		addActor(label);
		label.setPosition(title2.getX(Align.center), title2.getY(Align.center) + 3, Align.center);
		label.setText(title);
	}
}
