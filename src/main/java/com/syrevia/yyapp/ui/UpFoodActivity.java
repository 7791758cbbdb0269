/*
 * Lets the user create a dish from a name, a price, one cropped photo and any number of category
 * tags, and sends them together through the presenter's addDishes call. The tag list is loaded
 * from the server for the current rrId. It is then wrapped with a local "不限" entry at position 0
 * and a "新增标签" entry at the last position, and the tag click handler depends on both positions.
 * Adding a tag posts it and reloads the whole list, after which initTagFlowLayout selects the new
 * tag by name. The entered name, price and picture also serve as an unsaved-changes check on every
 * exit path: the back key, the toolbar arrow and the cancel button each ask for confirmation
 * before finish.
 */
package com.syrevia.yyapp.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.syrevia.yyapp.R;
import com.syrevia.yyapp.base.BaseActivity;
import com.syrevia.yyapp.base.BaseRespBean;
import com.syrevia.yyapp.bean.RespTagListBean;
import com.syrevia.yyapp.mvp.contract.AddDishesContract;
import com.syrevia.yyapp.mvp.presenter.AddDishesPresenter;
import com.syrevia.yyapp.util.Base64Utils;
import com.syrevia.yyapp.util.BigDecimalUtils;
import com.syrevia.yyapp.util.MyToast;
import com.syrevia.yyapp.weight.MoneyEditText;
import com.syrevia.yyapp.weight.MsgDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import flyn.Eyes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class UpFoodActivity extends BaseActivity<AddDishesPresenter> implements View.OnClickListener, AddDishesContract.View {

    private TagFlowLayout tagFlowLayout;//标签
    private TagAdapter tagAdapter;//标签列表adapter
    /**
     * Working copy rebuilt from the flow layout's selection on each tag click, so the "不限" rule
     * can be applied before the selection is pushed back to the adapter.
     */
    private Set<Integer> mSelectSet;//选中的标签集合
    /**
     * Index 0 is the local "不限" entry and the last index is the "新增标签" entry, with server tags in
     * between; tagAdapter holds this same list instance, so refilling it in place and notifying is
     * enough to redraw.
     */
    private List<RespTagListBean.Data> tagList;//标签列表
    private MoneyEditText et_amt;
    private EditText et_name;
    private ImageView iv_addPic;
    private TextView tv_save;
    /**
     * Compressed image set in onActivityResult; null means no picture yet, which upFood rejects
     * and the exit paths treat as nothing to lose.
     */
    private File file;
    /**
     * Name of the tag last submitted from the add dialog, kept so the reload in initTagFlowLayout
     * can select it by name.
     */
    private String newTag;
    private String imgBase64String="";
    @Override
    protected AddDishesPresenter onCreatePresenter() {
        return new AddDishesPresenter(this);
    }

    @Override
    protected void initData() {
        // The list object is created once and afterwards only cleared and refilled, because the
        // adapter keeps a reference to it.
        tagList=new ArrayList<>();

    }

    @Override
    protected void initView() {
        mSelectSet = new HashSet<>();
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
       iv_addPic = (ImageView) findViewById(R.id.iv_addPic);
       tagFlowLayout = (TagFlowLayout) findViewById(R.id.tagFlowLayout);
       et_amt = (MoneyEditText) findViewById(R.id.et_amt);
       et_name = (EditText) findViewById(R.id.et_name);
       tv_save = (TextView) findViewById(R.id.tv_save);
        et_amt.setMax(10000);
        iv_addPic.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // Starts the tag load; the answer arrives in onDishesTypesSucceed, and until then the flow
        // layout has no adapter.
        mPresenter.dishesTypes(app.getAppBean().getRrId());
        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        /*标签点击处理*/
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // 新增标签
                if (position == tagList.size() - 1) {
                    findViewById(android.R.id.content).setFocusable(true);
                    findViewById(android.R.id.content).setFocusableInTouchMode(true);
                    //显示 弹出添加标签框
                    final Dialog bottomDialog = new Dialog(UpFoodActivity.this, R.style.addtag_edittext);
                    View contentView = LayoutInflater.from(UpFoodActivity.this).inflate(R.layout.dialog_addtag, null);
                    final EditText et_addtag = (EditText) contentView.findViewById(R.id.et_addtag);
                    TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
                    bottomDialog.setContentView(contentView);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    // Stretches the dialog content to the full screen width; together with bottom
                    // gravity, this makes the dialog sit along the bottom edge.
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    contentView.setLayoutParams(layoutParams);
                    bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                    bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog);
                    bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // Hides the keyboard 100 ms after the dialog closes; the one-shot
                            // Timer cancels itself inside the task so its background thread does
                            // not linger.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    KeyboardUtils.hideSoftInput(UpFoodActivity.this);
                                    // Ends the timer's thread.
                                    timer.cancel();
                                }
                            }, 100);
                        }
                    });
                    tv_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tagName = et_addtag.getText().toString().trim();
                            // The name is trimmed, then must be non-empty and at least two
                            // characters long; a one-character name such as "a" only shows a toast
                            // and keeps the dialog open.
                            if (StringUtils.isEmpty(tagName)) {
                                MyToast.showToast(UpFoodActivity.this, "请输入标签名");
                            } else if (tagName.length() < 2) {
                                MyToast.showToast(UpFoodActivity.this, "标签长度不能少于两位");
                            } else {
                                if (bottomDialog != null && bottomDialog.isShowing()) {
                                    bottomDialog.dismiss();
                                }
                                // Stored before the request so that, once onAddDishesTypes has
                                // reloaded the list, initTagFlowLayout can find the new tag by
                                // this name and select it.
                                newTag = tagName;
                                Map<String, String> map = new HashMap<>();
                                map.put("rrId", app.getAppBean().getRrId());
                                map.put("dsType",  tagName);
                                mPresenter.addDishesTypes(map);
                            }
                        }
                    });
                    bottomDialog.show();
                } else if (position == 0) { //不限 判断"不限"是否被选上
                    Set<Integer> selectPosSet = tagFlowLayout.getSelectedList();
                    mSelectSet.clear();
                    mSelectSet.addAll(selectPosSet);
                    if (mSelectSet.contains(0)) {
                        mSelectSet.removeAll(selectPosSet);
                        mSelectSet.add(0);
                    }
                    tagAdapter.setSelectedList(mSelectSet);
                } else {
                    // Picking any ordinary tag drops "不限", so the two are never selected together;
                    // for example, {0} then a click on 2 gives {0,2}, which becomes {2}.
                    Set<Integer> selectPosSet = tagFlowLayout.getSelectedList();
                    mSelectSet.clear();
                    mSelectSet.addAll(selectPosSet);
                    if (mSelectSet.contains(0)) {
                        // On a Set<Integer>, remove(0) autoboxes and removes the element 0; it
                        // does not remove by index.
                        mSelectSet.remove(0);
                    }
                    tagAdapter.setSelectedList(mSelectSet);
                }
                return false;
            }
        });
    }

    /**
     * 初始化标签布局
     */
    private void initTagFlowLayout() {
        // The first load builds the adapter and the default selection; later loads, after a tag is
        // added, reuse the adapter and only adjust the selection.
        if (tagAdapter == null) {
            tagAdapter = new TagAdapter<RespTagListBean.Data>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, RespTagListBean.Data s) {
                    TextView tv;
                    // The last item is inflated from its own layout so the "新增标签" entry looks
                    // different from real tags.
                    if (position == tagList.size() - 1) {
                        tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag_upfood_add, tagFlowLayout, false);
                    } else {
                        tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag_upfood, tagFlowLayout, false);
                    }
                    tv.setText(s.getDsType());
                    return tv;
                }
            };
            //设置默认选中不限，选择菜品页传来 dsTypeId 时选中该标签
            String dsTypeId = getIntent().getStringExtra("dsTypeId");
            int selected = 0;
            for (int i = 1; i < tagList.size(); i++) {
                if (dsTypeId != null && dsTypeId.equals(tagList.get(i).getDsTypeId())) {
                    selected = i;
                }
            }
            tagAdapter.setSelectedList(selected);
            tagFlowLayout.setAdapter(tagAdapter);
        } else {
            /*选中新增的标签*/
            Set<Integer> tagSelectedList = new HashSet<>();
            // Every entry whose name equals newTag is selected, so duplicate names are all picked;
            // the previous selection is then merged in and "不限" is removed.
            for (int i=0;i<tagList.size();i++ ) {
                if (StringUtils.equals(tagList.get(i).getDsType(),newTag)){
                    tagSelectedList.add(i);
                }
            }
            tagSelectedList.addAll(tagFlowLayout.getSelectedList());
            if ( tagSelectedList.contains(0)) {
                tagSelectedList.remove(0);
            }
            tagAdapter.setSelectedList(tagSelectedList);

            //默认: 保留已选的 取消不限
            tagAdapter.notifyDataChanged();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves directly only when price, name and picture are all empty; otherwise
        // it shows the confirmation and returns true to consume the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            String amtString = et_amt.getText().toString().trim();
            String name = et_name.getText().toString().trim();

            if (TextUtils.isEmpty(amtString)&&TextUtils.isEmpty(name)&&file==null){
                return super.onKeyDown(keyCode, event);
            }else {
                MsgDialog.show(this, false, getResources().getString(R.string.dialog_msg_edit_back), new MsgDialog.MsgDiaoglistener() {
                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }

                });
                return  true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");//设置主标题名称
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);
        Eyes.setStatusBarLightMode(this, Color.WHITE);

        // Same unsaved-changes check as onKeyDown and the cancel button; keep the three in step
        // when changing any of them.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String amtString = et_amt.getText().toString().trim();
                String name = et_name.getText().toString().trim();

                if (TextUtils.isEmpty(amtString)&&TextUtils.isEmpty(name)&&file==null){
                    finish();
                }else {
                    MsgDialog.show(UpFoodActivity.this, false, getResources().getString(R.string.dialog_msg_edit_back), new MsgDialog.MsgDiaoglistener() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }

                    });
                }


            }
        });
    }

    @Override
    protected View getContentView() {
        return inflateView(R.layout.activity_upfood);
    }


    /**
     * Checks the name, a minimum name length of two, the price and the picture, in that order, and
     * stops at the first failure with a toast; only after all pass are tag ids collected, the
     * image encoded and the request sent.
     */
    private void upFood() {
        String amtString = et_amt.getText().toString().trim();
        // An empty result from this conversion is what the price check below treats as "not set".
        String amt = BigDecimalUtils.changeY2F(amtString);
        String name = et_name.getText().toString().trim();

        if (StringUtils.isEmpty(name)) {
            MyToast.showToast(this, "请输入菜品名称");
        } else if (name.length() <2) {
            MyToast.showToast(this, "菜品名称需大于2位");
        }else if (StringUtils.isEmpty(amt)) {
            MyToast.showToast(this, "请设置价格");
        }else if (file==null){
            MyToast.showToast(this, "请添加菜品图片");
        } else {
            StringBuffer stringBuffer=new StringBuffer();
            Set<Integer> selectedList = tagFlowLayout.getSelectedList();
            // Appends the dsTypeId of each selected tag followed by ";", skipping entries with an
            // empty id; "不限" and "新增标签" are given only a name in onDishesTypesSucceed. Example:
            // ids "5" and "7" give "5;7;", in the set's iteration order.
            for (int  position:selectedList     ) {
                if (tagList.get(position)!=null&&!StringUtils.isEmpty(tagList.get(position).getDsTypeId())){
                    stringBuffer.append(tagList.get(position).getDsTypeId()).append(";");
                }
            }
            mDialog.setMessage("正在转换图片");
            mDialog.show();

            // The image is encoded on the calling thread while the progress dialog shows; any
            // exception aborts the upload with a toast and leaves the form as it is.
            try {
                imgBase64String = Base64Utils.imageToBase64(file);
                Logger.d(imgBase64String);
            } catch (Exception e) {
                ToastUtils.showLong("图片转换失败");
                mDialog.dismiss();
                return;
            }
            mDialog.dismiss();
            Map<String, String> map = new HashMap<>();
            map.put("rrId", app.getAppBean().getRrId());
            map.put("dsName",  name);
            map.put("basePrice",  amt);
            map.put("dsTypeId",  stringBuffer.toString());
            map.put("dsImage",  imgBase64String);
            // Member price and sort order are always sent as "0", and the suffix is fixed as
            // "jpg".
            map.put("memberPrice",  "0");
            map.put("dsSort",  "0");
            map.put("suffix","jpg");
            mPresenter.addDishes(map);
        }
    }

    /**
     * Opens the gallery for exactly one image, cropped square to 750×750 and compressed; the
     * result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void getPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_my_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .cropWH(750,750)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                upFood();
                break;
            case R.id.tv_cancel:

                String amtString = et_amt.getText().toString().trim();
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(amtString)&&TextUtils.isEmpty(name)&&file==null){
                    finish();
                }else {
                    MsgDialog.show(UpFoodActivity.this, false, getResources().getString(R.string.dialog_msg_edit_back), new MsgDialog.MsgDiaoglistener() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }

                    });}

                break;
            case R.id.iv_addPic:
                getPic();
                break;
            default:

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick is handled; a cancelled picker leaves any earlier picture in
        // place.
        if (resultCode == RESULT_OK ) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = localMedia.get(0);
                    // file is replaced only when the picker produced a compressed copy; otherwise
                    // the previous picture, or null, stays.
                    if (media.isCompressed()) {
                        String path = media.getCompressPath();
                       file=new File(path);
                        Glide.with(this).load(file).into(iv_addPic);
                    }
                    break;
            }
        }
    }

    /**
     * Presenter-driven progress dialog, paired with hideDialog around each request.
     */
    @Override
    public void showDialog() {
        mDialog.setMessage("正在加载...");
        mDialog.show();
    }

    /**
     * A "200" code reports RESULT_OK to the caller and closes the screen; any other code shows the
     * server's message and keeps the form.
     */
    @Override
    public void onAddDishesSucceed(String data) {
        BaseRespBean baseRespBean = new Gson().fromJson(data, BaseRespBean.class);
        if ("200".equals(baseRespBean.getCode())) {
         setResult(RESULT_OK);
            finish();
        }else {
            ToastUtils.showLong(baseRespBean.getMsg());
        }
    }

    /**
     * On a "200" reply, rebuilds tagList in place: server tags, then "不限" inserted at 0 and "新增标签"
     * appended, which sets the position rules the click handler relies on; a null data list still
     * yields those two entries.
     */
    @Override
    public void onDishesTypesSucceed(String data) {
        RespTagListBean respTagListBean = new Gson().fromJson(data, RespTagListBean.class);
        if ("200".equals(respTagListBean.getCode())) {
            tagList.clear();
            List<RespTagListBean.Data> list = respTagListBean.getData();
            if (list != null) {
                tagList.addAll(list);
            }
            RespTagListBean.Data tag = new RespTagListBean.Data();
            tag.setDsType("不限");
            tagList.add(0, tag);
            //添加新标签tag
            RespTagListBean.Data tagAdd = new RespTagListBean.Data();
            tagAdd.setDsType("新增标签");
            tagList.add(tagAdd);

            initTagFlowLayout();
        }
    }

    /**
     * On success the whole tag list is requested again rather than extended locally, so positions
     * and ids come from the server, and newTag then selects the added tag.
     */
    @Override
    public void onAddDishesTypes(String data) {
        BaseRespBean baseRespBean = new Gson().fromJson(data, BaseRespBean.class);
        if ("200".equals(baseRespBean.getCode())) {
            MyToast.showToast(this, "标签已添加");
            mPresenter.dishesTypes(app.getAppBean().getRrId());
        } else {
            MyToast.showToast(this, baseRespBean.getMsg());
        }

    }

    @Override
    public void onFail(String err) {
        // Every presenter failure shows the same generic network toast, whichever request failed.
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void hideDialog() {
        mDialog.dismiss();

    }
}
