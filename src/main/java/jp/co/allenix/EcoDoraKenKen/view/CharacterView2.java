/*
 * Draws a dog-shaped minivan character from the saved settings and keeps it bouncing with looping
 * body and tire animations. It shows speech bubbles on touch, click or request, and plays exit,
 * entry and item-use animations. The constructor binds the layout into a CharacterViewModel, loads
 * the XML lists, draws the parts and starts the loops. Later, startedItemUseAnimation compares the
 * settings with the codes kept in mNowAreaCode, mNowCharacterCode and mNowItemCode. It runs one
 * animation per changed code and uses the shared mIsItemAnimation flags to restart the loops and
 * notify the listener once every running animation has ended.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.SeasonAndTimeUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.view.characterView.FashionItemAnimation;
import jp.co.allenix.EcoDoraKenKen.view.characterView.HouseMovingAnimation;
import jp.co.allenix.EcoDoraKenKen.view.characterView.ShampooAnimation;
import jp.co.allenix.EcoDoraKenKen.viewModel.CharacterViewModel;
import jp.co.allenix.EcoDoraKenKen.xmlParser.CharacterListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.DialectListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character.CharacterData;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character.CharacterImageFiles;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.dialect.Dialect;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond.TimeZoneImage;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItemImageFile;

public class CharacterView2 extends FrameLayout {

	private static final String TAG = "CharacterView2";
	
	private final CharacterView2 self = this;

	private CharacterViewModel mVModel;	
	private Random mRandom;
	
	private Timer mSerifTimer;
	private Handler mHandler;
	
	private boolean mIsTouchDisabled = false;
	
	private ApplicationSettings mAppSets;
	private Animation mSerifFadein;
	private Animation mSerifFadeout;
	
	
	private CharacterListXml mCharacterListXml; //キャラリスト
	private FashionItemListXml mItemListXml; //アイテムリスト
	private DialectListXml mDialectListXml; //セリフリスト
	
	//***********************************************************
	// アニメーション
	//***********************************************************
	//車体・耳
	private Animation[] mBodyAnims;
	//タイヤ
	private Animation[] mTireAnims;
	//しっぽ
	private Animation mTailAnim;
	//キャラクター左IN
	private Animation mCharacterLeftInAnim;
	//キャラクター右OUT
	private Animation mCharacterRightOutAnim;
	//ファッションアイテムアニメーション
	private FashionItemAnimation mFashionItemAnimation;
	//シャンプーアニメーション
	private ShampooAnimation mShampooAnimation;
	//引っ越しアニメーション
	private HouseMovingAnimation mHouseMovingAnimation;
	
	/**
	 * Busy flags for the three setting-change animations: index 0 is the fashion item, 1 the
	 * shampoo and 2 the house move. Each is set in its animation's start callback and cleared in
	 * its end callback; updateSurroundings and OnCharacterAnimationEnd read all three.
	 */
	private boolean[] mIsItemAnimation = new boolean[3];

	//***********************************************************
	
	//車体アニメーション状態制御
	public static final int ANIMATION_TYPE_ = 0;
	//右OUT
	public static final int ANIMATION_TYPE_RIGHT_OUT = 1;
	//左IN
	public static final int ANIMATION_TYPE_LEFT_IN = 2;
	
	/**
	 * Told when the exit or entry animation starts and ends, and when an item-use sequence begins
	 * and finishes.
	 */
	public interface CharacterAnimationListener {
		public void onAnimationStart();
		public void onAnimationEnd();
	}
	
	private CharacterAnimationListener mAnimationListener;
	
	public void setCharacterAnimationListener(CharacterAnimationListener listener) {
		mAnimationListener = listener;
	}
	
	//ドライブ時セリフ
	private final String[] mDrivingSerifs = 
										{
									 		"わんわん！",
									 		"うーわんわん！！",
									 		"その調子でがんばれ～！",
									 		"Good Job！",
									 		"ナイスドライブ！",
									 		"エクセレント！"
										};
	
	//セリフ表示フェードインフラグ
	private boolean mIsSerifFadein;
	//UPフラグ
	private boolean mUpFlg;
	//タッチリスナー
	private OnTouchListener mOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Touch is ignored while the exit animation or a setting-change animation is running.
			if(!mIsTouchDisabled) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Clearing the flag on press stops the fade-in end callback from hiding the
					// bubble while the finger is still down.
					mUpFlg = false;
					
					//セリフが表示されていない場合
					if(mVModel.serif.getVisibility() != VISIBLE) {
						mVModel.serif.startAnimation(mSerifFadein);
					}
					break;
				case MotionEvent.ACTION_UP:
					mUpFlg = true;
					
					//フェードイン実行中でない場合
					if(!mIsSerifFadein) {
						mVModel.serif.startAnimation(mSerifFadeout);
					}
					break;
				default:
					break;
				}
			}

			// Returning false leaves the event unconsumed, so the click listener on the same touch
			// area still fires.
			return false;
		}
	};
	

	public CharacterView2(Context context) {
		this(context, null);
	}

	public CharacterView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		// xmlのレイアウトを反映
		View v = inflate(context, R.layout.view_character2, this);

		mVModel = new CharacterViewModel();
		// Binding fills mVModel's view fields; every later use of mVModel depends on this having
		// run first.
		BindingUtil.setBind(v, mVModel);
		

		mRandom = new Random();
		mHandler = new Handler();
		
		// 各種の初期値設定
		mAppSets = ApplicationSettings.getInstance(context);
		
		mCharacterListXml = new CharacterListXml(context);
		mItemListXml = new FashionItemListXml(context);
		mDialectListXml = new DialectListXml(context);
		// Array of body drawables, indexed directly by the body color code in setBodyColorImage.
		mBodyColorImages = getResources().obtainTypedArray(R.array.list_body_color_image);
		
		//ミニバンセット
		initCharacter();

		//現エリア
		mNowAreaCode = mAppSets.getPlayerAreaCode();
		//キャラコード取得
		mNowCharacterCode = mAppSets.getCharacterCode();

		//アイテムコード取得
		mNowItemCode = mAppSets.getFashionItemCode();
				
		//
		// 車体のタッチ設定
		//
		mVModel.touchArea
				.setOnTouchListener(mOnTouchListener);
		
		mVModel.touchArea
			.setOnClickListener(onClickListener);

		//***********************************************************
		// アニメーションリスナーのインスタンスを作成
		//***********************************************************
		//ファッションアイテム変化アニメーション
		mFashionItemAnimation = new FashionItemAnimation(context, mVModel);
		// On end, mNowItemCode is updated to the saved code, so the next comparison no longer sees
		// the item as changed.
		mFashionItemAnimation.setFashionItemAnimationListener(new FashionItemAnimation.FashionItemAnimationListener() {
			
			@Override
			public void onAnimationStart() {
				mIsItemAnimation[0] = true;
			}
			
			@Override
			public void onAnimationEnd() {
				mNowItemCode = mAppSets.getFashionItemCode();
				mIsItemAnimation[0] = false;
				OnCharacterAnimationEnd();
			}
		});
		
		//シャンプーアニメーション
		mShampooAnimation = new ShampooAnimation(context, mVModel);
		mShampooAnimation.setShampooAnimationListener(new ShampooAnimation.ShampooAnimationListener() {
			
			@Override
			public void onAnimationStart() {
				mIsItemAnimation[1] = true;
			}
			
			@Override
			public void onAnimationEnd() {
				
				// The character baseline is updated only when the shampoo animation fully ends,
				// not when the bubbles end.
				mNowCharacterCode = mAppSets.getCharacterCode();
				mIsItemAnimation[1] = false;
				
				// Re-attaches mOnTouchListener to the touch area before the completion check.
				mVModel.touchArea
				.setOnTouchListener(mOnTouchListener);
				
				OnCharacterAnimationEnd();
				
			}

			@Override
			public void onBubbleAnimationEnd() {
				// Redraws every part from the saved settings while the bubbles end, so the new
				// character appears before the shampoo animation finishes.
				initCharacter();
			}
		});
		
		//引っ越しアニメーション
		mHouseMovingAnimation = new HouseMovingAnimation(context, mVModel);
		mHouseMovingAnimation.setHouseMovingAnimationListener(new HouseMovingAnimation.HouseMovingAnimationListener() {
			
			@Override
			public void onAnimationStart() {
				mIsItemAnimation[2] = true;
			}
			
			@Override
			public void onAnimationEnd() {
				mNowAreaCode = mAppSets.getPlayerAreaCode();
				mIsItemAnimation[2] = false;
				OnCharacterAnimationEnd();
			}
		});
		
		// セリフON/OFF時アニメーション
		mSerifFadein = AnimationUtils.loadAnimation(getContext(),
										R.anim.view_character_serif_fadein);
		
		// The bubble is made visible when the fade-in starts; mIsSerifFadein tells the touch
		// handler not to start a fade-out yet.
		mSerifFadein.setAnimationListener(new AnimationListenerAdapter() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				mVModel.serif.setVisibility(VISIBLE);
				mIsSerifFadein = true;
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mIsSerifFadein = false;
				// Finishes a release that came during the fade-in: the fade-out starts now that
				// the fade-in is over.
				if(mUpFlg)
					mVModel.serif.startAnimation(mSerifFadeout);
				
			}
		});

		mSerifFadeout = AnimationUtils.loadAnimation(getContext(),
										R.anim.view_character_serif_fadeout);
		
		mSerifFadeout.setAnimationListener(new AnimationListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The bubble becomes invisible only after the fade-out ends; the ACTION_DOWN check
				// uses this visibility to decide whether to fade in again.
				mVModel.serif.setVisibility(INVISIBLE);
			}
		});

		//アニメーションの読み込みとアニメーション開始
		loadAnimation();
		
		// Must come after loadAnimation, because it starts the animation objects that
		// loadAnimation creates.
		startAnimation();

		mSound = SoundControl.getInstance(context);
	}

	//サウンド
	private SoundControl mSound;
	
	/**
	 * キャラクターセリフ表示
	 * @param pattern 1～6
	 */
	public void showSerif(int pattern) {
		
		// Patterns 1 to 6 each pick a fixed text and a voice clip. Values below 1 do nothing.
		// Values above 6 play no sound but still show an empty bubble and start the hide timer;
		// for example, pattern 7 shows blank text that is hidden 3000 ms later.
		Log.d(TAG, "showSerif:[" + pattern + "]");
		
		String serif = "";
		
		if(pattern >= 1) {
			switch (pattern) {
			case 1:
				serif = "わんわん！";
				mSound.playCV1();
				break;
			case 2:
				serif = "うーわんわん！！";
				mSound.playCV2();
				break;
			case 3:
				serif = "その調子で\nがんばれ～！";
				mSound.playCV(6);
				break;
			case 4:
				serif = "Good Job！";
				mSound.playCV(7);
				break;
			case 5:
				serif = "ナイスドライブ！";
				mSound.playCV(8);
				break;
			case 6:
				serif = "エクセレント！";
				mSound.playCV(9);
				break;
				
			default:
				break;
			}
			
			mVModel.serif.setText(serif);
			mVModel.serif.setVisibility(VISIBLE);
		
			// Cancelling the previous timer keeps an earlier request from hiding this new text
			// before its own 3 seconds are up.
			if(mSerifTimer != null) {
				mSerifTimer.cancel();
			}
		
			mSerifTimer = null;
			mSerifTimer = new Timer();
			mSerifTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// TimerTask runs on the timer's background thread, so the visibility change is
					// posted to mHandler, which was created on the thread that built the view.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							mVModel.serif.setVisibility(INVISIBLE);
						}
					});
					
				}
			}, 3000);
		
		}
		
	}
	
	//OnClickListener 
	private OnClickListener onClickListener = new OnClickListenerAdapter() {

		//前回表示したセリフ
		private int mPreSerifNo = 0;
		
		//エリアコード
		int dialectAreaCode;
		
		// The adapter's click-event flag stops a second click from re-entering while a line is
		// being chosen.
		@Override
		public void onClick(View v) {
			if(!mIsTouchDisabled) {
				if(this.isClickEvent()) {
					return;
				}
				
				this.setClickEvent();
				
				//アイテムが装着されていない場合
				if(mAppSets.getFashionItemCode() <= 0) {
					dialectAreaCode = mAppSets.getPlayerAreaCode();
				} else {
					FashionItem fashionItem = mItemListXml.getFashionItem(mAppSets.getFashionItemCode());
					dialectAreaCode = fashionItem.getGetAreaCode();
				}
				Dialect dialect = mDialectListXml.getDialect(dialectAreaCode);
				
				//セリフ番号
				int serifNo = mPreSerifNo;
				
				//前回と違うセリフ番号が取れるまで取得しなおす
				while(mPreSerifNo == serifNo) {
					serifNo = mRandom.nextInt(dialect.getSerifs().size());
				}
				
				mPreSerifNo = serifNo;
				
				String serif = dialect.getSerif(serifNo);
				
				// Line breaks in the dialect text are stored as a literal backslash followed by n;
				// they are replaced with the system line separator before display.
				mVModel.serif.setText(serif.replace("\\n", System.getProperty("line.separator")));
				
				// Releases the guard set above so the next click is accepted.
				this.clearClickEvent();
			}
			
		}
	};
	
	//キャラ表示カラー
	private TypedArray mBodyColorImages;
	
	//現ステージ
	private int mNowAreaCode;
	//現キャラ
	private int mNowCharacterCode;
	//現アイテム
	private int mNowItemCode;
	
	
	/**
	 * キャラクター位置直置き
	 */
	public void initCharacter() {

		//ミニバンセット
		initCharacter(mAppSets.getCharacterCode(),
					mAppSets.getCharacterBodyColor(),
					mAppSets.getFashionItemCode());

		// Besides the parts, this overload also refreshes the name label, which the three-argument
		// version leaves alone.
		mVModel.name.setText(mAppSets.getCharacterName());
	}

	/**
	 * 環境の変更（時間帯・季節等）
	 */
	public void updateSurroundings() {
		//時間帯
		int timeZone = SeasonAndTimeUtil.getTimeZone();
		
		//シャドウ
		switch (timeZone) {
		// A time zone other than these three leaves the current shadow image unchanged.
		case TimeZoneImage.TIME_ZOON_NOON:
			mVModel.shadow.setImageResource(R.drawable.shadow_000_no);
			break;
		case TimeZoneImage.TIME_ZOON_EVENING:
			mVModel.shadow.setImageResource(R.drawable.shadow_000_ev);
			break;
		case TimeZoneImage.TIME_ZOON_NIGHT:
			mVModel.shadow.setImageResource(R.drawable.shadow_000_ni);
			break;

		default:
			break;
		}
		
		// アイテムのアニメーション途中ではない場合
		if(!mIsItemAnimation[0] && !mIsItemAnimation[1] && !mIsItemAnimation[2]) {
			
			//時間帯でライト制御
			switch (timeZone) {
			// Evening and night share the light branch. The light only fades in when it is not
			// already visible, so repeated calls do not restart its animation.
			case TimeZoneImage.TIME_ZOON_EVENING:
			case TimeZoneImage.TIME_ZOON_NIGHT:
				//アニメーションで制御
				if(mVModel.light.getVisibility() != VISIBLE) {
					Animation anim =
							AnimationUtils.loadAnimation(getContext(), R.anim.view_character_light);
					mVModel.light.startAnimation(anim);
					mVModel.light.setVisibility(VISIBLE);
				}
				break;

			default:
				// Any other time zone hides the light. While an item animation is running, the
				// whole light step is skipped.
				mVModel.light.setVisibility(INVISIBLE);
				break;
			}	
			
		}
		
	}

	/**
	 * タッチの受け入れ設定（trueはNOT TOUSH）
	 * @param disable
	 */
	public void setTouchDisabled(boolean disable) {
		// True blocks both the touch handler and the click handler; the exit animation and
		// item-use animations also set this field directly.
		mIsTouchDisabled = disable;
	}

	/**
	 * 車体セット
	 * @param characterCode
	 * @param bodyColorCode
	 * @param itemCode
	 */
	public void initCharacter(int characterCode,
			int bodyColorCode, int itemCode) {
		// Draws the parts, the body color and the item in that order, each looked up from its own
		// code.
		setCharacterImage(characterCode);
		setBodyColorImage(bodyColorCode);
		setItemImage(itemCode);
	}

	/**
	 * パーツセット
	 * @param characterCode
	 */
	public void setCharacterImage(int characterCode) {
		
		//キャラ情報取得
		CharacterData chara = mCharacterListXml.getCharacterData(characterCode);
		//画像ファイル名取得
		CharacterImageFiles files = chara.getCharacterImageFiles();
		
		//耳１
		mVModel.leftEar.setImageResource(cnvResNameToResId(files.getEar1()));
		//耳２
		mVModel.rightEar.setImageResource(cnvResNameToResId(files.getEar2()));
		//顔
		mVModel.face.setImageResource(cnvResNameToResId(files.getFace()));
		//鼻
		mVModel.nose.setImageResource(cnvResNameToResId(files.getNose()));
		//しっぽ
		mVModel.tail.setImageResource(cnvResNameToResId(files.getTail()));
	}

	/**
	 * ボディ色をセット
	 */
	public void setBodyColorImage() {
		setBodyColorImage(mAppSets.getCharacterBodyColor());
	}

	/**
	 * 車体塗装色をセット（参照は配列）
	 * 
	 * @param bodyColorCode
	 */
	public void setBodyColorImage(int bodyColorCode) {

		// The body color code is used as the index into list_body_color_image; an entry without a
		// resource yields 0.
		int resId = mBodyColorImages.getResourceId(bodyColorCode, 0);

		mVModel.body.setImageResource(resId);
	}

	/**
	 * ファッションアイテムのセット
	 */
	public void setItemImage(int itemCode) {
		
		//未装着の場合
		if(itemCode <= 0) {
			// Codes of 0 or less mean no item, so both item views get the item_fsn_000 drawable.
			mVModel.newItem.setImageResource(R.drawable.item_fsn_000);
			mVModel.oldItem.setImageResource(R.drawable.item_fsn_000);
		} else {
			//アイテム情報取得
			FashionItem fashionItem = mItemListXml.getFashionItem(itemCode);
			//画像ファイル名取得
			FashionItemImageFile files = fashionItem.getImageFile();
			
			//引数画像ファイル指定
			mVModel.newItem.setImageResource(cnvResNameToResId(files.getItem()));
			// Both item views get the same image, so they match before any item change animation
			// starts.
			mVModel.oldItem.setImageResource(cnvResNameToResId(files.getItem()));
		}				
	}

	/**
	 * 画像ファイル名からID取得
	 * @param drawableResName
	 * @return
	 */
	private int cnvResNameToResId(String drawableResName) {
		// Looks up a drawable by name in this app's package; a name with no matching drawable
		// yields 0.
		return getResources().getIdentifier(drawableResName, 
									"drawable", getContext().getPackageName());
	}

	/**
	 * アニメーションの登録
	 */
	private void loadAnimation() {
		
		//ボディアニメーション
		
		mBodyAnims = new Animation[2];
		
		// The up and down animations drive each other: each one's end callback starts the other on
		// all seven body views, making an endless bounce that startAnimation begins with the up
		// animation.
		mBodyAnims[0] = 	AnimationUtils.loadAnimation(getContext(), R.anim.character_body_up);
		mBodyAnims[1] = 	AnimationUtils.loadAnimation(getContext(), R.anim.character_body_down);		
		
		//UP
		mBodyAnims[0].setAnimationListener(new AnimationListenerAdapter() {
			//終了リスナー
			@Override
			public void onAnimationEnd(Animation animation) {

				mVModel.body.startAnimation(mBodyAnims[1]);
				mVModel.leftEar.startAnimation(mBodyAnims[1]);
				mVModel.rightEar.startAnimation(mBodyAnims[1]);
				mVModel.nose.startAnimation(mBodyAnims[1]);
				mVModel.face.startAnimation(mBodyAnims[1]);
				mVModel.lightFrame.startAnimation(mBodyAnims[1]);
				mVModel.newItem.startAnimation(mBodyAnims[1]);
			}
		});		
		
		//DOWN
		mBodyAnims[1].setAnimationListener(new AnimationListenerAdapter() {

			@Override
			public void onAnimationEnd(Animation animation) {

				mVModel.body.startAnimation(mBodyAnims[0]);
				mVModel.leftEar.startAnimation(mBodyAnims[0]);
				mVModel.rightEar.startAnimation(mBodyAnims[0]);
				mVModel.nose.startAnimation(mBodyAnims[0]);
				mVModel.face.startAnimation(mBodyAnims[0]);
				mVModel.lightFrame.startAnimation(mBodyAnims[0]);
				mVModel.newItem.startAnimation(mBodyAnims[0]);
				
			}
		});
		
		//タイヤアニメーション
		mTireAnims = new Animation[2];
		// The tire animations loop the same way on the four tires, alternating up and down through
		// their end callbacks.
		mTireAnims[0] = 	AnimationUtils.loadAnimation(getContext(), R.anim.character_tire_up);
		mTireAnims[1] = 	AnimationUtils.loadAnimation(getContext(), R.anim.character_tire_down);
		
		//tire up
		mTireAnims[0].setAnimationListener(new AnimationListenerAdapter() {
			//終了リスナー
			@Override
			public void onAnimationEnd(Animation animation) {

				mVModel.leftFrontTire.startAnimation(mTireAnims[1]);
				mVModel.leftRearTire.startAnimation(mTireAnims[1]);
				mVModel.rightFrontTire.startAnimation(mTireAnims[1]);
				mVModel.rightRearTire.startAnimation(mTireAnims[1]);
			}
		});		
		//DOWN
		mTireAnims[1].setAnimationListener(new AnimationListenerAdapter() {

			@Override
			public void onAnimationEnd(Animation animation) {

				mVModel.leftFrontTire.startAnimation(mTireAnims[0]);
				mVModel.leftRearTire.startAnimation(mTireAnims[0]);
				mVModel.rightFrontTire.startAnimation(mTireAnims[0]);
				mVModel.rightRearTire.startAnimation(mTireAnims[0]);
			}
		});
		
		//しっぽアニメーション
		mTailAnim = AnimationUtils.loadAnimation(getContext(), R.anim.character_tail);
		
		//キャラクター右OUTアニメーション
		mCharacterRightOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.character_right_out);
		// When the exit starts, touch is blocked, the name and bubble are hidden, and any pending
		// bubble animation is cleared. Touch is not re-enabled here; only OnCharacterAnimationEnd
		// or setTouchDisabled turn it back on.
		mCharacterRightOutAnim.setAnimationListener(new AnimationListenerAdapter() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				mIsTouchDisabled = true;
				
				mVModel.name.setVisibility(INVISIBLE);
				mVModel.serif.setVisibility(INVISIBLE);
				
				mVModel.serif.setAnimation(null);
				
				//アニメーションリスナー存在チェック
				if(mAnimationListener != null) {
					mAnimationListener.onAnimationStart();	
				}
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				//アニメーションリスナー存在チェック
				if(mAnimationListener != null) {
					mAnimationListener.onAnimationEnd();
				}
			}
		
		});

		//キャラクター左INアニメーション
		mCharacterLeftInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.character_left_int);
		// The entry animation shows the name again when it ends, but unlike
		// OnCharacterAnimationEnd it does not re-enable touch.
		mCharacterLeftInAnim.setAnimationListener(new AnimationListenerAdapter() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				//アニメーションリスナー存在チェック
				if(mAnimationListener != null) {
					mAnimationListener.onAnimationStart();	
				}
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mVModel.name.setVisibility(VISIBLE);
				//アニメーションリスナー存在チェック
				if(mAnimationListener != null) {
					mAnimationListener.onAnimationEnd();	
				}
			}
		});
	}
	
	
	/**
	 * アニメーション開始
	 */
	public void startAnimation() {

		// 車体
		mVModel.body
				.startAnimation(mBodyAnims[0]);
		// 耳１
		mVModel.leftEar
				.startAnimation(mBodyAnims[0]);
		// 耳２
		mVModel.rightEar
				.startAnimation(mBodyAnims[0]);
		//鼻
		mVModel.nose
				.startAnimation(mBodyAnims[0]);
		//顔
		mVModel.face
				.startAnimation(mBodyAnims[0]);
		// ライトフレーム
		mVModel.lightFrame
				.setAnimation(mBodyAnims[0]);
		//新しいアイテム
		mVModel.newItem
				.startAnimation(mBodyAnims[0]);
		// The tires start on the up half of their loop, like the body parts above.
		mVModel.leftFrontTire.startAnimation(mTireAnims[0]);
		mVModel.leftRearTire.startAnimation(mTireAnims[0]);
		mVModel.rightFrontTire.startAnimation(mTireAnims[0]);
		mVModel.rightRearTire.startAnimation(mTireAnims[0]);
		//しっぽ
		mVModel.tail.startAnimation(mTailAnim);

		//時間帯に合わせた影・ライトの更新
		updateSurroundings();
		
		
	}

	/**
	 * アニメーションの一部を選択的に一時停止
	 */
	public void pauseAnimation() {
		// glitterEffect
		mVModel.glitterEffect
				.setVisibility(INVISIBLE);
		((AnimationDrawable) mVModel.glitterEffect
				.getBackground()).stop();

		// Detaching the animations stops the bounce and tire motion; startAnimation attaches them
		// again to resume.
		mVModel.body
				.setAnimation(null);
		mVModel.leftEar
				.setAnimation(null);
		mVModel.rightEar
				.setAnimation(null);
		mVModel.nose
				.setAnimation(null);
		mVModel.face
				.setAnimation(null);
		mVModel.lightFrame
				.setAnimation(null);
		mVModel.light
				.setVisibility(INVISIBLE);
		mVModel.newItem
				.setAnimation(null);
		mVModel.leftFrontTire.setAnimation(null);
		mVModel.leftRearTire.setAnimation(null);
		mVModel.rightFrontTire.setAnimation(null);
		mVModel.rightRearTire.setAnimation(null);
		//しっぽ
		mVModel.tail.setAnimation(null);
		
	}

	/**
	 * キャラクター右退場アニメーション
	 */
	public void moveRightOutAnimation() {
		// Moves the whole character group at once, so every part and the name leave together.
		mVModel.group.startAnimation(mCharacterRightOutAnim);
	}

	/**
	 * キャラクター左入場アニメーション
	 */
	public void moveLeftInAnimation() {
		mVModel.group.startAnimation(mCharacterLeftInAnim);
	}

	/**
	 * アイテム使用時アニメーション
	 */
	public void startedItemUseAnimation() {
		
		//パーツセット
		setBodyColorImage();
		//名前
		mVModel.name.setText(mAppSets.getCharacterName());
		
		// The loops are paused before any change animation starts; they restart only in
		// OnCharacterAnimationEnd or in the no-change branch below.
		pauseAnimation();
		
		boolean isAnimation = false;
		
		//ファッションアイテムに変更があった場合
		if(mAppSets.getFashionItemCode() != mNowItemCode) {
			isAnimation = true;
			//変更アニメーション
			changeFashionItem();
		}
		
		//エリアに変更があった場合
		if(mAppSets.getPlayerAreaCode() != mNowAreaCode) {
			isAnimation = true;
			//引越アニメーション
			mHouseMovingAnimation.changeArea(mAppSets.getPlayerAreaCode());
		}
		
		//マイキャラに変更があった場合
		if(mAppSets.getCharacterCode() != mNowCharacterCode) {
			isAnimation = true;
			//シャンプーアニメーション
			mShampooAnimation.changeDogBreed();
		}
		
		//アニメーションリスナー存在チェック
		if(mAnimationListener != null) {
			// The listener's start is called whether or not any animation runs.
			mAnimationListener.onAnimationStart();
		}
		
		//一個でもアニメーションが実行された場合
		if(isAnimation) {
			
			// While any change animation runs, the name and bubble are hidden and touch is
			// blocked; OnCharacterAnimationEnd undoes this.
			mVModel.name.setVisibility(INVISIBLE);
			mVModel.serif.setVisibility(INVISIBLE);
			
			//タッチ禁止
			mIsTouchDisabled = true;
		} else {
			if(mAnimationListener != null) {
				mAnimationListener.onAnimationEnd();
			}
			startAnimation();
		}

		
	}
	
	/**
	 * アイテムアニメーションが終わったかの判定
	 */
	private void OnCharacterAnimationEnd() {

		//3つのアニメーションが終わった場合
		if(!mIsItemAnimation[0] && !mIsItemAnimation[1] && !mIsItemAnimation[2]) {
			
			mVModel.name.setVisibility(VISIBLE);
			
			//タッチ許可
			mIsTouchDisabled = false;

			startAnimation();
			//アニメーションリスナーがnullでない場合
			if(mAnimationListener != null) {
				mAnimationListener.onAnimationEnd();
			}
		
		}
		
	}
	
	/**
	 * ファッションアイテム変化アニメーション
	 */
	public void changeFashionItem() {
		// Passes the saved item code, not a parameter, so the animation always moves toward the
		// current setting.
		mFashionItemAnimation.changeFashionItem(mAppSets.getFashionItemCode());
	}
	
	/**
	 * Starts the house-moving animation toward area code 1, whatever the saved area is, without
	 * the touch blocking that startedItemUseAnimation applies.
	 */
	public void test() {
		mHouseMovingAnimation.changeArea(1);
	}
}
