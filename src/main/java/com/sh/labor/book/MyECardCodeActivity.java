/*
 * Shows the signed-in member's details as a QR code sized to the screen. AndroidAnnotations binds
 * the views and calls initView once they exist. initView sets up the header, derives a square size
 * from the screen width and then calls myCode. myCode encodes five MemberInfo fields joined by
 * commas and paints the result into iv_ecard; nothing is drawn when no member profile is cached.
 */
package com.sh.labor.book;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.utils.CommonUtils;

import java.util.Hashtable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的电子会员卡（二维码显示）
 */
@EActivity(R.layout.my_ecard_activity)
public class MyECardCodeActivity extends BookBaseActivity {

	@ViewById
	public TextView tv_head_back, tv_head_title, tv_right;

	@ViewById
	public ImageView iv_ecard;

	/**
	 * These are only defaults: initView replaces both with the same width before myCode reads
	 * them.
	 */
	public int QR_WIDTH = 400, QR_HEIGHT = 400;

	@AfterViews
	public void initView() {
		tv_head_back.setText("返回");
		tv_head_back.setTextColor(Color.WHITE);
		tv_head_back.setBackgroundResource(0);
		tv_head_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);
		tv_head_title.setText("我的电子会员卡");
		tv_right.setText("");
		tv_right.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_ecard_menu, 0, 0, 0);
		
		int screenWidth = CommonUtils.getScreenWidth(this);
		// The side is the screen width less CommonUtils.dip2px(this, 40.0F), so the code is square
		// and narrower than the screen.
		screenWidth -= CommonUtils.dip2px(this, 40.0F);
		QR_WIDTH = screenWidth;
		QR_HEIGHT = screenWidth;
		myCode();
	}

	@Click(R.id.tv_head_back)
	public void onMyClick(View view) {
		switch (view.getId()) {
		case R.id.tv_head_back:
			finish();
			break;

		default:
			break;
		}
	}

	public void myCode() {
		MemberInfo memberInfo = App.app.getMemberInfo();
		if (memberInfo != null) {
			/**
			 * 用户的id、姓名、身份证、会员卡、手机号码
			 */
			StringBuilder sb = new StringBuilder();
			// The payload is id,username,id_card,member_card,mobile, and a null field is appended
			// as the text "null".
			sb.append(memberInfo.getId());
			sb.append("," + memberInfo.getUsername());
			sb.append("," + memberInfo.getId_card());
			sb.append("," + memberInfo.getMember_card());
			sb.append("," + memberInfo.getMobile());

			QRCodeWriter writer = new QRCodeWriter();
			try {
				writer.encode(sb.toString(), BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				// The UTF-8 hint lets non-ASCII text such as names be encoded.
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(sb.toString(), com.google.zxing.BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
				// Pixels are stored row by row at index y * QR_WIDTH + x; with a width of 960, the
				// point x=3, y=2 sits at 1923. Set modules become opaque black and all others
				// opaque white.
				int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
				for (int y = 0; y < QR_HEIGHT; y++) {

					for (int x = 0; x < QR_WIDTH; x++) {

						if (bitMatrix.get(x, y)) {

							pixels[y * QR_WIDTH + x] = 0xff000000;

						} else {

							pixels[y * QR_WIDTH + x] = 0xffffffff;

						}

					}

				}
				Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
				iv_ecard.setImageBitmap(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
}
