/*
 * Builds and saves code-block projects. It opens a parameter dialog for a tapped block and keeps
 * the confirmed JSON output in outputFields, keyed by type and id. It also mirrors that output
 * into a per-project SharedPreferences file, which recoveryBlockParams reads back.
 * handleXmlAddFields walks the Block tree from Root and turns that stored output, or per-type
 * defaults from outputFieldsAutoValue, into Field entries before serializing to XML. saveProject
 * writes that XML plus the project's audio and image files into a zip off the main thread, and
 * saveScreenShot stores a reduced JPEG preview of the screen.
 */
package com.zallabex.steam.mobile.code;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.zallabex.steam.mobile.MessageEvent;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.Block;
import com.zallabex.steam.mobile.bean.Field;
import com.zallabex.steam.mobile.bean.Next;
import com.zallabex.steam.mobile.bean.Root;
import com.zallabex.steam.mobile.bean.Shadow;
import com.zallabex.steam.mobile.bean.Statement;
import com.zallabex.steam.mobile.bean.Value;
import com.zallabex.steam.mobile.ble.bleConfig.GetParam;
import com.zallabex.steam.mobile.ble.bleException.BleException;
import com.zallabex.steam.mobile.ble.bleInterface.BleReadListener;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.ext.dialog.ActionDialog;
import com.zallabex.steam.mobile.ext.dialog.BaseDialog;
import com.zallabex.steam.mobile.ext.dialog.EventFaceRecognizeDialog;
import com.zallabex.steam.mobile.ext.dialog.EventRecognizeDialog;
import com.zallabex.steam.mobile.ext.dialog.EventRecordingDialog;
import com.zallabex.steam.mobile.ext.dialog.EventTouchDialog;
import com.zallabex.steam.mobile.ext.dialog.ShadowDialog;
import com.zallabex.steam.mobile.ext.dialog.ShadowEyeDialog;
import com.zallabex.steam.mobile.ext.dialog.ShadowImageDialog;
import com.zallabex.steam.mobile.ext.dialog.VoiceEffectsDialog;
import com.zallabex.steam.mobile.ext.dialog.VoiceNotesDialog;
import com.zallabex.steam.mobile.ext.dialog.VoiceRecordingDialog;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.SteamUtils;
import com.zallabex.steam.mobile.utils.StringUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CodePresenter implements CodeContract.Presenter {

    /**
     * Keys have the form type + "@-@-@" + block id, and values are the JSON string a dialog
     * returned. setCustomFieldValue and recoveryBlockParams write this map, and setBlockFields
     * reads it, so both sides must build the key the same way.
     */
    ArrayMap<String, String> outputFields = new ArrayMap<>();
    //部分块没有这属性时，设置(默认的值)
    ArrayMap<String, ArrayMap<String, String>> outputFieldsAutoValue = new ArrayMap<>();

    //用来阻止连续点击
    private boolean isClickableTemp = true;

    {
        //控制
        ArrayMap<String, String> Control_loop = new ArrayMap<>();
        // The instance initializer fills outputFieldsAutoValue with one map of field name to
        // default value per block type. setBlockFields uses these only when a block has no stored
        // dialog output. A type with no entry here, such as Control_delay, gets no default fields
        // at all.
        Control_loop.put("NUM", "1");
        outputFieldsAutoValue.put("Control_loop", Control_loop);

        //输入 start
        ArrayMap<String, String> Trigger_gesture = new ArrayMap<>();
        Trigger_gesture.put("PASSWORD", "123");
        outputFieldsAutoValue.put("Trigger_gesture", Trigger_gesture);

        ArrayMap<String, String> Trigger_faceInfo = new ArrayMap<>();
        Trigger_faceInfo.put("AGE", "male");
        Trigger_faceInfo.put("EXPRESSION", "calm");
        outputFieldsAutoValue.put("Trigger_faceInfo", Trigger_faceInfo);

        ArrayMap<String, String> Trigger_voiceRec = new ArrayMap<>();
        Trigger_voiceRec.put("WORD", "捍地捍地");// 捍地捍地
        outputFieldsAutoValue.put("Trigger_voiceRec", Trigger_voiceRec);

        ArrayMap<String, String> Trigger_faceIdentity = new ArrayMap<>();
        Trigger_faceIdentity.put("STATUS", "host");
        outputFieldsAutoValue.put("Trigger_faceIdentity", Trigger_faceIdentity);
        //输入 end

        //动作 start
        ArrayMap<String, String> Motion_rightHand = new ArrayMap<>();
        Motion_rightHand.put("NUM", "1");
        Motion_rightHand.put("EFFECT", "up");
        Motion_rightHand.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_rightHand", Motion_rightHand);

        ArrayMap<String, String> Motion_leftHand = new ArrayMap<>();
        Motion_leftHand.put("NUM", "1");
        Motion_leftHand.put("EFFECT", "up");
        Motion_leftHand.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_leftHand", Motion_leftHand);

        ArrayMap<String, String> Motion_doubleTurn = new ArrayMap<>();
        Motion_doubleTurn.put("NUM", "1");
        Motion_doubleTurn.put("EFFECT", "inside");
        Motion_doubleTurn.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_doubleTurn", Motion_doubleTurn);

        ArrayMap<String, String> Motion_singleTurn = new ArrayMap<>();
        Motion_singleTurn.put("NUM", "1");
        Motion_singleTurn.put("EFFECT", "left");
        Motion_singleTurn.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_singleTurn", Motion_singleTurn);

        ArrayMap<String, String> Motion_translation = new ArrayMap<>();
        Motion_translation.put("NUM", "1");
        Motion_translation.put("EFFECT", "left");
        Motion_translation.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_translation", Motion_translation);

        ArrayMap<String, String> Motion_theWord = new ArrayMap<>();
        Motion_theWord.put("NUM", "1");
        Motion_theWord.put("EFFECT", "left");
        Motion_theWord.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_theWord", Motion_theWord);

        ArrayMap<String, String> Motion_legsBent = new ArrayMap<>();
        Motion_legsBent.put("NUM", "1");
        Motion_legsBent.put("EFFECT", "left");
        Motion_legsBent.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_legsBent", Motion_legsBent);

        ArrayMap<String, String> Motion_raiseFeet = new ArrayMap<>();
        Motion_raiseFeet.put("NUM", "1");
        Motion_raiseFeet.put("EFFECT", "left");
        Motion_raiseFeet.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_raiseFeet", Motion_raiseFeet);

        ArrayMap<String, String> Motion_kickLeg = new ArrayMap<>();
        Motion_kickLeg.put("NUM", "1");
        Motion_kickLeg.put("EFFECT", "left");
        Motion_kickLeg.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_kickLeg", Motion_kickLeg);

        // Motion_forward and Motion_backward have SPEED but no EFFECT, so the SPEED-and-EFFECT
        // shortcut in setBlockFields does not apply to them and every key goes through the normal
        // check.
        ArrayMap<String, String> Motion_forward = new ArrayMap<>();
        Motion_forward.put("NUM", "1");
        Motion_forward.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_forward", Motion_forward);

        ArrayMap<String, String> Motion_backward = new ArrayMap<>();
        Motion_backward.put("NUM", "1");
        Motion_backward.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_backward", Motion_backward);

        ArrayMap<String, String> Motion_whipLeg = new ArrayMap<>();
        Motion_whipLeg.put("NUM", "1");
        Motion_whipLeg.put("EFFECT", "left");
        Motion_whipLeg.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_whipLeg", Motion_whipLeg);

        ArrayMap<String, String> Motion_akiraLeg = new ArrayMap<>();
        Motion_akiraLeg.put("NUM", "1");
        Motion_akiraLeg.put("EFFECT", "left");
        Motion_akiraLeg.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_akiraLeg", Motion_akiraLeg);

        ArrayMap<String, String> Motion_stroll = new ArrayMap<>();
        Motion_stroll.put("NUM", "1");
        Motion_stroll.put("EFFECT", "left");
        Motion_stroll.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_stroll", Motion_stroll);

        ArrayMap<String, String> Motion_stomping = new ArrayMap<>();
        Motion_stomping.put("NUM", "1");
        Motion_stomping.put("EFFECT", "left");
        Motion_stomping.put("SPEED", "quick");
        outputFieldsAutoValue.put("Motion_stomping", Motion_stomping);
        //动作 end

        //显示 start
        ArrayMap<String, String> Display_picture = new ArrayMap<>();
        Display_picture.put("NUM", "1");
        Display_picture.put("IMAGE", "pig");
        outputFieldsAutoValue.put("Display_picture", Display_picture);

        ArrayMap<String, String> Display_text = new ArrayMap<>();
        Display_text.put("NUM", "1");
        Display_text.put("WORD", "hello");
        outputFieldsAutoValue.put("Display_text", Display_text);

        ArrayMap<String, String> Trigger_voiceKeyword = new ArrayMap<>();
        Trigger_voiceKeyword.put("NUM", "1");
        Trigger_voiceKeyword.put("WORD", "你好");
        outputFieldsAutoValue.put("Trigger_voiceKeyword", Trigger_voiceKeyword);

        ArrayMap<String, String> Display_effect = new ArrayMap<>();
        Display_effect.put("NUM", "1");
        Display_effect.put("EFFECT", "shy");
        outputFieldsAutoValue.put("Display_effect", Display_effect);
        //显示 end

        //眼睛
        ArrayMap<String, String> Eye_custom = new ArrayMap<>();
        Eye_custom.put("NUM", "1");
        Eye_custom.put("EFFECT", "0000000000000000");
        outputFieldsAutoValue.put("Eye_custom", Eye_custom);

        //声音 start
        ArrayMap<String, String> Sound_note = new ArrayMap<>();
        Sound_note.put("NUM", "1");
        Sound_note.put("TYPE", "piano");
        Sound_note.put("NOTE", "1");
        outputFieldsAutoValue.put("Sound_note", Sound_note);

        ArrayMap<String, String> Sound_effect = new ArrayMap<>();
        Sound_effect.put("NUM", "1");
        Sound_effect.put("EFFECT", "worry");
        outputFieldsAutoValue.put("Sound_effect", Sound_effect);

        ArrayMap<String, String> Sound_recording = new ArrayMap<>();
        Sound_recording.put("NUM", "1");
        Sound_recording.put("TYPE", ".mp3");
        Sound_recording.put("AUDIO", "hello");
        outputFieldsAutoValue.put("Sound_recording", Sound_recording);
        //声音 end
    }

    /**
     * Ignored while the one-second lockout from isClickable is active. The switch picks the asset
     * file to read and the dialog class from the block type; types whose case only breaks leave
     * the dialog null, so nothing opens. projectIndex selects the SharedPreferences file that the
     * confirmed output is written to.
     */
    public void setCustomFieldValue(final Activity context, final String id, final String type, int projectIndex) {
        if (isClickable()) {
            BaseDialog dialog = null;
            String inputParams = null;
            switch (type) {
                case "Trigger_start":
                    break;
                case "Trigger_gesture":
                    // getBlock returns the one entry of the asset array whose "type" equals this
                    // block type, as a JSON string, or null if no entry matches; the dialog
                    // receives it as its input.
                    inputParams = getBlock(type, getBlockStart());
                    dialog = new EventTouchDialog(context);
                    break;
                case "Trigger_faceInfo":
                    inputParams = getBlock(type, getBlockStart());
                    dialog = new EventFaceRecognizeDialog(context);
                    break;
                case "Trigger_voiceRec":
                    break;
                case "Trigger_faceIdentity":
                    // A one-element array is used so the anonymous BleReadListener below can write
                    // the flag, since a captured local must be effectively final.
                    final boolean[] flag = {false};
                    // If hasPetIdAndToken() is true, the dialog opens at once. Otherwise a toast is
                    // shown. From a CodeActivity, the token is read over BLE if connected; if not
                    // connected, a scan is started with the activity's codeFragment.
                    if (SteamUtils.hasPetIdAndToken()) {
                        flag[0] = true;
                    } else {
                        ToastUtils.showShort(R.string.dialog_none_face);
                        if (context instanceof CodeActivity){
                            if (BleClientHelper.checkBleConnected()){
                                BleClientHelper.readString(GetParam.PETID_TOKEN, new BleReadListener() {
                                    @Override
                                    public void onReadSuccess(String res) {
                                        StringUtils.saveTokenOrPetid(res);
                                        flag[0] = true;
                                    }

                                    @Override
                                    public void onReadFailure(BleException exception) {

                                    }
                                });
                            }else{
                                CodeActivity activity = (CodeActivity) context;
                                BleClientHelper.scan(activity.codeFragment);
                            }
                        }
                    }


                    // With flag still false no dialog is created, so a face-identity tap without a
                    // stored pet id and token shows only the toast.
                    if (flag[0]) {
                        inputParams = getBlock(type, getBlockStart());
                        dialog = new EventRecognizeDialog(context);
                    }
                    break;
                case "Trigger_voiceKeyword":
                    inputParams = getBlock(type, getBlockStart());
                    dialog = new EventRecordingDialog(context);
                    break;
                // All fifteen motion types share the motion asset file and ActionDialog; the type
                // passed to getBlock picks the matching entry.
                case "Motion_leftHand":
                case "Motion_rightHand":
                case "Motion_translation":
                case "Motion_doubleTurn":
                case "Motion_singleTurn":
                case "Motion_theWord":
                case "Motion_legsBent":
                case "Motion_raiseFeet":
                case "Motion_kickLeg":
                case "Motion_forward":
                case "Motion_backward":
                case "Motion_whipLeg":
                case "Motion_akiraLeg":
                case "Motion_stroll":
                case "Motion_stomping":
                    inputParams = getBlock(type, getBlockMotion());
                    dialog = new ActionDialog(context);
                    break;
                case "Control_loop":
                    break;
                case "Control_runOne":
                    break;
                case "Control_delay":
                    break;
                case "Control_end":
                    break;
                case "Eye_custom":
                    inputParams = getBlock(type, getBlockBlink());
                    dialog = new ShadowEyeDialog(context);
                    break;
                case "Sound_note":
                    inputParams = getBlock(type, getBlockVoice());
                    dialog = new VoiceNotesDialog(context);
                    break;
                case "Sound_effect":
                    inputParams = getBlock(type, getBlockVoice());
                    dialog = new VoiceEffectsDialog(context);
                    break;
                case "Sound_recording":
                    inputParams = getBlock(type, getBlockVoice());
                    dialog = new VoiceRecordingDialog(context);
                    break;
                case "Display_picture":
                    inputParams = getBlock(type, getBlockBlink());
                    dialog = new ShadowImageDialog(context);
                    break;
                case "Display_text":
                    inputParams = getBlock(type, getBlockBlink());
                    // Display_text reads the blink asset but reuses EventRecordingDialog, the same
                    // dialog class as Trigger_voiceKeyword.
                    dialog = new EventRecordingDialog(context);
                    break;
                case "Display_effect":
                    inputParams = getBlock(type, getBlockBlink());
                    dialog = new ShadowDialog(context);
                    break;
                default:
                    break;
            }

            // The click lockout has already started even when no dialog is created here.
            if (dialog != null) {
                //统一播放弹窗出现时的音效
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_dialog_show_defualt);

                // The tag passed with the input params uses the same type@-@-@id form as the key
                // built in the listener, so one block's dialog and its stored output refer to the
                // same entry.
                dialog.setProjectIndex(projectIndex)
                        .setInputParams(inputParams, type + "@-@-@" + id)
                        .setOnResureListener(output -> {
                            String key = type + "@-@-@" + id;
                            LogUtils.i("output=" + output);
                            // The in-memory copy feeds the next handleXmlAddFields call. The copy
                            // in "history_project_" + projectIndex lets recoveryBlockParams
                            // rebuild outputFields later; a second confirm for the same block
                            // overwrites both copies.
                            outputFields.put(key, output);
                            //put in sp
                            SPUtils.getInstance("history_project_" + projectIndex)
                                    .put(key, output);

                            //统一播放点击音效
                            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                        })
                        .show();
            }
        }
    }

    /***
     * block_params_start.json and block_params_start_en.json
     * 触发
     */
    private String getBlockStart() {
        // For example, with English active this yields "block_params_start_en.json", otherwise
        // "block_params_start.json"; the other three helpers follow the same pattern.
        return "block_params_start" + (SteamUtils.isEn() ? "_en" : "") + ".json";
    }

    /***
     * block_params_voice.json and block_params_voice_en.json
     * 声音
     */
    private String getBlockVoice() {
        return "block_params_voice" + (SteamUtils.isEn() ? "_en" : "") + ".json";
    }

    /***
     * block_params_blink.json and block_params_blink_en.json
     * 眼睛,显示
     */
    private String getBlockBlink() {
        return "block_params_blink" + (SteamUtils.isEn() ? "_en" : "") + ".json";
    }

    /***
     * block_params_motion.json and block_params_motion_en.json
     * 动作
     */
    private String getBlockMotion() {
        return "block_params_motion" + (SteamUtils.isEn() ? "_en" : "") + ".json";
    }

    @Override
    public String handleXmlAddFields(Root root) {
        // Keeps ids, values and coordinates on every block.
        return handleXmlAddFields(root, false);
    }

    /**
     * Each top-level block is processed in place, and setBlockFields recurses through its next,
     * statement and value children. When getBlocks returns null the root is serialized unchanged.
     */
    public String handleXmlAddFields(Root root, boolean isWithoutId) {
        List<Block> blocks = root.getBlocks();
        if (blocks != null) {
            for (int i = 0; i < blocks.size(); i++) {
                Block targetBlock = blocks.get(i);
                targetBlock = setBlockFields(targetBlock, isWithoutId);
                blocks.set(i, targetBlock);
            }

            root.setBlocks(blocks);
        }

        // The XML is also logged at INFO level before being returned.
        String xml = SteamUtils.objectToXml(root);
        com.blankj.utilcode.util.LogUtils.xml(Log.INFO, xml);
        return xml;
    }

    @NonNull
    Block setBlockFields(@NonNull Block block, boolean isWithoutId) {
        List<Field> fields = block.getFields();
        if (fields == null) {
            fields = new ArrayList<>();
        }
        Next next = block.getNext();
        if (next != null) {
            Block nextBlock = next.getBlock();
            if (nextBlock != null) {
                nextBlock = setBlockFields(nextBlock, isWithoutId);
                next.setBlock(nextBlock);
            }
        }
        // next is written back even when it is null, which leaves the block as it was.
        block.setNext(next);

        Statement statement = block.getStatement();
        if (statement != null) {
            Block statementBlock = statement.getBlock();
            if (statementBlock != null) {
                statementBlock = setBlockFields(statementBlock, isWithoutId);
                statement.setBlock(statementBlock);
            }
        }
        block.setStatement(statement);

        Value value = block.getValue();
        if (value != null) {
            Block valueBlock = value.getBlock();
            if (valueBlock != null) {
                valueBlock = setBlockFields(valueBlock, isWithoutId);
                value.setBlock(valueBlock);
            }

            Shadow shadow = value.getShadow();
            if (shadow != null) {
                // The shadow's single field is copied onto the block itself, so a value input's
                // default appears among the block's own fields.
                Field field = new Field(shadow.getField().getName(), shadow.getField().getValue());

                if (!fields.contains(field)) {
                    fields.add(field);
                }
            }
        }

        // Looks up the output confirmed in the dialog for this exact block. Blocks never opened in
        // a dialog and never restored from SharedPreferences find nothing here.
        String output = outputFields.get(block.getType() + "@-@-@" + block.getId());
        LogUtils.i("output=" + output);
        // Stored output takes priority; the defaults below are used only when output is null or
        // empty. The two sources are never merged.
        if (!TextUtils.isEmpty(output)) {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(output, JsonObject.class);
            LogUtils.i("jsonObject.keySet()=" + jsonObject.keySet().toString());
            for (String key : jsonObject.keySet()) {
                // The "type" key is skipped because the block's type is already carried by the
                // block itself.
                if ("type".equals(key)) {//这个不加到field中去
                    continue;
                }
                // Each value is read with getAsString, so the output is expected to be a flat
                // object of primitives. For example,
                // {"type":"Motion_forward","NUM":"2","SPEED":"slow"} gives the fields NUM=2 and
                // SPEED=slow.
                String fv = jsonObject.get(key).getAsString();

                Field field = new Field(key, fv);
                if (!fields.contains(field)) {
                    fields.add(field);
                }
            }
        } else {
            // Defaults for this block type, or null for a type with no entry, in which case no
            // fields are added.
            ArrayMap<String, String> autoValues = outputFieldsAutoValue.get(block.getType());

            if (autoValues != null) {
                for (String key : autoValues.keySet()) {
                    if (autoValues.keySet() != null) {
                        LogUtils.i(autoValues.keySet().toString());
                    }
                    String fv = autoValues.get(key);

                    Field field = new Field(key, fv);
                    if (!fields.contains(field)) {
                        fields.add(field);
                    }

                    //同时有SPEED和EFFECT字段时，再加上这两个字段并结束
                    if (autoValues.keySet().contains("SPEED")) {
                        if (autoValues.keySet().contains("EFFECT")) {
                            fields.add(new Field("EFFECT", autoValues.get("EFFECT")));
                            fields.add(new Field("SPEED", autoValues.get("SPEED")));
                            break;
                        }
                    }
                }
            }
        }

        // The fields list is set even when it is empty, so the serialized block always carries a
        // fields list.
        block.setFields(fields);


        //isWithoutId时清除value、id和坐标
        if (isWithoutId) {
            block.setValue(null);
            block.setId(null);
            block.setX(null);
            block.setY(null);
        }

        return block;
    }

    /**
     * Parses the whole asset as a JSON array on each call and returns the first element whose
     * "type" string equals type. Every element must have a "type" member for the comparison to
     * run.
     */
    private String getBlock(String type, String jsonName) {
        String inputParams = null;
        String input = SteamUtils.getJsonFromAssets(jsonName);
        Gson gson = new Gson();
        JsonArray arrays = gson.fromJson(input, JsonArray.class);
        for (JsonElement element : arrays) {
            if (type.equals(element.getAsJsonObject().get("type").getAsString())) {
                inputParams = gson.toJson(element.getAsJsonObject());
                break;
            }
        }
        return inputParams;
    }

    /**
     * Runs on an io thread. The project directory is deleted and recreated, so files from an
     * earlier save never stay behind. onSave is called on that io thread: with the zip when zipping
     * succeeds, with null when it throws, and not at all when the zip reports failure.
     */
    public void saveProject(CodeActivity activity, String xml, OnSaveProjectListener onSaveProjectListener) {
        // All file work happens in doOnNext. With no observeOn, the listener's callback also runs
        // on the io thread.
        Observable.just(xml)
                .doOnNext(xml1 -> {
                    //create project Directory
                    File projectDir = new File(activity.getExternalCacheDir() + "/project");
                    FileUtils.deleteFile(projectDir);
                    FileUtils.createOrExistsDir(projectDir);

                    File xmlFile = new File(projectDir.getAbsolutePath() + "/code_blocks.xml");
                    FileIOUtils.writeFileFromString(xmlFile, xml1);

                    //save audios
                    Map<String, String> index_audios = (Map<String, String>) SPUtils.getInstance("indexAudio").getAll();
                    if (index_audios != null) {
                        File audiosDir = new File(projectDir.getAbsolutePath() + "/audios/");
                        FileUtils.createOrExistsDir(audiosDir);

                        for (Map.Entry<String, String> entry : index_audios.entrySet()) {
                            String value = entry.getValue();
                            // The test is a substring match on the decimal index. For example,
                            // projectIndex 1 selects values "1" and "12" alike.
                            if (value.contains(activity.projectIndex + "")) {
                                String key = entry.getKey();
                                com.blankj.utilcode.util.LogUtils.i("key=" + key + ",value = " + value);
                                // The copy reads from the shared Code-Res/AUDIO cache folder and
                                // keeps the same file name inside the project's audios folder.
                                String srcFilePath = activity.getExternalCacheDir() + "/Code-Res/AUDIO/" + key;
                                String destFilePath = audiosDir + "/" + key;
                                FileUtils.copyFile(srcFilePath, destFilePath, null);
                            }
                        }
                    }

                    //save image
                    Map<String, String> index_images = (Map<String, String>) SPUtils.getInstance("indexImage").getAll();
                    if (index_images != null) {
                        File imagesDir = new File(projectDir.getAbsolutePath() + "/images/");
                        FileUtils.createOrExistsDir(imagesDir);

                        for (Map.Entry<String, String> entry : index_images.entrySet()) {
                            String value = entry.getValue();
                            // Same substring rule as for audios, applied to the "indexImage" file
                            // and the Code-Res/IMAGE folder.
                            if (value.contains(activity.projectIndex + "")) {
                                String key = entry.getKey();
                                com.blankj.utilcode.util.LogUtils.i("key=" + key + ",value = " + value);
                                String srcFilePath = activity.getExternalCacheDir() + "/Code-Res/IMAGE/" + key;
                                String destFilePath = imagesDir + "/" + key;
                                FileUtils.copyFile(srcFilePath, destFilePath, null);
                            }
                        }
                    }


                    try {
                        File zipFile = new File(activity.getExternalCacheDir() + "/project.zip");
                        // Only the direct children of the project directory are passed:
                        // code_blocks.xml, audios and images. Each folder is zipped with its
                        // contents, and the zip is written outside the project directory that was
                        // just rebuilt.
                        if (ZipUtils.zipFiles(Arrays.asList(projectDir.listFiles()), zipFile)) {
                            com.blankj.utilcode.util.LogUtils.i("zipFile success,size=" + FileUtils.getFileSize(zipFile));
                            if (onSaveProjectListener != null) {
                                onSaveProjectListener.onSave(zipFile);
                            }
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        if (onSaveProjectListener != null) {
                            onSaveProjectListener.onSave(null);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public interface OnSaveProjectListener {
        /**
         * zipFile is null when the project could not be zipped.
         */
        void onSave(File zipFile);
    }

    /**
     * Returns true for the first call and then false for every call in the next 1000 ms, using
     * isClickableTemp as the gate. This keeps rapid taps from opening several dialogs.
     */
    private boolean isClickable() {
        boolean flag = false;
        if (isClickableTemp) {
            isClickableTemp = false;

            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(() -> isClickableTemp = true, 1000);
            flag = true;
        }
        return flag;
    }

    /**
     * Takes the screenshot on the calling thread and saves it on an io thread. Any exception
     * thrown while capturing or subscribing is only printed.
     */
    public void saveScreenShot(CodeActivity activity) {
        try {
            Bitmap bitmap = ScreenUtils.screenShot(activity);
            if (bitmap != null) {
                Observable.just(bitmap)
                        .doOnNext(bitmap1 -> {
                            com.blankj.utilcode.util.LogUtils.i("doOnNext," + Thread.currentThread().getName());
                            String imagePathDir = activity.getExternalCacheDir() + "/screenshot/";
                            FileUtils.createOrExistsDir(imagePathDir);

                            // One preview per project. The name is the project index, so a new
                            // save replaces the old file.
                            String imagePath = imagePathDir + activity.projectIndex + ".jpg";
                            File file = new File(imagePath);
                            if (file.exists()) {
                                if (!file.delete()) {
                                    com.blankj.utilcode.util.LogUtils.e("Delete the old screenshot failed!");
                                }
                            }

                            if(bitmap1!=null && !bitmap1.isRecycled()){
                            // The preview is a quarter of the screen in each dimension. For
                            // example, a 1080x1920 capture becomes a 270x480 JPEG.
                            ImageUtils.save(ThumbnailUtils.extractThumbnail(bitmap1, bitmap1.getWidth() / 4, bitmap1.getHeight() / 4),
                                    imagePath,
                                    Bitmap.CompressFormat.JPEG,
                                    true);

                            // The path is recorded under "pic_index_" + projectIndex in the
                            // "data_code" file only when an image was written.
                            SPUtils.getInstance("data_code").put("pic_index_" + activity.projectIndex, imagePath);
                            }
                            // Event 18 is posted whether or not a preview was written. Listeners
                            // are notified from both this branch and the null-bitmap branch below.
                            EventBus.getDefault().post(new MessageEvent(18));
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            } else {
                EventBus.getDefault().post(new MessageEvent(18));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every entry from this project's "history_project_" file into outputFields. A later
     * handleXmlAddFields call then applies previously confirmed dialog output. The cast assumes
     * every stored value is a String, which holds for values written by setCustomFieldValue.
     */
    public void recoveryBlockParams(CodeActivity activity) {
        Map<String, String> history_params = (Map<String, String>) SPUtils.getInstance("history_project_" + activity.projectIndex).getAll();

        for (Map.Entry<String, String> entry : history_params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            com.blankj.utilcode.util.LogUtils.i("backup,history,key=" + key + ",value=" + value);
            // Entries already in outputFields with the same key are overwritten by the stored
            // value.
            outputFields.put(key, value);
        }
    }

}
