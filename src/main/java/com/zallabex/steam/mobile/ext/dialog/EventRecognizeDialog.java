package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zallabex.steam.http.User;
import com.zallabex.steam.http.UserManager;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.zallabex.steam.mobile.utils.SteamUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one user role. The output JSON holds the type and the role name, and the picked index is
 * saved for the next opening.
 */
public class EventRecognizeDialog extends BaseDialog {

    private String type;
    private EventIdenRecognizeAdapter mEventIdenRecognizeAdapter;
    private List<User> roles;
    private String role;
    private int pos=0;
    private VoiceIndexDialog indexSave;
    private String key;
    private DialogParams paramsData;

    @BindView(R.id.recyclerView_event)
    RecyclerView mRecyclerViewEvent;

    public EventRecognizeDialog(@NonNull Context context) {
        super(context);
        this.type = "";
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_event_recognize;
    }

    @Override
    public String getOutputValue() {
        // pos is saved under the block key even if no row was clicked. Then it is the row that
        // getFaceData restored (0 until the users come), and role is that row's name or null.
        indexSave.putIntKeyInMAP(key,pos);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        dialogParams.setSTATUS(role);
        return gson.toJson(dialogParams);
    }

    @Override
    public void parseInputParams(String inputParams, String key) {
        Gson gson = new Gson();
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        this.key=key;
        setDataParams();
    }

    private void setDataParams() {
        String tokenId = SPUtils.getInstance("data_ble").getString("token");
        String petid = SPUtils.getInstance("data_ble").getString("petid");
        // This name must match the one EventIdenRecognizeAdapter reads, or the saved index will
        // not highlight the row.
        indexSave=new VoiceIndexDialog(getContext(),"PREFERENCE_EVENT_RECOGNIZE"+projectIndex);
        type = paramsData.getType();
        setTitle(paramsData.getTitle() == null ? "" : paramsData.getTitle());
        roles = new ArrayList<>();
        // Users are fetched only when petid and token are stored. Otherwise no adapter is set and
        // the list stays empty.
        if (SteamUtils.hasPetIdAndToken()) {
            UserManager.userGetUsers(petid, tokenId, new UserManager.UserGetUsersCallback() {
                @Override
                public void getUsersResult(List<User> users, String error) {
                    // The adapter is built only after roles is filled, so its row count reflects
                    // the fetched users. users is null when the service answers with an error.
                    if (users != null) {
                        roles.addAll(users);
                    }
                    getFaceData();
                }
            });
        }
    }

    private void getFaceData() {
        mEventIdenRecognizeAdapter=new EventIdenRecognizeAdapter(getContext(),roles,projectIndex,key);
        // Both scroll directions are turned off, so the row is fixed; the adapter shows at most
        // five items.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerViewEvent.setLayoutManager(linearLayoutManager);
        mRecyclerViewEvent.setAdapter(mEventIdenRecognizeAdapter);
        // The row the adapter highlights, the saved one, is the output until another is clicked.
        pos = indexSave.getIntKeyInMAP(key);
        if (pos < roles.size()) {
            role = roles.get(pos).getNamed();
        }
        mEventIdenRecognizeAdapter.setOnItemClickLitener(new EventIdenRecognizeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes roles, the same list the adapter was given.
                role=roles.get(position).getNamed();
                pos=position;
            }
        });
    }



}
