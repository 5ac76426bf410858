package com.bratevel.share_library;

/**
 * Authorization with 腾讯微博 before sharing: on success the edit form is shown; on failure or
 * cancel the screen closes.
 */
final class TencentOauthListener extends SinaOauthListener {

	TencentOauthListener(ShareEditActivity activity) {
		super(activity, "腾讯微博");
	}
}
