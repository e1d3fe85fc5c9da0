/**
 * The block editor of the coding screen, on Blockly. CodeActivity loads index.html with the URL
 * parameters isEn (labels in English when "true", else Chinese) and bgStr (the blocks panel's
 * first background). The app calls the global functions named after CodeContract.IBlocks; the page
 * answers only through window.SteamBridge (CodeContract.IJsBlocksCallback), and works without it
 * in a browser. In Node (the tests) this file exports the same functions plus defineBlocks and
 * attach, so they run on a headless Blockly workspace.
 */
(function (root, Blockly) {
    'use strict';

    /**
     * The five groups in the order of R.array.code_block_tabs. Each block is [type, English, Chinese].
     */
    var GROUPS = [
        {colour: '#f5a623', blocks: [
            ['Trigger_start', 'When started', '当开始时'],
            ['Trigger_voiceRec', 'When I hear my name', '当听到我的名字'],
            ['Trigger_voiceKeyword', 'When I hear a keyword', '当听到关键词'],
            ['Trigger_gesture', 'When the gesture password is drawn', '当画出手势密码'],
            ['Trigger_faceInfo', 'When I see a face', '当看到人脸'],
            ['Trigger_faceIdentity', 'When I know the face', '当认出人脸身份']]},
        {colour: '#4c97ff', blocks: [
            ['Motion_forward', 'Move forward', '前进'],
            ['Motion_backward', 'Move backward', '后退'],
            ['Motion_translation', 'Slide sideways', '平移'],
            ['Motion_raiseFeet', 'Raise a foot', '抬脚'],
            ['Motion_stroll', 'Stroll', '漫步'],
            ['Motion_stomping', 'Stomp', '跺脚'],
            ['Motion_doubleTurn', 'Turn on both feet', '双脚转身'],
            ['Motion_singleTurn', 'Turn on one foot', '单脚转身'],
            ['Motion_legsBent', 'Bend the legs', '屈腿'],
            ['Motion_theWord', 'Do the splits', '一字马'],
            ['Motion_kickLeg', 'Kick', '踢腿'],
            ['Motion_whipLeg', 'Swing a leg', '甩腿'],
            ['Motion_akiraLeg', 'Show a leg', '亮腿'],
            ['Motion_rightHand', 'Right hand', '右手'],
            ['Motion_leftHand', 'Left hand', '左手']]},
        {colour: '#cf63cf', blocks: [
            ['Sound_note', 'Play notes', '弹奏音符'],
            ['Sound_recording', 'Play a recording', '播放录音'],
            ['Sound_effect', 'Play a sound effect', '播放音效'],
            ['Sound_chatting', 'Chat', '聊天']]},
        {colour: '#59c059', blocks: [
            ['Eye_happy', 'Happy eyes', '开心的眼睛'],
            ['Eye_custom', 'My own eyes', '自定义眼睛'],
            ['Eye_disco', 'Disco eyes', '迪斯科眼睛'],
            ['Eye_cry', 'Crying eyes', '哭泣的眼睛'],
            ['Eye_confused', 'Confused eyes', '困惑的眼睛'],
            ['Eye_curious', 'Curious eyes', '好奇的眼睛'],
            ['Eye_marquee', 'Marquee eyes', '跑马灯眼睛'],
            ['Eye_surprise', 'Surprised eyes', '惊讶的眼睛'],
            ['Eye_askant', 'Look sideways', '斜视'],
            ['Eye_suspect', 'Doubtful eyes', '怀疑的眼睛'],
            ['Eye_blink', 'Blink', '眨眼'],
            ['Eye_singleBlink', 'Wink', '单眼眨'],
            ['Display_effect', 'Show an effect', '显示特效'],
            ['Display_picture', 'Show a picture', '显示图片'],
            ['Display_text', 'Show text', '显示文字']]},
        {colour: '#ffab19', blocks: [
            ['Control_delay', 'Wait %1 s', '等待 %1 秒'],
            ['Control_loop', 'Repeat', '重复执行'],
            ['Control_runOne', 'Run once', '执行一次'],
            ['Control_end', 'End', '结束']]}
    ];

    /**
     * The types for which CodePresenter.setCustomFieldValue opens a dialog.
     */
    var DIALOG_TYPES = ['Trigger_gesture', 'Trigger_faceInfo', 'Trigger_faceIdentity',
        'Trigger_voiceKeyword', 'Eye_custom', 'Sound_note', 'Sound_effect', 'Sound_recording',
        'Display_picture', 'Display_text', 'Display_effect'];

    /**
     * bgStr / setFlyLayoutBg names (MissionFragment's maps; "haiyang" is the free-coding default)
     * and the blocks panel colour each gives.
     */
    var FLY_BG = {kongqi: '#bfe4f8', haiyang: '#8ecbe8', tudi: '#d9b98c', shenlin: '#9fcf8f',
        dongwu: '#f0cf8a', renwu: '#eab0b0'};

    var ws = null;

    function bridge() {
        return root.SteamBridge;
    }

    function opensDialog(type) {
        return type.indexOf('Motion_') === 0 || DIALOG_TYPES.indexOf(type) >= 0;
    }

    /**
     * One block per type: triggers start a stack, Control_loop and Control_runOne hold blocks in
     * DO, Control_delay takes its seconds in NUM (a math_number shadow), the rest chain.
     */
    function defineBlocks(isEn) {
        var defs = [];
        GROUPS.forEach(function (group) {
            group.blocks.forEach(function (b) {
                var def = {type: b[0], message0: isEn ? b[1] : b[2], colour: group.colour,
                    nextStatement: null};
                if (b[0] === 'Control_delay') {
                    def.args0 = [{type: 'input_value', name: 'NUM', check: 'Number'}];
                    def.inputsInline = true;
                } else if (b[0] === 'Control_loop' || b[0] === 'Control_runOne') {
                    def.message0 += ' %1 %2';
                    def.args0 = [{type: 'input_dummy'}, {type: 'input_statement', name: 'DO'}];
                }
                if (b[0].indexOf('Trigger_') !== 0) {
                    def.previousStatement = null;
                }
                defs.push(def);
            });
        });
        Blockly.defineBlocksWithJsonArray(defs);
    }

    function flyout(i) {
        return {kind: 'flyoutToolbox', contents: GROUPS[i].blocks.map(function (b) {
            var item = {kind: 'block', type: b[0]};
            if (b[0] === 'Control_delay') {
                item.inputs = {NUM: {shadow: {type: 'math_number', fields: {NUM: 1}}}};
            }
            return item;
        })};
    }

    function reportUndoRedo() {
        var b = bridge();
        if (b && ws) {
            b.setUndoValue(ws.getUndoStack().length > 0);
            b.setRedoValue(ws.getRedoStack().length > 0);
        }
    }

    function onChange(e) {
        if (e.type === Blockly.Events.CLICK) {
            var block = e.blockId && ws.getBlockById(e.blockId);
            if (block && opensDialog(block.type) && bridge()) {
                bridge().setCustomFieldValue(block.id, block.type);
            }
        } else if (!e.isUiEvent) {
            reportUndoRedo();
        }
    }

    /**
     * Makes workspace the one the functions below act on and listens to its changes.
     */
    function attach(workspace) {
        ws = workspace;
        ws.addChangeListener(onChange);
    }

    function exportXml() {
        var xml = Blockly.Xml.domToText(Blockly.Xml.workspaceToDom(ws));
        if (bridge()) {
            bridge().onExportXml(xml, true);
        }
    }

    /**
     * The CodeContract.IBlocks functions that the app calls.
     */
    var api = {
        setFlyLayoutBg: function (name) {
            var theme = ws.getTheme();
            theme.setComponentStyle('flyoutBackgroundColour', FLY_BG[name] || FLY_BG.haiyang);
            ws.setTheme(theme);
        },
        selectTabItem: function (i) {
            if (GROUPS[i]) {
                ws.updateToolbox(flyout(i));
            }
        },
        /**
         * Replaces the blocks with those of the XML, as one group that undo does not record.
         */
        recoverWorkspace: function (xml) {
            Blockly.Events.setGroup(true);
            Blockly.Events.setRecordUndo(false);
            ws.clear();
            Blockly.Xml.domToWorkspace(Blockly.utils.xml.textToDom(xml), ws);
            Blockly.Events.setRecordUndo(true);
            Blockly.Events.setGroup(false);
        },
        exportXml: exportXml,
        exportXmlWithXY: exportXml,
        zoomIn: function () {
            ws.zoomCenter(1);
        },
        zoomOut: function () {
            ws.zoomCenter(-1);
        },
        undo: function () {
            ws.undo(false);
        },
        redo: function () {
            ws.undo(true);
        }
    };

    /**
     * Injects the editor into #blocklyDiv with the first group's blocks in the panel.
     */
    function start() {
        var params = new URLSearchParams(root.location.search);
        defineBlocks(params.get('isEn') === 'true');
        var theme = Blockly.Theme.defineTheme('steam', {
            base: Blockly.Themes.Classic,
            componentStyles: {flyoutBackgroundColour: FLY_BG.haiyang, flyoutOpacity: 0.9}
        });
        attach(Blockly.inject('blocklyDiv', {
            // No media folder is shipped: its one file in use, a cursor, falls back to the plain one.
            media: 'blockly/media/', toolbox: flyout(0), theme: theme, renderer: 'zelos',
            trashcan: false, sounds: false,
            move: {scrollbars: true, drag: true, wheel: true},
            zoom: {controls: false, wheel: false, startScale: 0.8, maxScale: 2, minScale: 0.4}
        }));
        api.setFlyLayoutBg(params.get('bgStr'));
    }

    if (typeof module === 'object' && module.exports) {
        api.defineBlocks = defineBlocks;
        api.attach = attach;
        module.exports = api;
    } else {
        Object.keys(api).forEach(function (name) {
            root[name] = api[name];
        });
        start();
    }
})(typeof window !== 'undefined' ? window : global,
    typeof module === 'object' && module.exports ? require('blockly') : Blockly);
