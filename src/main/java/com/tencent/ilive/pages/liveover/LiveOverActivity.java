package com.tencent.ilive.pages.liveover;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;

/**
 * 直播结束页：主播头像、昵称、结束原因和关闭按钮，数据全部来自启动时的 extras
 */
public class LiveOverActivity extends FragmentActivity {

    public ImageView avatarView;
    public TextView nickNameView;
    public TextView notifyView;
    public Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);

        avatarView = new ImageView(this);
        avatarView.setImageResource(R.drawable.default_head_img);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        root.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        ImageLoaderInterface imageLoader = imageLoader();
        String avatarUrl = extras.getString("avatarurl");
        if (imageLoader != null && !TextUtils.isEmpty(avatarUrl)) {
            imageLoader.displayImage(avatarUrl, avatarView);
        }

        nickNameView = text(extras.getString("nickname"), 18);
        root.addView(nickNameView);
        notifyView = text(TextUtils.isEmpty(extras.getString("notify")) ? "直播已结束" : extras.getString("notify"), 14);
        root.addView(notifyView);

        closeButton = new Button(this);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(closeButton);
        setContentView(root);
    }

    private ImageLoaderInterface imageLoader() {
        if (BizEngineMgr.getInstance().getLiveEngine() == null) {
            return null;
        }
        return BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
