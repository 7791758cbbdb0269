/*
 * Shows the restaurant name and app version, and sends each tapped row to its target through a
 * single onClick switch on the view id. Most rows start another activity. The printing screen
 * opens only once storage-write permission is granted, and the version row starts an update check.
 * The code row opens a dialog whose save action asks for storage permission, fills an off-screen
 * copy of the restaurant card, loads the QR image into it and saves it as a picture. The name is
 * set again in onResume, so a name changed on another screen shows when the user comes back.
 */
package com.syrevia.yyapp.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.base.BaseFragment;
import com.syrevia.yyapp.base.BasePresenter;
import com.syrevia.yyapp.download.UpdateAppManger;
import com.syrevia.yyapp.ui.AboutUsActivity;
import com.syrevia.yyapp.ui.FeedBackActivity;
import com.syrevia.yyapp.ui.GprintActivity;
import com.syrevia.yyapp.ui.OperationsInfoActivity;
import com.syrevia.yyapp.ui.OrderManageAactivity;
import com.syrevia.yyapp.ui.RestaurantSettingActivity;
import com.syrevia.yyapp.ui.SettingAccountActivity;
import com.syrevia.yyapp.util.ImageUtils;
import com.syrevia.yyapp.util.MyToast;
import com.syrevia.yyapp.weight.RestaurantCodeDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept as a field, unlike the other views, because onResume updates it after initView.
     */
    private TextView tv_rrName;
    /**
     * Held as a field so the Glide callbacks, which run after the click handler has returned, can
     * still dismiss it.
     */
    private RestaurantCodeDialog dialog;

    /**
     * Returns null because this screen only navigates and hands work to helper classes; it makes
     * no presenter calls.
     */
    @Override
    protected BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View contentView) {

        RelativeLayout rly_orderManage = contentView.findViewById(R.id.rly_orderManage);
        RelativeLayout rly_restaurantSetting = contentView.findViewById(R.id.rly_restaurantSetting);

        RelativeLayout rly_operationsInfo = contentView.findViewById(R.id.rly_operationsInfo);
        RelativeLayout rly_gprint = contentView.findViewById(R.id.rly_gprint);
        LinearLayout ll_feedback = contentView.findViewById(R.id.ll_feedback);
        LinearLayout id_aboutUs = contentView.findViewById(R.id.id_aboutUs);
        LinearLayout ll_accountSetting = contentView.findViewById(R.id.ll_accountSetting);
        LinearLayout ll_version = contentView.findViewById(R.id.ll_version);  //版本更新
        TextView tv_code = contentView.findViewById(R.id.tv_code);           //二维码
        tv_rrName = contentView.findViewById(R.id.tv_rrName);
        TextView tb_versionCode = contentView.findViewById(R.id.tv_versionCode);
        tv_rrName.setText(app.getAppBean().getRrName());
        // The version string from the app object is shown with a "v" prefix.
        tb_versionCode.setText("v"+app.getVersion());

        rly_orderManage.setOnClickListener(this);
        rly_restaurantSetting.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        id_aboutUs.setOnClickListener(this);
        ll_accountSetting.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        rly_operationsInfo.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        rly_gprint.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the name on every resume so edits made while this fragment was paused are shown.
        tv_rrName.setText(app.getAppBean().getRrName());
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_setting);
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed below falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_code:
                dialog = RestaurantCodeDialog.show(getActivity(), false, app.getAppBean(), new RestaurantCodeDialog.OnSaveClickListener() {
                    @Override
                    public void onSaveClickListener() {
                        // Permission is asked for only when the user taps save, since writing the
                        // image is the only step that needs it.
                        Acp.getInstance(getActivity()).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                // This layout is inflated without a parent and never attached to
                                // the window; saveLayout measures, lays out and draws it itself.
                                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_restaurant_code, null);
                                final ImageView iv_code = view.findViewById(R.id.iv_code);
                                TextView tv_restaurantName = view.findViewById(R.id.tv_restaurantName);
                                TextView tv_rrPhone = view.findViewById(R.id.tv_rrPhone);
                                TextView tv_rrNo = view.findViewById(R.id.tv_rrNo);
                                // The card is filled from the same app bean the dialog was given,
                                // so the saved picture matches what the dialog shows.
                                tv_restaurantName.setText(app.getAppBean().getRrName());
                                tv_rrPhone.setText("订座热线：" + app.getAppBean().getRrPhone());
                                tv_rrNo.setText(app.getAppBean().getRrNo());
                                // The image address is a fixed base followed by the restaurant's
                                // rrQrcode value from the app bean.
                                String qrCode = "http://qrcode-host.example/restaurant/" + app.getAppBean().getRrQrcode();
                                // Prints the full address to standard output before the load
                                // starts.
                                System.out.println("save-qrcode:" + qrCode);
                                // Glide loads asynchronously, so the layout is saved once the
                                // image has arrived; a failed load saves nothing.
                                Glide.with(getActivity()).load(qrCode).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        // The image is placed before saveLayout so the saved
                                        // picture includes the QR code.
                                        iv_code.setImageDrawable(resource);
                                        // Only the rly_group subtree of the inflated card is
                                        // saved, not the whole layout.
                                        RelativeLayout rly_group = view.findViewById(R.id.rly_group);
                                        // saveLayout reports success as a boolean, which picks the
                                        // success or failure toast.
                                        boolean b = ImageUtils.saveLayout(getActivity(), rly_group);
                                        if (b) {
                                            MyToast.showToast(getActivity(), "保存成功");
                                        } else {
                                            MyToast.showToast(getActivity(), "保存失败");
                                        }
                                        // The dialog is closed whether the save worked or not.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        MyToast.showToast(getActivity(), "保存失败");
                                        // A failed image load shows the same failure toast and
                                        // closes the dialog, so the user can try again from the
                                        // code row.
                                        dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // When permission is denied the dialog stays open and nothing is
                                // saved.
                                ToastUtils.showShort("申请权限被拒绝，请在设置中给与SD卡文件读写权限,否则会影响app正常使用");
                            }
                        });
                    }
                });
                break;
            case R.id.rly_operationsInfo:
                startActivity(new Intent(getActivity(), OperationsInfoActivity.class));
                break;
            case R.id.rly_orderManage:
                startActivity(new Intent(getActivity(), OrderManageAactivity.class));
                break;
            case R.id.rly_restaurantSetting:
                startActivity(new Intent(getActivity(), RestaurantSettingActivity.class));
                break;
            case R.id.rly_gprint:
                // The printing screen is launched only from onGranted, so if permission is denied
                // it never opens and only a toast appears.
                Acp.getInstance(getActivity()).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(getActivity(), GprintActivity.class));
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtils.showShort("申请权限被拒绝，请在设置中给与SD卡文件读写权限,否则会影响app正常使用");
                    }
                });

                break;
            case R.id.ll_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.id_aboutUs:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.ll_version:
                //版本更新
                UpdateAppManger updateAppManger = new UpdateAppManger(getActivity(), true);
                updateAppManger.getVersion();
                break;
            case R.id.ll_accountSetting:
                startActivity(new Intent(getActivity(), SettingAccountActivity.class));
                break;
        }
    }
}
