// Stand-in for the Egame SDK's exit callback.
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
