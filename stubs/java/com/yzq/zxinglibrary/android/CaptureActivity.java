/* Stand-in for zxinglibrary's CaptureActivity (com.yzq.zxinglibrary.android): the camera scanner is a device
   part, so this only shows the scan screen; the result ("codedContent", RESULT_OK) is handed back by the host. */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.yzq.zxinglibrary.bean.ZxingConfig;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内");
        hint.setGravity(Gravity.CENTER);
        hint.setBackgroundColor(Color.BLACK);
        hint.setTextColor(config != null ? getColor(config.getFrameLineColor()) : Color.WHITE);
        setContentView(hint);
    }
}
