/*
 * Runs a splash-then-menu launcher screen. onCreate builds a black root layout with a logo and
 * loading spinner, initialises the shared Bootstrap state, unpacks a bundled zip once, records the
 * launch source, picks an upgrade directory, then starts an update check and posts a 15-second
 * fallback that builds the menu. The menu has two entries toggled with the D-pad. Confirming the
 * start entry steps through stage backgrounds and then hands over to the host app's main activity.
 * Confirming the more entry opens an installed companion game or downloads its apk behind a
 * progress overlay. Key-ups are forwarded to whichever overlay addOverlay last added.
 */
package com.talsavia.ptsdk.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talsavia.ptsdk.remote.RemoteControlManager;
import com.talsavia.ptsdk.update.ApkUpdater;
import com.talsavia.ptsdk.core.ConfigLoader;
import com.talsavia.ptsdk.core.CoreContext;
import com.talsavia.ptsdk.core.CoreSingletons.Bootstrap;
import com.talsavia.ptsdk.core.LifecycleDispatcher;
import com.talsavia.ptsdk.core.input.InputDeviceManager;
import com.talsavia.ptsdk.widget.DownloadNoticeView;
import com.talsavia.ptsdk.widget.DownloadProgressView;
import com.talsavia.ptsdk.widget.LoadingView;
import com.talsavia.ptsdk.utils.DebugLog;
import com.talsavia.ptsdk.utils.ResourceLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PTMainActivity extends Activity{
	static String TAG = "PTMainActivity";

	private InputDeviceManager inputDeviceManager;
	
	private LifecycleDispatcher lifecycleManager;
	private RelativeLayout rootLayout;
	private LoadingView loadingView;
	/* 视图状态相关*****************************/
	private float scaleX;
	private float scaleY;
	/**
	 * Starts at 2 because setupMenu already shows 1.p; loadStageBackground advances it 2, 3, 4, 5,
	 * and any value above 4 means the last stage was passed.
	 */
	private int backgroundStage = 2;
	/**
	 * Set by setupMenu once the menu views exist; it gates handleKey, and it makes loadBackground
	 * reuse topBanner.
	 */
	boolean menuShown = false;
	/**
	 * Each entry is a pair of overlapping images with exactly one of each pair visible: state 1
	 * shows startGameShadow and moreGameButton, state 2 shows startGameButton and moreGameShadow.
	 */
	private int menuState = 1; //1: start game  2: more game 视图状态
	/**
	 * When true, a touch-down, or a key-up with no overlay present, leaves for the host main
	 * activity.
	 */
	private boolean exitOnTouch = false;
	/***************************************/
	/*菜单视图 ******************************************/
    private ImageView topBanner;
    ImageView startGameButton;
    ImageView moreGameButton;
    ImageView startGameShadow;
    ImageView moreGameShadow;
    /***************************************/
    /*更新资源相关 ***************************************/
	DownloadProgressView updateDialog;
	com.talsavia.ptsdk.utils.FileHelper fileHelper;
	String pendingVersion = "0";
	String pendingTag = "0";
	/**
	 * Created in onCreate before checkApkUpdate; the delayed tasks and the download work post back
	 * through it.
	 */
	UiHandler uiHandler;
	/**
	 * Non-null while a companion apk download runs; the back key cancels it, and confirm will not
	 * start a second download while it is set.
	 */
	com.talsavia.ptsdk.utils.ApkDownloader apkDownloader;
	com.talsavia.ptsdk.download.ApkDownloadTask apkDownloadTask;
	/***************************************/
	
	String apkUrl = null;
	static String downloadFileBase;
	/**
	 * Chosen in onCreate from free space; stays null if neither storage has more than minFreeSpace
	 * + 20,000,000 bytes free.
	 */
	static String upgradeDir;
	String variant = "0";
	long minFreeSpace = 0;
	long upgradeStartTime;
	/**
	 * The one overlay key-ups are forwarded to; set by addOverlay and cleared by removeOverlay.
	 */
	View overlayView;
	
	/*处理键盘按键事件 *********/
	private void handleKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back during a download removes the progress dialog and cancels it; falling through
			// to default does nothing more.
			if (apkDownloader != null) { // 在下载时，点击返回键表示取消下载
				removeOverlay(updateDialog);
				apkDownloader.cancel();
				apkDownloader = null;
			}
		default:
      		break;
		}
		// Any key other than the four D-pad directions and back acts as confirm on the selected
		// entry.
		if (!(KeyEvent.KEYCODE_DPAD_DOWN == keyCode
				|| KeyEvent.KEYCODE_DPAD_LEFT == keyCode
				|| KeyEvent.KEYCODE_DPAD_UP == keyCode
				|| KeyEvent.KEYCODE_DPAD_RIGHT == keyCode || KeyEvent.KEYCODE_BACK == keyCode)) {
			// Each confirm shows the next stage image. With all images present, the first three
			// confirms show 2.p, 3.p and 4.p (stage ends at 5), and the fourth returns true and
			// launches the host main activity.
			if (menuState == 1) {
				boolean isLast = loadStageBackground();
				if (isLast) {
					launchOriginalMain();
				}
			} else {
				if (apkDownloader == null) {
					boolean installed = com.talsavia.ptsdk.utils.SystemUtils.isPackageInstalled(this,"com.talsavia.ptgame");
					if(installed){
						launchActivity("com.talsavia.ptgame","com.talsavia.ptgame.MainActivity");
					}else{
						updateDialog = new DownloadProgressView(this, uiHandler, null);
						ApkDownloadCallback callback = new ApkDownloadCallback(this);
						apkDownloader = new com.talsavia.ptsdk.utils.ApkDownloader(this, callback);
						// Saves as pt.apk in the parent of the files directory, that is, the app's
						// data directory.
						apkDownloader.setSavePath(getFilesDir().getParent() + "/pt.apk");
						apkDownloader.download("http://front.gamecenter.example/resource/ptsdk/?channel=gamecenter");
						// Added after the download starts so the dialog takes focus and receives
						// forwarded key-ups.
						addOverlay(updateDialog);
					}
				}
			}
		}else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				break;
			// Down and left both move from the start entry to the more entry; each only acts from
			// state 1, so repeated presses change nothing.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (menuState == 1) {
					menuState = 2;
					moreGameShadow.setVisibility(View.VISIBLE);
					startGameShadow.setVisibility(View.GONE);
					moreGameButton.setVisibility(View.GONE);
					startGameButton.setVisibility(View.VISIBLE);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (menuState == 1) {
					menuState = 2;
					moreGameShadow.setVisibility(View.VISIBLE);
					startGameShadow.setVisibility(View.GONE);
					moreGameButton.setVisibility(View.GONE);
					startGameButton.setVisibility(View.VISIBLE);
				}
				break;
			// Up and right move back to the start entry, and only from state 2.
			case KeyEvent.KEYCODE_DPAD_UP:
				if (menuState == 2) {
					menuState = 1;
					moreGameShadow.setVisibility(View.GONE);
					startGameShadow.setVisibility(View.VISIBLE);
					startGameButton.setVisibility(View.GONE);
					moreGameButton.setVisibility(View.VISIBLE);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (menuState == 2) {
					menuState = 1;
					moreGameShadow.setVisibility(View.GONE);
					startGameShadow.setVisibility(View.VISIBLE);
					startGameButton.setVisibility(View.GONE);
					moreGameButton.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}
	
  	@Override
  	public boolean onKeyUp(int keyCode, KeyEvent event) {
  		// handleKey touches the menu ImageViews, which are null until setupMenu has run.
  		if (menuShown) {
  			handleKey(keyCode);
  		}

  		// The overlay gets the key-up even after handleKey has run. Returning true without calling
  		// super consumes every key-up, so Activity's default back handling never runs here.
  		if (overlayView != null) {
  			overlayView.dispatchKeyEvent(event);
  		} else {
  			if (exitOnTouch) {
  				launchOriginalMain();
  			}
  		}
  		return true;
  	}
	
	final void scheduleDelayed(long delay){
		// Queues a CheckUpgradeTask on the UI handler to run after delay milliseconds.
		uiHandler.postDelayed(new CheckUpgradeTask(this), delay);
	}
	
	final void addOverlay(View view){
		// A fixed 850 x 500 pixel box, centred and not scaled by scaleX or scaleY.
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(800+50, 400+100);
		parms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		parms.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rootLayout.addView(view, parms);
		// Replaces overlayView, so an earlier overlay still in the layout stops receiving
		// forwarded keys.
		view.requestFocus();
		overlayView = view;
	}
	
	final void launchActivity(String pkgStr,String actStr){
		Intent mIntent = new Intent();
		
		// Needed to start another app's activity in its own task.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		
		mIntent.setComponent(new ComponentName(pkgStr, actStr));
		mIntent.setAction("android.intent.action.VIEW");
		startActivity(mIntent);
	}
	
	private void showLogo(){
		InputStream logoIs = ResourceLoader.openStream(this, "o/l.p");
		Bitmap logoBm = BitmapFactory.decodeStream(logoIs);
		// If the logo image does not decode, neither the logo nor the 100 x 100 spinner
		// (bottom-right, 50 px margins) is added.
		if(logoBm != null){
			ImageView logoView = new ImageView(this);
			logoView.setImageBitmap(logoBm);
			RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			parms.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			parms.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			rootLayout.addView(logoView,parms);
			RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

			parms2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			parms2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);	
			parms2.setMargins(0,0,50,50);
			parms2.width = 100;
			parms2.height = 100;
			rootLayout.addView(loadingView,parms2);
		}
	}
	
	private void clearSplash(){
		loadingView.hide();
		// Removes every child, logo and spinner included, so it must run before setupMenu adds the
		// menu views.
		rootLayout.removeAllViews();
	}
	
    /**
     * Releases the remote listener and unregisters input id 2998 (the id onPause uses), then
     * starts the host's main activity through an intent limited to ConfigLoader.packageName, and
     * finishes. It relies on inputDeviceManager, which onCreate sets.
     */
    final void launchOriginalMain() {
    	RemoteControlManager.getInstance().release();
    	inputDeviceManager.unregister(2998);
    	Intent mIntent = new Intent();
    	mIntent.setPackage(ConfigLoader.packageName);
    	mIntent.setAction("ptsdk.action.ORIGINAL_MAIN");
    	startActivity(mIntent);
    	finish();
    }
	
	private void computeScale(){
		// Scales against a 1920 x 1240 design. On 1280 x 720, scaleX is 0.6667 and scaleY about
		// 0.5806, so a 493 x 120 button becomes 328 x 69 pixels after the int casts.
		scaleX = (float) (Bootstrap.screenWidth/1920.0);
		scaleY = (float) (Bootstrap.screenHeight/1240.0);
	}

	private void extractAssets() {
		do {
			// The directory acts as a done marker: if it exists, nothing is unpacked. It is
			// created before unpacking and deleted when an IOException occurs while reading the
			// zip.
			File extractDir = new File(getApplicationInfo().dataDir + "/files/extracted");
			if (extractDir.exists()) {
				return;
			}
			extractDir.mkdirs();

			AssetManager assets = getAssets();
			InputStream input = null;
			try {
				// A failed open breaks out of the do-while(false) block, which only serves as a
				// jump target.
				input = assets.open("ptsdk/e/e.b");
				if (input == null)
					return;
			} catch (IOException e) {
				break;
			}

			String dir = getApplicationInfo().dataDir;
			if (!dir.endsWith("/")) {
				dir = dir + "/";
			}
			byte[] buffer = new byte[4096];
			try {
				ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
						input));
				ZipEntry ze;
				while ((ze = zis.getNextEntry()) != null) {
					String name = ze.getName();
					// Entry names are resolved against the app data directory, not against the
					// marker directory.
					File unzipFile = new File(dir + name);
					if (!ze.isDirectory()) {
						File parent = unzipFile.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
						}
						FileOutputStream fout = new FileOutputStream(unzipFile);
						try {
							int readLen = 0;
							// Copies the current entry in 4 KB chunks until read returns -1 at the
							// end of the entry.
							while ((readLen = zis.read(buffer)) > 0) {
								fout.write(buffer, 0, readLen);
							}
						} finally {
							fout.close();
						}
					} else {
						unzipFile.mkdirs();
					}
					zis.closeEntry();
				}
				zis.close();
			} catch (IOException e) {
				e.printStackTrace();
				extractDir.delete();
				break;
			}
		} while (false);
	}

    final void loadBackground(){
    	//添加logo
    	String bimg;
    	// Device types 0 to 4 select their own banner; any other value uses g4.p.
    	switch(inputDeviceManager.getDeviceType()){
    		case 0:
    			bimg = "i/g0.p";
    			break;
    		case 1:
    			bimg = "i/g1.p";
    			break;
    		case 2:
    			bimg = "i/g2.p";
    			break;
    		case 3:
    			bimg = "i/g3.p";
    			break;
    		case 4:
    			bimg = "i/g4.p";
    			break;
    		default:
    			bimg = "i/g4.p";
    			break;
    	}
    	InputStream bIs = ResourceLoader.openStream(this,bimg);
    	Bitmap b = BitmapFactory.decodeStream(bIs);
    	// Once the menu exists, a repeat call swaps the drawable on the existing banner instead of
    	// adding a second 280 x 100 view at the top-left.
    	if (menuShown && topBanner != null) {
    		topBanner.setBackgroundDrawable(new BitmapDrawable(b));
    	} else {
			topBanner = new ImageView(this);
			topBanner.setBackgroundDrawable(new BitmapDrawable(b));
			RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(280, 100);
			parms.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			parms.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			parms.setMargins(30, 40, 0, 0);
			rootLayout.addView(topBanner, parms);
		}
    }
    
    final boolean loadStageBackground(){
    	// Returns true as "last" when the stage is past 4 or its image is missing. A missing image
    	// does not advance the stage, so later calls keep returning true.
    	if(backgroundStage > 4) return true;
    	if(backgroundStage == 2){
    		InputStream is = ResourceLoader.openStream(this,"2.p");
    		if(is == null) return true;
    		Bitmap b = BitmapFactory.decodeStream(is);
    		rootLayout.setBackgroundDrawable(new BitmapDrawable(b));
    	}
    	if(backgroundStage == 3){
    		InputStream is = ResourceLoader.openStream(this,"3.p");
    		if(is == null) return true;
    		Bitmap b = BitmapFactory.decodeStream(is);
    		rootLayout.setBackgroundDrawable(new BitmapDrawable(b));
    	}
    	if(backgroundStage == 4){
    		InputStream is = ResourceLoader.openStream(this,"4.p");
    		if(is == null) return true;
    		Bitmap b = BitmapFactory.decodeStream(is);
    		rootLayout.setBackgroundDrawable(new BitmapDrawable(b));
    	}
    	backgroundStage ++ ;
    	return false;
    }
    
	final void setupMenu() {
		// setupMenu can be reached both from the disabled-update paths and from the 15-second
		// ShowMenuTask, so this guard stops the menu being built twice.
		if (!menuShown) {
			lifecycleManager.loadResources(this);
			//清除加载图标 和 logo
			clearSplash();
			//加载第一张背景图 1.p
			Bitmap bitmap =   BitmapFactory.decodeStream(ResourceLoader.openStream(this, "1.p"));
			// Falls back from 1.p to dft.p; if neither decodes, it goes to the host main activity.
			if(bitmap != null){
				rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}else if( (bitmap =  BitmapFactory.decodeStream(ResourceLoader.openStream(this, "dft.p")) ) != null){
				rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}else{
				//如果no assets 进入正常的金标准游戏
				launchOriginalMain();
			}
			loadBackground();
			
	    	startGameButton = new ImageView(this);
	    	startGameButton.setScaleType(ImageView.ScaleType.FIT_END);
	    	Bitmap b = ResourceLoader.loadBitmap(this,"o/new_startgame.p");
	    	startGameButton.setImageBitmap(b);
	    	// All four images are 493 x 120 design units anchored bottom-right: the start pair
	    	// sits 200 units up and the more pair 85 units up, and only startGameButton has a
	    	// 5-unit right margin.
	    	RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams((int)(493* scaleX), (int)(120 * scaleY));
	    	parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	    	parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
	    	parms.setMargins(0, 0, (int)(5*scaleX), (int)(200*scaleY));
	    	rootLayout.addView(startGameButton, parms);

	    	startGameShadow = new ImageView(this);
	    	startGameShadow.setScaleType(ImageView.ScaleType.FIT_END);
	    	b = ResourceLoader.loadBitmap(this,"o/new_startgame_shadow.p");
	    	startGameShadow.setImageBitmap(b);
	    	parms = new RelativeLayout.LayoutParams((int)(493* scaleX), (int)(120 * scaleY));
	    	parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	    	parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
	    	parms.setMargins(0, 0, (int)(0*scaleX), (int)(200*scaleY));
	    	rootLayout.addView(startGameShadow, parms);

	    	moreGameShadow = new ImageView(this);
	    	moreGameShadow.setScaleType(ImageView.ScaleType.FIT_END);
	    	b = ResourceLoader.loadBitmap(this,"o/new_moregame_shadow.p");
	    	moreGameShadow.setImageBitmap(b);
	    	parms = new RelativeLayout.LayoutParams((int)(493* scaleX), (int)(120 * scaleY));
	    	parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	    	parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
	    	parms.setMargins(0, 0, (int)(0*scaleX), (int)(85*scaleY));
	    	rootLayout.addView(moreGameShadow, parms);

	    	moreGameButton = new ImageView(this);
	    	moreGameButton.setScaleType(ImageView.ScaleType.FIT_END);
	    	b = ResourceLoader.loadBitmap(this,"o/new_moregame.p");
	    	moreGameButton.setImageBitmap(b);
	    	parms = new RelativeLayout.LayoutParams((int)(493* scaleX), (int)(120 * scaleY));
	    	parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	    	parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
	    	parms.setMargins(0, 0, (int)(0*scaleX), (int)(85*scaleY));
	    	rootLayout.addView(moreGameButton, parms);
	    	
	    	// Matches menuState 1, the initial selection.
	    	moreGameShadow.setVisibility(View.GONE);
	    	startGameShadow.setVisibility(View.VISIBLE);
	    	startGameButton.setVisibility(View.GONE);
	    	moreGameButton.setVisibility(View.VISIBLE);
	    	menuShown = true;
	    	
	    	startGameShadow.setOnClickListener(new StartGameShadowClickListener(this));
	    	startGameButton.setOnClickListener(new StartGameClickListener(this));
	    	moreGameShadow.setOnClickListener(new MoreGameShadowClickListener(this));
	    	moreGameButton.setOnClickListener(new MoreGameClickListener(this));
	    	
			// The remote-control listener is set only here; onResume adds another
			// InputDeviceChangeListener each time the activity resumes.
			RemoteControlManager.getInstance().setListener(new RemoteKeyListener(this));
			
			inputDeviceManager.register(new InputDeviceChangeListener(this));

		}
	}
    
    final void checkUpgrade(){
    	DebugLog.log(TAG, "---Upgrade Resource---");

    	// Kept in upgradeStartTime before either branch runs.
    	upgradeStartTime = System.currentTimeMillis();

    	if (isUpdateDisabled()) {
    		DebugLog.log(TAG, "Update disabled");
    		setupMenu();
    		return;
    	} else {
    		DebugLog.log(TAG, "Update enabled");
	    	loadingView.show();
	    	// Shows the spinner and hands the package name, variant and UI handler to ApkUpdater,
	    	// whose results arrive as handler messages.
	    	ApkUpdater au = new ApkUpdater();
	    	au.update(getPackageName(), ConfigLoader.vary, uiHandler);
    	}		
    }

    private void checkApkUpdate() {
    	DebugLog.log(TAG, "---Check APK Update---");
    	if (isUpdateDisabled()) {
    		setupMenu();
    	}else{
    		loadingView.show();
    		// Fills the placeholders; with package a.b, vary 1, versionCode 5 and metaVersion 2,
    		// the path ends in a.b!1/?version=5&sdk=2.
    		String url = "http://front.gamecenter.example/resource/upgrade/<pkg_name>!<vary>/?version=<version_code>&sdk=<meta_version>".
    			replace("<pkg_name>", ConfigLoader.packageName).
    			replace("<vary>", ConfigLoader.vary).
    			replace("<version_code>", String.valueOf(ConfigLoader.versionCode)).
    			replace("<meta_version>",String.valueOf(ConfigLoader.metaVersion));      	
    		// The check runs on its own thread and reports back through uiHandler.
    		new UpdateCheckThread(this,uiHandler,url).start();
    	}
    }
    
	private boolean isUpdateDisabled() {
		String externalDir = Environment.getExternalStorageDirectory().toString();
		// A file named ptsdkdisableupdate at the external storage root turns off both update
		// checks.
		File disableFile = new File(externalDir + "/ptsdkdisableupdate");
		return disableFile.exists();
	}
	
	final void startApkDownload() {
		// Uses the current apkUrl, upgradeDir and variant fields, writing to downloadFileBase with
		// a _tmp suffix; progress goes to uiHandler.
		apkDownloadTask = new com.talsavia.ptsdk.download.ApkDownloadTask(apkUrl, upgradeDir, downloadFileBase + "_tmp", variant, uiHandler);
		apkDownloadTask.start();
	}
	
	final void showDownloadError() {
		Toast.makeText(this, "下载失败，检查网络后请重试！", Toast.LENGTH_LONG).show();
	}
	
	private RelativeLayout buildRoot(){
		// Must run before showLogo, which adds loadingView to rootLayout.
		loadingView = new LoadingView(this,BitmapFactory.decodeStream(ResourceLoader.openStream(this,"o/lo1.p")),BitmapFactory.decodeStream(ResourceLoader.openStream(this,"o/lo2.p")));
		rootLayout = new RelativeLayout(this);
		int color = Color.parseColor("#000000");
		rootLayout.setBackgroundColor(color);	
		return rootLayout;
	}
	
	final void removeOverlay(View view){
		rootLayout.removeView(view);
		// Clears overlayView even if the removed view was not the current overlay.
		overlayView = null;
	}
	
	/**
	 * Requires the current overlay to be a DownloadNoticeView; with another view the casts throw
	 * ClassCastException, and with none a NullPointerException.
	 */
	final void showUpdateFailed(String msg){
		((DownloadNoticeView) overlayView).setLargeText("下载更新失败! "+
				msg + "! 下次游戏启动时自动重试");
		((DownloadNoticeView) overlayView).setButtonInfo("进入游戏");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		//需要提前buildRoot() 才能显示LOGO 和loading 图标
		setContentView(buildRoot());
		showLogo();
		
		// Must precede computeScale, which reads Bootstrap.screenWidth and screenHeight.
		Bootstrap.init(this);
		Bootstrap.activity = this;
		Bootstrap.coreContext = new CoreContext(this);
		
		computeScale();//计算缩放比例
		
		DebugLog.init();
		ConfigLoader.load(this,"config");
		lifecycleManager = LifecycleDispatcher.getInstance();
		
		extractAssets();
		
		com.talsavia.ptsdk.stats.LaunchTracker.init(this);
		
		inputDeviceManager = InputDeviceManager.getInstance();
		Bundle bundle = getIntent().getExtras();
		// The launch is recorded as "ptgame" only when the intent extra ptgame equals 1; otherwise
		// it is recorded as "launcher".
		if(bundle != null && bundle.getInt("ptgame") == 1){
			com.talsavia.ptsdk.stats.LaunchTracker.trackLaunch(this,"ptgame",inputDeviceManager.getDeviceType());
		}else{
			com.talsavia.ptsdk.stats.LaunchTracker.trackLaunch(this,"launcher",inputDeviceManager.getDeviceType());
		}
		uiHandler = new UiHandler(this);
		
		// With minFreeSpace at 0, external storage is used if it has more than 20,000,000 bytes
		// free, otherwise internal storage if it does.
		if (com.talsavia.ptsdk.utils.SystemUtils.getExternalFreeSpace() > minFreeSpace + 20000000) {
			upgradeDir = Environment.getExternalStorageDirectory() + "/ptgame/upgrade/";
		} else if (com.talsavia.ptsdk.utils.SystemUtils.getInternalFreeSpace() > minFreeSpace + 20000000) {
			upgradeDir = getFilesDir().getParent() + "/";
		}
		checkApkUpdate();

		// The menu appears after 15 seconds whatever the update check does; setupMenu's guard
		// makes this harmless if the menu already shows.
		uiHandler.postDelayed(new ShowMenuTask(this), 15000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Only ACTION_DOWN triggers, so a tap leaves once rather than on every move event.
		if (exitOnTouch && evt.getAction() == MotionEvent.ACTION_DOWN) {
			launchOriginalMain();
		}
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResume: the listener is dropped by id 2998 on pause and a new one is
		// registered on resume.
		inputDeviceManager.unregister(2998);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		inputDeviceManager.register(new InputDeviceChangeListener(this));
	}

}
