/*
 * Handler step after a failed load: fills the page at the stored position with the literal "error"
 * instead of a body.
 */
package com.bratevel.doolandbasesdk;

final class ArticleLoadErrorRunnable implements Runnable {

    ArticleLoadErrorRunnable(ArticleDetailLoadTask task, int position) {
        this.task = task;
        this.position = position;
    }

    final ArticleDetailLoadTask task;
	private final int position;

    @Override
	public final void run() {
		task.activity.webGroup.setContent("error", position);
	}
}
