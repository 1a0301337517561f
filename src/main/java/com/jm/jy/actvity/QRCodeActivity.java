/*
 * Shows an avatar bitmap passed in the intent and a QR code of the registration link followed by
 * the user's imid.
 */
package com.jm.jy.actvity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.utils.AppConfig;

/**
 * 我的二维码：推广链接的二维码和头像
 */
public class QRCodeActivity extends NtsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		Back_Finsh();
		SetMidTitle("我的二维码");
		Bitmap avatar = getIntent().getParcelableExtra("bitmap");
		((ImageView) findViewById(R.id.qrcode_avatar)).setImageBitmap(avatar);
		String link = AppConfig.getInstance().getREGISTTOPEOPLE()
				+ NtsApplication.getInstance().getLoginStep1Code0().iminfo.imid;
		// If encoding fails, the error is only logged and the code image stays empty.
		try {
			((ImageView) findViewById(R.id.qrcode_image)).setImageBitmap(createQRCode(link, 400));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成二维码图片
	 */
	private Bitmap createQRCode(String text, int size) throws Exception {
		// ZXing returns a size×size grid; each cell becomes one black or white ARGB pixel, stored
		// row by row at y*size+x. Size 400 needs 160000 ints, and (x=3, y=2) is at index 803.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}
}
