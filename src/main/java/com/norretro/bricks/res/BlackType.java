/*
 * Defines every brick and prop kind on the board as an enum constant. Each constant carries a
 * texture name, a category type, an injury mode and, for some, a cell footprint, and overrides
 * execute with what a hit on that brick does. A hit arrives with the grid indexed [row][column],
 * the hit brick, its column and row, and the ball. Most props gather targets with the shared scans
 * (row, column, whole board, or priority buckets by remaining count) and pass each one to injury.
 * injury subtracts the ball's hurt, forces death for rocket, line and bomb sources, and, when the
 * calling constant's injuryType is 3 or 4, runs the target's own execute, so props can set off
 * chains. Each constant is one shared instance, so its fields (listener, ball list, candidate
 * pool, thunder state) are common to all bricks of that kind, and delayed effects run as libGDX
 * Actions.
 */
package com.norretro.bricks.res;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.actor.game.Ball;
import com.norretro.bricks.actor.game.BrickObject;
import com.norretro.bricks.audio.AudioProcess;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.data.GameConfig;
import com.norretro.bricks.data.PreferencesUtils;
import com.norretro.bricks.screen.utils.WorldUtils;

import java.util.Comparator;

public enum BlackType {
    /**
     * With a null source, injury stops right after the damage step, so a hit here never chains
     * into another brick's execute.
     */
    eraser(0, "whitesq", Constant.PROPNOTNUM, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    /**
     * Worked case: a ball with hurt 2 hits this brick. injury sees a non-null ball and a target
     * injuryType of 1, so minusNum(2) runs. The source is null, so no forced death happens, and
     * injury returns because the category is Constant.BLACK.
     */
    ordinary(1, Constant.kuaiPix + "block1_1", Constant.BLACK, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    triangle1(2, Constant.kuaiPix + "block6_1", Constant.BLACK, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    triangle2(3, Constant.kuaiPix + "block5_1", Constant.BLACK, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    triangle3(4, Constant.kuaiPix + "block3_1", Constant.BLACK, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    triangle4(5, Constant.kuaiPix + "block4_1", Constant.BLACK, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    laser1(6, Constant.kuaiPix + "block6", Constant.PROPNOTNUM, 3) {
        // Time of the last laser sound in milliseconds. Because an enum constant is a single
        // instance, this value is shared by every laser1 brick on the board.
        private long lastPlayTime = 0;

        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Collects every checked brick in row posY except this one, plus whatever
            // WorldUtils.scanRow adds for offsets 1 to 7. Each is injured with this laser as
            // source, and laser1's injuryType of 3 then runs each target's own execute.
            Array<BrickObject> propSelectBrickArray = hangArray(dispatchBricks, posY, brickObject);
            injurys(propSelectBrickArray, dispatchBricks, type, ball, brickObject);
            // Lets the sound play at most once per 100 ms across all laser1 bricks. Example: hits
            // at 1000 ms and 1050 ms play it once, and a hit at 1100 ms plays it again.
            if ((System.currentTimeMillis() - lastPlayTime) >= 100) {
                AudioProcess.playSound("Laser_Prop.ogg", 0.3f);
                lastPlayTime = System.currentTimeMillis();
            }


            brickObject.selectAnimation();
        }
    },
    laser2(7, Constant.kuaiPix + "block7", Constant.PROPNOTNUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Column counterpart of laser1. The column scan also picks up wider bricks stored to
            // the left whose width reaches column posX. This constant does not throttle the sound.
            Array<BrickObject> lieArray = lieArray(dispatchBricks, posX, brickObject);
            injurys(lieArray, dispatchBricks, type, ball, brickObject);
            AudioProcess.playSound("Laser_Prop.ogg", 0.3f);
            brickObject.selectAnimation();
        }
    },
    laser3(8, Constant.kuaiPix + "block8", Constant.PROPNOTNUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Row first, then column. A wide brick in row posY that also reaches column posX is
            // collected by both scans and is injured twice.
            Array<BrickObject> hangArray = hangArray(dispatchBricks, posY, brickObject);
            injurys(hangArray, dispatchBricks, type, ball, brickObject);
            Array<BrickObject> lieArray = lieArray(dispatchBricks, posX, brickObject);
            injurys(lieArray, dispatchBricks, type, ball, brickObject);

            AudioProcess.playSound("Laser_Prop.ogg", 0.3f);
            brickObject.selectAnimation();
        }
    },
    getTheBall1(9, Constant.kuaiPix + "block9", Constant.PROPNOTNUM, 2) {
        // Per-constant listener that stays null until setListener is called on getTheBall1.
        // execute calls it without a null check, so it must be set before the first hit.
        private EnumListener listener;

        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Hands the brick and colour code 1 to the listener. getTheBall2 and getTheBall3 pass
            // 2 and 3.
            listener.getBall(brickObject, 1);
            AudioProcess.playSound("GettheBall_Prop.ogg");
        }

        @Override
        public void setListener(EnumListener listener) {
            this.listener = listener;
        }
    },
    getTheBall2(10, Constant.kuaiPix + "block10", Constant.PROPNOTNUM, 2) {
        private EnumListener listener;

        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            listener.getBall(brickObject, 2);
            AudioProcess.playSound("GettheBall_Prop.ogg");
        }

        @Override
        public void setListener(EnumListener listener) {
            this.listener = listener;
        }
    },
    getTheBall3(11, Constant.kuaiPix + "block11", Constant.PROPNOTNUM, 2) {
        private EnumListener listener;

        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            listener.getBall(brickObject, 3);
            AudioProcess.playSound("GettheBall_Prop.ogg");
        }

        @Override
        public void setListener(EnumListener listener) {
            this.listener = listener;
        }
    },
    eliminateEntireLine1(12, Constant.kuaiPix + "block12", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Gate shared by most props. With a count of 1 or more, the prop acts only when die()
            // returns true. With a count below 1, it goes straight to its effect.
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }
            AudioProcess.playSound("Eliminate_Prop.ogg");
            // hangEliminateAll has already called setDie on every brick it collected, including
            // those with resource id 48. Those are skipped here, so they are marked but take no
            // injury. setSound(false) is set on every other target before its injury, next to the
            // single prop sound played above.
            Array<BrickObject> array = hangEliminateAll(dispatchBricks, brickObject, posY);
            for (BrickObject brickObject1 : array) {
                if (brickObject1.getResId() == 48) continue;
                brickObject1.setSound(false);
                // The source is an eliminateEntireLine type, so injury also sets the target not
                // living whatever its remaining count. injuryType 3 then runs the target's own
                // execute.
                injury(dispatchBricks, type, ball, brickObject, brickObject1);
            }
        }
    },
    eliminateEntireLine2(13, Constant.kuaiPix + "block13", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }
            AudioProcess.playSound("Eliminate_Prop.ogg");
            // Same as eliminateEntireLine1, but along column posX; lieEliminateAll also calls
            // setLivingNumLabel(1) on each collected brick.
            Array<BrickObject> array = lieEliminateAll(dispatchBricks, brickObject, posX);
            for (BrickObject brickObject1 : array) {
                if (brickObject1.getResId() == 48) continue;
                brickObject1.setSound(false);
                injury(dispatchBricks, type, ball, brickObject, brickObject1);
            }
        }
    },
    eliminateEntireLine3(14, Constant.kuaiPix + "block14", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }
            // Clears the row, then the column. Only the column targets get setSound(false). The
            // prop lies on both lines but is left out of each scan by identity.
            Array<BrickObject> array = hangEliminateAll(dispatchBricks, brickObject, posY);

            AudioProcess.playSound("Eliminate_Prop.ogg");
            for (BrickObject brickObject1 : array) {
                if (brickObject1.getResId() == 48) continue;
                injury(dispatchBricks, type, ball, brickObject, brickObject1);
            }

            Array<BrickObject> array1 = lieEliminateAll(dispatchBricks, brickObject, posX);
            for (BrickObject brickObject1 : array1) {
                if (brickObject1.getResId() == 48) continue;
                brickObject1.setSound(false);
                injury(dispatchBricks, type, ball, brickObject, brickObject1);
            }

        }
    },
    scatteringBall(15, Constant.kuaiPix + "block15", Constant.PROPNOTNUM, 2) {
        private EnumListener listener;

        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // A hit without a ball has nothing to scatter.
            if (ball == null) return;
            try {
                // The listener gets the ball's body and a copy of the prop's position, so later
                // movement of the prop body does not change the vector handed over. Any exception
                // from this call is caught and dropped, and the hit goes on.
                listener.scatteringBall(ball.getBody(), brickObject.getBody().getPosition().cpy());
            } catch (Exception e) {

            }
        }

        @Override
        public void setListener(EnumListener listener) {
            this.listener = listener;
        }
    },
    rocketProps1(16, Constant.kuaiPix + "block16", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Same die() gate as the other props.
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }
            brickObject.selectAnimation();

            // Candidates are the living, undisposed bricks other than the rocket in the first 13
            // rows, narrowed by selectBrick. With none left, the rocket does nothing more.
            Array<BrickObject> propSelectBrickArray = findCurrentLiving(dispatchBricks, brickObject);
            propSelectBrickArray = selectBrick(propSelectBrickArray);
            if (propSelectBrickArray.size < 1) {
                return;
            }

            BrickObject targetBrickObject = null;
            // Picks one target at random from the top bucket, falling back to the middle and then
            // the bottom bucket. Example: counts 60, 40, 30, 20 give mid 30, so the target is one
            // of the bricks holding 60, 40 or 30.
            Array<Array<BrickObject>> brickArr = findTargetValue(propSelectBrickArray);
            Array<BrickObject> top = brickArr.get(0);
            if (top.size > 0) {
                targetBrickObject = top.removeIndex(MathUtils.random(top.size - 1));
            } else {
                Array<BrickObject> middle = brickArr.get(1);
                if (middle.size > 0) {
                    targetBrickObject = middle.removeIndex(MathUtils.random(middle.size - 1));
                } else {
                    Array<BrickObject> bottom = brickArr.get(2);
                    if (bottom.size > 0) {
                        targetBrickObject = bottom.removeIndex(MathUtils.random(bottom.size - 1));
                    }
                }
            }

            // The target gets animation type 2, the rocket spine and setWudi(true).
            // Constant.delayGame stays true until the delayed action clears it.
            targetBrickObject.setAnimationType(2);
            brickObject.setFlyRocketSpine(targetBrickObject, "huojian", "4hong", "animation3", 0f);
            targetBrickObject.setWudi(true);
            Constant.delayGame = true;
            BrickObject finalTargetBrickObject = targetBrickObject;
            // The action is attached to the target, so it runs 1.2 s later as that actor acts. It
            // then calls setDie, switches to animation type 3 and injures the target with the
            // rocket as source, which sets it not living and chains its execute.
            targetBrickObject.addAction(Actions.delay(1.2f, Actions.run(() -> {
                if (finalTargetBrickObject != null) {
                    finalTargetBrickObject.setDie();
                    finalTargetBrickObject.setAnimationType(3);
                    injury(dispatchBricks, type, ball, brickObject, finalTargetBrickObject);
                    Constant.delayGame = false;
                }
            })));
            AudioProcess.playSound("Rocket_Prop_1.ogg");
        }
    },
    rocketProps2(17, Constant.kuaiPix + "block17", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Same die() gate as rocketProps1.
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }
            Array<BrickObject> propSelectBricks = findCurrentLiving(dispatchBricks, brickObject);
            propSelectBricks = selectBrick(propSelectBricks);

            Array<BrickObject> targetArray = new Array<>();
            Array<Array<BrickObject>> brickArr = findTargetValue(propSelectBricks);


            // Aims for 4 to 7 targets, because MathUtils.random(3) returns 0 to 3 inclusive. The
            // size check covers an empty candidate list: findTargetValue then returns an empty
            // outer array, and get(0) would fail.
            int num = MathUtils.random(3) + 4;
            if (brickArr.size == 3) {
                // Draws without replacement, always from the highest non-empty bucket, and stops
                // once all three are empty. Example: num 5 with buckets of 2, 1 and 4 bricks takes
                // both top bricks, the middle one and two random bottom ones.
                while (targetArray.size < num) {
                    Array<BrickObject> top = brickArr.get(0);
                    if (top.size > 0) {
                        BrickObject brickObject1 = top.removeIndex(MathUtils.random(top.size - 1));
                        brickObject1.setAnimationType(2);
                        targetArray.add(brickObject1);
                    } else {
                        Array<BrickObject> middle = brickArr.get(1);
                        if (middle.size > 0) {
                            BrickObject brickObject1 = middle.removeIndex(MathUtils.random(middle.size - 1));
                            brickObject1.setAnimationType(2);
                            targetArray.add(brickObject1);
                        } else {
                            Array<BrickObject> bottom = brickArr.get(2);
                            if (bottom.size > 0) {
                                BrickObject brickObject1 = bottom.removeIndex(MathUtils.random(bottom.size - 1));
                                brickObject1.setAnimationType(2);
                                targetArray.add(brickObject1);
                            } else {
                                break;
                            }
                        }
                    }
                }
                for (int i = 0; i < 6; i++) {
                    if (propSelectBricks.size == 0) {
                        System.out.println("rocketProp2:f t s data few -->");
                        break;
                    }
                }
            }

            BrickObject targetBrickObject = null;
            if (targetArray.size > 0) {
                targetBrickObject = targetArray.get(0);
            }


            // Every target gets its rocket and setWudi(true) at once. A single action on the first
            // target injures all of them 1 s later, with this rocket as source.
            if (targetBrickObject != null) {
                for (BrickObject brickObject1 : targetArray) {
                    Constant.delayGame = true;
                    brickObject1.setAnimationType(2);
                    brickObject.setFlyRocketSpine(brickObject1, "huojian", "4hong", "animation3", 0f);
                    brickObject1.setWudi(true);
                }
                targetBrickObject.addAction(Actions.delay(1f, Actions.run(() -> {
                    for (BrickObject brickObject1 : targetArray) {
                        brickObject1.setAnimationType(3);
                        injury(dispatchBricks, type, ball, brickObject, brickObject1);
                        Constant.delayGame = false;
                    }
                })));
            }

            AudioProcess.playSound("Rocket_Prop_1.ogg");
        }

    },
    bombProps(18, Constant.kuaiPix + "block18", Constant.PROPHAVENUM, 4) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // This gate never calls die(). The bomb stays idle while its count is 1 or more and
            // fires once the count has dropped below 1.
            if (brickObject.getLivingNum() >= 1) return;
            // bombProps collects every checked brick in the whole grid, with no 13-row cap. Each
            // is injured with this bomb as source, which sets it not living, and injuryType 4 runs
            // each target's execute. If the bomb itself is collected, injury skips it because
            // source and target are the same object.
            Array<BrickObject> array = bombProps(dispatchBricks);
            for (BrickObject brickObject1 : array) {
                brickObject1.setAnimationType(1);
                injury(dispatchBricks, type, ball, brickObject, brickObject1);
            }
        }

    },
    stealth(19, Constant.kuaiPix + "block19", Constant.PROPHAVENUM, 1) {
        // stealth, appear, openBox, closeBox, unmovable and cannotBeEliminated have empty execute
        // bodies, so a hit on them changes nothing in this enum.
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    appear(20, Constant.kuaiPix + "block20", Constant.PROPHAVENUM, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    openBox(21, Constant.kuaiPix + "block21", Constant.PROPHAVENUM, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    closeBox(22, Constant.kuaiPix + "block22", Constant.PROPHAVENUM, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    unmovable(23, Constant.kuaiPix + "block23", Constant.PROPHAVENUM, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    cannotBeEliminated(24, Constant.kuaiPix + "block24", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    /**
     * 消除周围一圈
     */
    eliminatesTheSquareThree(25, Constant.kuaiPix + "block25", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }
            // For each brick that WorldUtils.findNXN returns around (posX, posY), resource ids 41
            // to 44 are left untouched. Every other brick, id 22 included, gets setDie and an
            // injury with this prop as source, and injuryType 3 chains into its execute.
            Array<BrickObject> array = WorldUtils.findNXN(dispatchBricks, posX, posY);
            for (BrickObject brickObject1 : array) {
                if (brickObject1.getResId() == 22) {
                    brickObject1.setDie();
                    injury(dispatchBricks, type, ball, brickObject, brickObject1);
                } else if (brickObject1.getResId() == 41 || brickObject1.getResId() == 42 || brickObject1.getResId() == 43 || brickObject1.getResId() == 44) {

                } else {
                    brickObject1.setDie();
                    injury(dispatchBricks, type, ball, brickObject, brickObject1);
                }
            }
            AudioProcess.playSound("Eliminate_Prop.ogg");
        }
    },/**
     * 雷电 -- 随机多个方块消除
     */
    thunder(26, Constant.kuaiPix + "block26", Constant.PROPHAVENUM, 3) {
        // Current target set, reused across hits while firstRun is false and shared by all thunder
        // bricks.
        private Array<BrickObject> randomFtoS = new Array<>();
        // Refill pool taken from the candidate list of the last fresh selection.
        private Array<BrickObject> otherArray = new Array<>();
        // Size of the last fresh selection; later runs top the set back up to this count.
        private int num = 0;
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // firstRun is a public flag on the constant, set elsewhere. When true, a fresh target
            // set is chosen and the unchosen candidates become the refill pool. When false, the
            // previous set is reused and topped up.
            if (firstRun) {
                // noSelectTarget is cleared first, because findRandomFtoS1 appends to it. The pool
                // then holds only this run's candidates, though chosen bricks are included, since
                // the whole sorted list is appended.
                randomFtoS.clear();
                otherArray.clear();
                noSelectTarget.clear();
                randomFtoS.addAll(findRandomFtoS1(dispatchBricks, brickObject, 0));
                otherArray.addAll(noSelectTarget);
                num = randomFtoS.size;
            } else {

                // Rebuilds the previous set without disposed bricks or repeated entries, keeping
                // the original order.
                Array<BrickObject> array = new Array<>();
                for (BrickObject brickObject1 : randomFtoS) {
                    if (brickObject1.isDispose()) continue;
                    if (array.contains(brickObject1, false)) continue;
                    array.add(brickObject1);
                }
                randomFtoS.clear();
                randomFtoS.addAll(array);
                // Draws from the pool at random until the set is back to num or the pool is empty.
                // Each drawn brick leaves the pool even when it is rejected as disposed, dead or
                // already present. Example: num 6 with 4 survivors keeps drawing until two new
                // living bricks join.
                if(num-randomFtoS.size>0) {
                    do {
                        if (otherArray.size > 0) {
                            BrickObject brickObject1 = otherArray.removeIndex(MathUtils.random(otherArray.size - 1));
                            if (!brickObject1.isDispose() && brickObject1.isLiving()) {
                                if (!randomFtoS.contains(brickObject1, false)) {
                                    randomFtoS.add(brickObject1);
                                }
                            }
                        }
                    } while (!(num-randomFtoS.size == 0 || otherArray.size <= 0));
                }

            }
            // Draws the thunder effect on the current set, then injures each member except this
            // brick with thunder as source. The sound plays only when the set is not empty.
            brickObject.addThunder(randomFtoS);
            injurys(randomFtoS, dispatchBricks, type, ball, brickObject);
            if (randomFtoS.size > 0) {
                AudioProcess.playSound("Thunder_Prop.ogg");
            }
        }
    },
    launchBall(27, Constant.kuaiPix + "block27", Constant.PROPNOTNUM, 2) {
        private EnumListener listener;

        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // A hit without a ball has nothing to launch.
            if (ball == null) return;
            // The listener gets the ball body, a copy of the prop position and the prop's angle.
            listener.launchBall(ball.getBody(), brickObject.getBody().getPosition().cpy(), brickObject.getAngle());
        }

        @Override
        public void setListener(EnumListener listener) {
            this.listener = listener;
        }
    },
    frozen1(28, Constant.kuaiPix + "block28", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Same die() gate as the other props.
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }
            // Candidates are the other bricks that are not frozen, filtered by
            // WorldUtils.propSelectBrick. Only those with a frozen count of 0 or less are kept.
            Array<BrickObject> array = WorldUtils.propSelectBrick(findOneBlackObject(dispatchBricks, brickObject, 0));
            Array<BrickObject> array2 = new Array<>();
            array2.addAll(array);
            array.clear();
            for (BrickObject b : array2) {
                if (b.getFrozenLiving() <= 0) {
                    array.add(b);
                }
            }

            if (array.size > 0) {
                // Takes one candidate at random. No freeze is scheduled when nothing qualifies,
                // but the break sound below still plays.
                BrickObject brickObject1 = array.removeIndex(MathUtils.random(array.size - 1));
                if (brickObject1 == null) return;
                brickObject.setFlySpine(brickObject1, null, "lizi/bing", "animation", "animation2", 90f);
                // A bare Actor on the stage carries the delayed freeze, so the timer does not
                // depend on either brick's own actions. Without a stage the actor is never added,
                // never acts, and the freeze does not happen.
                Actor actor = new Actor();
                Stage stage = brickObject.getStage();
                if (stage != null) {
                    stage.addActor(actor);
                }
                actor.addAction(Actions.delay(0.7f, Actions.run(() -> {
                    // The freeze level is 1 to 3. A target that died during the 0.7 s wait is left
                    // alone.
                    int i = MathUtils.random(2) + 1;
                    if (!brickObject1.isLiving()) return;
                    brickObject1.setFrozenLivingAndAnimation(i, true);
                    AudioProcess.playSound("Frozen_Prop.ogg");
                })));
                // The link to the source brick is set right away, before the delayed freeze.
                brickObject1.setConnectBrick(brickObject);
            }
            AudioProcess.playSound("Prop_Break.ogg", 0.2f);
        }
    },
    frozen2(29, Constant.kuaiPix + "block29", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Differs from the other gates: it returns at once while the count is 1 or more, and
            // below 1 it goes on only when die() returns true.
            if (brickObject.getLivingNum() >= 1 || !brickObject.die()) return;

            // findRandomFtoS with kind 2 draws 4 to 7 candidates. They must not be frozen, must
            // pass containTrigleAndBigBrick, must have a label, and must not have resource ids 41,
            // 42, 43 or 2 to 5. Bricks already holding a frozen count are then dropped.
            Array<BrickObject> array = findRandomFtoS(dispatchBricks, brickObject, 2);
            Array<BrickObject> array2 = new Array<>();
            array2.addAll(array);
            array.clear();
            for (BrickObject b : array2) {
                if (b.getFrozenLiving() <= 0) {
                    array.add(b);
                }
            }

            for (BrickObject brickObject1 : array) {
                // Spines fly to every target now; the freeze follows after 0.8 s.
                brickObject.setFlySpine1(brickObject1, "bing", "lizi/bing", "animation", "animation2", 90f);
            }

            Actor actor = new Actor();
            Stage stage = brickObject.getStage();
            if (stage != null) {
                stage.addActor(actor);
            }
            // Freezes each target that is still living at a random level of 1 to 3, playing one
            // sound per frozen brick.
            actor.addAction(Actions.delay(0.8f, Actions.run(() -> {
                for (BrickObject brickObject1 : array) {
                    if (!brickObject1.isLiving()) continue;
                    brickObject1.setFrozenLivingAndAnimation(MathUtils.random(2) + 1, true);
                    AudioProcess.playSound("Frozen_Prop.ogg");
                }
            })));

            AudioProcess.playSound("Prop_Break.ogg", 0.2f);
        }
    },
    frozenBlock1(30, Constant.kuaiPix + "block30", Constant.PROPHAVENUM, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Frozen blocks take the plain injury with a null source, so they never chain.
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    frozenBlock2(31, Constant.kuaiPix + "block31", Constant.PROPHAVENUM, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    frozenBlock3(32, Constant.kuaiPix + "block32", Constant.PROPHAVENUM, 4) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // A block at frozen level 3 ignores the hit; at any other level it takes the plain
            // injury.
            if (brickObject.getFrozenLiving() == 3) return;
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    poison1(33, Constant.kuaiPix + "block33", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }

            // Candidates are the other bricks that are not poisoned, passed through
            // WorldUtils.propSelectBrick and then poisonCheck.
            Array<BrickObject> propSelectBricks = WorldUtils.propSelectBrick(findOneBlackObject(dispatchBricks, brickObject, 1));
            Array<BrickObject> targetArray = new Array<>();
            for (BrickObject brickObject1 : propSelectBricks) {
                if (poisonCheck(brickObject1))
                    targetArray.add(brickObject1);
            }
            // An empty filtered list gives an empty outer array, and the prop stops there.
            Array<Array<BrickObject>> arrays = findTargetValue(targetArray);
            if (arrays.size <= 0) {
                return;
            }
            BrickObject target = null;
            Array<BrickObject> top = arrays.get(0);
            if (top.size > 0) {
                target = top.removeIndex(MathUtils.random(top.size - 1));
            } else {
                Array<BrickObject> middle = arrays.get(1);
                if (middle.size > 0) {
                    target = middle.removeIndex(MathUtils.random(middle.size - 1));
                } else {
                    Array<BrickObject> bottom = arrays.get(2);
                    if (bottom.size > 0) {
                        target = bottom.removeIndex(MathUtils.random(bottom.size - 1));
                    }
                }
            }

            if (target == null) return;

            // The poison spine flies now. 0.5 s later the target, if still living, gets poison
            // level 1 or 2.
            brickObject.setFlySpine(target, "du", null, "animation2", 90f);
            Actor actor = new Actor();
            Stage stage = brickObject.getStage();
            if (stage != null) {
                stage.addActor(actor);
            }
            BrickObject target_ = target;
            actor.addAction(Actions.delay(0.5f, Actions.run(() -> {
                if (!target_.isLiving()) return;
                target_.setPoisonLivingAndAnimation(MathUtils.random(1) + 1, true);
                AudioProcess.playSound("Poison_Prop.ogg");
            })));
            AudioProcess.playSound("Prop_Break.ogg", 0.2f);
        }
    },
    poison2(34, Constant.kuaiPix + "block34", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }

            // findRandomFtoS1 with kind 3 already demands not poisoned, poisonCheck,
            // containTrigleAndBigBrick and a label, and excludes resource ids 41 to 43 and 2 to 5.
            // poisonCheck is applied again to build array2.
            Array<BrickObject> array = findRandomFtoS1(dispatchBricks, brickObject, 3);
            Array<BrickObject> array2 = new Array<>();
            for (BrickObject b : array) {
                if (poisonCheck(b))
                    array2.add(b);
            }

            for (BrickObject brickObject1 : array) {
                brickObject.setFlySpine(brickObject1, "du", null, "animation2", 90f);
            }

            Actor actor = new Actor();
            Stage stage = brickObject.getStage();
            if (stage != null) {
                stage.addActor(actor);
            }
            actor.addAction(Actions.delay(0.5f, Actions.run(() -> {
                // Removes the source before poisoning. Every target still living then gets level 1
                // or 2, with one sound for the whole group.
                array2.removeValue(brickObject, true);
                AudioProcess.playSound("Poison_Prop.ogg");
                for (BrickObject brickObject1 : array2) {
                    if (!brickObject1.isLiving()) continue;
                    brickObject1.setPoisonLivingAndAnimation(MathUtils.random(1) + 1, true);
                }
            })));

            AudioProcess.playSound("Prop_Break.ogg", 0.2f);
        }
    },
    poison3(35, Constant.kuaiPix + "block35", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }

            // Takes the bricks around (posX, posY) from WorldUtils.findNXN without the prop
            // itself. After the propSelectBrick and poisonCheck filters, each gets poison level 1
            // or 2 at once, with no delay or sound.
            Array<BrickObject> brickArray = WorldUtils.findNXN(dispatchBricks, posX, posY);
            if (brickArray != null) {
                brickArray.removeValue(brickObject, true);
            }

            Array<BrickObject> propSelectBricks = WorldUtils.propSelectBrick(brickArray);
            Array<BrickObject> targetArray = new Array<>();
            for (BrickObject b : propSelectBricks) {
                if (poisonCheck(b))
                    targetArray.add(b);
            }

            for (BrickObject brickObject1 : targetArray) {
                brickObject1.setPoisonLivingAndAnimation(MathUtils.random(1) + 1, true);
            }
        }
    },
    poisonBlock1(36, Constant.kuaiPix + "block36", Constant.PROPHAVENUM, 4) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {

        }
    },
    poisonBlock2(37, Constant.kuaiPix + "block37", Constant.PROPHAVENUM, 4) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {

        }
    },

    IncreaseDamage1(38, Constant.kuaiPix + "block38", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // A hit without a ball (a chained prop hit) leaves no ball to boost. The hurt is set
            // to a fixed value, not added to.
            if (ball != null)
                ball.setHurt(2);
        }
    },
    IncreaseDamage2(39, Constant.kuaiPix + "block39", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (ball != null)
                ball.setHurt(3);
        }
    },
    IncreaseDamage3(40, Constant.kuaiPix + "block40", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (ball != null)
                ball.setHurt(4);
        }
    },
    /**
     * Sets the ball's laser level to 1; laserball2 and laserball3 set 2 and 3. A hit without a
     * ball changes nothing.
     */
    laserball1(41, Constant.kuaiPix + "block41", Constant.PROPHAVENUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (ball != null)
                ball.setLaserball(1);
        }
    },
    laserball2(42, Constant.kuaiPix + "block42", Constant.PROPHAVENUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (ball != null)
                ball.setLaserball(2);
        }
    },
    laserball3(43, Constant.kuaiPix + "block43", Constant.PROPHAVENUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (ball != null)
                ball.setLaserball(3);
        }
    },
    waveBall(44, Constant.kuaiPix + "block44", Constant.PROPHAVENUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // array lists balls this constant has already handled, so a ball acts on the wave ball
            // only once while it stays listed. A null ball is turned away before being added. The
            // prop loses the ball's current hurt, and the ball gets wave level 1.
            if (array.contains(ball, false)) return;
            if (ball == null) return;
            array.add(ball);
            brickObject.minusNum(ball.getHurt());
            ball.setWaveBall(1);
            AudioProcess.playSound("Wreck_Prop.ogg");
        }
    },
    enter(45, Constant.kuaiPix + "block45", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {

            // Same once-per-ball guard as waveBall, using enter's own list. It then hands the same
            // arguments to exit's execute, which does the transfer.
            if (array.contains(ball, false)) return;
            if (ball == null) return;
            array.add(ball);
            exit.execute(dispatchBricks,brickObject,posX,posY,type,ball);
        }
    },
    exit(46, Constant.kuaiPix + "block46", Constant.PROPNOTNUM, 2) {
        private EnumListener listener;

        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (ball == null) return;
            // Records the ball's velocity and stops it. It then looks for the first exit-type
            // brick, scanning rows and then columns in the first 13 rows. With no exit on the
            // board, it returns with the ball still stopped; otherwise the listener gets the ball,
            // the exit body position and the recorded velocity.
            Vector2 velocity = ball.getBody().getLinearVelocity();
            ball.getBody().setLinearVelocity(0,0);
            Vector2 vector2 = findExit(dispatchBricks);
            if (vector2 == null) return;
            listener.exit(ball,vector2,velocity);
        }

        @Override
        public void setListener(EnumListener listener) {
            this.listener = listener;
        }
    },
    waveBlock(47, Constant.kuaiPix + "block47", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Injures every brick WorldUtils.findNXN returns around this block, with the block as
            // source. If the block itself is returned, injury skips it by identity, and injuryType
            // 3 chains into each target's execute.
            brickObject.selectAnimation();
            Array<BrickObject> array = WorldUtils.findNXN(dispatchBricks, posX, posY);
            for (BrickObject brickObject1 : array) {
                injury(dispatchBricks, type, ball, brickObject, brickObject1);
            }

        }

    },
    unmovable1(48, Constant.kuaiPix + "block48", Constant.PROPNOTNUM, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    coin(51, Constant.kuaiPix + "block1_1", Constant.PROPHAVENUM, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    coin1(510, Constant.kuaiPix + "block1_1", Constant.BLACK, 1) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Takes the plain injury first. Whenever the count is then 0 or below, one coin is
            // saved through PreferencesUtils and GameConfig.getCoinNum is incremented.
            injury(dispatchBricks, type, ball, null, brickObject);
            if (brickObject.getLivingNum() <= 0) {
                PreferencesUtils.getInstance().saveCoinNum(1);
                GameConfig.getCoinNum++;
            }

        }
    },
    wreck1(52, Constant.kuaiPix + "block52", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }

            // Candidates are the other bricks with a wreck level of 0 that also pass wreckCheck
            // and WorldUtils.propSelectBrick. An empty list yields an empty outer array, and the
            // prop stops.
            Array<BrickObject> array = findOneBlackObject(dispatchBricks, brickObject, 2);

            Array<BrickObject> array1 = new Array<>();
            for (BrickObject brickObject1 : array) {
                if (wreckCheck(brickObject1) && WorldUtils.propSelectBrick(brickObject1))
                    array1.add(brickObject1);
            }

            Array<Array<BrickObject>> arrays = findTargetValue(array1);
            if (arrays.size <= 0) {
                return;
            }

            BrickObject target = null;
            Array<BrickObject> top = arrays.get(0);
            if (top.size > 0) {
                target = top.removeIndex(MathUtils.random(top.size - 1));
            } else {
                Array<BrickObject> middle = arrays.get(1);
                if (middle.size > 0) {
                    target = middle.removeIndex(MathUtils.random(middle.size - 1));
                } else {
                    Array<BrickObject> bottom = arrays.get(2);
                    if (bottom.size > 0) {
                        target = bottom.removeIndex(MathUtils.random(bottom.size - 1));
                    }
                }
            }
            if (target == null) return;

            // The wreck spine flies now. 0.5 s later the target, if still living, gets wreck level
            // 1 or 2.
            brickObject.setFlySpine(target, "pohuai_dj", null, "animation", "animation2", 90f);
            Actor actor = new Actor();
            Stage stage = brickObject.getStage();
            if (stage != null) {
                stage.addActor(actor);
            }
            BrickObject target_ = target;
            actor.addAction(Actions.delay(0.5f, Actions.run(() -> {
                if (!target_.isLiving()) return;
                target_.setWreck(MathUtils.random(1) + 1);
                AudioProcess.playSound("Wreck_Prop.ogg");
            })));

            AudioProcess.playSound("Prop_Break.ogg", 0.2f);
        }
    },
    wreck2(53, Constant.kuaiPix + "block53", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }

            // findRandomFtoS2 with kind 4 draws 4 to 7 candidates. Each must have a wreck level of
            // 0 and pass wreckCheck and WorldUtils.propSelectBrick, and the source is removed in
            // case it is present.
            Array<BrickObject> array = findRandomFtoS2(dispatchBricks, brickObject, 4);
            Array<BrickObject> array2 = new Array<>();
            array2.addAll(array);
            array2.removeValue(brickObject, true);

            Actor actor = new Actor();
            Stage stage = brickObject.getStage();
            if (stage != null) {
                stage.addActor(actor);
            }

            for (BrickObject brickObject1 : array2) {
                brickObject.setFlySpine(brickObject1, "pohuai_dj", null, "animation", "animation2", 90f);
            }

            // Every target still living after 0.5 s gets wreck level 1 or 2, with one sound each.
            actor.addAction(Actions.delay(0.5f, Actions.run(() -> {
                for (BrickObject brickObject1 : array2) {
                    if (!brickObject1.isLiving()) continue;
                    brickObject1.setWreck(MathUtils.random(1) + 1);
                    AudioProcess.playSound("Wreck_Prop.ogg");
                }
            })));

            AudioProcess.playSound("Prop_Break.ogg", 0.2f);
        }
    },
    wreck3(54, Constant.kuaiPix + "block54", Constant.PROPHAVENUM, 3) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }

            // Takes the bricks around (posX, posY), drops the source, and keeps those passing
            // wreckCheck and WorldUtils.propSelectBrick.
            Array<BrickObject> array = WorldUtils.findNXN(dispatchBricks, posX, posY);
            if (array != null) {
                array.removeValue(brickObject, true);
            }
            Array<BrickObject> array2 = new Array<>();
            for (BrickObject b : array) {
                if (wreckCheck(b) && WorldUtils.propSelectBrick(b))
                    array2.add(b);
            }

            Actor actor = new Actor();
            Stage stage = brickObject.getStage();
            if (stage != null) {
                stage.addActor(actor);
            }
            // After 0.1 s each kept brick gets wreck level 1 or 2; living is not checked again
            // here.
            actor.addAction(Actions.delay(0.1f, Actions.run(() -> {
                for (BrickObject brickObject1 : array2) {
                    brickObject1.setWreck(MathUtils.random(1) + 1);
                    AudioProcess.playSound("Wreck_Prop.ogg");
                }
            })));
        }
    },
    wreckBlock1(55, Constant.kuaiPix + "block55", Constant.PROPHAVENUM, 4) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {

        }
    },
    wreckBlock2(56, Constant.kuaiPix + "block56", Constant.PROPHAVENUM, 4) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {

        }
    },


    /**
     * 大小砖块
     */
    bigBlock1(100, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2(2 ,2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock2(101, Constant.kuaiPix + "block101_1", Constant.BLACK, 1, new Vector2(2, 2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock3(102, Constant.kuaiPix + "block102_1", Constant.BLACK, 1, new Vector2(2 ,2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock4(103, Constant.kuaiPix + "block103_1", Constant.BLACK, 1, new Vector2(2 ,2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock5(104, Constant.kuaiPix + "block104_1", Constant.BLACK, 1, new Vector2(2 ,2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    /**
     * The fifth argument is the footprint, and scanLie reads its x as the number of columns
     * covered. Example: this 2-by-1 block at column 4 is caught by a column scan at column 5
     * (offset 1, 2 > 1) but not at column 6 (offset 2, 2 > 2 is false).
     */
    bigBlock6(105, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2(2, 1)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock7(106, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2( 3,1)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock8(107, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2( 4,1)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock9(108, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2( 5,1)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },bigBlock10(109, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2( 6 ,1)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    bigBlock11(110, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2(7, 1)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    bigBlock12(111, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2(1, 2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock13(112, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2(1 ,3)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock14(113, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2(1 ,4)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock15(114, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2(1 ,5)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock16(115, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2(1 ,6)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    }, bigBlock17(116, Constant.kuaiPix + "block1_1", Constant.BLACK, 1, new Vector2(1 ,7)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            injury(dispatchBricks, type, ball, null, brickObject);
        }
    },
    /**
     * 风车
     */
    windmill1(117, Constant.kuaiPix + "block118", Constant.PROPNOTNUM, 2) {
        // The windmill and triangleObstacle types have empty execute bodies; a hit changes nothing
        // in this enum.
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    windmill2(118, Constant.kuaiPix + "block118", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    windmill3(119, Constant.kuaiPix + "block119", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    windmill4(120, Constant.kuaiPix + "block119", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    windmill5(121, Constant.kuaiPix + "block121", Constant.PROPNOTNUM, 2, new Vector2(2 ,2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    windmill6(122, Constant.kuaiPix + "block121", Constant.PROPNOTNUM, 2, new Vector2(2 ,2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    windmill7(123, Constant.kuaiPix + "block123", Constant.PROPNOTNUM, 2, new Vector2(2 ,2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    windmill8(124, Constant.kuaiPix + "block123", Constant.PROPNOTNUM, 2, new Vector2(2 ,2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    /**
     * 三角形障碍挡板
     */
    triangleObstacle1(125, Constant.kuaiPix + "block126", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    triangleObstacle2(126, Constant.kuaiPix + "block126", Constant.PROPNOTNUM, 2) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
        }
    },
    /**
     * 黑洞
     */
    blackHole(127, Constant.kuaiPix + "block127", Constant.PROPNOTNUM, 2) {
        private EnumListener listener;
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Hides the ball and hands it to the listener's dieBall. This path needs a non-null
            // ball and a listener set through setListener.
            ball.setVisible(false);
            listener.dieBall(ball);
        }

        @Override
        public void setListener(EnumListener listener) {
            this.listener = listener;
        }
    },

    /**
     * 定点炸弹
     */
    bomb1(128, Constant.kuaiPix + "block127", Constant.PROPHAVENUM, 2 ,new Vector2(2 ,2)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            // Behind the usual die() gate, every checked brick in the whole grid is injured with
            // this bomb as source. The footprint plays no part here. With injuryType 2 there is no
            // chaining, and the forced-death list in injury does not name bomb1 or bomb2, so
            // targets only lose the ball's hurt.
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }
            Array<BrickObject> array = bombProps(dispatchBricks);
            for (BrickObject brickObject1 : array) {
                injury(dispatchBricks, type, ball, brickObject, brickObject1);
            }
        }
    },
    bomb2(129, Constant.kuaiPix + "block127", Constant.PROPHAVENUM, 2 ,new Vector2(3 ,3)) {
        @Override
        public void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball) {
            if (brickObject.getLivingNum() >= 1) {
                if (!brickObject.die()) return;
            }
            Array<BrickObject> array = bombProps(dispatchBricks);
            for (BrickObject brickObject1 : array) {
                injury(dispatchBricks, type, ball, brickObject, brickObject1);
            }
        }
    },
    ;

    public boolean checkBrickLiving(BrickObject brickObject) {
        // True only for a non-null brick that reports itself living.
        return !(brickObject == null || !brickObject.isLiving());
    }

    /**
     * Returns a new list of the bricks that pass containTrigleAndBigBrick, have a label and are
     * not disposed; the input list is left as it is.
     */
    Array<BrickObject> selectBrick(Array<BrickObject> array) {
        Array<BrickObject> array1 = new Array<>();
        for (BrickObject b : array) {
            if (WorldUtils.containTrigleAndBigBrick(b) && b.haveLabel() && !b.isDispose())
                array1.add(b);
        }
        return array1;
    }

    /**
     * Scans the first 13 rows for every brick except the given one. kind 0 keeps bricks that are
     * not frozen, 1 keeps those not poisoned, and 2 keeps those with wreck level 0. Any other kind
     * returns an empty list.
     */
    public Array<BrickObject> findOneBlackObject(BrickObject[][] dispatchBricks, BrickObject brickObject, int kind) {
        Array<BrickObject> brickArray = new Array<>();
        for (int y = 0; y < getHeightArr(dispatchBricks); y++) {
            // Column count is read from row 0, which requires every row to be as long as the
            // first.
            for (int x = 0; x < dispatchBricks[0].length; x++) {
                BrickObject brickObject1 = dispatchBricks[y][x];
                if (brickObject1 == null) continue;
                if (brickObject == brickObject1) continue;
                if (kind == 0) {
                    if (!brickObject1.isFrozen()) {
                        brickArray.add(brickObject1);
                    }
                } else if (kind == 1) {
                    if (!brickObject1.isPoison()) {
                        brickArray.add(brickObject1);
                    }
                } else if (kind == 2) {
                    if (brickObject1.getWreck() == 0) {
                        brickArray.add(brickObject1);
                    }
                }
            }
        }
        return brickArray;
    }

    /**
     * The four-argument form leaves vector2 null, which scanLie uses to skip single-cell bricks.
     */
    BlackType(int index, String name, int type, int injuryType) {
        this.index = index;
        this.name = name;
        this.type = type;
        this.injuryType = injuryType;
    }

    BlackType(int index, String name, int type, int injuryType, Vector2 vector2) {
        this.index = index;
        this.name = name;
        this.type = type;
        this.vector2 = vector2;
        this.injuryType = injuryType;
    }


    /**
     * Draws random candidates from the living, selectBrick-filtered bricks until 4 to 7 are
     * accepted or the pool is empty. Kinds 1 and 2 require not frozen, 3 not poisoned, and 4 wreck
     * level 0 plus wreckCheck and propSelectBrick; any other kind accepts all.
     */
    public Array<BrickObject> findRandomFtoS2(BrickObject[][] dispatchBricks, BrickObject brickObject, int kind) {
        Array<BrickObject> propSelectBrickArray = findCurrentLiving(dispatchBricks, brickObject);
        propSelectBrickArray = selectBrick(propSelectBrickArray);

        int num = MathUtils.random(3) + 4;
        Array<BrickObject> targetArray = new Array<>();
        while (targetArray.size < num) {
            if (propSelectBrickArray.size > 0) {
                // Each draw removes the brick from the pool even when the kind filter rejects it.
                // The result can therefore hold fewer than num bricks.
                BrickObject brickObject1 = propSelectBrickArray.removeIndex(MathUtils.random(propSelectBrickArray.size - 1));

                if (brickObject1 != brickObject && brickObject1.haveLabel()) {
                    if (kind == 1) {
                        if (!brickObject1.isFrozen()) {
                            targetArray.add(brickObject1);
                        }
                    } else if (kind == 2) {
                        if (!brickObject1.isFrozen()) {
                            targetArray.add(brickObject1);
                        }
                    } else if (kind == 3) {
                        if (!brickObject1.isPoison()) {
                            targetArray.add(brickObject1);
                        }
                    }else if (kind == 4) {
                        if ((brickObject1.getWreck() == 0) && wreckCheck(brickObject1) && WorldUtils.propSelectBrick(brickObject1)) {
                            targetArray.add(brickObject1);
                        }
                    } else {
                        targetArray.add(brickObject1);
                    }
                }
            } else {
                break;
            }
        }
        // Whatever was not drawn is appended to the shared noSelectTarget. Nothing here clears
        // that list first.
        noSelectTarget.addAll(propSelectBrickArray);
        return targetArray;
    }

    /**
     * Like findRandomFtoS2, but it draws through the findTargetValue buckets, taking bricks with
     * high remaining counts first. The propSelectBrickArray size check runs before any bucket
     * access, so an empty candidate list ends the loop before get(0) is reached on the empty outer
     * array.
     */
    public Array<BrickObject> findRandomFtoS1(BrickObject[][] dispatchBricks, BrickObject brickObject, int kind) {
        Array<BrickObject> propSelectBrickArray = findCurrentLiving(dispatchBricks, brickObject);
        propSelectBrickArray = selectBrick(propSelectBrickArray);

        int num = MathUtils.random(3) + 4;
        Array<BrickObject> targetArray = new Array<>();
        Array<Array<BrickObject>> brickArr = findTargetValue(propSelectBrickArray);
        while (targetArray.size < num) {
            if (propSelectBrickArray.size > 0) {
                BrickObject targetBrickObject = null;
                Array<BrickObject> top = brickArr.get(0);
                if (top.size > 0) {
                    targetBrickObject = top.removeIndex(MathUtils.random(top.size - 1));
                } else {
                    Array<BrickObject> middle = brickArr.get(1);
                    if (middle.size > 0) {
                        targetBrickObject = middle.removeIndex(MathUtils.random(middle.size - 1));
                    } else {
                        Array<BrickObject> bottom = brickArr.get(2);
                        if (bottom.size > 0) {
                            targetBrickObject = bottom.removeIndex(MathUtils.random(bottom.size - 1));
                        }
                        else {
                            // All buckets are drained, so no candidates remain even though
                            // propSelectBrickArray itself was never shrunk.
                            break;
                        }
                    }
                }
                BrickObject brickObject1 = targetBrickObject;
                if(brickObject1 == null) break;
                if (brickObject1 != brickObject && brickObject1.haveLabel()) {
                    if (kind == 1) {
                        if (!brickObject1.isFrozen()) {
                            targetArray.add(brickObject1);
                        }
                    } else if (kind == 2) {
                        if (!brickObject1.isFrozen()) {
                            targetArray.add(brickObject1);
                        }
                    } else if (kind == 3) {
                        if (!brickObject1.isPoison() && WorldUtils.containTrigleAndBigBrick(brickObject1) && brickObject1.haveLabel()) {
                            if (brickObject1.getResId() != 41 && brickObject1.getResId() != 42 && brickObject1.getResId() != 43 && brickObject1.getResId() != 2 && brickObject1.getResId() != 3 && brickObject1.getResId() != 4 && brickObject1.getResId() != 5 && poisonCheck(brickObject1)) {
                                targetArray.add(brickObject1);
                            }
                        }
                    }else if (kind == 4) {
                        if (brickObject1.getWreck() == 0 ) {
                            targetArray.add(brickObject1);
                        }
                    }else {
                        targetArray.add(brickObject1);
                    }
                }
            } else {
                break;
            }
        }
        // The buckets are drawn from, not propSelectBrickArray. The whole sorted candidate list,
        // chosen bricks included, is appended to noSelectTarget.
        noSelectTarget.addAll(propSelectBrickArray);
        return targetArray;
    }

    /**
     * Plain random draw like findRandomFtoS2. Kind 2 is stricter here: besides not frozen, it
     * needs containTrigleAndBigBrick and a label, and rejects resource ids 41 to 43 and 2 to 5.
     */
    public Array<BrickObject> findRandomFtoS(BrickObject[][] dispatchBricks, BrickObject brickObject, int kind) {
        Array<BrickObject> propSelectBrickArray = findCurrentLiving(dispatchBricks, brickObject);
        propSelectBrickArray = selectBrick(propSelectBrickArray);

        int num = MathUtils.random(3) + 4;
        Array<BrickObject> targetArray = new Array<>();
        while (targetArray.size < num) {
            if (propSelectBrickArray.size > 0) {
                BrickObject brickObject1 = propSelectBrickArray.removeIndex(MathUtils.random(propSelectBrickArray.size - 1));

                if (brickObject1 != brickObject && brickObject1.haveLabel()) {
                    if (kind == 1) {
                        if (!brickObject1.isFrozen()) {
                            targetArray.add(brickObject1);
                        }
                    } else if (kind == 2) {
                        if (!brickObject1.isFrozen() && WorldUtils.containTrigleAndBigBrick(brickObject1) && brickObject1.haveLabel()) {
                            if (brickObject1.getResId() != 41 && brickObject1.getResId() != 42 && brickObject1.getResId() != 43 && brickObject1.getResId() != 2 && brickObject1.getResId() != 3 && brickObject1.getResId() != 4 && brickObject1.getResId() != 5) {
                                targetArray.add(brickObject1);
                            }
                        }
                    } else if (kind == 3) {
                        if (!brickObject1.isPoison()) {
                            targetArray.add(brickObject1);
                        }
                    } else if (kind == 4) {
                        if (brickObject1.getWreck()==0) {
                            targetArray.add(brickObject1);
                        }
                    } else {
                        targetArray.add(brickObject1);
                    }
                }
            } else {
                break;
            }
        }
        noSelectTarget.addAll(propSelectBrickArray);
        return targetArray;
    }

    /**
     * Shared leftover pool filled by the findRandomFtoS methods. thunder clears it before a fresh
     * selection and copies it into its refill pool.
     */
    public Array<BrickObject> noSelectTarget = new Array<>();

    /**
     * Injures every brick in the list except the source, with the source passed on to injury.
     */
    public void thunderInjurys(Array<BrickObject> array2, BrickObject[][] dispatchBricks, int type, Ball ball, BrickObject brickObject) {

        for (BrickObject brickObject1 : array2) {
            if (brickObject1 == brickObject) continue;
            injury(dispatchBricks, type, ball, brickObject, brickObject1);
        }
    }

    /**
     * Same as thunderInjurys, but it uses an index loop that reads array2.size on each pass
     * instead of the Array iterator.
     */
    public void injurys(Array<BrickObject> array2, BrickObject[][] dispatchBricks, int type, Ball ball, BrickObject brickObject) {

        for (int i = 0; i < array2.size; i++) {
            BrickObject brickObject1 = array2.get(i);
            if (brickObject1 == brickObject) continue;
            injury(dispatchBricks, type, ball, brickObject, brickObject1);
        }
    }
    /**
     * 是否可以中毒
     */
    public boolean poisonCheck(BrickObject brickObject1) {
        // A brick can be poisoned only when its poison count is 0 or less and it is not a
        // bombProps brick.
        return !(brickObject1.getPoisonLiving() > 0 || brickObject1.getBlackType() == BlackType.bombProps);
    }

    /**
     * 破坏是否成立
     */
    public boolean wreckCheck(BrickObject b) {
        // A brick can be wrecked only when its wreck level is 0, it has a label, and it is not
        // marked. injury marks every brick that serves as a source, so a prop that has fired is
        // excluded.
        return b.getWreck() == 0 && !b.isMark() && b.haveLabel();
    }

    public void injury(BrickObject[][] dispatchBricks, int type, Ball ball, BrickObject brickObject, BrickObject b) {
        // Returns when the source and target are the same object, or when there is no target.
        if (brickObject == b) return;
        if (b == null) return;
        // Without a ball, nothing is subtracted: both the source (if any) and the target are set
        // not living and disposed.
        if (ball == null) {
            if (brickObject != null) {
                brickObject.setLiving(false);
                brickObject.dispose();
            }
            b.setLiving(false);
            b.dispose();
        } else {
            b.getResId();
            // Targets whose own injuryType is 2 lose nothing from the ball's hurt. Rocket, line
            // and bomb sources still can't force their death, because that check sits inside this
            // branch.
            if (b.getBlackType().injuryType != 2) {
                b.minusNum(ball.getHurt());
                if (brickObject != null) {
                    // These sources kill the target outright, whatever count it has left after the
                    // subtraction.
                    if (brickObject.getBlackType() == rocketProps1 || brickObject.getBlackType() == rocketProps2
                            || brickObject.getBlackType() == eliminateEntireLine1 || brickObject.getBlackType() == eliminateEntireLine2
                            || brickObject.getBlackType() == eliminateEntireLine3 || brickObject.getBlackType() == BlackType.bombProps) {
                        b.setLiving(false);
                    }
                }

                // A plain brick target ends the hit here, so it never chains even when a source is
                // given.
                if (b.getBlackType().getType() == Constant.BLACK) {
                    return;
                }
            }
        }
        // Chaining needs a source. The source is marked, which later keeps it out of wreckCheck.
        if (brickObject == null) return;
        brickObject.setMark(true);
        // The injuryType checked is that of the constant running injury, not the target's. At 3
        // the target's execute always runs; at 4 it runs unless the source's type name starts with
        // "poison". The same ball and type are passed on, so chains can go several props deep.
        if (injuryType == 3) {
            b.getBlackType().execute(dispatchBricks, b, b.getPosX(), b.getPosY(), type, ball);
        } else if (injuryType == 4) {
            if(brickObject.getBlackType().name.startsWith("poison")) return;
            b.getBlackType().execute(dispatchBricks, b, b.getPosX(), b.getPosY(), type, ball);
        }
    }



    /**
     * Collects every checked brick in column posX of the first 13 rows, except the source. It then
     * adds wider bricks stored up to 7 columns to the left whose width reaches posX.
     */
    public Array<BrickObject> lieArray(BrickObject[][] dispatchBricks, int posX, BrickObject brickObject) {
        Array<BrickObject> array2 = new Array<>();
        for (int y = 0; y < getHeightArr(dispatchBricks); y++) {
            BrickObject b = dispatchBricks[y][posX];
            if (!WorldUtils.checkBrick(b)) continue;
            if (brickObject == b) continue;
            array2.add(b);
        }
        // Offsets 1 to 7 cover every footprint width that the constants here declare.
        for (int i = 1; i < 8; i++) {
            scanLie(dispatchBricks, posX, i, brickObject, array2);
        }
        return array2;
    }

    /**
     * Caps row scans at 13, so rows beyond index 12 are never searched by the row-limited helpers.
     * Example: a 20-row grid scans rows 0 to 12, and a 9-row grid scans all 9.
     */
    public int getHeightArr(BrickObject[][] dispatchBricks) {
        if (dispatchBricks.length > 13) {
            return 13;
        } else {
            return dispatchBricks.length;
        }
    }

    /**
     * Looks i columns to the left of posX and adds any brick whose footprint width is greater than
     * i, so it reaches column posX. A column left of 0 ends the scan, and bricks without a
     * footprint are skipped. Example: a width-3 brick at column 4 is added for posX 6, since i is
     * 2 and 3 > 2.
     */
    public void scanLie(BrickObject[][] dispatchBricks, int posX, int i, BrickObject brickObject, Array<BrickObject> array2) {
        int referX = posX - i;
        if (referX < 0) return;
        for (int y = 0; y < getHeightArr(dispatchBricks); y++) {
            BrickObject b = dispatchBricks[y][referX];
            if (!WorldUtils.checkBrick(b)) continue;
            if (brickObject == b) continue;
            Vector2 vector2 = b.getBlackType().vector2;
            if (vector2 == null) continue;
            if (vector2.x > i) {
                array2.add(b);
            }
        }
    }

    /**
     * Collects every checked brick in row posY except the source. WorldUtils.scanRow is then
     * called for offsets 1 to 7 with the same accumulator.
     */
    public Array<BrickObject> hangArray(BrickObject[][] dispatchBricks, int posY, BrickObject brickObject) {
        Array<BrickObject> array2 = new Array<>();
        for (int x = 0; x < dispatchBricks[0].length; x++) {
            BrickObject b = dispatchBricks[posY][x];
            if (!WorldUtils.checkBrick(b)) continue;
            if (brickObject == b) continue;
            array2.add(b);
        }
        for (int i = 1; i <= 7; i++) {
            WorldUtils.scanRow(i, posY, dispatchBricks, brickObject, array2);
        }

        return array2;
    }

    /**
     * Calls setDie on each brick in the column scan and sets its label to 1, then returns the same
     * list for the caller to injure.
     */
    public Array<BrickObject> lieEliminateAll(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX) {

        Array<BrickObject> array2 = new Array<>();
        array2 = lieArray(dispatchBricks, posX, brickObject);
        for (BrickObject b : array2) {
            b.setDie();
            b.setLivingNumLabel(1);
        }
        return array2;
    }

    /**
     * Row counterpart: calls setDie on each brick in the row scan, without changing the label.
     */
    public Array<BrickObject> hangEliminateAll(BrickObject[][] dispatchBricks, BrickObject brickObject, int posY) {

        Array<BrickObject> array2 = new Array<>();
        array2 = hangArray(dispatchBricks, posY, brickObject);
        for (BrickObject b : array2) {
            b.setDie();
        }
        return array2;
    }

    /**
     * Collects every brick that passes WorldUtils.checkBrick from all rows of the grid, without
     * the 13-row cap.
     */
    public Array<BrickObject> bombProps(BrickObject[][] dispatchBricks) {
        Array<BrickObject> array2 = new Array<>();
        for (BrickObject[] brickObjects : dispatchBricks) {
            for (BrickObject b : brickObjects) {
                if (WorldUtils.checkBrick(b))
                    array2.add(b);
            }
        }
        return array2;
    }

    /**
     * Living, undisposed bricks in the first 13 rows, the given brick excluded. It is the starting
     * pool for rocket, thunder, frozen, poison and wreck selection.
     */
    public Array<BrickObject> findCurrentLiving(BrickObject[][] dispatchBricks, BrickObject brickObject) {
        Array<BrickObject> array = new Array<>();
        for (int y = 0; y < getHeightArr(dispatchBricks); y++) {
            for (int x = 0; x < dispatchBricks[0].length; x++) {
                BrickObject brickObject1 = dispatchBricks[y][x];
                if (checkBrickLiving(brickObject1) && !brickObject1.isDispose() && brickObject1 != brickObject) {
                    array.add(brickObject1);
                }
            }
        }
        return array;
    }

    /**
     * Returns the body position of the first exit-type brick in row order, or null when the first
     * 13 rows hold none.
     */
    public Vector2 findExit(BrickObject[][] dispatchBricks) {
        for (int y = 0; y < getHeightArr(dispatchBricks); y++) {
            for (int x = 0; x < dispatchBricks[0].length; x++) {
                BrickObject brickObject1 = dispatchBricks[y][x];
                if(brickObject1 == null)
                    continue;
                if (brickObject1.getBlackType() == BlackType.exit) {
                    return brickObject1.getBody().getPosition();
                }
            }
        }
        return null;
    }

    /**
     * Base version does nothing. Only the constants that declare their own listener field override
     * it and keep the listener.
     */
    public void setListener(EnumListener listener) {

    }

    /**
     * Callbacks used by the constants that keep a listener: getBall from getTheBall1 to
     * getTheBall3, scatteringBall, launchBall, dieBall from blackHole, and exit from exit.
     */
    public static abstract class EnumListener {
        public abstract void getBall(BrickObject brickObject, int color);

        public abstract void scatteringBall(Body body, Vector2 position);

        public abstract void launchBall(Body body, Vector2 position, float angle);

        public abstract void dieBall(Ball ball);

        public abstract void exit(Ball ball,Vector2 targetPosition,Vector2 linearVelocity);
    }


    /**
     * Balls already handled by waveBall or enter, kept per constant. While a ball is listed,
     * further hits from it return early.
     */
    public Array<Ball> array = new Array<>();
    /**
     * Read here only by thunder's execute. Each constant holds its own copy, starting at false.
     */
    public boolean firstRun = false;
    /**
     * dispatchBricks is indexed [row][column], posX is the column and posY the row, and ball may
     * be null. type is not read here, only passed on through injury to chained execute calls.
     */
    public abstract void execute(BrickObject[][] dispatchBricks, BrickObject brickObject, int posX, int posY, int type, Ball ball);

    public String getName() {
        return name;
    }

    /**
     * Changing a constant's name affects every brick of that kind. The name is also tested in
     * injury for a "poison" prefix.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Changing index affects every brick of that kind, since each constant is one shared instance.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    /**
     * The category is compared with Constant.BLACK in injury, where a plain brick stops a chain.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Resource name given to the constructor.
     */
    private String name;
    public int index;
    /**
     * Category value: one of Constant.BLACK, Constant.PROPNOTNUM or Constant.PROPHAVENUM in the
     * constants above.
     */
    private int type;


    /**
     * Injury mode. As a target, 2 means the ball's hurt is not subtracted. As the running
     * constant, 3 always chains into the target's execute, and 4 chains unless the source is of a
     * poison type.
     */
    public int injuryType = 0;

    /**
     * Splits bricks into three priority buckets by remaining count: top, middle and bottom. Null
     * or empty input gives an empty outer array; otherwise there are always exactly three,
     * possibly empty, buckets.
     */
    public static Array<Array<BrickObject>> findTargetValue(Array<BrickObject> array) {
        if(array == null){
            return new Array<>();
        }
        if (array.size <= 0) {
            return new Array<>();
        }

        // Sorts the caller's array in place, highest count first, so the caller sees the new order
        // afterwards.
        array.sort(new Comparator<BrickObject>() {
            @Override
            public int compare(BrickObject o1, BrickObject o2) {
                if (o1.getLivingNum() > o2.getLivingNum()) {
                    return -1;
                } else if (o1.getLivingNum() == o2.getLivingNum()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // Half of the highest count, kept as a float. Example: a top count of 45 gives 22.5, so a
        // count of 23 lands in the top bucket.
        float mid = (float) array.get(0).getLivingNum() / 2;

        Array<BrickObject> array1 = new Array<>();
        Array<BrickObject> array2 = new Array<>();
        Array<BrickObject> array3 = new Array<>();
        for (BrickObject b : array) {

            boolean flag = true;
            // A brick at or above mid goes to the top bucket, one below mid but at least 25 goes
            // to the middle, and any other brick goes to the bottom. Example: counts 80, 30, 10
            // give mid 40, so 80 is top, 30 middle and 10 bottom.
            if (b.getLivingNum() >= mid) {
                array1.add(b);
                flag = false;
            }
            if (b.getLivingNum() >= 25) {
                if (flag) {
                    array2.add(b);
                    flag = false;
                }
            }
            if (flag) {
                array3.add(b);
            }
        }
        Array<Array<BrickObject>> array4 = new Array<>();
        array4.add(array1);
        array4.add(array2);
        array4.add(array3);
        return array4;
    }

    /**
     * Cell footprint set only by the five-argument constructor, otherwise null. scanLie reads its
     * x as the number of columns a brick covers.
     */
    public Vector2 vector2;
}
