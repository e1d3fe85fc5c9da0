/*
 * Holds shared names for the block-coding screen: a string identifier for each block type, grouped
 * by category, and the interfaces between the native screen and the block page. IBlocks lists
 * commands sent to the page, IJsBlocksCallback lists what the page reports back and is implemented
 * by CodeActivity, and Presenter declares the XML conversion applied before a program is saved and
 * sent.
 */
package com.zallabex.steam.mobile.code;

import com.zallabex.steam.mobile.bean.Root;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CodeContract {

    /**
     * Source-only annotation with no members; it is discarded at compile time, so nothing can read
     * it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BLOCK_TYPE {
    }

    // 眼睛
    public final static String BLOCK_TYPE_EYE_HAPPY = "Eye_happy";
    /**
     * Block type identifiers as plain strings, grouped under the category headings above each
     * group.
     */
    public final static String BLOCK_TYPE_EYE_CUSTOM = "Eye_custom";
    public final static String BLOCK_TYPE_EYE_DISCO = "Eye_disco";
    public final static String BLOCK_TYPE_EYE_CRY = "Eye_cry";
    public final static String BLOCK_TYPE_EYE_CONFUSED = "Eye_confused";
    public final static String BLOCK_TYPE_EYE_CURIOUS = "Eye_curious";
    public final static String BLOCK_TYPE_EYE_MARQUEE = "Eye_marquee";
    public final static String BLOCK_TYPE_EYE_SURPRISE = "Eye_surprise";
    public final static String BLOCK_TYPE_EYE_ASKANT = "Eye_askant";
    public final static String BLOCK_TYPE_EYE_SUSPECT = "Eye_suspect";
    public final static String BLOCK_TYPE_EYE_BLINK = "Eye_blink";
    public final static String BLOCK_TYPE_EYE_SINGLEBLINK = "Eye_singleBlink";

    // 声音
    public final static String BLOCK_TYPE_SOUND_NOTE = "Sound_note";
    public final static String BLOCK_TYPE_SOUND_RECORDING = "Sound_recording";
    public final static String BLOCK_TYPE_SOUND_EFFECT = "Sound_effect";
    public final static String BLOCK_TYPE_SOUND_CHATTING = "Sound_chatting";

    // 动作
    public final static String BLOCK_TYPE_MOTION_FORWARD = "Motion_forward";
    public final static String BLOCK_TYPE_MOTION_BACKWARD = "Motion_backward";
    public final static String BLOCK_TYPE_MOTION_TRANSLATION = "Motion_translation";
    public final static String BLOCK_TYPE_MOTION_RAISEFEET = "Motion_raiseFeet";
    public final static String BLOCK_TYPE_MOTION_STROLL = "Motion_stroll";
    /**
     * The string value is Motion_stomping, spelled differently from the constant name.
     */
    public final static String BLOCK_TYPE_MOTION_STOPING = "Motion_stomping";
    public final static String BLOCK_TYPE_MOTION_DOUBLETURN = "Motion_doubleTurn";
    public final static String BLOCK_TYPE_MOTION_SINGLETURN = "Motion_singleTurn";
    public final static String BLOCK_TYPE_MOTION_LEGSBENT = "Motion_legsBent";
    public final static String BLOCK_TYPE_MOTION_THEWORD = "Motion_theWord";
    public final static String BLOCK_TYPE_MOTION_KICKLEG = "Motion_kickLeg";
    public final static String BLOCK_TYPE_MOTION_WHIPLEG = "Motion_whipLeg";
    public final static String BLOCK_TYPE_MOTION_AKIRALEG = "Motion_akiraLeg";
    public final static String BLOCK_TYPE_MOTION_RIGHTHAND = "Motion_rightHand";
    public final static String BLOCK_TYPE_MOTION_LEFTHAND = "Motion_leftHand";

    // 显示
    public final static String BLOCK_TYPE_DISPLAY_EFFECT = "Display_effect";
    public final static String BLOCK_TYPE_DISPLAY_PICTURE = "Display_picture";
    public final static String BLOCK_TYPE_DISPLAY_TEXT = "Display_text";

    // 触发
    public final static String BLOCK_TYPE_TRIGGER_START = "Trigger_start";
    /**
     * The string value is Trigger_voiceRec, spelled differently from the constant name.
     */
    public final static String BLOCK_TYPE_TRIGGER_VOIICEREC = "Trigger_voiceRec";
    public final static String BLOCK_TYPE_TRIGGER_VOICEKEYWORD = "Trigger_voiceKeyword";
    public final static String BLOCK_TYPE_TRIGGER_GESTURE = "Trigger_gesture";
    public final static String BLOCK_TYPE_TRIGGER_FACEINFO = "Trigger_faceInfo";
    public final static String BLOCK_TYPE_TRIGGER_FACEIDENTITY = "Trigger_faceIdentity";

    // 控制
    public final static String BLOCK_TYPE_CONTROL_DELAY = "Control_delay";
    public final static String BLOCK_TYPE_CONTROL_LOOP = "Control_loop";
    public final static String BLOCK_TYPE_CONTROL_RUNONE = "Control_runOne";
    public final static String BLOCK_TYPE_CONTROL_END = "Control_end";

    /**
     * Commands sent to the block page; CodeActivity calls exportXml, selectTabItem,
     * recoverWorkspace, undo and redo by these names on its javaScriptInterface.
     */
    public interface IBlocks {
        void setFlyLayoutBg(String path);

        void selectTabItem(int position);

        void recoverWorkspace(String data);

        /**
         * CodeActivity treats this as asynchronous: it sets its state before the call and handles
         * the XML later in onExportXml.
         */
        void exportXml();

        void exportXmlWithXY();

        void zoomIn();

        void zoomOut();

        void undo();

        void redo();
    }

    /**
     * Reports from the page, implemented by CodeActivity, which wraps view updates in
     * runOnUiThread so that these calls can come from any thread.
     */
    public interface IJsBlocksCallback {
        /**
         * withXY tells exports apart; CodeActivity acts only when it is true.
         */
        void onExportXml(String xml, boolean withXY);

        void setCustomFieldValue(String blockId, String type);

        void setUndoValue(boolean canUndo);

        void setRedoValue(boolean canRedo);
    }

    /**
     * CodeActivity calls handleXmlAddFields(root) on its presenter to build the XML it saves and
     * sends to the device.
     */
    public interface Presenter {
        String handleXmlAddFields(Root root);
    }


}
