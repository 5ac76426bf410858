package com.bratevel.common.offlinetw;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.common.base.BaseActivity;
import com.bratevel.common.data.ZipUtils;
import com.bratevel.common.data2.DataManager;
import com.bratevel.common.model.Article;
import com.bratevel.common.model.ArticleContent;
import com.bratevel.common.model.ArticleList;
import com.bratevel.common.util.FileUtils2;
import com.bratevel.magsdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Article list of a downloaded image-and-text issue (layout bratevel_activity_offline_twlist),
 * opened from the offline shelf with the "twId". The downloaded package is unpacked on
 * first use; its index.json lists the articles and each article is read from its own file and
 * shown full screen, with the package's resource files at hand for its pictures.
 */
public class OfflineTwlListActivity extends BaseActivity {

	private String twId;
	private DataManager dataManager;
	private final List articles = new ArrayList();
	private ArticleAdapter adapter;
	private AsyncTask loadTask;
	private AsyncTask articleTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bratevel_activity_offline_twlist);
		setLeftClick(null);
		setMiddleText(getString(R.string.article_list));
		hideRightText();
		twId = getIntent().getStringExtra("twId");
		dataManager = DataManager.getInstance(this);

		ListView listView = (ListView) findViewById(R.id.at_artmag_lv);
		adapter = new ArticleAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				openArticle((Article) articles.get(position));
			}
		});
		loadIndex();
	}

	/**
	 * Unpacks the issue if needed and reads its article list off the UI thread.
	 */
	private void loadIndex() {
		showLoading();
		loadTask = new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				String unzipDir = FileUtils2.getUnzipDir(twId);
				if (!new File(unzipDir + "index.json").exists()) {
					ZipUtils.unzip(FileUtils2.getArticleFilePath(twId), unzipDir);
				}
				return dataManager.loadIndex(twId);
			}

			@Override
			protected void onPostExecute(Object result) {
				hideLoading();
				ArticleList list = (ArticleList) result;
				if (list != null && list.status == 1 && list.articleList != null) {
					articles.clear();
					articles.addAll(list.articleList);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(OfflineTwlListActivity.this, "期刊内容无法打开", Toast.LENGTH_SHORT).show();
				}
			}
		};
		loadTask.execute(new Object[0]);
	}

	private void openArticle(final Article article) {
		showLoading();
		articleTask = new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				return dataManager.loadArticle(twId, article.articleId);
			}

			@Override
			protected void onPostExecute(Object result) {
				hideLoading();
				ArticleContent content = (ArticleContent) result;
				if (isFinishing()) {
					return;
				}
				if (content != null && content.status == 1) {
					showArticle(content.body);
				} else {
					Toast.makeText(OfflineTwlListActivity.this, "文章无法打开", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(new Object[0]);
	}

	/**
	 * Full-screen page for one article; relative links resolve in the unpacked issue. Back closes
	 * it.
	 */
	private void showArticle(String body) {
		Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL("file://" + FileUtils2.getUnzipDir(twId), body, "text/html",
				"utf-8", null);
		dialog.setContentView(webView);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (articleTask != null) {
			articleTask.cancel(true);
		}
	}

	/**
	 * Rows of bratevel_item_article_no_img: the article title and its magazine title.
	 */
	private final class ArticleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return articles.size();
		}

		@Override
		public Object getItem(int position) {
			return articles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.bratevel_item_article_no_img, parent, false);
			}
			Article article = (Article) articles.get(position);
			((TextView) convertView.findViewById(R.id.introTv)).setText(article.title);
			((TextView) convertView.findViewById(R.id.dateTv)).setText(article.magTitle);
			return convertView;
		}
	}
}
