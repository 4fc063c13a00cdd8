/*
 * Shows a full-screen popup at the bottom that holds a saved picture, a share button and a native
 * ad. Callers register callbacks with sharePicTo and setPicClickListener, then call
 * showDialog(path). showDialog decodes the file and sizes the image to the screen width less two
 * paddings. It then shows the popup, animates the image and makes a tap open the file in an image
 * viewer. showDialog depends on sharePic and adContainer, which createDialogView looks up from the
 * inflated layout, and it requests a new ad into adContainer on every call.
 */
package ej.xnote.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import ej.easyfone.easynote.Utils.DisplayUtils;
import ej.easyfone.easynote.popup.BasePopup;
import ej.easyjoy.common.newAd.AdListener;
import ej.easyjoy.common.newAd.AdManager;
import ej.easyjoy.common.newAd.NativeAd;
import ej.easyjoy.easynote.cn.R;
import ej.newad.AdIdManager;

import java.io.File;

public class PictureSharePopup extends BasePopup {

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView sharePic;
    private ShareCall shareCall;
    private Context context;
    private NativeAd nativeAD;
    private PicClickListener picClickListener;
    private LinearLayout adContainer;

    public PictureSharePopup(Context context) {
        super(context, -1, -1);
        this.context = context;
        setOutSideDismiss();
        setBackBtnDismiss();
    }

    @Override
    protected void onDismissDialog() {
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.picture_popup_share_menu, null);
        FrameLayout contentLayout = (FrameLayout) contentView.findViewById(R.id.share_pic_layout);
        // An empty click listener makes the picture area consume taps, so they do not fall through
        // to the views beneath it.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        FrameLayout cancelFrameLayout = (FrameLayout) contentView.findViewById(R.id.cancel_view);

        cancelFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses 100 ms after the cancel view is tapped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, 100);
            }
        });

        sharePic = (ImageView) contentView.findViewById(R.id.share_pic_imageview);

        LinearLayout adRoot = (LinearLayout)contentView.findViewById(R.id.ad_root);
        // Same reason as the picture area: taps on the ad area are consumed here.
        adRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.share_pic_layout);
        ImageView shareTo = (ImageView)contentView.findViewById(R.id.share_to);
        shareTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is left to the caller; with no ShareCall set, the button does nothing.
                if(shareCall != null) {
                    shareCall.shareTo();
                }
            }
        });
        adContainer = (LinearLayout) contentView.findViewById(R.id.adContainer);

        return contentView;
    }

    public void setPicClickListener(PicClickListener listener) {
        this.picClickListener = listener;
    }

    public interface PicClickListener {
        void showPic();
    }

    public void sharePicTo(ShareCall shareCall) {
        this.shareCall = shareCall;
    }

    public void showDialog(final String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // If the file cannot be decoded, nothing is shown and no tap handler is set, but the ad
        // request below still runs.
        if (bitmap != null) {
            // Example: screen width 1080 px and padding_30 of 45 px give 1080 - 90 = 990 px.
            int width = DisplayUtils.Companion.getScreenWidth(context) - (int)context.getResources().getDimension(ej.easyjoy.common.R.dimen.padding_30) * 2;
            // Keeps the aspect ratio by multiplying before dividing. Example: a 2000 x 1000 bitmap
            // at width 990 gives 1000 * 990 / 2000 = 495 px.
            int height = bitmap.getHeight() * width / bitmap.getWidth();
            sharePic.setImageBitmap(bitmap);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)sharePic.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            sharePic.setLayoutParams(layoutParams);
            showDialogAtBottom(R.style.share_popup_anim);
            // The six-argument constructor takes absolute pivot pixels, so the image grows from
            // near its top-left corner over 500 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, 0.5f, 0.5f);
            scaleAnimation.setDuration(500);
            sharePic.startAnimation(scaleAnimation);
            scaleAnimation.start();
            sharePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // picClickListener is called without a null check, so setPicClickListener must
                    // be called before the picture can be tapped.
                    picClickListener.showPic();
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(
                                context, "ej.easyjoy.easynote.cn.fileprovider",
                                new File(path));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(contentUri, "image/*");
                    } else {
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                    }
                    context.startActivity(intent);
                }
            });
        }
        AdIdManager adIdManager = AdIdManager.Companion.getInstance();
        // The returned ad is kept in nativeAD; its callbacks do nothing here.
        nativeAD = AdManager.Companion.getInstance().showTTNativeAd(context, adContainer, adIdManager.getNativeAdId(context), new AdListener() {
            @Override
            public void adShow() {

            }

            @Override
            public void adError(String errorMsg) {

            }

            @Override
            public void adClick() {

            }

            @Override
            public void adClose() {

            }
        });
    }

    public interface ShareCall {
        void shareTo();
    }

}
