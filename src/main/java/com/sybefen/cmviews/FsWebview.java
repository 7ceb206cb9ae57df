/*
 * Deprecated web view that shows page-load progress in a bar inflated inside itself and reports
 * single taps to an onViewEvent listener. Every constructor runs initClients, which inflates the
 * bar, creates the gesture detector, applies fixed WebSettings and installs progressChromeClient.
 * setWebChromeClient turns any other chrome client into a delegate of that progress client, which
 * updates the bar first and then forwards the progress. dispatchTouchEvent gives each event to the
 * gesture detector before normal dispatch, and on one device model it also switches zoom by
 * pointer count.
 */
package com.sybefen.cmviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 带加载进度条的旧版WebView，已废弃，尽量不要在项目中使用此类
 */
@SuppressLint("NewApi")
@Deprecated
public class FsWebview extends WebViewEx {

	onViewEvent viewEventListener;
	 /**
	  * Only onSingleTapUp acts, calling the tap listener when one is set; every callback returns
	  * false, and dispatchTouchEvent ignores the detector's result anyway.
	  */
	 class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
	        @Override  
	        public boolean onDown(MotionEvent e) {  
	            return false;  
	        }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
            	if(viewEventListener!=null){
            		viewEventListener.onTap();
            	}
                return false; 
            }
	  
	        @Override  
	        public void onShowPress(MotionEvent e) {  
	              
	        }  
	  
	        @Override  
	        public boolean onDoubleTap(MotionEvent e) {  
	            return false;  
	        }  
	  
	        @Override  
	        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
	                float distanceY)  
	        {  
	            return false;  
	        }  
	  
	        @Override  
	        public void onLongPress(MotionEvent e)  
	        {  
	          
	        }  
	  
	        @Override  
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
	                float velocityY)  
	        {  
	            return false;  
	        }
			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				
				return false;
			}  
	    }  
	  
	  GestureDetector gestureDetector;
	    public FsWebview(Context context) {
	        super(context);
	        initClients(context);
	    }

	    @SuppressLint("NewApi")
	    public FsWebview(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        initClients(context);
	    }

	    public FsWebview(Context context, AttributeSet attrs, int defStyleAttr) {
	        super(context, attrs, defStyleAttr);
	        initClients(context);
	    }
		private ProgressBar progressBar;
		/**
		 * 初始化参数
		 */
		private void initClients( Context context) {

		        LayoutInflater inflater = (LayoutInflater) context
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        // Inflating with this as root adds the progress bar layout as a child of the web
		        // view itself.
		        View topView = inflater.inflate(R.layout.view_fswebview_progressbar_layout,
		                this);
		        progressBar =(ProgressBar)topView.findViewById(R.id.progress_bar);
		        gestureDetector = new GestureDetector(context, new MyOnGestureListener());

			WebSettings webSettings = getSettings();
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setSupportZoom(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			
			webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
			webSettings.setAppCacheEnabled(true);
			webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
			webSettings.setLoadWithOverviewMode(true);
			
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setBlockNetworkImage(false);
			setWebViewClient(new com.sybefen.cmviews.WebViewEx.WebViewClientEx(this){

				@Override
				public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
                    return super.shouldOverrideUrlLoading(arg0, arg1);
				}  

			});

               // progressChromeClient passes the instanceof check in the overridden
               // setWebChromeClient, so it is installed directly as the real chrome client.
               setWebChromeClient(progressChromeClient);
			setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			this.setVerticalScrollbarOverlay(false);
			this.setHorizontalScrollbarOverlay(false);
			this.requestFocus();
			// On the device matched by isMotorolaMT917, zoom settings are left alone here and
			// switched per touch in dispatchTouchEvent.
			boolean isMT917 = isMotorolaMT917();
			if (! isMT917) {
				// 设置可以支持缩放
				webSettings.setBuiltInZoomControls(true);
				// 设置自适应屏幕，两者合用
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 默认
				webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
				// Build.VERSION.SDK is a string parsed to the API level. Below 11 the zoom buttons
				// are hidden by replacing the private controller; from 11 on
				// setDisplayZoomControls(false) is called by reflection, so the class holds no
				// direct reference to that newer method.
				if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 11) {
					// 隐藏缩放功能
					setZoomControlGone(this);
				} else {
					invokeMethod(webSettings, "setDisplayZoomControls", new Class[]{boolean.class},
							new Object[]{Boolean.valueOf(false)});
				}
			}
		}
		/**
		 * 判断是否为摩托罗拉MT917机型，该机型的触摸与缩放需要单独处理
		 * @return 是否为MT917机型
		 */
		private boolean isMotorolaMT917() {
			String manufacturer = String.valueOf(android.os.Build.MANUFACTURER);
			String model = String.valueOf(android.os.Build.MODEL);
			return "motorola".equalsIgnoreCase(manufacturer)
					&& "MT917".equalsIgnoreCase(model);
		}
		/**
		 * Java反射调用，主要用反射方法。
		 * obj,设置webSettings
		 * Class<?>[]Boolean.TYPE,使用基本类型
		 * args 参数。
		 */
		public Object invokeMethod(Object obj, String methodName,
				Class<?>[] argsType, Object[] args) {
			// Returns the invoked method's result, or null when lookup or invocation throws; the
			// exception is printed but not rethrown, so a caller cannot tell a failure from a void
			// method.
			Object invokeResult = null;
			try {
				Class<?> clazz = obj.getClass();
				Method method = clazz.getMethod(methodName, argsType);
				invokeResult = method.invoke(obj, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return invokeResult;
		}
		/**
		 * 对touch事件进行处理：MT917机型上根据触点数量切换缩放控制。
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			boolean handled = true;
			boolean isMT917 = isMotorolaMT917();
			// On other devices the gesture detector sees every event for tap detection, then
			// normal dispatch decides the result.
			if(!isMT917){
				gestureDetector.onTouchEvent(ev);
				handled = super.dispatchTouchEvent(ev);
				return handled;
			}
			
        	WebSettings webSettings = getSettings();
        	int pointerCount = ev.getPointerCount();
        	// Zoom follows the pointer count of each event: two or more pointers enable built-in
        	// zoom with hidden buttons, and one pointer disables it.
        	if (pointerCount > 1) {
        		// 设置可以支持缩放
        		webSettings.setBuiltInZoomControls(true);
        		webSettings.setBuiltInZoomControls(true);
        		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 默认
        		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 11) {
        			// 隐藏缩放功能
        			setZoomControlGone(this);
        		} else {
        			invokeMethod(webSettings, "setDisplayZoomControls", new Class[]{boolean.class},
        					new Object[]{Boolean.valueOf(false)});
        		}
        	} else {
        		webSettings.setBuiltInZoomControls(false);
        	}
        	// An exception from dispatch is swallowed and the event is reported as handled.
        	try {
        		gestureDetector.onTouchEvent(ev);
        		handled = super.dispatchTouchEvent(ev);
        	} catch (Exception e) {
        		handled = true;
        	}
			
			return handled;
        }
	
		/**
		 * 通过反射隐藏缩放控件，用于SDK 11以下
		 * @param view
		 */
		public void setZoomControlGone(View view) {
			Field field;
			try {
				// Replaces WebView's private zoom controller with a fresh one whose controls are
				// GONE; any reflection failure, such as the field not existing, is ignored
				// silently.
				field = WebView.class.getDeclaredField("mZoomButtonsController");
				if (null != field) {
					field.setAccessible(true);
					ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
							view);
					mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
					field.set(view, mZoomButtonsController);
				}
			} catch (Exception e) {
			}
		}
        Handler handler = new Handler();
      public void setEventLis(onViewEvent listener){
    	  this.viewEventListener = listener;
      }
      public interface onViewEvent{
    	  public void onTap();
      }
	/**
	 * Chrome clients other than the progress client are not installed; they become its delegate,
	 * so the progress bar keeps working. progressChromeClient is still null if this runs before
	 * field initializers, as during a superclass constructor, and then the call is dropped.
	 */
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		if (client instanceof  WebChromeClientNeededByProgressBar) {
			super.setWebChromeClient(client);
		} else if (progressChromeClient!= null && client != null) {
			progressChromeClient.setDelegate(client);
		}
	}
private   WebChromeClientNeededByProgressBar progressChromeClient = new WebChromeClientNeededByProgressBar(this);
	public class WebChromeClientNeededByProgressBar extends com.sybefen.cmviews.WebViewEx.WebChromeClientEx{
	/**
	 * Optional client given through setWebChromeClient; it receives progress after the bar is
	 * updated.
	 */
	private   WebChromeClient delegateChromeClient;

		public WebChromeClientNeededByProgressBar(FsWebview fsWebview) {
			super(fsWebview);
		}
		public void setDelegate(WebChromeClient chromeClient){
			this.delegateChromeClient = chromeClient;
		}
		 @Override
		 public void onProgressChanged(WebView view, int progress) {
		        // Progress 0 to 99 shows the bar and 100 hides it: 42 sets the bar to 42 and
		        // leaves it visible.
		        progressBar.setProgress(progress);
		       if(progress == 100){
		            progressBar.setVisibility(GONE);
		        }else{
		        	progressBar.setVisibility(VISIBLE);
		        }

			 if(delegateChromeClient != null){
				 delegateChromeClient.onProgressChanged(view, progress);
			 }
		        super.onProgressChanged(view, progress);
		    }
		 
		
	}
}
