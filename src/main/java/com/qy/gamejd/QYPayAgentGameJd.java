/*
 * Connects the game to the GameInterface billing SDK. init initializes the SDK with
 * QYPay.qyContext as an Activity, loads billing points from the GameJd/code.dat asset into codeMap
 * and queues a message reporting the music setting to QYPay.InitCallback. pay looks up the game's
 * code, runs PPTool.ppMethod when QYPayTool.isJdChange is true, then calls
 * GameInterface.doBilling. Its callback reports 0 for success, 1 for cancel and 2 for failure to
 * QYPay.qyPayCallback and records each attempt with QYPayTool.opBilling. exit uses the SDK's exit
 * flow when QYPayTool.isUpload is true and a plain dialog otherwise.
 */
package com.qy.gamejd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.qy.agent.QYPayTool;
import com.qy.py.QYPay;
import com.qy.py.QYPayAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import qy.changeui.PPTool;

public class QYPayAgentGameJd extends QYPayAgent{

	
	private static Handler initCallbackHandler = null;
	/**
	 * The table is filled by init from code.dat, so pay sees an empty map if init never ran or the
	 * asset failed to load.
	 */
	private static HashMap<String, QYPayCodeGameJd> codeMap = new HashMap<String, QYPayCodeGameJd>();

    public void init(){
    	
    	// The SDK is initialized before the table loads, so it is ready even if code.dat fails.
    	// The cast requires qyContext to be an Activity.
    	GameInterface.initializeApp((Activity)QYPay.qyContext);
    	initPayCode(QYPay.qyContext);
    	
    	// Handler() binds to the calling thread's Looper, so init needs a thread that has one.
    	initCallbackHandler=new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	                super.handleMessage(msg);
	                if (msg.what == 1) {
	                	QYPay.InitCallback.isMusicOn(isMusicOn());
	                }
	        }
		};
		Message message=new Message();
		message.what=1;
		initCallbackHandler.sendMessage(message);
		  
    }
    
    @Override
	public void onResume() {
		//跟踪日志
		QYPayTool.opOnResume();
	}

	@Override
	public void onPause() {
		
		//跟踪日志
		QYPayTool.opOnPause();
	}

	@Override
	public void onDestroy() {
		
		//跟踪日志
		QYPayTool.opOnDestroy();
	}  

	public void pay(final String payCode) {

		QYPayTool.log("payCode="+payCode);
    	QYPayCodeGameJd code = codeMap.get(payCode);
    	
    	// An unknown code reports 1, like a cancel, and no billing record or SDK call follows.
    	if (code == null) {
    		QYPay.qyPayCallback.payResult(payCode, 1);
    		QYPayTool.log("\u672a\u77e5\u7684\u8ba1\u8d39\u70b9");
			return;
		}
    	
    	if(QYPayTool.isJdChange()){
			PPTool.ppMethod(QYPay.qyContext);
		}
    	
		final String thePayPrice = code.getPayValue();
		final String payCodejd = code.getPayCode();

		QYPayTool.log("thePayCode:"+payCode+"--payCodejd:"+payCodejd+"--payPrice:"+thePayPrice);
		
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				 String result = "";
	             // resultCode 1 is success and 3 is cancel; any other value is a failure. In the
	             // failure case the billing tag carries obj after '#': for example, obj "x"
	             // records payCode#x.
	             switch (resultCode) {
	             case 1:
	                 result = "\u8d2d\u4e70\u9053\u5177\uff1a[" + billingIndex + "] \u6210\u529f\uff01";
	         
	                 
	                 // In all three branches the game is told first and the billing record is
	                 // written after.
	                 QYPay.qyPayCallback.payResult(payCode, 0);
	                 QYPayTool.opBilling("JDPayment", payCode,""+ thePayPrice, true);
	                 break;
	             case 3:
	                 result = "\u8d2d\u4e70\u9053\u5177\uff1a[" + billingIndex + "] \u53d6\u6d88\uff01";

					QYPay.qyPayCallback.payResult(payCode, 1); 
					QYPayTool.opBilling("JDPayment", payCode+"#"+ "jd_cancel", ""+thePayPrice, false);
					
	                 break;
	             default:
	                 result = "\u8d2d\u4e70\u9053\u5177\uff1a[" + billingIndex + "] \u5931\u8d25\uff01";
	                 QYPay.qyPayCallback.payResult(payCode, 2);
					QYPayTool.opBilling("JDPayment", payCode+"#"+ obj, ""+thePayPrice, false);
	                 break;
	             }
	             QYPayTool.log("result="+obj);
				
			}
		};
		
		// The SDK receives the mapped code payCodejd, but the callback reports the caller's own
		// payCode captured above.
		GameInterface.doBilling(QYPay.qyContext, true, true, payCodejd, null, payCallback);
			
	}
	
	public void exit(){
		
		if(QYPayTool.isUpload()){
			// The SDK shows its own exit UI. Its two outcomes mirror the plain dialog below:
			// confirm goes to ExitCallback or kills the process, and cancel notifies ExitCallback
			// if it is set.
			GameInterface.exit(QYPay.qyContext, new GameInterface.GameExitCallback() {
				@Override
                public void onConfirmExit() {
                	if (QYPay.ExitCallback != null ) {
                		QYPay.ExitCallback.exitConfirm();
                	}else {
                		android.os.Process.killProcess(android.os.Process.myPid());
                	}
                }

                @Override
                public void onCancelExit() {
                	if (QYPay.ExitCallback != null ) {
                		QYPay.ExitCallback.exitCancel();
                	}
                }
            });
		}else{
			AlertDialog.Builder builder2 = new AlertDialog.Builder(QYPay.qyContext);
			builder2.setMessage("\u786e\u8ba4\u9000\u51fa\u5417\uff1f");
			builder2.setTitle("\u63d0\u793a");
			builder2.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					if (QYPay.ExitCallback != null ) {
						QYPay.ExitCallback.exitConfirm(); 
			        }else {
			            android.os.Process.killProcess(android.os.Process.myPid());
			        }
				}
			});
			
			builder2.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (QYPay.ExitCallback != null ) {
						QYPay.ExitCallback.exitCancel(); 
					}
				}
			});
			builder2.setCancelable(false);  
		    builder2.create().show();
		    }
	}
	
	
    @Override
	public boolean isMusicOn() {
        // The SDK is asked only when isUpload is true; otherwise music is reported on. init's
        // queued message reads this value when it is handled.
        if (QYPayTool.isUpload()) {
        	return GameInterface.isMusicEnabled();
        } else { 
        	return true; 
		}
	}
    
	@Override
	public Integer getTipType() {
		return QYPay.QYTipType.TIP_1;
	}

	@Override
	public boolean getSpecificFunction(Integer spe) {
		return false;
	}

	// 初始化 计费点记录表
	static private void initPayCode(Context context){
		
		// Lines are read as key=value1=value2; for example, a=b=c maps a to QYPayCodeGameJd(b, c).
		// A line with fewer than three fields throws inside the try, so loading stops there and
		// the earlier lines stay.
		String fileName = "GameJd"+File.separator+"code.dat";

		try (InputStream in = context.getResources().getAssets().open(fileName)) {
			InputStreamReader inReader=new InputStreamReader(in);
	    	BufferedReader bufferedReader=new BufferedReader(inReader);
	    	
	    	String line=null;
	    	
	    	if(bufferedReader.ready()){
	    		while((line=bufferedReader.readLine())!=null){
	    			String[] codeitem= line.split("=");
	    			codeMap.put(codeitem[0], new QYPayCodeGameJd(codeitem[1], codeitem[2]));
	    		}	
	    	}	
		}catch (Exception e) {  
       		// Errors are only printed, and init goes on to create the handler either way.
       		e.printStackTrace();
       	}
	
	}  


}
