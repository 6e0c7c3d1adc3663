package jp.co.allenix.EcoDoraKenKen.activity;

import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseFragmentActivity;

public class ECOL0000Activity extends BaseFragmentActivity {

    private static final String TAG = ECOL0000Activity.class.getSimpleName();

	/** 次の画面へ進めるタイマー */
	private Timer mTimer;

	/**
	 * Create & Initialize Application. <br>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecol0000);

		// The Timer thread fires once after 1500 ms, so the splash stays 1.5 s before moving to
		// ECOL0001Activity. A splash destroyed before then moves nowhere.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				startActivityAndClearTask(ECOL0001Activity.class);
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
	}

}
