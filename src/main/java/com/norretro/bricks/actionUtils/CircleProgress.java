/*
 * Draws a radial progress fill over a texture. The actor takes the texture's size, and for a
 * percentage from 0 to 100 setPercentage clips the texture to the slice swept clockwise from the
 * top centre. It finds that slice by casting a ray from the centre, seeing which rectangle edge it
 * crosses and tracing the corners passed on the way. setTargetPercent either jumps to the value or
 * sets start, so that act steps percent each frame until the target is reached and the listener is
 * told. draw renders the clipped polygon plus two marker sprites on a circle of the given radius.
 */
package com.norretro.bricks.actionUtils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ShortArray;

/**
 * 圆形进度条
 */
public class CircleProgress extends Actor {
    // 中间点
    private Vector2 center;
    // 右上点
    private Vector2 rightTop;
    // 右下角
    private Vector2 rightBottom;
    // 左上角
    private Vector2 leftTop;
    // 左下角
    private Vector2 leftBottom;
    // 中上点
    private Vector2 centerTop;
    // 交点
    private Vector2 intersectPoint;

    private TextureRegion texture;
    private TextureRegion point;
    /**
     * Distance of the marker sprites from the centre, independent of the texture size.
     */
    private float radius;

    private float[] vertices;
    PolygonSprite poly;

    private float percent = 0;
    private float targetPercent;

    private ProgressListener listener;

    /**
     * Mirrors the fill horizontally. It takes effect at the next setPercentage, which sets the
     * polygon's scale.
     */
    private boolean revert = false;

    private float speed = 1;

    /**
     * stop freezes stepping without clearing start, so clearing stop resumes from the current
     * percent.
     */
    private boolean start = false;
    private boolean stop = false;

    private IntersectAt intersectAt;

    public void setRevert(boolean r) {
        revert = r;
    }

    public CircleProgress(TextureRegion texture, TextureRegion point, float radius) {
        setName("circle");
        setSize(texture.getRegionWidth(), texture.getRegionHeight());// 圆形刚好是矩形
        this.texture = texture;
        this.point = point;
        this.radius = radius;
        // Local-coordinate reference points, computed once from the texture size.
        center = new Vector2(getWidth() / 2, getHeight() / 2);
        centerTop = new Vector2(getWidth() / 2, getHeight());
        leftTop = new Vector2(0, getHeight());
        leftBottom = new Vector2(0, 0);
        rightBottom = new Vector2(getWidth(), 0);
        rightTop = new Vector2(getWidth(), getHeight());

        progressPoint = new Vector2(getWidth() / 2, getHeight() / 2);
    }

    private Vector2 IntersectPoint(Vector2 v3) {
        Vector2 temp = new Vector2();
        // Edges are tested top, bottom, left, right, so a ray through a corner counts as top or
        // bottom.
        if (Intersector.intersectSegments(leftTop, rightTop, center, v3, temp)) {
            intersectAt = IntersectAt.TOP;
            return temp;
        }
        if (Intersector.intersectSegments(leftBottom, rightBottom, center, v3, temp)) {
            intersectAt = IntersectAt.BOTTOM;
            return temp;
        }
        if (Intersector.intersectSegments(leftTop, leftBottom, center, v3, temp)) {
            intersectAt = IntersectAt.LEFT;
            return temp;
        }
        if (Intersector.intersectSegments(rightTop, rightBottom, center, v3, temp)) {
            intersectAt = IntersectAt.RIGHT;
            return temp;
        }
        intersectAt = IntersectAt.NONE;
        return null;
    }


    private Vector2 progressPoint;


    public void setTargetPercent(float tPercent, boolean instant, float speed, ProgressListener listener) {
        this.targetPercent = tPercent;
        this.listener = listener;
        this.speed = speed;
        if (instant) {
            // Instant mode notifies the listener at once; otherwise act notifies it once, on
            // reaching the target.
            setPercentage(tPercent);
            if (listener != null)
                listener.end();
        } else {
            start = true;
        }
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!stop) {
            // With a positive speed the step is always delta*10 per frame, i.e. 10 units per
            // second; speed only picks this branch. start is cleared once the target is reached.
            if (start && speed > 0) {
                if (percent + delta * 10 < targetPercent) {
                    setPercentage(percent + delta * 10);
                } else {
                    setPercentage(targetPercent);
                    start = false;
                    if (listener != null) {
                        listener.end();
                    }
                }
            } else if (start) {
                if (percent + speed > targetPercent) {
                    setPercentage(percent + speed);
                } else {
                    setPercentage(targetPercent);
                    start = false;
                    if (listener != null) {
                        listener.end();
                    }
                }
            }
        }
    }

    public void setPercentage(float percent) {
        // Only the upper bound is clamped.
        percent = percent >= 100 ? 100 : percent;
        this.percent = percent;

        // The angle starts at 90° (top) and decreases as percent grows, so the fill runs
        // clockwise. A ray of length max(width, height) from the centre always reaches past the
        // rectangle.
        float rotation = convertToRadians(90);
        float degress = convertToRadians(percent * 360 / 100);
        float radians = rotation - degress;

        float length = getWidth() > getHeight() ? getWidth() : getHeight();
        float targetX1 = center.x + (float) (Math.cos(radians) * (length));
        float targetY1 = center.y + (float) (Math.sin(radians) * (length));

        Vector2 v3 = new Vector2(targetX1, targetY1);

        intersectPoint = IntersectPoint(v3);
        intersectPoint.dst(center.x, center.y);

        // Vertices run from the centre to the top centre, then through each corner passed
        // clockwise, and end at the crossing. On the top edge, the right half is the first slice
        // with no corners, and the left half is the last slice with all four corners.
        if (intersectAt == IntersectAt.TOP) {
            if (intersectPoint.x >= getWidth() / 2) {
                vertices = new float[]{center.x, center.y, centerTop.x, centerTop.y, intersectPoint.x, intersectPoint.y,};
            } else {
                vertices =
                        new float[]{
                                center.x,
                                center.y,
                                centerTop.x,
                                centerTop.y,
                                rightTop.x,
                                rightTop.y,
                                rightBottom.x,
                                rightBottom.y,
                                leftBottom.x,
                                leftBottom.y,
                                leftTop.x,
                                leftTop.y,
                                intersectPoint.x,
                                intersectPoint.y,
                        };
            }

        } else if (intersectAt == IntersectAt.BOTTOM) {
            vertices =
                    new float[]{
                            center.x,
                            center.y,
                            centerTop.x,
                            centerTop.y,
                            rightTop.x,
                            rightTop.y,
                            rightBottom.x,
                            rightBottom.y,
                            intersectPoint.x,
                            intersectPoint.y,
                    };
        } else if (intersectAt == IntersectAt.LEFT) {
            vertices =
                    new float[]{
                            center.x,
                            center.y,
                            centerTop.x,
                            centerTop.y,
                            rightTop.x,
                            rightTop.y,
                            rightBottom.x,
                            rightBottom.y,
                            leftBottom.x,
                            leftBottom.y,
                            intersectPoint.x,
                            intersectPoint.y,
                    };
        } else if (intersectAt == IntersectAt.RIGHT) {
            // Example: 25% gives 0 radians and a ray straight right, so the slice is centre, top
            // centre, top-right corner and right-edge midpoint.
            vertices =
                    new float[]{
                            center.x,
                            center.y,
                            centerTop.x,
                            centerTop.y,
                            rightTop.x,
                            rightTop.y,
                            intersectPoint.x,
                            intersectPoint.y,
                    };
        } else {
            vertices = null;
        }

        // Past 50% the polygon is concave, so it is ear-clipped into triangles. The sprite is
        // created once and afterwards only gets a new region.
        ShortArray vertArray = new EarClippingTriangulator().computeTriangles(vertices);
        PolygonRegion polyReg =
                new PolygonRegion(texture, vertices, vertArray.toArray());
        if (poly == null) {
            poly = new PolygonSprite(polyReg);
        } else {
            poly.setRegion(polyReg);
        }

        if (revert) {
            poly.setScale(-1, 1);
        } else {
            poly.setScale(1, 1);
        }
    }

    public void draw(Batch batch, float alpha) {
        // Nothing is drawn at zero. Near full, the whole texture is drawn in the actor colour with
        // no polygon or markers, and the batch colour is restored afterwards.
        if (percent <= 0) return;
        if (percent >= 99.9) {
            float color = batch.getPackedColor();
            batch.setColor(getColor());
            batch.draw(texture,getX(),getY());
            batch.setPackedColor(color);
            return;
        }


        if (poly != null) {
            poly.setOrigin(getOriginX(), getOriginY());
            if (revert) {
                // With scale -1 the sprite extends left of its origin. With origin x at 0,
                // shifting by twice the centre x, which is the width, puts it back over the actor.
                poly.setPosition(getX() + centerTop.x * 2, getY());
            } else {
                poly.setPosition(getX(), getY());
            }

            poly.setRotation(getRotation());
            poly.setColor(getColor());


            // The marker angle is measured clockwise from the top: sin gives x and cos gives y. So
            // 25% puts the moving marker at (radius, 0) from the centre, and the second marker
            // stays at (0, radius). Under revert the moving marker's x is negated, and half the
            // region size is subtracted to centre each sprite.
            float angle = percent / 100 * 360;
            double radians = angle * Math.PI / 180;

            float targetX1 = (float) (radius * Math.sin(radians));
            float targetY1 = (float) (radius * Math.cos(radians));

            float targetX2 = 0;
            float targetY2 = radius;

            if (revert) {
                batch.draw(point,
                        getX() + getWidth() / 2 - targetX1 + -point.getRegionWidth() / 2,
                        getY() + getHeight() / 2 + targetY1 - point.getRegionHeight() / 2);
                batch.draw(point,
                        getX() + getWidth() / 2 + targetX2 + -point.getRegionWidth() / 2,
                        getY() + getHeight() / 2 + targetY2 - point.getRegionHeight() / 2);
            } else {

                batch.draw(point,
                        getX() + getWidth() / 2 + targetX1 + -point.getRegionWidth() / 2,
                        getY() + getHeight() / 2 + targetY1 - point.getRegionHeight() / 2);
                batch.draw(point,
                        getX() + getWidth() / 2 + targetX2 + -point.getRegionWidth() / 2,
                        getY() + getHeight() / 2 + targetY2 - point.getRegionHeight() / 2);
            }


            // Drawn after the markers, so the fill covers them where they overlap. The batch must
            // be a PolygonSpriteBatch.
            poly.draw((PolygonSpriteBatch) batch);

        }


    }


    public interface ProgressListener {
        void end();
    }

    float convertToDegrees(float radians) {
        // The constants are 180/π and π/180.
        return radians * 57.29578f;
    }

    float convertToRadians(float degrees) {
        return degrees * 0.017453292f;
    }

    public enum IntersectAt {
        NONE, TOP, BOTTOM, LEFT, RIGHT
    }
}
