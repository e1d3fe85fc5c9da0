/*
 * Code screen for a numbered free project, with a dropdown of saved projects that switches the
 * active one. getInstance stores the project index in the arguments of one shared instance,
 * onViewCreated reads it back, and initView builds the title and the project list popup. Picking
 * another project in the popup goes through the activity's saveBackup, whose callback updates the
 * title and both index copies and reloads the activity's web view.
 */
package com.zallabex.steam.mobile.code.free;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.code.CodeFragment;
import com.zallabex.steam.mobile.utils.PermissionUtils;

public class FreeCodeFragment
    extends CodeFragment
{
    private static class InstanceHolder {
        private static FreeCodeFragment INSTANCE = new FreeCodeFragment();
    }

    /**
     * Every call returns the same instance with its arguments replaced, so the index from the
     * latest call is the one read in onViewCreated.
     */
    public static FreeCodeFragment getInstance( int projectIndex ) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectIndex", projectIndex );
        InstanceHolder.INSTANCE.setArguments(bundle);
        return InstanceHolder.INSTANCE;
    }

    protected ProjectListPopWindow projectListPopWindow;
    int projectIndex;

    @Override
    public void onDetach()
    {
        // The popup is only created in initView, so it is still null if no view was ever created.
        if( projectListPopWindow!=null)
        {
            projectListPopWindow.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated( @NonNull View view , @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle argument = getArguments();
        projectIndex = argument.getInt("projectIndex");
        initView();
    }

    public void initView()
    {
        setTitle(getString(R.string.code_project_name)+projectIndex);
        tvTitle.setText( getString(R.string.code_project_name)+ mActivity.projectIndex );
        projectListPopWindow = new ProjectListPopWindow(getActivity());
        // The popup calls this only for a tap on a project other than its current one, so each
        // call here starts a switch.
        projectListPopWindow.setOnItemClickListener((position, index) -> {
            Log.e("Anter" , "index = " + index );
            switchProjectView( index );
            projectListPopWindow.dismiss();
        });
        projectListPopWindow.setCurProjectIndex(projectIndex+"");
    }



    @Override
    public void onHelpClick()
    {
        if( projectListPopWindow.isShowing() )
        {
            projectListPopWindow.dismiss();
        } else
        {
            projectListPopWindow.showAsDropDown( ivHelp );
        }
    }

    @Override
    public void onBluetooth()
    {
        // The device popup is shown only when devices are known and a connection is active;
        // otherwise the scan is passed as the callback of the permission check.
        if( blePopWindow.getDeviceSize()>0 && BleClientHelper.checkBleConnected() )
        {
            blePopWindow.showAsDropDown( ivBluetooth ).showBleDevices();
        } else {
            PermissionUtils.checkPermissions( mActivity , ()->{
                BleClientHelper.scan( this );
            });
        }
    }

    @Override
    public void onBack()
    {
        mActivity.onBack();
    }

    @Override
    public int getLayoutView()
    {
        return R.layout.fragment_free;
    }


    public void switchProjectView( int index )
    {

        // The title, indices and page reload change only when saveBackup runs this callback.
        mActivity.saveBackup(() -> {
            tvTitle.setText( getString(R.string.code_project_name)+index );
            mActivity.projectIndex = index;
            projectIndex = index;
            mActivity.getWebView().loadUrl( mActivity.getUrl() );
        });
    }

}
