/*
 * A splash screen that loads its logo from the classpath resource /assets/EG/egame_logo.png,
 * centres it at about half the screen width and fades it in over two seconds. The animation's end
 * callback triggers the redirect, so the launch waits for the fade to finish. The target is the
 * class named by the application's EG_ACTIVITY meta-data entry; after starting it, the splash
 * finishes itself. If that entry is absent or names no loadable class, a toast appears and the
 * splash stays open.
 */
package com.qy.eg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class Welcome extends Activity {

    View view;
    ImageView imageview;
    private AlphaAnimation start_anima;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why both calls come
        // first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //read egame logo from sdk jar
        InputStream ims = getClass().getResourceAsStream("/assets/EG/egame_logo.png");
        int lcdWidth = getResources().getDisplayMetrics().widthPixels;//获得当前手机屏幕的宽度
        float density = getResources().getDisplayMetrics().density; //获得当前手机的像素密度。
        RelativeLayout relativeLayout = new RelativeLayout(this);
        context = this;
        imageview = new ImageView(this);
        // BitmapDrawable decodes the stream right here, so the stream can be closed as soon as the
        // bitmap is taken.
        BitmapDrawable bmpDraw=new BitmapDrawable(ims);
        Bitmap bmp=bmpDraw.getBitmap();
        try {
            ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageview.setImageBitmap(bmp);
        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // Width is density times half the screen width, and height keeps the bitmap's aspect
        // ratio. Only density is cast, so 1.5 becomes 1. For example, density 2, a 720 px screen
        // and a 400x200 logo give width 2*720/2 = 720 and height 2*720/2*200/400 = 360, with
        // integer division evaluated left to right.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) density *lcdWidth/2, (int) density*lcdWidth/2*h/w);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(imageview, layoutParams);
        setContentView(relativeLayout);
        
        initData();
    }

    private void initData() {
        // 渐变展示启动屏
        start_anima = new AlphaAnimation(0.3f, 1.0f);
        // Opacity rises from 0.3 to full over 2000 ms, and the listener's end callback then leaves
        // the splash.
        start_anima.setDuration(2000);// 设置动画显示时间
        imageview.startAnimation(start_anima);
        start_anima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                redirectTo();

            }
        });

    }

    private void redirectTo(){
        
    	ApplicationInfo info = null;
		try {
			// GET_META_DATA makes metaData carry the manifest's application meta-data. If the
			// lookup fails, info stays null and is treated below as a missing entry.
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        // 未配置 meta-data 时按缺失处理
        String activityName = (info != null && info.metaData != null) ? info.metaData.getString("EG_ACTIVITY") : null;
        if(activityName==null){
        	Toast.makeText(context, "AndroidManifest.xml EG_DIST_ACTIVITY \u9519\u8bef", Toast.LENGTH_LONG).show();
        }else{
        	Class<?> activityClass = null;
        	try {
				// The value must be a fully qualified class name such as com.example.MainActivity.
				// Anything else throws, and the method returns without leaving the splash.
				activityClass = Class.forName(activityName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, "AndroidManifest.xml EG_DIST_ACTIVITY \u9519\u8bef", Toast.LENGTH_LONG).show();
				return;
			}
			startActivity(new Intent(getApplicationContext(),activityClass));
			// finish() runs only after a successful launch, so back from the started activity does
			// not return to the splash.
			finish();
        }
    }
}
