/*
 * Builds and shows a native ad as an overlay on the host activity's decor view. After init stores
 * the host and layout params, load asks the ad SDK for an ad on the UI thread. nativeAdListener
 * takes the first response and picks a render method by its material mode. Each render method
 * inflates its own layout, fills it with Picasso-loaded images, title, button and ad mark, and
 * registers the view for clicks. The listener then attaches the view to a container inflated into
 * the decor view, and hide removes that container again.
 */
package org.garlebex.vms.media;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

import org.garlebex.data.DataUploader;
import org.garlebex.sharp.ILBridge;

public class NativeLoader {


	/**
	 * Set only by init, so init must run before load, hide or any render method; every layout
	 * inflation, Picasso call and UI-thread post uses it.
	 */
	private Activity mHost;
	/**
	 * Built by init as adWidth pixels wide and centered, and applied to nativeContainer on every
	 * setLayout so the ad keeps the same width after re-inflation.
	 */
	LinearLayout.LayoutParams layoutParams;
    /**
     * Non-null only while the activity_native overlay is attached; hide detaches it and nulls it.
     */
    private LinearLayout rootContainer;
    private FrameLayout nativeContainer;
    private NativeVideoView videoView;
	/**
	 * Raw pixels, not dp: passed straight to LayoutParams, so the ad is 1000 px wide whatever the
	 * screen density.
	 */
	private int adWidth = 1000;

	private VivoNativeAd vivoNativeAd;	// vivo原生广告对象
	private NativeAdParams adParams;
	private NativeResponse nativeResponse;

	// 广告View
	View adRootView = null;

	/**
	 * Converts dp to pixels with the display metrics; for example 2 dp at density 3.0 gives 6 px.
	 */
	public static int dp2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}


	// 广告对象回调状态
	private NativeAdListener nativeAdListener = new NativeAdListener() {
		@Override
		public void onADLoaded(List<NativeResponse> list) {
			// An empty list, a null list or a null first entry is ignored, so nothing is shown;
			// only the first response is ever used.
			if (list != null && list.size() > 0 && list.get(0) != null) {
				nativeResponse = list.get(0);
				Log.i("VMS_MEDIA", "onADLoaded："+nativeResponse.getMaterialMode());

				// Reset before dispatch so that a mode not matched below leaves it null and the
				// view from an earlier load is not attached again.
				adRootView = null;

				if (nativeResponse != null) {

					// Mode 4 is video, 1 is multi-image, 2 is large image, 3 is tiny image, and -1
					// (unrecognized) also falls back to tiny image; the values are exclusive, so
					// at most one render method runs. Any other mode leaves adRootView null and
					// shows nothing.
					if (nativeResponse.getMaterialMode() == 4) {
						Log.i("VMS_MEDIA", "原生视频，可自行控制是否自动播放");
						adRootView = showVideo(nativeResponse);
					}

					if (nativeResponse.getMaterialMode() == 1) {
						Log.i("VMS_MEDIA", "组图样式");
						adRootView = showMultiImageAd(nativeResponse);
					}

					if (nativeResponse.getMaterialMode() == 2) {
						Log.i("VMS_MEDIA", "大图样式");
						adRootView = showLargeImageAd(nativeResponse);
					}

					if (nativeResponse.getMaterialMode() == 3) {
						Log.i("VMS_MEDIA", "小图样式");
						adRootView = showTinyImageAd(nativeResponse);
					}

					if (nativeResponse.getMaterialMode() == -1) {
						Log.i("VMS_MEDIA", "无法识别样式");
						adRootView = showTinyImageAd(nativeResponse);
					}


					if(adRootView != null) {

						// View hierarchy changes must happen on the UI thread, so the attach is
						// posted to the host.
						mHost.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Must run before touching nativeContainer, because it inflates
								// the overlay if needed and looks the container up again each
								// time.
								setLayout();
								// Keeps at most one ad in the container when loads repeat.
								nativeContainer.removeAllViews();
								nativeContainer.addView(adRootView);
								// The show event is reported here, when the view is attached,
								// under the native interstitial type; onAdShow below only logs.
								ILBridge.dataUploadAd(
										DataUploader.AD_TYPE_INTERSTITIAL_NATIVE,
										DataUploader.AD_EVT_SHOW);
							}
						});

					}
				}


			}
		}

		@Override
		public void onNoAD(AdError adError) {
			// Only logs, so a failed load leaves any current overlay unchanged and retries are up
			// to callers of load.
			Log.e("VMS_MEDIA", "onNoAD:" + adError);
		}

		@Override
		public void onAdShow(NativeResponse nativeResponse) {
			Log.i("VMS_MEDIA", "onAdShow");
		}

		@Override
		public void onClick(NativeResponse nativeResponse) {
			Log.i("VMS_MEDIA", "onClick");
		}
	};

    private void setLayout() {
        // Looks for root_container so the overlay is inflated into the decor view only once; after
        // hide removes it, the next call inflates a fresh copy.
        if (null == mHost.findViewById(VMSMediaManager.getResourceId("root_container"))) {
            LayoutInflater.from(mHost).inflate(VMSMediaManager.getResourceLayout(
                    "activity_native"), getDecorView());
        }
        rootContainer = (LinearLayout) mHost.findViewById(VMSMediaManager.getResourceId(
                "root_container"));
        nativeContainer = (FrameLayout) mHost.findViewById(VMSMediaManager.getResourceId(
                "native_container"));
        nativeContainer.setLayoutParams(layoutParams);
    }

	/**
	 * 渲染广告Logo和广告标签
	 */

	private void renderAdLogoAndTag(NativeResponse response, View view) {
		// Picks the ad mark in order: SDK logo bitmap, then the mark URL loaded by Picasso, then
		// text. In each branch one of the two views is shown and the other is gone.
		ImageView iv_ad_mark_logo = (ImageView) view.findViewById(VMSMediaManager.getResourceId("iv_ad_mark_logo"));
		TextView tv_ad_mark_text = (TextView) view.findViewById(VMSMediaManager.getResourceId("tv_ad_mark_text"));

		if (response.getAdLogo() != null) {
			iv_ad_mark_logo.setVisibility(View.VISIBLE);
			tv_ad_mark_text.setVisibility(View.GONE);
			iv_ad_mark_logo.setImageBitmap(response.getAdLogo());
		} else {
			if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
				iv_ad_mark_logo.setVisibility(View.VISIBLE);
				tv_ad_mark_text.setVisibility(View.GONE);
				Picasso.with(mHost).load(response.getAdMarkUrl()).into(iv_ad_mark_logo);
			} else {
				// Text fallback order is the mark text, then the ad tag, then this default label.
				String tag = "广告";
				if (!TextUtils.isEmpty(response.getAdMarkText())) {
					tag = response.getAdMarkText();
				} else if (!TextUtils.isEmpty(response.getAdTag())) {
					tag = response.getAdTag();
				}

				tv_ad_mark_text.setVisibility(View.VISIBLE);
				iv_ad_mark_logo.setVisibility(View.GONE);
				tv_ad_mark_text.setText(tag);
			}
		}
	}


	/**
	 * 渲染按钮
	 */
	private void setButton(NativeResponse nativeResponse, Button btn_install) {
		Log.i("VMS_MEDIA", "按钮状态1："+nativeResponse.getAPPStatus());
		// Status 0 gets the install background, 1 the open background, and any other value the
		// detail background.
		switch (nativeResponse.getAPPStatus()){
			case 0:
				btn_install.setBackgroundResource(VMSMediaManager.getDrawableResourceId("bg_install_btn"));
				break;
			case 1:
				btn_install.setBackgroundResource(VMSMediaManager.getDrawableResourceId("bg_open_btn"));
				break;
			default:
				btn_install.setBackgroundResource(VMSMediaManager.getDrawableResourceId("bg_detail_btn"));
				Log.i("VMS_MEDIA", "按钮状态未知更换图片");
				break;
		}

	}

	/**
	 * 大图模式广告渲染
	 *
	 * @param nativeResponse 广告对象
	 */
	private View showLargeImageAd(final NativeResponse nativeResponse) {
		LayoutInflater inflater = LayoutInflater.from(mHost);
		// Inflated without a parent, because onADLoaded attaches it to nativeContainer later.
		final VivoNativeAdContainer adView = (VivoNativeAdContainer) inflater.inflate(VMSMediaManager.getResourceLayout( "layout_stream_large_image"), null);
		ImageView iv_image = (ImageView) adView.findViewById(VMSMediaManager.getResourceId( "iv_image"));
		ImageView iv_icon = (ImageView) adView.findViewById(VMSMediaManager.getResourceId( "iv_icon"));
		LinearLayout ll_app_info = (LinearLayout) adView.findViewById(VMSMediaManager.getResourceId( "ll_app_info"));
		TextView tv_app_title = (TextView) adView.findViewById(VMSMediaManager.getResourceId( "tv_app_title"));
		Button btn_install = (Button) adView.findViewById(VMSMediaManager.getResourceId( "btn_install"));
		TextView tv_title = (TextView) adView.findViewById(VMSMediaManager.getResourceId( "tv_title"));
		Button btn_close = (Button) adView.findViewById(VMSMediaManager.getResourceId( "btn_close"));

		// Close removes the whole overlay, not just this ad view.
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hide();
			}
		});

		// The image view's width is only known after layout, so its height is set in a one-shot
		// global-layout listener. The listener removes itself first, with the older method name
		// before API 16, so it runs only once.
		adView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				Log.i("VMS_MEDIA", "大图3");
				int imgWidth = nativeResponse.getImgDimensions()[0];
				int imgHeight = nativeResponse.getImgDimensions()[1];
				int imgViewWidth = iv_image.getMeasuredWidth();
				// Keeps the image's aspect ratio at the measured width: a 1280x720 image in a 1000
				// px wide view gives 1000 / 1280 * 720 = 562.5, rounded to 563.
				int imgViewHeight = Math.round(imgViewWidth / (float) imgWidth * imgHeight);
				// The cast assumes iv_image sits in a RelativeLayout in layout_stream_large_image.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
				layoutParams.height = imgViewHeight;
				iv_image.setLayoutParams(layoutParams);
				// With no image URL the view keeps its resized height but shows no picture.
				if(!nativeResponse.getImgUrl().isEmpty()) {
					Picasso.with(mHost).load(nativeResponse.getImgUrl().get(0)).noFade().into(iv_image);
				}
			}
		});

		if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
			Picasso.with(mHost).load(nativeResponse.getIconUrl()).into(iv_icon);
		}

		//设置按钮样式
		if (nativeResponse.getAdType() == VAdType.AD_WEBSITE) {
			ll_app_info.setVisibility(View.GONE);
			Log.i("VMS_MEDIA", "tvTitle:" + nativeResponse.getTitle());
			tv_title.setText(nativeResponse.getTitle());
		} else {
			Log.i("VMS_MEDIA", "title:" + nativeResponse.getTitle());
			tv_app_title.setText(nativeResponse.getTitle());

			if (nativeResponse.getAdType() == VAdType.AD_RPK) {
				btn_install.setVisibility(View.GONE);
			} else {
				setButton(nativeResponse,btn_install);
			}
		}

		//设置广告logo 广告标识
		renderAdLogoAndTag(nativeResponse, adView);

		//需要点击的View,可以多个,传null默认整个View可点击
		nativeResponse.registerView(adView, null, btn_install);

		return adView;
	}

	/**
	 * 组图
	 */
	private View showMultiImageAd(final NativeResponse nativeResponse) {

		LayoutInflater inflater = LayoutInflater.from(mHost);
		final VivoNativeAdContainer adView = (VivoNativeAdContainer) inflater.inflate(VMSMediaManager.getResourceLayout(
				"layout_stream_multi_image"), null);
		// The row that holds the three image views; its measured width is split between them
		// below.
		LinearLayout ll_multi_image = (LinearLayout) adView.findViewById(VMSMediaManager.getResourceId(
				"ll_multi_image"));
		ImageView iv_image = (ImageView) adView.findViewById(VMSMediaManager.getResourceId(
				"iv_image"));
		ImageView iv_img1 = (ImageView) adView.findViewById(VMSMediaManager.getResourceId(
				"iv_image1"));
		ImageView iv_img2 = (ImageView) adView.findViewById(VMSMediaManager.getResourceId(
				"iv_image2"));
		LinearLayout ll_app_info = (LinearLayout) adView.findViewById(VMSMediaManager.getResourceId(
				"ll_app_info"));
		TextView tv_app_title = (TextView) adView.findViewById(VMSMediaManager.getResourceId(
				"tv_app_title"));
		Button btn_install = (Button) adView.findViewById(VMSMediaManager.getResourceId(
				"btn_install"));
		Button btn_close = (Button) adView.findViewById(VMSMediaManager.getResourceId( "btn_close"));

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hide();
			}
		});

		adView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}

						int imgWidth = nativeResponse.getImgDimensions()[0];
						int imgHeight = nativeResponse.getImgDimensions()[1];

						int mWidth = ll_multi_image.getMeasuredWidth();
						int margin = dp2px(mHost, 2);
						// Three equal slots from the row width minus a 2 dp margin. For example, a
						// 1000 px row at density 3.0 gives (1000 - 6) / 3 = 331, and a 320x240
						// source image then gives round(331 / 320 * 240) = 248.
						int itemWidth = (mWidth - margin) / 3;
						int itemHeight = Math.round(itemWidth / (float) imgWidth * imgHeight);

						// The casts assume the three image views are direct children of a
						// LinearLayout in layout_stream_multi_image.
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_image.getLayoutParams();
						params.width = itemWidth;
						params.height = itemHeight;
						iv_image.setLayoutParams(params);

						LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) iv_img1.getLayoutParams();
						params1.width = itemWidth;
						params1.height = itemHeight;
						iv_img1.setLayoutParams(params1);

						LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iv_img2.getLayoutParams();
						params2.width = itemWidth;
						params2.height = itemHeight;
						iv_img2.setLayoutParams(params2);

						// Reads image URLs 0, 1 and 2 without a size check, so the response must
						// carry at least three.
						Picasso.with(mHost).load(nativeResponse.getImgUrl().get(0)).noFade().into(iv_image);
						Picasso.with(mHost).load(nativeResponse.getImgUrl().get(1)).noFade().into(iv_img1);
						Picasso.with(mHost).load(nativeResponse.getImgUrl().get(2)).noFade().into(iv_img2);
					}
				});

		//设置样式
		if (nativeResponse.getAdType() == VAdType.AD_WEBSITE) {
			ll_app_info.setVisibility(View.GONE);
		} else {
			tv_app_title.setText(nativeResponse.getTitle());

			if (nativeResponse.getAdType() == VAdType.AD_RPK) {
				btn_install.setVisibility(View.GONE);
			} else {
				setButton(nativeResponse,btn_install);
			}
		}

		//设置广告logo 广告标识
		renderAdLogoAndTag(nativeResponse, adView);

		//需要点击的View,可以多个,传null默认整个View可点击
		nativeResponse.registerView(adView, null, btn_install);

		return adView;
	}


	/**
	 * 无图片模式
	 *
	 * @param nativeResponse 广告对象
	 */
	private View showNoneImageAd(NativeResponse nativeResponse) {

		LayoutInflater inflater = LayoutInflater.from(mHost);
		VivoNativeAdContainer adView = (VivoNativeAdContainer) inflater.inflate(VMSMediaManager.getResourceLayout(
				"layout_stream_no_image"), null);
		ImageView iv_icon = (ImageView) adView.findViewById(VMSMediaManager.getResourceId(
				"iv_icon"));
		TextView tv_title = (TextView) adView.findViewById(VMSMediaManager.getResourceId(
				"tv_title"));
		TextView tv_desc = (TextView) adView.findViewById(VMSMediaManager.getResourceId(
				"tv_desc"));
		Button btn_close = (Button) adView.findViewById(VMSMediaManager.getResourceId( "btn_close"));

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hide();
			}
		});

		tv_title.setText(nativeResponse.getTitle());
		tv_desc.setText(nativeResponse.getDesc());
		Picasso.with(mHost).load(nativeResponse.getIconUrl()).into(iv_icon);
		//设置广告logo 广告标识
		renderAdLogoAndTag(nativeResponse, adView);

		//需要点击的View,可以多个,传null默认整个View可点击
		nativeResponse.registerView(adView, null,null);

		return adView;
	}


	/**
	 * 小图模式
	 */
	private View showTinyImageAd(NativeResponse nativeResponse) {
		LayoutInflater inflater = LayoutInflater.from(mHost);
		VivoNativeAdContainer adView = (VivoNativeAdContainer) inflater.inflate(VMSMediaManager.getResourceLayout(
				"layout_stream_tiny_image"), null);
		ImageView iv_image = (ImageView) adView.findViewById(VMSMediaManager.getResourceId(
				"iv_image"));
		TextView tv_title = (TextView) adView.findViewById(VMSMediaManager.getResourceId(
				"tv_title"));
		Button btn_close = (Button) adView.findViewById(VMSMediaManager.getResourceId( "btn_close"));

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hide();
			}
		});

		if(!nativeResponse.getImgUrl().isEmpty()) {
			Picasso.with(mHost).load(nativeResponse.getImgUrl().get(0)).into(iv_image);
		}
		tv_title.setText(nativeResponse.getTitle());

		//设置广告logo 广告标识
		renderAdLogoAndTag(nativeResponse, adView);

		//需要点击的View,可以多个,传null默认整个View可点击
		nativeResponse.registerView(adView, null, null);
		return adView;
	}

	/**
	 * 原生视频
	 */
	private View showVideo(final NativeResponse nativeResponse) {
		LayoutInflater inflater = LayoutInflater.from(mHost);
		final VivoNativeAdContainer adView = (VivoNativeAdContainer) inflater.inflate(VMSMediaManager.getResourceLayout(
				"layout_stream_video"), null);
		videoView = (NativeVideoView)adView.findViewById(VMSMediaManager.getResourceId(
				"nvv_video"));
		Button btn_install = (Button)adView.findViewById(VMSMediaManager.getResourceId(
				"btn_install"));
		TextView tv_title = (TextView) adView.findViewById(VMSMediaManager.getResourceId(
				"tv_title"));
		tv_title.setText(nativeResponse.getTitle());

		//设置广告logo 广告标识
		renderAdLogoAndTag(nativeResponse, adView);

		//需要点击的View,可以多个,传null默认整个View可点击
		nativeResponse.registerView(adView, null, btn_install, videoView);
		videoView.start();
		videoView.setMediaListener(new MediaListener() {
			@Override
			public void onVideoCached() {
				Log.i("VMS_MEDIA","onVideoCached");
			}

			@Override
			public void onVideoStart() {
				Log.i("VMS_MEDIA","onVideoStart");
			}

			@Override
			public void onVideoError(VivoAdError adError) {
				Log.e("VMS_MEDIA","onVideoError");
			}

			@Override
			public void onVideoPlay() {
				Log.i("VMS_MEDIA","onVideoPlay");
			}

			@Override
			public void onVideoPause() {
				Log.i("VMS_MEDIA","onVideoPause");
			}

			@Override
			public void onVideoCompletion() {
				Log.i("VMS_MEDIA","onVideoCompletion");
			}
		});
		return adView;
	}
	
	/**
	 * The window's top-level view, so the overlay inflated into it covers the activity's content.
	 */
	ViewGroup getDecorView() {
		return (ViewGroup)mHost.getWindow().getDecorView();
	}
	
	/**
	 * Posts to the UI thread to detach the overlay. While rootContainer is null, another call does
	 * nothing, and the next ad load inflates the overlay again.
	 */
	public void hide() {
		Log.d("VMS_MEDIA", "NativeLoader calling close()");
		if (null != mHost) {
	    	mHost.runOnUiThread(new Runnable() { 
	    		public void run() {
	    			// Remove the native ad layout from the decor view
	    	    	if (null != rootContainer) {
	    	    		getDecorView().removeView(rootContainer);
	    	    		rootContainer = null;
	    	    	}
	    		}
	    	});
		}
	}
	
	/**
	 * Must be called before load: it stores the host, builds the centered adWidth-wide params, and
	 * creates the request params for the native position ID.
	 */
	public void init(Activity host) {
    	Log.d("VMS_MEDIA", "NativeLoader calling init(Activity,FrameLayout), NATIVE_POSITION_ID="+ Constants.NATIVE_POSITION_ID );
		mHost = host;
		layoutParams = new LinearLayout.LayoutParams
                (adWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		initAdParams();
	}
	
	/**
	 * Protected, so a subclass can override it to build different request params; init calls it
	 * once.
	 */
	protected void initAdParams() {
		adParams = new NativeAdParams.Builder(Constants.NATIVE_POSITION_ID).build();
	}

    /**
     * Creates a new ad object on the UI thread on each call; results arrive in nativeAdListener.
     */
    protected void  load(){
		mHost.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vivoNativeAd = new VivoNativeAd(mHost, adParams, nativeAdListener);
				vivoNativeAd.loadAd();
			}
		});
    }
	
}
