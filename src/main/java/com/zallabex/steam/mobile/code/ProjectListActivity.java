/*
 * Shows saved code projects in a three-column grid, with an "add" tile first; the user can open,
 * create and delete projects. Project indexes are kept as one comma-separated string under
 * "project_indexs" in the "data_code" preferences. indexsList mirrors that string and
 * updateProject writes it back, while projectList holds the tiles the adapter shows. loadData
 * rebuilds both lists: on start, on the screenshot-saved broadcast, on event 18, and after a
 * project is added. Delete mode is entered by long-pressing a project and left through cancel,
 * back, or removing the last project.
 */
package com.zallabex.steam.mobile.code;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallabex.steam.mobile.MessageEvent;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.base.SteamBaseActivity;
import com.zallabex.steam.mobile.bean.Project;
import com.zallabex.steam.mobile.ext.dialog.TipsDialog;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.SteamUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectListActivity extends SteamBaseActivity {

    @BindView(R.id.iv_project_list_back)
    View backBtn;
    @BindView(R.id.iv_project_list_delete_cancel)
    View deleteCancel;
    @BindView(R.id.tv_project_list_title)
    TextView title;
    @BindView(R.id.rv_project_list)
    RecyclerView recyclerView;

    ProjectAdapter projectAdapter;
    List<Project> projectList = new ArrayList<>(11);
    /**
     * Keeps register and unregister paired, since unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    boolean receiverRegistered = false;
    /**
     * Indexes stay strings such as "3"; contains and remove compare them by string equality, so
     * "03" would not match "3".
     */
    ArrayList<String> indexsList = new ArrayList<>();
    TipsDialog tipsDialog;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter already restricts the action; this check repeats that rule inside
            // onReceive.
            if (CodeActivity.SCREENSHOT_DID_SAVE.equals(intent.getAction())) {
                loadData();
            }
        }
    };

    @OnClick({R.id.iv_project_list_back, R.id.iv_project_list_delete_cancel})
    void onBack(View v) {
        // Two separate checks: back plays the click sound, cancel only leaves delete mode.
        if (v.getId() == R.id.iv_project_list_back) {
            onBackPressed();
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        }
        if (v.getId() == R.id.iv_project_list_delete_cancel) {
            projectAdapter.delMode(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate()");
        setContentView(R.layout.activity_project_list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i("onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("onResume()");
        // Registered again on each resume, since onPause unregisters it.
        if (!receiverRegistered) {
            receiverRegistered = true;
            registerReceiver(receiver, new IntentFilter(CodeActivity.SCREENSHOT_DID_SAVE));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        int msg = event.getMsg();
        // Only event code 18 reloads the list; every other code is ignored.
        if (msg == 18) {
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        // While deleting, back only leaves delete mode and keeps the screen open.
        if (projectAdapter.isDel()) {
            projectAdapter.delMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i("onPause()");
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("onStop()");
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
        LogUtils.i("onDestroy()");

        // onPause has normally unregistered already, and the flag prevents a second unregister.
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void initView() {
        super.initView();
        projectAdapter = new ProjectAdapter(R.layout.item_project, projectList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every tile gets the same left, right and bottom spacing from dimension
                // resources.
                outRect.left = getResources().getDimensionPixelOffset(R.dimen.d_96);
                outRect.right = getResources().getDimensionPixelOffset(R.dimen.d_96);
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.d_48);
            }
        });
        recyclerView.setAdapter(projectAdapter);
        projectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                int i = 0;
                // Position 0 is the add tile and maps to 0, meaning "create". Other tiles parse
                // their stored index, for example "4" becomes 4.
                if (position != 0) {
                    i = Integer.parseInt(projectList.get(position).index);
                }
                goCodeBlock(i);
            }
        });
        projectAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                // Long-pressing the add tile, or pressing while already in delete mode, only plays
                // the sound. Returning false leaves the press not consumed.
                if (!projectAdapter.isDel() && position != 0) {
                    projectAdapter.delMode(true);
                }
                return false;
            }
        });
        projectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                // Position 0 creates a project, the same as tapping the add tile.
                if (position == 0) {
                    goCodeBlock(0);
                } else if (view.getId() == R.id.iv_handle) {
                    // The project is removed first and the shorter index list is then saved.
                    removeProject(position);
                    updateProject();
                }
            }
        });
        loadData();
    }

    void goCodeBlock(int index) {
        // delMode
        if (projectAdapter.isDel()) {
            LogUtils.i("当前正处于 delMode...");
        } else {
            //add project
            if (index == 0) {
                // At most 10 projects are kept; when the list is full, the tips dialog is shown
                // and nothing is opened.
                if (indexsList.size() >= 10) {
                    //please delete project to make space
                    showTipsDialog();
                    return;
                }
                // For example, stored indexes {"1","2","4"} give 3.
                index = getNextIndex();
                // Stored as a string so it matches the format in preferences and in contains
                // checks.
                indexsList.add(index + "");
                updateProject();
                // Reloaded from storage, so the new tile takes its place in order and the adapter
                // is told.
                loadData();
            }
            //jump CodeActivity
            Intent intent = new Intent(ProjectListActivity.this, CodeActivity.class);
            // CodeActivity receives the index as an int extra named "projectIndex"; the value 0 is
            // never passed.
            intent.putExtra("projectIndex", index);
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * Returns the smallest index from 1 to 10 not yet used, for example 3 for {"1","2"}. The
     * size+1 fallback is only reached when all ten are taken, and goCodeBlock checks for that case
     * first.
     */
    int getNextIndex() {
        int i = 1;
        for (; i <= 10; i++) {
            if (!indexsList.contains(i + "")) {
                return i;
            }
        }
        return indexsList.size() + 1;
    }

    void loadData() {
        //projectList
        projectList.clear();
        //indexsList
        indexsList.clear();
        //get string
        String str = SPUtils.getInstance("data_code").getString("project_indexs");
        // With a missing or empty value, the grid shows only the add tile.
        if (!TextUtils.isEmpty(str)) {
            // Spaces are removed before splitting, so "3, 1" becomes ["3","1"].
            str = str.replace(" ", "");
            indexsList.addAll(Arrays.asList(str.split(",")));
        }
        //sort
        if (!indexsList.isEmpty()) {
            Collections.sort(indexsList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Operands are swapped to sort numerically in descending order, so
                    // ["1","10","3"] becomes ["10","3","1"]. A non-numeric entry makes parseInt
                    // throw.
                    return Integer.compare(Integer.parseInt(o2), Integer.parseInt(o1));
                }
            });
        }
        //local projects
        projectList.add(new Project());
        for (String index : indexsList) {
            // addProject inserts at 1, which reverses the descending list: 10, 3, 1 end up as add,
            // 1, 3, 10.
            addProject(index);
        }
        //notify
        projectAdapter.notifyDataSetChanged();
    }

    void removeProject(int pos) {
        // The index is read before the tile is removed, because every stored key below is built
        // from it.
        String index = projectList.get(pos).index;
        //delete backup & screenshot & index & project
        SPUtils.getInstance("data_code").remove("codeblock_backup" + index);
        SPUtils.getInstance("data_code").remove("pic_index_" + index);
        deleteScreenshot(index);
        // Removes by value (String), not by position.
        indexsList.remove(index);
        projectList.remove(pos);
        // Only the removed tile is animated out; the tiles after it shift up by one.
        projectAdapter.notifyItemRemoved(pos);
        // Once only the add tile is left, delete mode ends because nothing remains to delete.
        if (projectList.size() <= 1) {
            projectAdapter.delMode(false);
        }
    }

    private void deleteScreenshot(String index) {
        // The path is <external cache>/screenshot/<index>.jpg, the same path loadScreenshot reads.
        String imagePathDir = this.getExternalCacheDir() + "/screenshot/";
        String absolutePath = imagePathDir + index + ".jpg";
        File file = new File(absolutePath);
        if (!file.exists()) {
            LogUtils.e("Delete screenshot file don't exist!");
        } else {
            // A failed delete is only logged; the preference keys and the list entry are still
            // removed.
            if (!file.delete()) {
                LogUtils.e("Delete screenshot failed!");
            }
        }
    }

    private Bitmap loadScreenshot(String index) {
        Bitmap bitmap = null;
        String imagePathDir = this.getExternalCacheDir() + "/screenshot/";
        String absolutePath = imagePathDir + index + ".jpg";
        File file = new File(absolutePath);
        if (!file.exists()) {
            LogUtils.e("Load screenshot file failed!");
        } else {
            // decodeFile returns null for a file it cannot decode, and convert then skips setting
            // the image.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bitmap;
    }

    void addProject(String index) {
        Project p = new Project();
        p.index = index;
        // The picture value is kept on the Project; convert draws the screenshot file instead.
        p.pic = SPUtils.getInstance("data_code").getString("pic_index_" + index);
        projectList.add(1, p);
    }

    void updateProject() {
        // loadData splits this string on commas after removing spaces, so the stored format must
        // stay comma-separated.
        String str = SteamUtils.StringArray2String(indexsList.toArray(new String[indexsList.size()]));
        SPUtils.getInstance("data_code").put("project_indexs", str);
    }

    void showTipsDialog() {
        // Built once and then reused on every later call.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this);
            tipsDialog.setTips(getString(R.string.code_project_tips_full))
                    .setCanceledOnTouchOutside(false);
        }
        tipsDialog.show();
    }

    public class ProjectAdapter extends BaseQuickAdapter<Project, ProjectAdapter.ProjectViewHolder> {
        /**
         * A single flag for all tiles; convert reads it to show masks and delete handles.
         */
        private boolean isDel;

        public ProjectAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(ProjectViewHolder helper, Project item) {
            // A tile without an index is the add tile; otherwise the name is the project label
            // followed by the index, such as index "3".
            String name = mContext.getString(R.string.code_project_add);
            if (!TextUtils.isEmpty(item.index)) {
                name = mContext.getString(R.string.code_project_name) + item.index;
            }
            helper.setText(R.id.tv_item_name, name);
            ImageView iv_handle = helper.getView(R.id.iv_handle);
            // The add tile always shows its handle as the add icon, and its mask covers it in
            // delete mode.
            if (helper.getAdapterPosition() == 0) {
                helper.setVisible(R.id.view_mask, isDel)
                        .setVisible(R.id.iv_handle, true);
                Glide.with(mContext).load(getdrawablePath(R.drawable.project_icon_add_normal))
                        .into(iv_handle);
                helper.setVisible(R.id.iv_item_screenshot, false);
                helper.getView(R.id.view_mask).bringToFront();
            } else {
                helper.setVisible(R.id.iv_item_screenshot, true);
                Bitmap bitmap = loadScreenshot(item.index);
                if (bitmap != null) {
                    ((ImageView) helper.getView(R.id.iv_item_screenshot)).setImageBitmap(bitmap);
                }
                Glide.with(mContext).load(getdrawablePath(R.drawable.icon_btn_del)).
                        into(iv_handle);
                // A project's delete handle is shown only in delete mode and is registered for
                // child clicks, which reach onItemChildClick.
                helper.setVisible(R.id.view_mask, isDel)
                        .setVisible(R.id.iv_handle, isDel)
                        .addOnClickListener(R.id.iv_handle);
                helper.getView(R.id.iv_handle).bringToFront();
            }
        }

        @Override
        protected ProjectViewHolder createBaseViewHolder(View view) {
            return new ProjectViewHolder(view);
        }

        /**
         * Switches the title, enables or disables the back button and shows or hides cancel.
         * notifyDataSetChanged then rebinds every tile so masks and handles follow the new mode.
         */
        public void delMode(boolean isDel) {
            this.isDel = isDel;
            if (isDel) {
                title.setText(R.string.code_project_list_title_delete);
                backBtn.setEnabled(false);
                deleteCancel.setVisibility(View.VISIBLE);
            } else {
                title.setText(R.string.code_mode);
                backBtn.setEnabled(true);
                deleteCancel.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        public boolean isDel() {
            return isDel;
        }

        String getdrawablePath(int resId) {
            return "android.resource://" + mContext.getPackageName() + "/drawable/" + resId;
        }

        public class ProjectViewHolder extends BaseViewHolder {
            public ProjectViewHolder(View view) {
                super(view);
            }
        }

    }
}
