/*
 * Popup window that lists the project indexes saved under project_indexs in the data_code
 * preferences, highlights the current one and reports taps on other projects. The constructor
 * inflates the layout, sizes the window to its content, loads the saved list in ascending order
 * and attaches an adapter that reads projectList and curProjectIndex directly. setDataSource and
 * setCurProjectIndex therefore only change those fields and refresh the adapter. A tap on a
 * different project updates curProjectIndex, passes the row position and numeric index to the
 * listener, and redraws the rows.
 */
package com.zallabex.steam.mobile.code.free;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.Project;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Project list
 *
 */

public class ProjectListPopWindow {
    private ListView listView;
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private List<Project> projectList = new ArrayList<>();
    private BaseAdapter adapter;

    /**
     * Compared as text with each Project.index, both to pick the highlighted row and to ignore
     * taps on the current project.
     */
    private String curProjectIndex = "";

    public ProjectListPopWindow(Context context) {
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_project_list, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        // Measuring with 0 for both specs means UNSPECIFIED, so the window takes the content's
        // natural width and height.
        popupWindow.getContentView().measure(0,0);
        popupWindow.setWidth(popupWindow.getContentView().getMeasuredWidth());
        popupWindow.setHeight(popupWindow.getContentView().getMeasuredHeight());
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touchable setting can close the window
        // when the user touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        listView = contentView.findViewById(R.id.project_list_list_view);

        loadProjectList();
        initAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the current project does nothing. For any other project the index is
                // stored before the listener runs, and Integer.parseInt throws if the stored index
                // is not a whole number.
                if (!curProjectIndex.equals(projectList.get(position).index)) {
                    curProjectIndex = projectList.get(position).index;
                    if (clickListener !=null) {
                        clickListener.onItemClick(position,Integer.parseInt(projectList.get(position).index));
                    }
                    adapter.notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Methods in PopupWindow
     **/

    public void showAsDropDown(View anchor ){
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
    public boolean isShowing(){
       return popupWindow.isShowing();
    }

    /**
     * create BaseAdapter
     */
    private void initAdapter(){
        adapter  = new BaseAdapter() {
            @Override
            public int getCount() {
                return projectList.size();
            }

            @Override
            public Object getItem(int position) {
                return projectList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // Row views are reused: a new row is inflated, and its child views cached in a
                // ViewHolder tag, only when no recycled view is passed in.
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_project_list,null);
                    holder = new ViewHolder();
                    holder.bgView = convertView.findViewById(R.id.dialog_project_list_bg);
                    holder.robotImageView = convertView.findViewById(R.id.dialog_project_list_iv);
                    holder.projectNameTv = convertView.findViewById(R.id.dialog_project_list_tv);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
                // Both branches set the icon and background, so a reused row never keeps the
                // highlight from its earlier project.
                if (projectList.get(position).index.equals(curProjectIndex)) {
                    holder.robotImageView.setImageResource(R.drawable.codeblock_icon_ble_device_logo_pressed);
                    holder.bgView.setBackgroundColor(context.getResources().getColor(R.color.project_list_item_selected));
                } else {
                    holder.robotImageView.setImageResource(R.drawable.codeblock_icon_ble_device_logo);
                    holder.bgView.setBackgroundColor(context.getResources().getColor(R.color.project_list_item_normal));
                }
                holder.projectNameTv.setText(context.getResources().getString(R.string.code_project_name)+projectList.get(position).index);
                return convertView;
            }
        };
    }
    private class ViewHolder{
        View bgView;
        ImageView robotImageView;
        TextView projectNameTv;
    }


    public void setDataSource(List<Project> list) {
        this.projectList.clear();
        // A null list leaves the popup empty instead of failing.
        if (list != null) {
            this.projectList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setCurProjectIndex(String index ){
        this.curProjectIndex = index;
        adapter.notifyDataSetChanged();
    }

    private void loadProjectList(){
        List<String> indexList = new ArrayList<>();
        String projectIndexs = SPUtils.getInstance("data_code").getString("project_indexs");
        if (!TextUtils.isEmpty(projectIndexs)) {
            // Spaces are removed before splitting, so a stored value such as "3, 1,2" gives the
            // entries 3, 1 and 2.
            projectIndexs = projectIndexs.replace(" ", "");
            indexList.addAll(Arrays.asList(projectIndexs.split(",")));
        }
        if (!indexList.isEmpty()) {
            // Sorts in descending numeric order. An entry that is not an integer makes
            // Integer.parseInt throw here.
            Collections.sort(indexList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return Integer.compare(Integer.parseInt(o2), Integer.parseInt(o1));
                }
            });
        }
        // Inserting each entry at the front reverses the descending order: 3, 2, 1 builds [3],
        // then [2, 3], then [1, 2, 3], so the list ends up ascending.
        for (String string : indexList) {
            Project project = new Project();
            project.index = string;
            projectList.add(0, project);
        }
    }

    @FunctionalInterface
    public interface ClickListener{
        /**
         * position is the tapped row, and index is that row's project index parsed to an int.
         */
        void onItemClick(int position,int index);
    }

    private ClickListener clickListener;

    public void setOnItemClickListener(ClickListener l) {
        this.clickListener = l;
    }

}
