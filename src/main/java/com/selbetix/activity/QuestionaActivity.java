/*
 * Runs a two-level FAQ screen in one ListView by switching between a category adapter and a
 * question adapter. The field articles acts as the mode flag: null means categories are shown,
 * non-null means one category's questions are shown, and row clicks, retry and back all branch on
 * it. Categories come from one request and are kept in categoryAdapter, so going back reuses them
 * without a reload. Questions are fetched per category, and each has a flag in expanded that the
 * row renderer reads.
 */
package com.selbetix.activity;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.QuestionDetailEntity;
import com.selbetix.domain.QuestionEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题: the FAQ categories; a category opens its questions, and a question shows or hides its
 * answer when tapped. Back from the questions returns to the categories.
 */
public class QuestionaActivity extends BaseActivity {
    private static final String HOST = "http://app.lending.example/";
    private ListView listView;
    private List<QuestionEntity.CategeroyVo> categories = new ArrayList<>();
    private List<QuestionDetailEntity.ArticleContentVo> articles;
    /**
     * Parallel to articles, with one flag per question; it is replaced together with articles in
     * showArticles.
     */
    private boolean[] expanded;
    /**
     * Null until the first category response arrives; showCategories attaches it even then, which
     * leaves the list empty while loading.
     */
    private ArrayAdapter<String> categoryAdapter;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_questiona);
        listView = (ListView) findViewById(R.id.lv_question);
        listView.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
        loadCategories();
    }

    @Override
    protected void onRetryClick() {
        hideNetError();
        // In question mode a failed load only shows a toast, so retry reloads categories only when
        // in category mode.
        if (articles == null) loadCategories();
    }

    private void onRowClick(int position) {
        if (articles == null) {
            loadArticles(categories.get(position));
        } else {
            // Flipping the flag and notifying makes the adapter rebuild its rows, and getView
            // reads expanded to show or hide each answer.
            expanded[position] = !expanded[position];
            ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    private void loadCategories() {
        // Switching to category mode first clears articles, so any clicks during the request are
        // read as category clicks.
        showCategories();
        requestNoCache(false, false, new RequestParams2(HOST + "appcms/questionCategory", context, null,
                QuestionEntity.class), new Callback() {
            @Override
            public void onSuccess(Object o) {
                QuestionEntity entity = (QuestionEntity) o;
                if (entity.code != 1 || entity.obj == null) {
                    showNetError();
                    return;
                }
                categories = entity.obj;
                List<String> names = new ArrayList<>();
                for (QuestionEntity.CategeroyVo c : categories) {
                    // Example: name 常见 with total 3 gives 常见（3）, and a null total leaves the bare
                    // name.
                    names.add(c.total == null ? c.name : c.name + "（" + c.total + "）");
                }
                categoryAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
                listView.setAdapter(categoryAdapter);
            }

            @Override
            public void onFailed() {
                showNetError();
            }
        });
    }

    private void showCategories() {
        // Clearing articles is what puts clicks, retry and back into category mode.
        articles = null;
        showTitle("常见问题");
        listView.setAdapter(categoryAdapter);
    }

    private void loadArticles(QuestionEntity.CategeroyVo category) {
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", category.categoryId);
        requestNoCache(false, false, new RequestParams2(HOST + "appcms/questionList", context, map,
                QuestionDetailEntity.class), new Callback() {
            @Override
            public void onSuccess(Object o) {
                QuestionDetailEntity entity = (QuestionDetailEntity) o;
                // On failure the category list stays on screen with only a toast, unlike the
                // category request, which shows the error view.
                if (entity.code != 1 || entity.obj == null) {
                    ToastUtils.showNetworkError(context);
                    return;
                }
                showArticles(category.name, entity.obj);
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(context);
            }
        });
    }

    private void showArticles(String title, final List<QuestionDetailEntity.ArticleContentVo> list) {
        articles = list;
        // A new array per category means every question starts collapsed.
        expanded = new boolean[list.size()];
        showTitle(title);
        listView.setAdapter(new ArrayAdapter<QuestionDetailEntity.ArticleContentVo>(context,
                android.R.layout.simple_list_item_2, android.R.id.text1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates the two-line row and fills text1 from the item's
                // toString; the next lines overwrite it with the title.
                View row = super.getView(position, convertView, parent);
                QuestionDetailEntity.ArticleContentVo item = list.get(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.title);
                TextView answer = (TextView) row.findViewById(android.R.id.text2);
                // Answers are treated as HTML, and a null body shows as empty text.
                answer.setText(item.content == null ? "" : Html.fromHtml(item.content));
                // Visibility is set on every bind because rows are recycled and may still carry
                // the previous item's state.
                answer.setVisibility(expanded[position] ? View.VISIBLE : View.GONE);
                return row;
            }
        });
    }

    @Override
    protected void onBackClick() {
        // The title-bar back action goes through the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // In question mode, back returns to the categories instead of closing the page.
        if (articles != null) {
            showCategories();
        } else {
            super.onBackPressed();
        }
    }
}
