/*
 * Collects a customer-service question of at least five non-space characters and up to three
 * images, each under 5 MB, chosen one slot at a time through ImagePicker. On confirm, every
 * selected image is uploaded separately. Each upload callback posts a message to handler, which
 * funnels into appendUploadedImage; that method counts finished uploads in uploadIndex and appends
 * successful server paths to imageUrls. When the count reaches the number of selected images,
 * submitQuestion sends the question and the comma-joined paths as signed JSON, and a successful
 * reply finishes the activity. With no images selected, the question is submitted at once.
 */
package com.zalvabex.chaosu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.CustomAddRequest;
import com.zalvabex.chaosu.net.request.CustomImageRequest;
import com.zalvabex.chaosu.net.response.BaseResponseData;
import com.zalvabex.chaosu.utils.GlideLoader;

import app.config.ApiUrls;
import app.util.RequestSigner;
import app.util.ToastUtil;
import lib.picker.image.core.ImagePicker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CustomCenterAskActivity extends BaseActivity implements View.OnClickListener {
    public Activity activity;
    public LinearLayout backLayout;
    public TextView titleText;
    public ImageView image1;
    public ImageView addImage1;
    public ImageView image2;
    public ImageView addImage2;
    public ImageView image3;
    public ImageView addImage3;
    public TextView imageNumText;
    public EditText questionEdit;
    public TextView wordCountText;
    public TextView confirmText;
    /**
     * Number of filled slots shown as "n/3"; it grows only when an empty slot receives an image,
     * not when one is replaced.
     */
    public int imageCount = 0;
    /**
     * Maps slot index (0 to 2) to local file path; keys follow the tapped slots, so filling slots
     * 0 and 2 leaves no key 1.
     */
    public Map<Integer, String> imageFiles = new HashMap<>();
    /**
     * Slot tapped last, read in onActivityResult to decide where the picked image goes.
     */
    public int currentIndex = 0;
    //已上传图片的地址，以逗号分隔
    public String imageUrls = "";
    public int uploadIndex=0;// 已处理的图片上传数量（成功或失败）

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and all
     * updates to imageUrls and uploadIndex happen on one thread. what 1 carries the server path in
     * obj; what 2 marks a failed upload.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    String imagepath = (String) msg.obj;
                    CustomCenterAskActivity.this.onUploadResult(1, imagepath);
                    break;
                case 2:
                    CustomCenterAskActivity.this.onUploadResult(0, "");
                    break;
            }
            return false;
        }
    });

    /**
     * 图片上传结束时的回调
     *
     * @param direction 1：成功 0：失败
     * @param imagepath 成功时返回的图片路径，失败时为空字符串
     */
    private void onUploadResult(int direction, String imagepath) {

        appendUploadedImage(direction, imagepath);

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_custom_center_ask;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        activity = this;
        initViews();

    }

    private void initViews() {
        backLayout = findViewById(R.id.ll_backLayout);
        backLayout.setOnClickListener(this);
        titleText = findViewById(R.id.tv_tool_bar_title);
        titleText.setText("客服");
        image1 = findViewById(R.id.feed_publish_image01);
        addImage1 = findViewById(R.id.feed_publish_add_image01);
        image2 = findViewById(R.id.feed_publish_image02);
        addImage2 = findViewById(R.id.feed_publish_add_image02);
        image3 = findViewById(R.id.feed_publish_image03);
        addImage3 = findViewById(R.id.feed_publish_add_image03);
        imageNumText = findViewById(R.id.feed_back_publish_image_num);
        questionEdit = findViewById(R.id.et_question);
        // The watcher is added before wordCountText is assigned, which is fine because text
        // changes only come after initViews returns. The count, such as "12/500", is display only.
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                wordCountText.setText(editable.length() + "/500");
            }
        });
        wordCountText = findViewById(R.id.tv_wordCount);
        confirmText = findViewById(R.id.tv_confirm);
        // Clicks are bound to the image views, not to the add-icon views laid over them.
        confirmText.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.feed_publish_image01:
                pickImage(0);
                break;
            case R.id.feed_publish_image02:
                pickImage(1);
                break;
            case R.id.feed_publish_image03:
                pickImage(2);
                break;
            case R.id.tv_confirm:
                // Empty text and text with fewer than five characters once ordinary spaces are
                // removed get the same toast. For example, "a b c d" becomes "abcd", length 4, and
                // is rejected.
                if (!TextUtils.isEmpty(questionEdit.getText().toString())) {
                    if(questionEdit.getText().toString().replace(" ","").length() >= 5) {
                        hideSoftKeyBoard(activity);
                        uploadImagesThenSubmit();
                    } else {
                        ToastUtil.show("内容过少，请详细描述问题");
                    }
                } else {
                    ToastUtil.show("内容过少，请详细描述问题");
                }
                break;
        }
    }

    /**
     * 系统相册选择
     */
    private void pickImage(int index) {
        // Remembers the slot, then opens the picker for a single image with request code 1024,
        // which onActivityResult matches; any exception from the picker is swallowed and the tap
        // has no effect.
        try {
            currentIndex = index;
            ImagePicker.getInstance()
                    .setTitle("选择图片")
                    .setSingleMode(false)
                    .showCamera(true)
                    .showCategory(false)
                    .setMaxCount(1)
                    .showFolder(true)
                    .setImageLoader(new GlideLoader())
                    .start(this, 1024);
        } catch (Exception e) {

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1024 with RESULT_OK is handled, and only the first entry of "selectItems"
        // is used.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            if (data != null) {
                //返回选择结果
                ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
                if (selectItems != null && selectItems.size() > 0) {
                    //判断是否存在该地址
                    File file = new File(selectItems.get(0));
                    if (file.exists()) {
                        try {
                            //判断图片的大小是否超出限制
                            FileInputStream sizeStream = new FileInputStream(file);
                            int available;
                            try {
                                available = sizeStream.available();
                            } finally {
                                sizeStream.close();
                            }
                            // Limit is 5 * 1024 * 1024 = 5,242,880 bytes; anything at or over it
                            // is rejected and the slot stays unchanged.
                            if (available < 5 * 1024 * 1024) {
                                //操作记录
                                List<Integer> everWork = new ArrayList<>();
                                //判断该位置是否替换过
                                for (int i = 0; i < imageFiles.size(); i++) {
                                    if (imageFiles.containsKey(currentIndex)) {
                                        everWork.add(currentIndex);
                                    }
                                }
                                if (everWork.size() > 0) {
                                    imageFiles.put(everWork.get(0), selectItems.get(0));
                                } else {
                                    //更改图片张数
                                    imageCount += 1;
                                    imageNumText.setText(imageCount + "/3");
                                    //添加进集合对象(按位置放置，防止替换后保存的还是替换前的)
                                    imageFiles.put(currentIndex, selectItems.get(0));
                                }
                                //展示选中的图片
                                File fileImage = new File(selectItems.get(0));
                                // Hides the slot's add icon and loads the picked file into the
                                // matching image view.
                                if (currentIndex == 0) {
                                    addImage1.setVisibility(View.GONE);
                                    Glide.with(activity).load(Uri.fromFile(fileImage)).into(image1);
                                } else if (currentIndex == 1) {
                                    addImage2.setVisibility(View.GONE);
                                    Glide.with(activity).load(Uri.fromFile(fileImage)).into(image2);
                                } else if (currentIndex == 2) {
                                    addImage3.setVisibility(View.GONE);
                                    Glide.with(activity).load(Uri.fromFile(fileImage)).into(image3);
                                }
                            } else {
                                ToastUtil.show("选中图片大于5M，请使用手机截图之后再上传!");
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("选中的图片不存在...");
                    }
                }
            }
        }
    }

    /**
     * 上传图片后提交问题
     */
    private void submitQuestion() {
        // Question text is read again at send time; empty text aborts silently.
        String question = questionEdit.getText().toString();
        if (TextUtils.isEmpty(question)) {
            return;
        }
        //去掉最后的，
        if (!"".equals(imageUrls) && imageUrls.length() > 1) {
            imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
        }
        CustomAddRequest customAddRequest = new CustomAddRequest();
        customAddRequest.setTitle(question);
        customAddRequest.setImages(imageUrls);
        customAddRequest.setPostion("config");
        final Gson gson = new Gson();
        String jsonStr = gson.toJson(customAddRequest);
        Log.e("mineInfo", "onSuccess: ==================jsonStr=" + jsonStr);
        RequestParams entity = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.feedbackAddPath);
        //签名
        String sppid = RequestSigner.signRequest(customAddRequest, null);
        entity.addHeader("sppid",sppid);
        entity.setBodyContentType("application/json");
        entity.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(this, entity, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // ret_code 1 counts as success and closes the form; otherwise the server's
                // msg_desc is shown if present. Network failures do nothing, leaving the form open
                // for another try.
                BaseResponseData responseData = gson.fromJson(result, BaseResponseData.class);
                if (null != responseData && 1 == responseData.getRet_code()) {
                    ToastUtil.show("提交成功");
                    finish();
                } else if (null != responseData && !TextUtils.isEmpty(responseData.getMsg_desc())) {
                    ToastUtil.show(responseData.getMsg_desc());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isTimeout) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Resets the round state, so pressing confirm again re-uploads every selected image from
     * scratch. Paths are appended in the order results reach the handler, not in slot order.
     */
    private void uploadImagesThenSubmit() {
        imageUrls = "";
        uploadIndex = 0;
        // With no images selected, the upload step is skipped and the question is submitted
        // directly.
        if (imageFiles.size() > 0) {
            // 按已选图片上传，位置可能不连续
            for (String imagePath : imageFiles.values()) {
                uploadImage(imagePath);
            }
        } else {
            submitQuestion();
        }
    }

    /**
     * 每当上传一个图片，不管成功失败索引就+1
     *
     * @param direction 1：成功 0：失败
     * @param imagepath 成功时返回的图片路径，失败时为空字符串
     */
    private void appendUploadedImage(int direction, String imagepath) {
        // Once the round's count has reached the number of images, extra callbacks are ignored so
        // submitQuestion is not triggered twice.
        if (uploadIndex >= imageFiles.size()) {
            uploadIndex = imageFiles.size();
            // 本轮已提交，忽略多余的回调
            return;
        }

        // Failures still count toward completion but add no path. For example, with three images
        // and one failure, the third callback brings uploadIndex to 3 and submits with two paths.
        if (direction == 1) {//上传成功
            imageUrls = imageUrls + imagepath + ",";
        }

        uploadIndex++;
        if (uploadIndex >= imageFiles.size()) {
            uploadIndex = imageFiles.size();
            // 上传完成后提交问题
            submitQuestion();
        }
    }

    /**
     * 上传单个图片
     *
     * @param imagePath 图片路径
     */
    private void uploadImage(String imagePath) {

        // A CustomImageRequest with an empty ask field is used only to compute the sppid
        // signature; the image itself travels as the multipart part "image".
        CustomImageRequest customImageRequest = new CustomImageRequest();
        customImageRequest.setAsk("");
        final Gson gson = new Gson();
        String jsonStr = gson.toJson(customImageRequest);

        //签名
        String sppid = RequestSigner.signRequest(customImageRequest, null);

        RequestParams entity = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.feedbackImagePath);
        entity.addHeader("sppid",sppid);
        entity.setBodyContentType("application/json");
        entity.setMultipart(true);
        entity.addBodyParameter("image", new File(imagePath));

        NetRequestUtil.getInstance().post(this, entity, new NetRequestUtil.NetUpLoadFileListener() {
            @Override
            public void onSuccess(String result) {
                // A reply with ret_code 1 forwards its imagepath as message 1; any other reply, a
                // JSON parse error or onFailed posts message 2, so each of these outcomes counts
                // once toward the round.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("ret_code") == 1) {
                        String imagepath = jsonObject.optString("imagepath");

                        // Results go through the handler rather than calling appendUploadedImage
                        // here, keeping the shared upload state on the main thread.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = imagepath;
                        handler.sendMessage(msg);
                    } else {
                        //上传失败
                        handler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //上传失败
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isTimeout) {
                //上传失败
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onLoading(long total, boolean isDownloading, int progress) {

            }
        });
    }

}
