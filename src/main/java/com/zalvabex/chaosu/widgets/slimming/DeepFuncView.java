/*
 * Shows the deep-clean categories (images, videos, music, documents, install packages) as a
 * five-column grid. Each cell has an icon, a title and a formatted total size. After inflation the
 * view builds the category list, binds it to an adapter and subscribes to an activity-scoped
 * DeepCleanViewModel. The observers then write new size strings into the entries and refresh
 * single cells. A tap goes through DeepFuncClickListener back to installFragment, which posts an
 * EventBus event and opens SlimmingActivity for that category.
 */
package com.zalvabex.chaosu.widgets.slimming;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.CommonAdapter;
import com.zalvabex.chaosu.adapter.ViewHolder;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepFuncBean;
import com.zalvabex.chaosu.ui.activity.SlimmingActivity;
import com.zalvabex.chaosu.ui.fragment.slimming.DeepFileDetailFragment;
import com.zalvabex.chaosu.ui.fragment.slimming.DeepFuncViewApkObserver;
import com.zalvabex.chaosu.ui.fragment.slimming.DeepFuncViewFileObserver;
import com.zalvabex.chaosu.ui.fragment.slimming.DeepFuncViewImageObserver;
import com.zalvabex.chaosu.ui.fragment.slimming.DeepFuncViewVideoObserver;
import com.zalvabex.chaosu.ui.fragment.slimming.DeepFuncViewVoiceObserver;

import app.stats.BoolBox;
import app.ui.slimming.detail.DeepFuncClickListener;

import app.util.FileSizeUtil;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 深度清理功能View
 */
public class DeepFuncView extends FrameLayout {

    /**
     * Holds the five entries in display order: index 0 image, 1 video, 2 music, 3 document, 4
     * package. The notify methods address cells by these fixed indices.
     */
    public List<DeepFuncBean> deepFuncBeans = new ArrayList<>();

    public DeepFuncBeanAdapter deepFuncBeanAdapter;

    public RecyclerView recyclerView;
    public DeepCleanViewModel deepCleanViewModel;

    public DeepFuncView(@NonNull Context context) {
        this(context, null);
    }

    public DeepFuncView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast needs the view to be created from an AppCompatActivity context; any other context
     * makes it throw ClassCastException.
     */
    private AppCompatActivity getActivity() {
        return (AppCompatActivity) getContext();
    }


    /**
     * The static title and type are set on DeepFileDetailFragment before the activity starts, so
     * they are already in place when the detail screen reads them.
     */
    private void installActivity(String title, int type) {
        DeepFileDetailFragment.title = title;
        DeepFileDetailFragment.fileType = type;
        SlimmingActivity.startByTitle(getContext(), title, type);
    }

    /**
     * Replaces the detail container's content with animation. commitAllowingStateLoss lets the
     * commit run even after the activity saved its state, but the change is then not kept in that
     * saved state.
     */
    private void installFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_deep_clean_detail, fragment)
                .commitAllowingStateLoss();
    }

    private void installApkFragment() {
        installActivity("安装包", -1);
    }

    private void installDocFragment() {
        installActivity("文档管理", 8);
    }

    private void installImageFragment() {
        installActivity("图片管理", 9);

    }

    private void installVideoFragment() {
        installActivity("视频管理", 7);

    }

    private void installVoiceFragment() {
        installActivity("音乐管理", 6);

    }

    /**
     * The ViewModel comes from the activity's provider, so this view shares one instance with
     * anything else in the same activity. Each observer lives only as long as the activity's
     * lifecycle.
     */
    private void observe() {
        deepCleanViewModel = new ViewModelProvider(getActivity()).get(DeepCleanViewModel.class);
        deepCleanViewModel.apkCleanGroupData.observe(getActivity(), new DeepFuncViewApkObserver(this));
        deepCleanViewModel.fileCleanFileInfos.observe(getActivity(), new DeepFuncViewFileObserver(this));

        deepCleanViewModel.voiceCleanFileInfos.observe(getActivity(), new DeepFuncViewVoiceObserver(this));
        deepCleanViewModel.videoCleanFileInfos.observe(getActivity(), new DeepFuncViewVideoObserver(this));

        deepCleanViewModel.imageCleanFileInfos.observe(getActivity(), new DeepFuncViewImageObserver(this));
        deepCleanViewModel.cleanTypes.observe(getActivity(), new DeepCleanTypeObserver());

    }

    /**
     * Posts BoolBox(false) to the default EventBus first, then picks the screen by the entry's
     * title string resource. An entry matching none of the five titles still posts the event but
     * opens nothing.
     */
    public void installFragment(int position, DeepFuncBean deepFuncBean) {

        EventBus.getDefault().post(new BoolBox(false));

        if (deepFuncBean.name == R.string.slimming_function_file) {
            installDocFragment();
        } else if (deepFuncBean.name == R.string.slimming_function_music) {
            installVoiceFragment();

        } else if (deepFuncBean.name == R.string.slimming_function_picture) {
            installImageFragment();

        } else if (deepFuncBean.name == R.string.slimming_function_pkg) {
            installApkFragment();

        } else if (deepFuncBean.name == R.string.slimming_function_video) {
            installVideoFragment();
        }
    }


    /**
     * Each notify method ignores its list argument and rereads its category total from the
     * ViewModel; packages, for example, read category 3 into cell 4. Only that one cell is
     * redrawn.
     */
    public void notifyApkChange(List fileDatas) {
        deepFuncBeans.get(4).size = FileSizeUtil.formatSize(deepCleanViewModel.getFileLength(3));
        deepFuncBeanAdapter.notifyItemChanged(4);
    }

    public void notifyFileChange(List fileDatas) {
        deepFuncBeans.get(3).size = FileSizeUtil.formatSize(deepCleanViewModel.getFileLength(8));
        deepFuncBeanAdapter.notifyItemChanged(3);
    }

    public void notifyVoiceChange(List fileDatas) {
        deepFuncBeans.get(2).size = FileSizeUtil.formatSize(deepCleanViewModel.getFileLength(6));
        deepFuncBeanAdapter.notifyItemChanged(2);
    }

    public void notifyVideoChange(List fileDatas) {
        deepFuncBeans.get(1).size = FileSizeUtil.formatSize(deepCleanViewModel.getFileLength(7));
        deepFuncBeanAdapter.notifyItemChanged(1);
    }

    public void notifyImageChange(List fileDatas) {
        deepFuncBeans.get(0).size = FileSizeUtil.formatSize(deepCleanViewModel.getFileLength(9));
        deepFuncBeanAdapter.notifyItemChanged(0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Content is built here because XML inflation has finished. Sizes start as empty strings,
        // so cells show no size until an observer fills them.
        inflate(getContext(), R.layout.fragment_deep_function, this);

        recyclerView = findViewById(R.id.recycler_view2);

        // The last argument is the category number that getFileLength and DeepCleanTypeObserver
        // match on.
        deepFuncBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_img, R.string.slimming_function_picture, "", 9));
        deepFuncBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_video, R.string.slimming_function_video, "", 7));
        deepFuncBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_music, R.string.slimming_function_music, "", 6));
        deepFuncBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_file, R.string.slimming_function_file, "", 8));
        deepFuncBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_apk, R.string.slimming_function_pkg, "", 3));

        deepFuncBeanAdapter = new DeepFuncBeanAdapter(getContext(), R.layout.item_deep_func, deepFuncBeans);
        // A span count of 5 matches the five entries, so all categories sit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(deepFuncBeanAdapter);
        deepFuncBeanAdapter.setItemClickListener(new DeepFuncClickListener(this));

        // Subscribing comes last because LiveData may call an observer as soon as it is
        // registered. The observers write into deepFuncBeans and call the adapter, so both must
        // already exist.
        observe();
    }

    /**
     * Refreshes every entry whose type equals the number posted to cleanTypes. For example, 7
     * updates the video entry at index 1 with the formatted length of category 7. A number that no
     * entry carries changes nothing.
     */
    public class DeepCleanTypeObserver implements Observer<Integer> {
        @Override
        public void onChanged(Integer type) {
            LogUtils.log("LJQ", " num=" + type);
            for (int i = 0; i < deepFuncBeans.size(); i++) {
                DeepFuncBean deepFuncBean = deepFuncBeans.get(i);
                if (deepFuncBean.type == type) {
                    deepFuncBean.size = FileSizeUtil.formatSize(deepCleanViewModel.getFileLength(type));
                    deepFuncBeanAdapter.notifyItemChanged(i);

                }
            }
        }
    }

    public class DeepFuncBeanAdapter extends CommonAdapter<DeepFuncBean> {
        public DeepFuncBeanAdapter(Context context, int layoutId, List<DeepFuncBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void setItemData(ViewHolder holder, DeepFuncBean data) {
            holder.setImageRes(R.id.iv_img, data.image);
            holder.setTextRes(R.id.tv_title, data.name);
            LogUtils.log("LJQ", " size:" + data.size);

            holder.setText(R.id.tv_size, data.size);
        }
    }
}
