/*
 * Handler step after a successful load: puts the article body into webGroup at the stored page
 * position.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.common.model.ArticleContent;

final class ArticleLoadedRunnable implements Runnable {

    ArticleLoadedRunnable(ArticleDetailLoadTask task, ArticleContent result, int position) {
        this.task = task;
        this.result = result;
        this.position = position;
    }

    final ArticleDetailLoadTask task;
	private final ArticleContent result;
	private final int position;

    @Override
	public final void run() {
		// result is non-null here because the load task only creates this runnable for a non-null
		// result with status 1.
		task.activity.webGroup.setContent(result.body, position);
	}
}
