/*
 * Keeps one shared generator. Each createBitmap call picks four random characters, stores them as
 * the current code, and draws them on a new white 120 × 48 bitmap with three random lines across
 * it. getCode returns only the code drawn last, so each new bitmap replaces the answer of the one
 * before.
 */
package com.ixtano.tsdk.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha: createBitmap() makes a new 4-character code and draws it, getCode() returns the
 * code last drawn.
 */
public class AuthCodeView {

    /**
     * Each character is picked from this set with equal chance, and the set has no 0 or 1.
     */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 120;
    private static final int HEIGHT = 48;
    private static AuthCodeView mInstance;
    private final Random mRandom = new Random();
    private String mCode;

    public static AuthCodeView getInstance() {
        if (mInstance == null) {
            synchronized (AuthCodeView.class) {
                if (mInstance == null) {
                    mInstance = new AuthCodeView();
                }
            }
        }
        return mInstance;
    }

    public Bitmap createBitmap() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        mCode = code.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.7f);
        paint.setFakeBoldText(true);
        // 每个字符随机颜色和高度
        for (int i = 0; i < mCode.length(); i++) {
            paint.setColor(randomColor());
            // Each character gets a 30 px slot (WIDTH / 4), so x is 6, 36, 66 and 96. The baseline
            // is 33.6 px plus a random 0 to 8 px (nextInt(HEIGHT / 5) with HEIGHT / 5 = 9), which
            // moves the letters up and down.
            canvas.drawText(String.valueOf(mCode.charAt(i)), WIDTH / 4 * i + 6, HEIGHT * 0.7f + mRandom.nextInt(HEIGHT / 5), paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        // Three lines, each with random end points anywhere in the 120 × 48 area and its own
        // random colour.
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * Null until createBitmap() has run once.
     */
    public String getCode() {
        return mCode;
    }

    private int randomColor() {
        // Each channel stays below 160, so every colour is dark enough to read on the white
        // background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
