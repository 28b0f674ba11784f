/*
 * Binds recommended course cards: like and comment counts, a cover image with a default
 * placeholder, optional post and position tags, title, description, video length, viewers, and an
 * "add to self-study" control. Tapping that control on a course not marked "Y" stores the card's
 * index, id and origin type in fields. addLearning then posts them to the add-course URL. On
 * executeStatus 0 the stored item is marked "Y" and the whole list is redrawn, so the control
 * switches to its added state. The fields are shared by all rows and hold only the latest tap.
 */
package com.evberio.clm.adapter.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页-推荐课程-适配器
 */
public class RecommendedCourseAdapter extends BaseQuickAdapter<RecommendedCourseBean, BaseViewHolder> {
    /**
     * Controls whether convert shows and styles the add-to-self-study icon and label.
     */
    private boolean isShowAddLearn = true;
    private boolean isCompressImage = false;
    /**
     * Index, id and origin type of the most recently tapped course, read later by addLearning and
     * its success callback.
     */
    private int position;
    private String courseId;
    private String courseType;
    public RecommendedCourseAdapter() {
        super(R.layout.item_recommended_course);
    }

    public void setShowAddLearn(boolean showAddLearn) {
        this.isShowAddLearn = showAddLearn;
    }

    public void setCompressImage(boolean compressImage) {
        isCompressImage = compressImage;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RecommendedCourseBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvJobs = helper.getView(R.id.tv_jobs);
        TextView tvRole = helper.getView(R.id.tv_role);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvVideoTime = helper.getView(R.id.tv_video_time);
        TextView tvLookNumber = helper.getView(R.id.tv_look_number);
        LinearLayout llAddLearning = helper.getView(R.id.ll_add_learning);
        ImageView ivAddLearning = helper.getView(R.id.iv_add_learning);
        TextView tvAddLearning = helper.getView(R.id.tv_add_learning);
        TextView tvLike = helper.getView(R.id.tv_like);
        TextView tvComments = helper.getView(R.id.tv_comments);
        //点赞数
        tvLike.setText(item.getPraise()+ "赞");
        //评论人数
        tvComments.setText(item.getRemarkNumber()+"人评论");
        //课程图片
        ImageLoaderUtlis.displayImage(mContext, item.getLogoPath(), R.drawable.image_default, ivPhoto);
        // Empty or null post and position values hide their tags, so a recycled card never shows a
        // previous course's tag.
        if (!TextUtils.isEmpty(item.getPost())){
            tvJobs.setVisibility(View.VISIBLE);
            tvJobs.setText(item.getPost());
        }else {
            tvJobs.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPosition())){
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setText(item.getPosition());
        }else {
            tvRole.setVisibility(View.GONE);
        }
        tvTitle.setText(item.getCourseTitle());
        tvContent.setText(item.getDescription());
        // Class hours are shown as minutes, e.g. 45 becomes 视频时长：45分钟.
        tvVideoTime.setText("视频时长："+item.getClassHours()+"分钟");
        tvLookNumber.setText(item.getCompleteNumber()+"人观看");
        llAddLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "Y" counts as already added. Any other value starts the
                // request.
                if ("Y".equals(item.getFavoriteCourse())){
                    ToastUtil.showCustomToast(mContext,"当前课程您已加入自学");
                }else {
                    // The data index of this card, which is updated on success.
                    position = getData().indexOf(item);
                    courseId = item.getId();
                    courseType = item.getOriginType();
                    // addLearning reads the fields just set, so they must be assigned before this
                    // call.
                    addLearning();
                }
            }
        });
        // Visibility is only set when the control is enabled. When it is disabled, these views
        // keep their layout state.
        if (isShowAddLearn){
            ivAddLearning.setVisibility(View.VISIBLE);
            tvAddLearning.setVisibility(View.VISIBLE);
            // Only "N" shows the grey add prompt. Any other value, including null, shows the
            // orange added state.
            if ("N".equals(item.getFavoriteCourse())){
                ivAddLearning.setImageResource(R.mipmap.icon_add_learning);
                tvAddLearning.setTextColor(Color.parseColor("#ffa8abbe"));
                tvAddLearning.setText("加入自学");
            }else {
                ivAddLearning.setImageResource(R.mipmap.icon_has_add_learning);
                tvAddLearning.setTextColor(Color.parseColor("#ffff8f41"));
                tvAddLearning.setText("已加入");
            }
        }
        // The divider is 1dp high with a 14dp top margin.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 1f));
        linearLayoutParams.topMargin = DisplayUtils.dip2px(mContext, 14f);
        // The last course gets no bottom margin.
        if(getData().indexOf(item) == getData().size() - 1){
            linearLayoutParams.bottomMargin = 0;
        }else {
            // Every other card gets a 16dp gap below its divider.
            linearLayoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 16f);
        }
        View viewLine = helper.getView(R.id.v_line);
        viewLine.setLayoutParams(linearLayoutParams);
    }

    /**
     * Posts the course id and origin type stored by the latest tap.
     */
    private void addLearning() {
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("courseId", courseId);
        mapParameter.put("originType", courseType);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "正在提交...", true, RequestUrlManager.getAddCourseUrl(),
                BaseBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // A null result ends the callback with no message.
                        if (object!=null){
                            BaseBean baseBean = (BaseBean) object;
                            // Status 0 means success. The item at the stored index is marked "Y",
                            // then a full refresh redraws its control as added.
                            if (baseBean.getExecuteStatus() == 0){
                                getData().get(position).setFavoriteCourse("Y");
                                notifyDataSetChanged();
                                ToastUtil.showCustomToast(mContext,R.string.add_self_study_success);
                            }else {
                                // Any non-zero status shows the server's error message, and the
                                // item stays unmarked.
                                ToastUtil.showCustomToast(mContext,baseBean.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network or request failures show the error text, and the course is not
                        // marked.
                        ToastUtil.showCustomToast(mContext,error);
                    }
                });
    }
}
