package jp.co.allenix.EcoDoraKenKen.viewModel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of view references with no logic. Every field is public and starts as null, so
 * callers must assign each view before use; nothing here checks that.
 */
public class CharacterViewModel {

	/** 吹き出し */
	public ImageView bubble1;
	/**
	 * The bubbles are separate fields rather than a list, so each one is set and read by name.
	 */
	public ImageView bubble2;
	public ImageView bubble3;
	public ImageView light;
	public ImageView cloud;
	public ImageView rain;
	public FrameLayout lightFrame;
	public ImageView glitterEffect;
	public ImageView impactEffect;
	/** メッセージ */
	public ImageView message;
	/** 背景エリア */
	public ImageView areaImage;
	/** 材料が冷凍庫に行った時の隠すエリア */
	public View dissolve;
	/** キャラクター全体 */
	public FrameLayout character;
	/** 消費アイテム もしくはダミー用 ブリキの缶の画像 */
	public ImageView cardboard;
	/** ブリキの缶の画像 フタ */
	public ImageView cardboardFront;
	/** 古いアイテム */
	public ImageView oldItem;
	/** 新しいアイテム */
	public ImageView newItem;
	/** ダミー用クラゲ */
	public FrameLayout group;
	/** セリフ */
	public TextView serif;
	/** しっぽ */
	public ImageView tail;
	/** 体 */
	public ImageView body;
	/** 服（クリスマスの時） */
	public ImageView seal;
	/** 影 */
	public ImageView shadow;
	/** 顔 */
	public ImageView face;
	/** 鼻のアップダウン */
	public ImageView nose;
	/** 左みみ */
	public ImageView leftEar;
	/** 右みみ */
	public ImageView rightEar;
	/** 名前 */
	public TextView name;
	/** □だけの置くエリア */
	public FrameLayout craneBody;
	/** 左腕 */
	public ImageView craneLeftArm;
	/** 右腕 */
	public ImageView craneRightArm;
	/** 左前タイヤ */
	public ImageView leftFrontTire;
	/** 左後タイヤ */
	public ImageView leftRearTire;
	/** 右前タイヤ */
	public ImageView rightFrontTire;
	/** 右後タイヤ */
	public ImageView rightRearTire;
	/** エアコンクレーン */
	public FrameLayout crane;
	/** 飛行機（クリスマスで使う） */
	public FrameLayout airplane;
	/** 飛行機の本体 */
	public ImageView plane;
	public FrameLayout root;
	public FrameLayout touchArea;

}
