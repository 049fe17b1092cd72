package com.tencent.lightsurface.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tencent.lightsurface.Task;
import com.tencent.lightsurface.ani.Animator;

import java.util.List;

/**
 * Subclasses draw in plain coordinates. drawRotated adds rotation through matrix and drawDirect
 * draws as is. Both set paint alpha first.
 */
public abstract class Sprite {

    public volatile int centerX; //destination rect center x
    public volatile int centerY; //destination rect center y
    public volatile int width; //destination rect width
    public volatile int height; //destination rect height


    /**
     * 旋转信息
     */
    public volatile int rotationPivotX = 0;//中心x坐标，用以做旋转。
    public volatile int rotationPivotY = 0;//中心y坐标，用以做旋转。
    public volatile int alpha = 0xFF; //alpha值。
    public float rotation = 0; //旋转角度。
    public float centerRotation = 0;//中心旋转
    public volatile boolean visible = true;

    public boolean active = true;

    private boolean checked = false;

    private List<Animator> animators = null;
    private List<Task> tasks = null;

    Matrix matrix = new Matrix();

    /**
     * constructor of Sprite
     *
     * @param centerX the x value of the center coordinate.
     * @param centerY the y value of the center coordinate.
     * @param width   the width of sprite.
     * @param height  the height of sprite.
     */
    public Sprite(int centerX, int centerY, int width, int height) {
        this.centerX = centerX;
        // The rotation pivot starts at the center.
        this.rotationPivotX = this.centerX;
        this.centerY = centerY;
        this.rotationPivotY = this.centerY;
        this.width = width;
        this.height = height;
    }

    public Sprite() {
    }

    /**
     * draw the sprite on the screen canvas
     *
     * @param canvas the canvas used to draw the sprite.
     * @param paint  the paint used to draw the sprite.
     */
    public abstract void draw(Canvas canvas, Paint paint);


    public void setAnimators(List<Animator> animators) {
        this.animators = animators;
    }

    public List<Animator> getAnimators() {
        return this.animators;
    }

    public List<Task> getTasks() {
        return this.tasks;
    }



    /**
     * rotation about the pivot and centerRotation about the center are stacked, then drawn, then
     * undone in reverse order so matrix returns to its prior value. canvas.setMatrix replaces the
     * canvas's whole matrix.
     */
    public void drawRotated(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha);
        //中心旋转和本身旋转效果叠加
        matrix.preRotate(rotation, this.rotationPivotX, this.rotationPivotY);
        matrix.preRotate(centerRotation, this.centerX, this.centerY);

        canvas.setMatrix(matrix);
        draw(canvas,paint);
        //用完即弃
        matrix.preRotate(-centerRotation, this.centerX, this.centerY);
        matrix.preRotate(-rotation, this.rotationPivotX, this.rotationPivotY);
        canvas.setMatrix(matrix);
        // rotation and its pivot last for one draw only. The pivot resets to 0,0, not to the
        // center, so set it again before the next rotation. centerRotation persists.
        resetTransform();
    }

    /**
     * 直接绘制内容，不应用旋转变换
     * @param canvas
     * @param paint
     */
    public void drawDirect(Canvas canvas, Paint paint){
        paint.setAlpha(alpha);
        draw(canvas,paint);
    }

    /**
     * 重置无用的transform信息
     */
    protected void resetTransform() {
        rotation = 0;
        rotationPivotX = 0;
        rotationPivotY = 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
