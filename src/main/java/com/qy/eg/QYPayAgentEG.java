/*
 * Connects the game to the EgamePay billing SDK. init loads billing points from the EG/code.dat
 * asset into codeMap, initializes the SDK and queues a message that reports the music setting
 * through QYPay.InitCallback. pay looks up the game's pay code in that table and, 800 ms later on
 * init's handler thread, starts an SDK payment. The payment listener logs each outcome with
 * QYPayTool and reports 0 for success, 1 for cancel and 2 for failure; an unknown code also
 * reports 1. exit picks one of two dialogs based on QYPayTool.isUpload, and lifecycle calls
 * forward to QYPayTool and EgameAgent.
 */
package com.qy.eg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.qy.agent.QYPayTool;
import com.qy.py.QYPay;
import com.qy.py.QYPayAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class QYPayAgentEG extends QYPayAgent{

	/**
	 * Set by init from QYPay.qyContext, so that context must be an Activity. gameMore and exitEg
	 * use it to reach the UI thread, so they need init to have run first.
	 */
	public static Activity activity;    
	
	private static Handler initCallbackHandler = null;
	/**
	 * Maps the game's pay code to the entry built from code.dat. The map is static and only ever
	 * added to, so a repeated init overwrites equal keys and keeps the rest.
	 */
	private static HashMap<String, QYPayCodeEG> codeMap = new HashMap<String, QYPayCodeEG>();

    public void init(){
        
    	activity = (Activity) QYPay.qyContext;

    	initPayCode(QYPay.qyContext);
		
		EgamePay.init(QYPay.qyContext);//初始化
		
		// Handler() binds to the calling thread's Looper, so init must be called on a thread that
		// has one, normally the main thread.
		initCallbackHandler=new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	                super.handleMessage(msg);
	                if (msg.what == 1) {
	                	QYPay.InitCallback.isMusicOn(isMusicOn());
	                }
	        }
		};
		// Sending a message instead of calling directly delivers the music flag after init
		// returns, once the looper handles it.
		Message message=new Message();
		message.what=1;
		initCallbackHandler.sendMessage(message);
		
    }
    
    @Override
	public void onResume() {
		QYPayTool.opOnResume();
		EgameAgent.onResume(QYPay.qyContext);
	}

	@Override
	public void onPause() {
		QYPayTool.opOnPause();
		EgameAgent.onPause(QYPay.qyContext);
	}

	@Override
	public void onDestroy() {
		//跟踪日志
		QYPayTool.opOnDestroy();
	}  
    
    /**
     * Wraps the SDK alias in the one-entry map that is handed to EgamePay.pay, under the key
     * toolsAlias.
     */
    public static HashMap<String, String> postHash(String payCode) {
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", payCode);
		return payParams;
	}

	public void pay(final String payCode) {

		QYPayTool.log("payCode="+payCode);

    	final QYPayCodeEG code = codeMap.get(payCode);
    	// An unknown code is reported with result 1, the same value the cancel path uses, and no
    	// SDK call is made.
    	if (code == null) {
    		QYPay.qyPayCallback.payResult(payCode, 1);
    		QYPayTool.log("\u672a\u77e5\u7684\u8ba1\u8d39\u70b9");
			return;
		}

		// pay depends on init having created this handler, which is null before that. The task
		// runs on the handler's thread 800 ms later, without holding the thread while it waits.
		initCallbackHandler.postDelayed(new Runnable() {
		@Override
		public void run() {
				final HashMap<String, String> params = postHash(code.getPayCode());

				EgamePay.pay(QYPay.qyContext, params, new EgamePayListener() {

					@Override
					public void payCancel(Map<String, String> resultMap) {
						QYPayTool.log("payCancel:"+params.get("toolsAlias"));
						// Billing records join the game's pay code and an outcome tag with '#'.
						// For example, a cancel records the pay code followed by #eg_cancel, while
						// a success records the bare code.
						QYPayTool.opBilling("EGPayment", payCode+"#"+ "eg_cancel", ""+code.getPayValue(), false);
						QYPay.qyPayCallback.payResult(payCode, 1);
					}

					@Override
					public void payFailed(Map<String, String> resultMap, int errorInt) {
						// errorInt is the SDK's failure code; it is logged and also becomes the
						// billing tag after '#'.
						QYPayTool.log("payFailed:"+params.get("toolsAlias")+"\u652f\u4ed8\u5931\u8d25\uff1a\u9519\u8bef\u4ee3\u7801\uff1a"+errorInt);
						QYPayTool.opBilling("EGPayment", payCode+"#"+ errorInt, ""+code.getPayValue(), false);
						QYPay.qyPayCallback.payResult(payCode, 2);
					}

					@Override
					public void paySuccess(Map<String, String> resultMap) {
				
						QYPayTool.log("paySuccess:"+params.get("toolsAlias"));
						QYPayTool.opBilling("EGPayment", payCode, ""+code.getPayValue(), true);
						QYPay.qyPayCallback.payResult(payCode, 0);
					}
				});
				
		}}, 800);

	}
	
	public void exit(){
		
		// When isUpload is true, the dialog routes to CheckTool's exit or more-games screens.
		// Otherwise a plain confirm/cancel dialog reports to QYPay.ExitCallback. Neither dialog
		// can be dismissed with back.
		if(QYPayTool.isUpload()){
			AlertDialog.Builder builder = new AlertDialog.Builder(QYPay.qyContext);
			builder.setTitle("\u63d0\u793a");
			
			builder.setPositiveButton("\u9000\u51fa\u6e38\u620f", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitEg();
				}
			});
		    
			builder.setNegativeButton("\u66f4\u591a\u6e38\u620f", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					gameMore();
				}
			});
			builder.setCancelable(false);  
		    builder.create().show();
		}else{

			AlertDialog.Builder builder2 = new AlertDialog.Builder(QYPay.qyContext);
			builder2.setMessage("\u786e\u8ba4\u9000\u51fa\u5417\uff1f");
			builder2.setTitle("\u63d0\u793a");
			builder2.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// With no ExitCallback registered, confirming kills the process directly, and
					// cancelling does nothing beyond closing the dialog.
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
	
	private static void gameMore(){
		// runOnUiThread runs the task at once when already on the UI thread and otherwise posts it
		// there.
		activity.runOnUiThread(new Runnable(){
			public void run() {
				CheckTool.more(QYPay.qyContext);
			}});
	}
	
	private static void exitEg(){
		activity.runOnUiThread(new Runnable(){
			public void run() {
		
				// Both outcomes mirror the plain dialog: exit confirms through ExitCallback or
				// kills the process, and cancel notifies ExitCallback if it is set.
				CheckTool.exit(QYPay.qyContext, new ExitCallBack() {

					@Override
					public void exit() {
						QYPayTool.log("egame exit!");
						if (QYPay.ExitCallback != null ) {
				        	QYPay.ExitCallback.exitConfirm();
				        }else {
				            android.os.Process.killProcess(android.os.Process.myPid());
				        }
					}

					@Override
					public void cancel() {
						QYPayTool.log("egame exit cancel!");
						if (QYPay.ExitCallback != null ) {
							QYPay.ExitCallback.exitCancel();
						}
					}
				});
			}});
	}


    @Override
	public boolean isMusicOn() {
		// Fixed to true here, so the message queued by init always reports music on.
		return true;
	}

	@Override
	public Integer getTipType() {
		return QYPay.QYTipType.TIP_1;
	}

	@Override
	public boolean getSpecificFunction(Integer spe) {
		// Returns false for every spe, null included, since the argument is never read.
		return false;
	}

	// 初始化 计费点记录表
		static private void initPayCode(Context context){
			
			// Each line is read as key=value1=value2. For example, a=b=c stores key a with
			// QYPayCodeEG(b, c), and fields past the third are ignored.
			String fileName = "EG"+File.separator+"code.dat";

			try (InputStream in = context.getResources().getAssets().open(fileName)) {
				InputStreamReader inReader=new InputStreamReader(in);
		    	BufferedReader bufferedReader=new BufferedReader(inReader);
		    	
		    	String line=null;
		    	
		    	// When ready() reports false, reading is skipped and the table stays empty, so
		    	// every pay call reports an unknown code.
		    	if(bufferedReader.ready()){
		    		while((line=bufferedReader.readLine())!=null){
		    			// A line with fewer than three fields, a blank line included, throws
		    			// ArrayIndexOutOfBoundsException. The catch swallows it, so loading stops
		    			// at that line and only the earlier lines stay stored.
		    			String[] codeitem= line.split("=");
		    			codeMap.put(codeitem[0], new QYPayCodeEG(codeitem[1], codeitem[2]));
		    		}	
		    	}	
			}catch (Exception e) {  
        		// A missing asset or a bad line is only printed, and init continues with the SDK
        		// initialization.
        		e.printStackTrace();
        	}	
		}  

}
