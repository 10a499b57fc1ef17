/*
 * Builds a borrow's detail page by fetching data and appending sections to the container layout,
 * each preceded by a gray spacer. A detailType of 0 requests the borrower detail from an endpoint
 * chosen by borrowMode and stores it in detailEntity, which every section builder reads. Any other
 * detailType requests insurance entries, rendered as text blocks. Picture views carry their url
 * list and index as view tags, and onClick, shared by all of them, opens a preview activity with
 * the tapped url and the whole list.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selbetix.R;
import com.selbetix.activity.BaseActivity;
import com.selbetix.activity.PreViewSfzActivity;
import com.selbetix.domain.MoreDetailBigListEntity;
import com.selbetix.domain.MoreDetailBigListEntity.InfoVo;
import com.selbetix.domain.MoreDetailSafeEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreDetailFragment extends BaseFragment implements View.OnClickListener {
    private long borrowId;
    private int detailType;
    /**
     * Only 1 selects the instalment endpoint; the two-argument constructor leaves it 0, which
     * selects the invest endpoint.
     */
    private int borrowMode;
    LinearLayout container;
    /**
     * Set by requestDetail before any section builder runs; the builders dereference its obj
     * without null checks.
     */
    MoreDetailBigListEntity detailEntity;
    /**
     * Full-size urls of the image list section, shared by all its thumbnails through their tags;
     * rebuilt on each createImageListView call.
     */
    private ArrayList<String> imageUrls;
    /**
     * Holds only the most recently created spacer; each createDividerView call replaces it.
     */
    private View divider;

    /**
     * Leaves borrowId 0 and detailType 0, so such an instance requests the borrower detail from
     * the invest endpoint.
     */
    public MoreDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public MoreDetailFragment(long borrowId, int detailType) {
        this.borrowId = borrowId;
        this.detailType = detailType;
    }

    public MoreDetailFragment(long borrowId, int detailType, int borrowMode) {
        this.borrowId = borrowId;
        this.detailType = detailType;
        this.borrowMode = borrowMode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_more_detail, null);
        container = (LinearLayout) view.findViewById(R.id.ll_total_info);
        // The request starts here, so sections are added to container only after its response
        // arrives.
        if (0 == detailType) {
            requestDetail();
        } else {
            requestSafeDetail();
        }
        return view;
    }

    // Creates the gray spacer placed between sections
    final View createDividerView() {
        divider = new View(activity);
        // 10dp is converted to pixels for the current screen density.
        divider.setMinimumHeight(DensityUtil.dipToPx(activity, 10.0F));
        divider.setBackgroundColor(getResources().getColor(R.color.f8f8f8));
        return divider;
    }

    /**
     * Lists each lender info entry with non-empty content as a "title:" and value row under the
     * section title; entries with empty content are skipped.
     */
    final View createLenderInfoView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.more_detail_list_item, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_detail_title);
        LinearLayout loadingLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
        titleText.setText(detailEntity.obj.lenderInfo.title);
        ArrayList<InfoVo> infoVos = detailEntity.obj.lenderInfo.info;
        for (int i = 0; i < infoVos.size(); i++) {
            if (!StringUtils.isNullOrEmptyString(infoVos.get(i).content)) {
                View view1 = LayoutInflater.from(activity).inflate(R.layout.company_person_info, null);
                LinearLayout linearLayout = (LinearLayout) view1.findViewById(R.id.ll_parent);
                LinearLayout innerLayout = (LinearLayout) view1.findViewById(R.id.ll_one_item);
                TextView blue = (TextView) view1.findViewById(R.id.tv_key);
                TextView black = (TextView) view1.findViewById(R.id.tv_value);
                blue.setText(infoVos.get(i).title + ":");
                black.setText(infoVos.get(i).content);
                // Clearing ll_parent detaches the inflated row from its wrapper; without this,
                // addView would fail, since a view can have only one parent.
                linearLayout.removeAllViews();
                loadingLayout.addView(innerLayout);
            }
        }
        return view;
    }

    /**
     * Builds the same rows as createLenderInfoView with darker key text, followed by one picture
     * block per id card entry.
     */
    final View createLenderInfoViewWithIdCards() {
        View view = LayoutInflater.from(activity).inflate(R.layout.more_detail_list_mjitem, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_detail_title);
        LinearLayout loadingLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
        titleText.setText(detailEntity.obj.lenderInfo.title);
        ArrayList<InfoVo> infoVos = detailEntity.obj.lenderInfo.info;
        for (int i = 0; i < infoVos.size(); i++) {
            if (!StringUtils.isNullOrEmptyString(infoVos.get(i).content)) {
                View view1 = LayoutInflater.from(activity).inflate(R.layout.company_person_info, null);
                LinearLayout linearLayout = (LinearLayout) view1.findViewById(R.id.ll_parent);
                LinearLayout innerLayout = (LinearLayout) view1.findViewById(R.id.ll_one_item);
                TextView blue = (TextView) view1.findViewById(R.id.tv_key);
                TextView black = (TextView) view1.findViewById(R.id.tv_value);
                blue.setText(infoVos.get(i).title + ":");
                // Opaque ARGB colour for the key label; the other lender view keeps the layout's
                // colour.
                blue.setTextColor(0xFF333333);
                black.setText(infoVos.get(i).content);
                linearLayout.removeAllViews();
                loadingLayout.addView(innerLayout);
            }
        }
        if (detailEntity.obj.idCardInfoVo != null) {
            List<InfoVo> voList = detailEntity.obj.idCardInfoVo.idCardInfoVo;
            // One picture block per id card entry, added only when at least one entry exists.
            if (voList != null && voList.size() >= 1) {
                // Every thumbnail is 106 by 80 dp with a 10 dp right margin, and all of them share
                // this one params object.
                LayoutParams params = new LayoutParams(DensityUtil.dipToPx(activity, 106.0F), DensityUtil.dipToPx(activity, 80.0F));
                params.setMargins(0, 0, DensityUtil.dipToPx(activity, 10.0F), 0);

                // content holds comma-separated image urls
                for (InfoVo vo : voList) {
                    View divider = View.inflate(activity, R.layout.view_more_detail_picitem, null);
                    LinearLayout imageContainer = (LinearLayout) divider.findViewById(R.id.ll_pic);
                    TextView tv_pic_title = (TextView) divider.findViewById(R.id.tv_pic_title);
                    // Each entry gets its own block and url list, so a tap previews only that
                    // entry's images, starting at index j.
                    List<String> imageUrls = new ArrayList<>();
                    tv_pic_title.setText(vo.title);
                    // For content "a,b" this yields two thumbnails tagged with indexes 0 and 1;
                    // split drops trailing empty pieces.
                    String[] imageUrl = vo.content.split(",");
                    for (int j = 0; j < imageUrl.length; j++) {
                        ImageView imageView = new ImageView(activity);
                        imageView.setLayoutParams(params);
                        // Loaded without disk caching, showing iv_default until the image arrives.
                        Glide.with(this).load(imageUrl[j]).placeholder(R.drawable.iv_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                        imageUrls.add(imageUrl[j]);
                        imageContainer.addView(imageView);
                        // The tagged list is the same object that later iterations keep filling,
                        // so by the time of a tap it holds all of this entry's urls.
                        imageView.setTag(R.id.tag_1, imageUrls);
                        imageView.setTag(R.id.tag_2, j);
                        imageView.setOnClickListener(this);
                    }
                    loadingLayout.addView(divider);
                }
            }
        }
        return view;
    }

    /**
     * Each comma-separated piece of creditStatus becomes one grid cell showing that text; "x,y,z"
     * gives three cells, and each map binds the key text to tv_text.
     */
    final View createCreditStatusView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.horizontal_image, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_detail_title);
        textView.setText("信用状况");
        GridView gridView = (GridView) view.findViewById(R.id.gv_dq_image);
        String[] imageUrls = detailEntity.obj.creditStatus.split(",");
        List<Map<String, String>> imageUrlList = new ArrayList<>();
        for (int i = 0; i < imageUrls.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("text", imageUrls[i]);
            imageUrlList.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(activity, imageUrlList, R.layout.horizontal_image_item, new String[]{"text"}, new int[]{R.id.tv_text});
        gridView.setAdapter(adapter);
        return view;
    }

    /**
     * Builds one titled text block; used for each lenderDetail and freeDetail entry that has
     * content.
     */
    private View createInfoView(InfoVo vo) {
        View view = LayoutInflater.from(activity).inflate(R.layout.more_detail_list_item, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_detail_title);
        TextView detailText = (TextView) view.findViewById(R.id.tv_detail);
        detailText.setVisibility(View.VISIBLE);
        titleText.setText(vo.title);
        detailText.setText(vo.content);

        return view;
    }

    /**
     * Builds a horizontal strip of thumbnails: each one shows imageSmallUrl, while the tag list
     * collects the matching imageUrl, so a tap previews full-size images.
     */
    final View createImageListView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.more_detail_list_item, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_detail_title);
        HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_image);
        scrollView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = new LinearLayout(activity);
        titleText.setText(detailEntity.obj.imageList.title);

        LayoutParams params = new LayoutParams(DensityUtil.dipToPx(activity, 106.0F), DensityUtil.dipToPx(activity, 80.0F));
        params.setMargins(0, 0, DensityUtil.dipToPx(activity, 10.0F), 0);
        imageUrls = new ArrayList<>();
        for (int i = 0; i < detailEntity.obj.imageList.imageInfoVoList.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(params);
            // Tagging before the url is added works because the tag holds the list itself, which
            // is complete once the loop ends.
            imageView.setTag(R.id.tag_1, imageUrls);
            imageView.setTag(R.id.tag_2, i);
            Glide.with(this).load(detailEntity.obj.imageList.imageInfoVoList.get(i).imageSmallUrl).placeholder(R.drawable.iv_default).into(imageView);
            imageUrls.add(detailEntity.obj.imageList.imageInfoVoList.get(i).imageUrl);
            linearLayout.addView(imageView);
            imageView.setOnClickListener(this);
        }
        scrollView.addView(linearLayout);
        return view;
    }

    /**
     * Like createInfoView, but an empty title or content keeps the layout's own text, and <br>
     * tags become line breaks, so "a<br>b" shows on two lines.
     */
    final View createSafeInfoView(InfoVo vo) {
        View view = LayoutInflater.from(activity).inflate(R.layout.more_detail_list_item, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_detail_title);
        TextView detailText = (TextView) view.findViewById(R.id.tv_detail);
        detailText.setVisibility(View.VISIBLE);
        if (!StringUtils.isNullOrEmptyString(vo.title)) {
            titleText.setText(vo.title);
        }
        if (!StringUtils.isNullOrEmptyString(vo.content)) {
            detailText.setText(vo.content.replace("<br>", "\n"));
        }
        return view;
    }

    private void requestDetail() {
        String url;
        Map<String, String> args = new HashMap<>();
        args.put("borrowId", borrowId + "");
        if (1 == borrowMode) {
            url = "http://app.invest.example/instalment/sbMjBorrowDetail";
        } else {
            url = "http://app.invest.example/invest/sbMjBorrowDetail";
        }
        RequestParams2 params2 = new RequestParams2(url, activity, args, MoreDetailBigListEntity.class);
        sendRequest(params2, new ResultCallback<MoreDetailBigListEntity>() {
            @Override
            public void onSuccess(MoreDetailBigListEntity list) {
                if (1 == list.code && list.obj != null) {
                    detailEntity = list;
                    // Skips building when the fragment is detached, because the builders call
                    // getResources and Glide.with(this), which need an attached fragment.
                    if (MoreDetailFragment.this.isAdded()) {
                        // Sections are appended in a fixed order: lender info, credit status,
                        // lender details, image list, free details; each is added only when it has
                        // data.
                        if (detailEntity.obj.lenderInfo != null && detailEntity.obj.lenderInfo.info != null && detailEntity.obj.lenderInfo.info.size() > 0) {
                            container.addView(createDividerView());
                            // investType 8 selects the lender layout that also shows id card
                            // pictures.
                            if (8 == detailEntity.obj.investType) {
                                container.addView(createLenderInfoViewWithIdCards());
                            } else {
                                container.addView(createLenderInfoView());
                            }
                        }
                        if (!StringUtils.isNullOrEmptyString(detailEntity.obj.creditStatus)) {
                            container.addView(createDividerView());
                            container.addView(createCreditStatusView());
                        }
                        if (detailEntity.obj.lenderDetail != null) {
                            for (int i = 0; i < detailEntity.obj.lenderDetail.size(); i++) {
                                if (!StringUtils.isNullOrEmptyString(detailEntity.obj.lenderDetail.get(i).content)) {
                                    container.addView(createDividerView());
                                    container.addView(createInfoView(detailEntity.obj.lenderDetail.get(i)));
                                }
                            }
                        }
                        if (detailEntity.obj.imageList != null && detailEntity.obj.imageList.imageInfoVoList != null && detailEntity.obj.imageList.imageInfoVoList.size() > 0) {
                            container.addView(createDividerView());
                            container.addView(createImageListView());
                        }
                        if (detailEntity.obj.freeDetail != null) {
                            for (int i = 0; i < detailEntity.obj.freeDetail.size(); i++) {
                                if (!StringUtils.isNullOrEmptyString(detailEntity.obj.freeDetail.get(i).content)) {
                                    container.addView(createDividerView());
                                    container.addView(createInfoView(detailEntity.obj.freeDetail.get(i)));
                                }
                            }
                        }
                    }

                } else {
                    // A code other than 1 or a missing obj shows the network error instead of any
                    // section.
                    BaseActivity ba = (BaseActivity) activity;
                    ba.showNetError();
                }
            }

            @Override
            public void onFail() {
                BaseActivity ba = (BaseActivity) activity;
                ba.showNetError();
            }
        });

    }

    private void requestSafeDetail() {
        Map<String, String> args = new HashMap<>();
        args.put("borrowId", borrowId + "");
        RequestParams2 params2 = new RequestParams2("http://app.invest.example/invest/sbInsurance", activity, args, MoreDetailSafeEntity.class);
        sendRequest(params2, new ResultCallback<MoreDetailSafeEntity>() {

            @Override
            public void onSuccess(MoreDetailSafeEntity list) {
                // Unlike requestDetail, an unsuccessful code here adds nothing and shows no error;
                // only onFail reports one.
                if (1 == list.code && list.obj != null) {
                    if (MoreDetailFragment.this.isAdded()) {
                        for (int i = 0; i < list.obj.size(); i++) {
                            if (!StringUtils.isNullOrEmptyString(list.obj.get(i).content)) {
                                container.addView(createDividerView());
                                container.addView(createSafeInfoView(list.obj.get(i)));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                BaseActivity ba = (BaseActivity) activity;
                ba.showNetError();
            }
        });

    }

    /**
     * Serves every thumbnail: tag_1 holds its url list and tag_2 its index, so tapping the second
     * image sends the whole list as data and list.get(1) as path.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PreViewSfzActivity.class);
        ArrayList<String> listUrl = (ArrayList<String>) v.getTag(R.id.tag_1);
        intent.putExtra("data", listUrl);
        intent.putExtra("path", listUrl.get(((Integer) v.getTag(R.id.tag_2)).intValue()));
        startActivity(intent);
    }
}
