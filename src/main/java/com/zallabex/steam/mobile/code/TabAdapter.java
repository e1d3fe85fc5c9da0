/*
 * Shows a list of tab name strings and highlights the one row whose adapter position equals
 * currentSelectPostion by setting the name view's selected state.
 */
package com.zallabex.steam.mobile.code;

import android.view.View;

import com.zallabex.steam.mobile.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TabAdapter extends BaseQuickAdapter<String, TabAdapter.TabViewHolder> {


  public TabAdapter(int layoutResId, List<String> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(TabViewHolder helper, String item) {
    helper.setText(R.id.tv_item_tab_name,item);
    helper.getView(R.id.tv_item_tab_name).setSelected(currentSelectPostion == helper.getAdapterPosition());
  }

  @Override protected TabViewHolder createBaseViewHolder(View view) {
    return new TabViewHolder(view);
  }

  public static class TabViewHolder extends BaseViewHolder {
    public TabViewHolder(View view) {
      super(view);
    }
  }

  /**
   * Defaults to 0, so the first tab is drawn as selected until setCurrentSelected is called.
   */
  int currentSelectPostion;

  public void setCurrentSelected(int pos) {
    currentSelectPostion = pos;
    // Every row is rebound, so the old selection is cleared and the new one is marked in one pass.
    notifyDataSetChanged();
  }


}
