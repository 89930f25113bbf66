/*
 * Lets the user share a branch or a book as an image. A click on a platform item builds an
 * offscreen card from the stored info, starts an asynchronous image load and dismisses the popup.
 * When the image arrives, the matching listener puts it on the card, saveShareImage writes the
 * card to one fixed file, and shareWithPlatform passes that path to ShareSDK.
 */
package com.obtevex.dialog;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevex.R;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.util.DensityUtils;
import com.obtevex.data.result.info.BookInfo;
import com.obtevex.data.result.info.BranchInfo;
import com.obtevex.popup.BasePopup;

import java.io.File;
import java.io.FileOutputStream;

public final class SharePopup
    extends BasePopup<BaseActivity> {

    /**
     * Only one of branchInfo and bookInfo is set, by whichever constructor was used. shareTo
     * checks branchInfo first.
     */
    private BranchInfo branchInfo;
    private BookInfo bookInfo;

    private ViewGroup wechatItem;
    private ViewGroup wechatMomentsItem;
    private ViewGroup weiboItem;
    private ViewGroup qzoneItem;
    private ViewGroup qqItem;
    private Button closeButton;

    public SharePopup(BaseActivity activity, BranchInfo branchInfo) {
        super(activity, R.layout.dialog_share,
            DensityUtils.dp2px(activity, 336.0F), DensityUtils.dp2px(activity, 215.0F));

        this.branchInfo = branchInfo;
    }

    public SharePopup(BaseActivity activity, BookInfo bookInfo) {
        super(activity, R.layout.dialog_share,
            DensityUtils.dp2px(activity, 336.0F), DensityUtils.dp2px(activity, 215.0F));

        this.bookInfo = bookInfo;
    }

    @Override
    protected void initView() {
        wechatItem = (ViewGroup) findView(R.id.id_wechat_item);
        wechatMomentsItem = (ViewGroup) findView(R.id.id_wechat_moments_item);
        weiboItem = (ViewGroup) findView(R.id.id_weibo_item);
        qzoneItem = (ViewGroup) findView(R.id.id_qzone_item);
        qqItem = (ViewGroup) findView(R.id.id_qq_item);
        closeButton = (Button) findView(R.id.id_close_button);

        TouchFeedbackListener.attach(wechatItem, wechatMomentsItem, weiboItem, qzoneItem, qqItem, closeButton);
    }

    @Override
    protected void initData() {
        wechatItem.setOnClickListener(this);
        wechatMomentsItem.setOnClickListener(this);
        weiboItem.setOnClickListener(this);
        qzoneItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on the close button matches none of these branches and only reaches dismiss.
        if (v.equals(wechatItem)) {
            shareTo(Wechat.NAME);
        } else if (v.equals(wechatMomentsItem)) {
            shareTo(WechatMoments.NAME);
        } else if (v.equals(weiboItem)) {
            shareTo(SinaWeibo.NAME);
        } else if (v.equals(qzoneItem)) {
            shareTo(QZone.NAME);
        } else if (v.equals(qqItem)) {
            shareTo(QQ.NAME);
        }

        // The popup dismisses right after the load starts, so the share finishes in the listener,
        // which reaches the activity through this popup.
        dismiss();
    }

    /**
     * With neither info set, nothing is loaded and no share happens.
     */
    private void shareTo(String platform) {
        if (branchInfo != null) {
            // The card is inflated with no parent, so it is never attached to a window and gets
            // its size only from saveShareImage.
            View shareView = activity.getLayoutInflater().inflate(R.layout.layout_share_branch, null);
            TextView titleView = (TextView) shareView.findViewById(R.id.id_branch_name_view);
            TextView idView = (TextView) shareView.findViewById(R.id.id_branch_id_view);
            ImageView imageView = (ImageView) shareView.findViewById(R.id.id_branch_icon_view);

            titleView.setText("分馆名：" + branchInfo.getLibname());
            idView.setText("分馆ID：" + branchInfo.getNumid());

            // The load runs asynchronously. Sharing goes ahead only from onLoadingComplete, so if
            // the load fails or is cancelled, nothing is shared.
            ImageLoader.getInstance().loadImage(branchInfo.getLibicon(), new BranchShareListener(this, imageView, shareView, platform));
        } else if (bookInfo != null) {
            View shareView = activity.getLayoutInflater().inflate(R.layout.layout_share_book, null);
            TextView titleView = (TextView) shareView.findViewById(R.id.id_book_name_view);
            TextView idView = (TextView) shareView.findViewById(R.id.id_book_id_view);
            ImageView imageView = (ImageView) shareView.findViewById(R.id.id_book_cover_view);

            titleView.setText("书名：" + bookInfo.getBname());
            idView.setText("书ID：" + bookInfo.getNumid());

            // This follows the branch flow, using the cover URL and the book card layout.
            ImageLoader.getInstance().loadImage(bookInfo.getPic(), new BookShareListener(this, imageView, shareView, platform));
        }
    }

    /**
     * Lays the share card out offscreen at 720x910 and writes it to obtevex/share.jpg on the external storage (/sdcard).
     */
    static void saveShareImage(View view) {
        view.setDrawingCacheEnabled(true);

        view.layout(0, 0, 720, 910);
        // The EXACTLY specs fix the measured size at 720x910, and the next layout call applies
        // those measured bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(910, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        // The cache bitmap is copied because disabling the drawing cache on the next line destroys
        // it.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        // The result of mkdirs is not checked. If the directory is missing, opening the stream
        // throws, and the catch below handles it.
        File file = new File(Environment.getExternalStorageDirectory(), "obtevex");

        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            // The file name is fixed, so every share overwrites the previous image.
            FileOutputStream fos = new FileOutputStream(file.getPath() + "/share.jpg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This reads the path that saveShareImage writes, so the two paths must match. The platform
     * name is one of the SDK NAME constants chosen in onClick.
     */
    void shareWithPlatform(String platformName) {
        ShareSDK.initSDK(activity);

        Platform.ShareParams params = new Platform.ShareParams();
        // share type 2: image
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImagePath(new File(Environment.getExternalStorageDirectory(), "obtevex/share.jpg").getPath());

        Platform platform = ShareSDK.getPlatform(platformName);
        platform.share(params);
    }

}
