/*
 * Lets the user tint sixteen shaped images with one of ten palette colours and returns the choice
 * as a sixteen-digit string. parseInputParams reads the JSON input and the key, then setDataParams
 * builds the palette, captures each image's bitmap, paints everything with colour 0 and restores
 * any string saved under the key. A palette click sets pos. Each touch then either tints every
 * image (when the check-all box is ticked) or tints only the touched image and records pos in its
 * slot of shadowEye. getOutputValue turns that state into EFFECT, saves it under the key and
 * returns it as JSON with the input type.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShadowEyeDialog extends BaseDialog implements View.OnTouchListener {
    /**
     * When ticked, a touch on any image calls setCheckAll, and getOutputValue keeps EFFECT as is
     * instead of rebuilding it from shadowEye.
     */
    @BindView(R.id.cb_eye_all)
    CheckBox mCheckBoxEyeAll;
    @BindView(R.id.recyclerView_shadow)
    RecyclerView mRecyclerViewShadow;
    @BindView(R.id.iv_first)
    ImageView mIvFirst;
    /**
     * Pixels of this view's own drawable, captured in getBitmapDrawable and read in onTouch for
     * hit testing; the fifteen bitmaps below work the same way for their views.
     */
    private Bitmap mBitmapFirst;
    @BindView(R.id.iv_second)
    ImageView mIvSecond;
    private Bitmap mBitmapSecond;
    @BindView(R.id.iv_three)
    ImageView mIvThree;
    private Bitmap mBitmapThree;
    @BindView(R.id.iv_four)
    ImageView mIvFour;
    private Bitmap mBitmapFour;
    @BindView(R.id.iv_five)
    ImageView mIvFive;
    private Bitmap mBitmapFive;
    @BindView(R.id.iv_six)
    ImageView mIvSix;
    private Bitmap mBitmapSix;
    @BindView(R.id.iv_seven)
    ImageView mIvSeven;
    private Bitmap mBitmapSeven;
    @BindView(R.id.iv_eight)
    ImageView mIvEight;
    private Bitmap mBitmapEight;
    @BindView(R.id.iv_nine)
    ImageView mIvNine;
    private Bitmap mBitmapNine;
    @BindView(R.id.iv_ten)
    ImageView mIvTen;
    private Bitmap mBitmapTen;
    @BindView(R.id.iv_eleven)
    ImageView mIvEleven;
    private Bitmap mBitmapEleven;
    @BindView(R.id.iv_twelve)
    ImageView mIvTwelve;
    private Bitmap mBitmapTwelve;
    @BindView(R.id.iv_thirteen)
    ImageView mIvThirteen;
    private Bitmap mBitmapThirteen;
    @BindView(R.id.iv_fourteen)
    ImageView mIvFourteen;
    private Bitmap mBitmapFourteen;
    @BindView(R.id.iv_fifteen)
    ImageView mIvFifteen;
    private Bitmap mBitmapFifteen;
    @BindView(R.id.iv_sixteen)
    ImageView mIvSixteen;
    private Bitmap mBitmapSixteen;

    /**
     * Palette strip; its click callback is the only place pos changes.
     */
    private ShadowEyeAdapter mShadowEyeAdapter;
    private List<Integer> shadowNormalImage;
    private List<Integer> shadowPressImage;
    /**
     * Colour resources in the same order as the two drawable lists. With ten entries, every stored
     * index is a single digit 0 to 9.
     */
    private List<Integer> shadowImageColor;
    /**
     * Palette index used for every tint and stored slot; stays 0 until a palette item is clicked.
     */
    private int pos = 0;
    /**
     * Never reassigned here, so setBlackAll always uses the first colour in shadowImageColor.
     */
    private int posBlack = 0;
    /**
     * Copied from the input params and echoed unchanged in the output JSON.
     */
    private String type = "";
    /**
     * Sixteen digits, one per image. This is returned as-is in check-all mode when no image was
     * touched, which gives the saved colours, or colour 0 everywhere when none were saved.
     */
    private String EFFECT = "0000000000000000";
    private DialogParams paramsData;
    /**
     * Created per project as "eye_" plus projectIndex. It is read once in setDataParams and
     * written under key in getOutputValue, so a reopened dialog shows the last output.
     */
    private VoiceIndexDialog indexSave;
    /**
     * Previously saved string for key; TextUtils.isEmpty treats both null and "" as nothing saved.
     */
    private String eyeString;
    /**
     * Must be set before setDataParams runs, since that method reads it at once; parseInputParams
     * assigns it first.
     */
    private String key;

    public ShadowEyeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Order matters: the store and key come first, then the palette, then getBitmapDrawable (which
     * builds shadowImageColor), then setBlackAll, then setSaveAll, so any saved colour overwrites
     * the black default.
     */
    private void setDataParams() {

        indexSave = new VoiceIndexDialog(getContext(), "eye_" + projectIndex);
        eyeString = indexSave.getStringKeyInMAP(key);
        type = paramsData.getType();
        // A missing title is shown as an empty string rather than passed on as null.
        setTitle(paramsData.getTitle() == null ? "" : paramsData.getTitle());
        // Index i here, in shadowPressImage and in shadowImageColor refers to the same colour, so
        // a clicked adapter position can index the colour list directly.
        shadowNormalImage = new ArrayList<>(Arrays.asList(
                R.drawable.dialog_black_normal,
                R.drawable.dialog_white_normal,
                R.drawable.dialog_green_normal,
                R.drawable.dialog_orange_mormal,
                R.drawable.dialog_yellow_normal,
                R.drawable.dialog_cyan_normal,
                R.drawable.dialog_red_normal,
                R.drawable.dialog_purple_normal,
                R.drawable.dialog_blue_normal,
                R.drawable.dialog_pick_mormal));
        shadowPressImage = new ArrayList<>(Arrays.asList(
                R.drawable.dialog_black_press,
                R.drawable.dialog_white_press,
                R.drawable.dialog_green_press,
                R.drawable.dialog_orange_press,
                R.drawable.dialog_yellow_press,
                R.drawable.dialog_cyan_press,
                R.drawable.dialog_red_press,
                R.drawable.dialog_purple_press,
                R.drawable.dialog_blue_press,
                R.drawable.dialog_pick_press));
        mShadowEyeAdapter = new ShadowEyeAdapter(getContext(), shadowNormalImage, shadowPressImage);
        // Scrolling is disabled both ways, so the ten palette items form a fixed strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                // 禁止上下滚动
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                // 禁止左右滚动
                return false;
            }
        };
        mRecyclerViewShadow.setLayoutManager(linearLayoutManager);
        mRecyclerViewShadow.setAdapter(mShadowEyeAdapter);
        // Only pos changes here; no image is repainted until the next touch uses the new index.
        mShadowEyeAdapter.setOnItemClickLitener(new ShadowEyeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                ShadowEyeDialog.this.pos = position;

            }
        });

        mCheckBoxEyeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches leave the box as the click already set it; the state matters only
                // when onTouch and getOutputValue read it later.
                if (mCheckBoxEyeAll.isChecked()) {
                    mCheckBoxEyeAll.setChecked(true);
                } else {
                    mCheckBoxEyeAll.setChecked(false);
                }
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);

            }
        });

        // Must run before setBlackAll and setSaveAll, which index shadowImageColor, and before any
        // touch, which reads the bitmaps.
        getBitmapDrawable();

        // Gives every image colour 0 first, so images absent from a short saved string still show
        // a defined tint.
        setBlackAll();

        // With nothing saved, shadowEye stays all zeros and EFFECT keeps its default.
        if (!TextUtils.isEmpty(eyeString)) {

            setSaveAll();
        }


    }

    @Override
    public int getCustomView() {
        // Layout that must contain every id bound above.
        return R.layout.dialog_shadow_eye;
    }

    /**
     * 获取Bitmap
     */
    private void getBitmapDrawable() {
        // Same ten-entry order as the palette drawables; index 0 is the colour setBlackAll
        // applies.
        shadowImageColor = new ArrayList<>(Arrays.asList(
                R.color.colorDialogText,
                R.color.colorWhite,
                R.color.colorDialogGreen,
                R.color.colorDialogOrange,
                R.color.colorDialogYellow,
                R.color.colorDialogCyan,
                R.color.colorDialogRed,
                R.color.colorDialogPurple,
                R.color.colorDialogBlue,
                R.color.colorDialogPick
        ));
        // Each drawable in the layout must be a BitmapDrawable or this cast fails. setColorFilter
        // only changes how the view draws, so these bitmaps keep their original pixels for hit
        // tests.
        mBitmapFirst = ((BitmapDrawable) mIvFirst.getDrawable()).getBitmap();
        mBitmapSecond = ((BitmapDrawable) mIvSecond.getDrawable()).getBitmap();
        mBitmapThree = ((BitmapDrawable) mIvThree.getDrawable()).getBitmap();
        mBitmapFour = ((BitmapDrawable) mIvFour.getDrawable()).getBitmap();
        mBitmapFive = ((BitmapDrawable) mIvFive.getDrawable()).getBitmap();
        mBitmapSix = ((BitmapDrawable) mIvSix.getDrawable()).getBitmap();
        mBitmapSeven = ((BitmapDrawable) mIvSeven.getDrawable()).getBitmap();
        mBitmapEight = ((BitmapDrawable) mIvEight.getDrawable()).getBitmap();
        mBitmapNine = ((BitmapDrawable) mIvNine.getDrawable()).getBitmap();
        mBitmapTen = ((BitmapDrawable) mIvTen.getDrawable()).getBitmap();
        mBitmapEleven = ((BitmapDrawable) mIvEleven.getDrawable()).getBitmap();
        mBitmapTwelve = ((BitmapDrawable) mIvTwelve.getDrawable()).getBitmap();
        mBitmapThirteen = ((BitmapDrawable) mIvThirteen.getDrawable()).getBitmap();
        mBitmapFourteen = ((BitmapDrawable) mIvFourteen.getDrawable()).getBitmap();
        mBitmapFifteen = ((BitmapDrawable) mIvFifteen.getDrawable()).getBitmap();
        mBitmapSixteen = ((BitmapDrawable) mIvSixteen.getDrawable()).getBitmap();

    }

    /***********检测触摸事件集合***************/
    @OnTouch({
            // ButterKnife sends touches on all sixteen images here; an id added to this list also
            // needs a case in the switch.
            R.id.iv_first, R.id.iv_second, R.id.iv_three, R.id.iv_four, R.id.iv_five, R.id.iv_six,R.id.iv_seven,R.id.iv_eight,R.id.iv_nine,R.id.iv_ten,
            R.id.iv_eleven,R.id.iv_twelve,R.id.iv_thirteen,R.id.iv_fourteen,R.id.iv_fifteen,R.id.iv_sixteen
    })
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Each case maps one image to a fixed slot of shadowEye: images one to eight fill slots 7
        // down to 0, and images nine to sixteen fill slots 15 down to 8.
        switch (v.getId()) {
            case R.id.iv_first:
                // In check-all mode, touch position and pixel test are skipped and shadowEye is
                // untouched; break leaves the switch, so the click sound below still plays.
                if (mCheckBoxEyeAll.isChecked()) {
                    setCheckAll();
                    break;
                }
                // The touch x and y are truncated and used as pixel coordinates of the bitmap.
                // getPixel needs them inside its width and height. A value of 0 is a fully
                // transparent pixel, so a touch on empty space changes nothing.
                int pixelFirst = mBitmapFirst.getPixel((int) event.getX(), (int) event.getY());
                if (pixelFirst != 0) {
                    mIvFirst.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    // Example: with pos 2, touching the first image stores 2 in slot 7, so the
                    // eighth digit of the output becomes 2.
                    shadowEye[7] = pos;
                }
                break;
            case R.id.iv_second:
                if (mCheckBoxEyeAll.isChecked()) {
                 setCheckAll();
                    break;
                }
                int pixelSecond = mBitmapSecond.getPixel((int) event.getX(), (int) event.getY());

                if (pixelSecond != 0) {
                    mIvSecond.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[6] = pos;
                }
                break;
            case R.id.iv_three:
                if (mCheckBoxEyeAll.isChecked()) {
                 setCheckAll();
                    break;
                }
                int pixelThree = mBitmapThree.getPixel((int) event.getX(), (int) event.getY());

                if (pixelThree != 0) {
                    mIvThree.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[5] = pos;
                }
                break;
            case R.id.iv_four:
                if (mCheckBoxEyeAll.isChecked()) {
                   setCheckAll();
                    break;
                }
                int pixelFour = mBitmapFour.getPixel((int) event.getX(), (int) event.getY());

                if (pixelFour != 0) {
                    mIvFour.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[4] = pos;
                }
                break;
            case R.id.iv_five:
                if (mCheckBoxEyeAll.isChecked()) {
                  setCheckAll();
                    break;
                }
                int pixelFive = mBitmapFive.getPixel((int) event.getX(), (int) event.getY());

                if (pixelFive != 0) {
                    mIvFive.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[3] = pos;
                }
                break;
            case R.id.iv_six:
                if (mCheckBoxEyeAll.isChecked()) {
                 setCheckAll();
                    break;
                }
                int pixelSix = mBitmapSix.getPixel((int) event.getX(), (int) event.getY());
                if (pixelSix != 0) {
                    mIvSix.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[2] = pos;
                }
                break;

            case R.id.iv_seven:
                if (mCheckBoxEyeAll.isChecked()) {
                  setCheckAll();
                    break;
                }
                int pixelSeven = mBitmapSeven.getPixel((int) event.getX(), (int) event.getY());

                if (pixelSeven != 0) {
                    mIvSeven.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[1] = pos;
                }
                break;
            case R.id.iv_eight:
                if (mCheckBoxEyeAll.isChecked()) {
                   setCheckAll();
                    break;
                }
                int pixelEight = mBitmapEight.getPixel((int) event.getX(), (int) event.getY());

                if (pixelEight != 0) {
                    mIvEight.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    // The eighth image owns slot 0, so its colour is the first output digit.
                    shadowEye[0] = pos;
                }
                break;
            case R.id.iv_nine:
                if (mCheckBoxEyeAll.isChecked()) {
                    setCheckAll();
                    break;
                }
                int pixelNine = mBitmapNine.getPixel((int) event.getX(), (int) event.getY());

                if (pixelNine != 0) {
                    mIvNine.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    // The second group restarts in reverse: the ninth image owns the last slot,
                    // 15, and the sixteenth image owns slot 8.
                    shadowEye[15] = pos;
                }
                break;
            case R.id.iv_ten:
                if (mCheckBoxEyeAll.isChecked()) {
                    setCheckAll();
                    break;
                }
                int pixelTen = mBitmapTen.getPixel((int) event.getX(), (int) event.getY());

                if (pixelTen != 0) {
                    mIvTen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[14] = pos;
                }
                break;
            case R.id.iv_eleven:
                if (mCheckBoxEyeAll.isChecked()) {
                    setCheckAll();
                    break;
                }
                int pixelEleven = mBitmapEleven.getPixel((int) event.getX(), (int) event.getY());

                if (pixelEleven != 0) {
                    mIvEleven.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[13] = pos;
                }
                break;
            case R.id.iv_twelve:
                if (mCheckBoxEyeAll.isChecked()) {
                    setCheckAll();
                    break;
                }
                int pixelTwelve = mBitmapTwelve.getPixel((int) event.getX(), (int) event.getY());

                if (pixelTwelve != 0) {
                    mIvTwelve.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[12] = pos;
                }
                break;

            case R.id.iv_thirteen:
                if (mCheckBoxEyeAll.isChecked()) {
                    setCheckAll();
                    break;
                }
                int pixelThirteen = mBitmapThirteen.getPixel((int) event.getX(), (int) event.getY());

                if (pixelThirteen != 0) {
                    mIvThirteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[11] = pos;
                }
                break;

            case R.id.iv_fourteen:
                if (mCheckBoxEyeAll.isChecked()) {
                    setCheckAll();
                    break;
                }
                int pixelFourteen = mBitmapFourteen.getPixel((int) event.getX(), (int) event.getY());

                if (pixelFourteen != 0) {
                    mIvFourteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[10] = pos;
                }
                break;
            case R.id.iv_fifteen:
                if (mCheckBoxEyeAll.isChecked()) {
                    setCheckAll();
                    break;
                }
                int pixelFifteen = mBitmapFifteen.getPixel((int) event.getX(), (int) event.getY());

                if (pixelFifteen != 0) {
                    mIvFifteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[9] = pos;
                }
                break;
            case R.id.iv_sixteen:
                if (mCheckBoxEyeAll.isChecked()) {
                    setCheckAll();
                    break;
                }
                int pixelSixteen = mBitmapSixteen.getPixel((int) event.getX(), (int) event.getY());

                if (pixelSixteen != 0) {
                    mIvSixteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
                    shadowEye[8] = pos;
                }
                break;
        }

        // Plays for every call that reaches here, including check-all touches and touches on
        // transparent pixels.
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    /**
     * Tints all sixteen images with pos and sets EFFECT to pos repeated sixteen times; pos 3 gives
     * "3333333333333333". shadowEye is not changed, so unticking the box later makes the output
     * fall back to the per-image slots.
     */
    private void setCheckAll() {
        mIvFirst.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvSecond.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvThree.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvFour.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvFive.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvSix.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));

        mIvSeven.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvEight.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvNine.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvTen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvEleven.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvTwelve.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvThirteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvFourteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvFifteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));
        mIvSixteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(pos)));

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {

            // pos is at most 9, so each append adds exactly one character and the result is
            // sixteen characters long.
            sb.append(pos);
        }
        EFFECT = sb.toString();


    }

    /**
     * Resets only the displayed tints to colour 0; shadowEye and EFFECT keep their values.
     */
    private void setBlackAll() {

        mIvFirst.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvSecond.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvThree.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvFour.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvFive.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvSix.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));

        mIvSeven.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvEight.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvNine.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvTen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvEleven.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvTwelve.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvThirteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvFourteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvFifteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));
        mIvSixteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posBlack)));

    }


    /**
     * Each character becomes a palette index by subtracting '0', so "4000000000000000" paints the
     * eighth image with the fifth colour (index 4) and stores 4 in slot 0. Positions past 15 match
     * no case and are skipped. A shorter string fills only the leading slots. A character other
     * than 0 to 9 gives an index outside the ten colours, and the list lookup throws.
     */
    private void setSaveAll() {

        for (int i = 0; i < eyeString.length(); i++) {
            char charNum = eyeString.charAt(i);
            int posEye = charNum - '0';

            // Uses the same image-to-slot mapping as onTouch, so a string saved by getOutputValue
            // restores each colour to the image it came from.
            switch (i) {
                case 0:

                    mIvEight.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[0] = posEye;
                    break;
                case 1:

                    mIvSeven.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[1] = posEye;
                    break;
                case 2:
                    mIvSix.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[2] = posEye;
                    break;
                case 3:
                    mIvFive.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[3] = posEye;
                    break;
                case 4:
                    mIvFour.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[4] = posEye;
                    break;
                case 5:
                    mIvThree.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[5] = posEye;
                    break;
                case 6:
                    mIvSecond.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[6] = posEye;
                    break;
                case 7:

                    mIvFirst.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[7] = posEye;
                    break;
                case 8:
                    mIvSixteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[8] = posEye;
                    break;
                case 9:
                    mIvFifteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[9] = posEye;
                    break;
                case 10:
                    mIvFourteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[10] = posEye;
                    break;
                case 11:
                    mIvThirteen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[11] = posEye;
                    break;
                case 12:
                    mIvTwelve.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[12] = posEye;

                    break;
                case 13:
                    mIvEleven.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[13] = posEye;

                    break;
                case 14:
                    mIvTen.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[14] = posEye;

                    break;
                case 15:
                    mIvNine.setColorFilter(getContext().getResources().getColor(shadowImageColor.get(posEye)));
                    shadowEye[15] = posEye;
                    break;

            }

        }
        // The shown colours are also the output until an image is touched.
        EFFECT = eyeString;

    }


    @Override
    public String getOutputValue() {
        // With the box unticked, the output is rebuilt from shadowEye in slot order. If only the
        // ninth image was tinted with pos 5, the result is "0000000000000005". With the box
        // ticked, EFFECT stays as setCheckAll or setSaveAll left it, or as its default.
        if (!mCheckBoxEyeAll.isChecked()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < shadowEye.length; i++) {
                sb.append(shadowEye[i]);
            }
            EFFECT = sb.toString();
        }

        // Saved before returning, so the next setDataParams for the same project and key restores
        // this exact string.
        indexSave.putStringKeyInMAP(key, EFFECT);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        dialogParams.setEFFECT(EFFECT);
        // Returns the serialised ParamsJson, which holds the input type and the sixteen-digit
        // EFFECT.
        return gson.toJson(dialogParams);
    }

    @Override
    public void parseInputParams(String inputParams, String key) {
        Gson gson = new Gson();
        // The input must be JSON that Gson can map onto DialogParams; setDataParams then reads its
        // type and title.
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        // Assigned before setDataParams, which uses key to read the saved string.
        this.key = key;
        setDataParams();
    }

    /**
     * One palette index per image slot, in output order. Every entry starts at 0 and is written by
     * onTouch and setSaveAll; getOutputValue concatenates the slots in index order.
     */
    int[] shadowEye = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
}
