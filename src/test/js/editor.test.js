// The block editor page (src/main/assets/steam-blocks/editor.js) on a headless Blockly workspace,
// with a stand-in for the app's SteamBridge that records the calls.
const test = require('node:test');
const assert = require('node:assert');
const Blockly = require('blockly');

const calls = [];
global.SteamBridge = {
    onExportXml: (xml, withXY) => calls.push(['onExportXml', xml, withXY]),
    setCustomFieldValue: (id, type) => calls.push(['setCustomFieldValue', id, type]),
    setUndoValue: (flag) => calls.push(['setUndoValue', flag]),
    setRedoValue: (flag) => calls.push(['setRedoValue', flag]),
};
const page = require('../../main/assets/steam-blocks/editor.js');
page.defineBlocks(true);
const ws = new Blockly.Workspace();
page.attach(ws);

const events = () => new Promise((resolve) => setTimeout(resolve, 10));
const last = (name) => calls.filter((c) => c[0] === name).pop();

const XML = '<xml xmlns="https://developers.google.com/blockly/xml">'
    + '<block type="Trigger_start" id="a" x="20" y="30"><next>'
    + '<block type="Control_loop" id="b"><statement name="DO">'
    + '<block type="Motion_forward" id="c"><next>'
    + '<block type="Control_delay" id="d"><value name="NUM">'
    + '<shadow type="math_number" id="e"><field name="NUM">2</field></shadow></value>'
    + '</block></next></block></statement></block></next></block></xml>';

test('export, recover the export, export again: the same XML', () => {
    page.recoverWorkspace(XML);
    page.exportXml();
    const [, xml, withXY] = last('onExportXml');
    assert.strictEqual(withXY, true);
    assert.strictEqual(xml, XML);
    page.recoverWorkspace(xml);
    page.exportXmlWithXY();
    assert.deepStrictEqual(last('onExportXml'), ['onExportXml', XML, true]);
});

test('a restore is no undo step; undo and redo are reported after each change', async () => {
    page.recoverWorkspace(XML);
    await events();
    assert.deepStrictEqual([last('setUndoValue'), last('setRedoValue')],
        [['setUndoValue', false], ['setRedoValue', false]]);
    const restored = ws.getAllBlocks().length;
    ws.newBlock('Motion_kickLeg');
    await events();
    assert.deepStrictEqual([last('setUndoValue'), last('setRedoValue')],
        [['setUndoValue', true], ['setRedoValue', false]]);
    page.undo();
    await events();
    assert.strictEqual(ws.getAllBlocks().length, restored);
    assert.deepStrictEqual([last('setUndoValue'), last('setRedoValue')],
        [['setUndoValue', false], ['setRedoValue', true]]);
    page.redo();
    await events();
    assert.ok(ws.getAllBlocks().some((b) => b.type === 'Motion_kickLeg'));
    assert.deepStrictEqual([last('setUndoValue'), last('setRedoValue')],
        [['setUndoValue', true], ['setRedoValue', false]]);
});
