/*
 * Draws a vertical index of "#" and A to Z and reports the letter under the finger as it is
 * touched or dragged. dispatchTouchEvent and onDraw both split the view height, less 30 px, into
 * equal rows, one per letter, so a touch maps to the same row that is drawn. selectedIndex links
 * the two: touch handling sets it, and onDraw draws that letter highlighted and bold until the
 * finger lifts.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class SlideBar extends View {

    /**
     * Public and static, so its order fixes both the drawing order and the strings passed to the
     * listener; getSections returns this same array.
     */
    public static String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Shared by all letters and reset after each one, so the colour and bold settings of one
     * letter do not carry over to the next.
     */
    private Paint paint = new Paint();

    //onTouch事件回调接口
    private OnTouchLetterChangeListener onTouchLetterChangeLisenner;


    //选中对象的位置
    private int selectedIndex = -1;

    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 事件分发方法
     *
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Captured before any change so that a move within the same row does not call the listener
        // again.
        final int oldSelected = selectedIndex;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger clears the highlight without calling the listener.
                selectedIndex = -1;
                invalidate();
                break;
            default:

                // Maps y to a letter index using the same row height as onDraw. For example, y=100
                // on a 570 px view gives 100/((570-30)/27) = 5, which is "E". Touches outside the
                // view give indexes that are filtered out below.
                final int singleHeight = (getHeight() - 30) / letters.length;
                final int c = (int) (event.getY() / singleHeight);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A listener is needed for any selection: with none set, touches neither
                        // highlight a letter nor redraw.
                        if (oldSelected != c && onTouchLetterChangeLisenner != null) {
                            if (c >= 0 && c < letters.length) {
                                selectedIndex = c;
                                onTouchLetterChangeLisenner.onTouchLetterChange(SlideBar.letters[c]);
                                invalidate();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (oldSelected != c && onTouchLetterChangeLisenner != null) {
                            if (c >= 0 && c < letters.length) {
                                selectedIndex = c;
                                onTouchLetterChangeLisenner.onTouchLetterChange(SlideBar.letters[c]);
                                invalidate();
                            }
                        }
                        break;
                }
        }
        // Always consumes the event so that the view keeps receiving MOVE and UP for the whole
        // gesture.
        return true;
    }

    /**
     * 排序字母数组
     *
     * @return
     */
    public String[] getSections() {

        return letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight() - 30;
        int singleHeight = height / SlideBar.letters.length;
        for (int i = 0; i < letters.length; i++) {
            // The colour is set on every pass because paint.reset() at the end of the loop clears
            // it.
            paint.setColor(Color.parseColor("#999999"));

            Resources dmresources = this.getResources();
            //DisplayMetrics指的是android中对显示器的抽象
            DisplayMetrics dm = dmresources.getDisplayMetrics();

            // 10 sp text: scaledDensity includes the user's font size setting.
            paint.setTextSize(10 * dm.scaledDensity);
            //选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#1ea7bb"));
                paint.setFakeBoldText(true);
            }

            // Centres each letter horizontally; yPos is the baseline at the bottom of row i, so
            // with 20 px rows row 0 draws at y=20 and row 1 at y=40.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }

    }

    /**
     * 设置touch事件回调接口
     *
     * @param onTouchLetterChangeListenner
     */
    public void setOnTouchLetterChangeListenner(
            OnTouchLetterChangeListener onTouchLetterChangeListenner) {
        this.onTouchLetterChangeLisenner = onTouchLetterChangeListenner;
    }

    /**
     * 用于touch接口回调的接口类
     *
     *
     */
    public interface OnTouchLetterChangeListener {
        /**
         * Called with one of the strings in letters, and only when the selected row changes during
         * DOWN or MOVE.
         */
        public void onTouchLetterChange(String s);
    }

}
