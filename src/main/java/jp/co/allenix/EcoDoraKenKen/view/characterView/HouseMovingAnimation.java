/*
 * Plays an area-change sequence on the views held by a CharacterViewModel: a seal drops in, a
 * plane and crane arrive, the crane lifts the character away and brings it back from the left,
 * then the crane retracts and the plane flies out. changeArea is the entry point. It resets the
 * views, sets the new area icon from AreaListXml, and builds one AnimatorSet whose stages are
 * chained with after(). It then starts the seal animation, whose end starts that set. Property
 * animators move the views, and view Animations started from their listener callbacks add tilts,
 * fades and scales on top. Start and end are reported through the optional
 * HouseMovingAnimationListener.
 */
package jp.co.allenix.EcoDoraKenKen.view.characterView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.AnimatorListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.viewModel.CharacterViewModel;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

public class HouseMovingAnimation {
	
	private static final String TAG = "HouseMovingAnimation";
	
	private final HouseMovingAnimation self = this; 
	
	private Context mContext;
	private AreaListXml mAreaListXml;
	private CharacterViewModel mVModel;
	/**
	 * Loaded once in the constructor and replayed on the dissolve view each time the lifted group
	 * leaves to the right.
	 */
	private Animation mDissolveAnim;
	
	/**
	 * Null until setHouseMovingAnimationListener is called; every notification checks for null
	 * first.
	 */
	private HouseMovingAnimationListener mAnimationListener;
	
	public HouseMovingAnimation(Context context,CharacterViewModel vModel){
		mContext = context;
		mVModel = vModel;
		mAreaListXml = new AreaListXml(context);
		mDissolveAnim = AnimationUtils.loadAnimation(context, R.anim.dissolve);
	}
	
	/**
	 * Restores the resting state: both cardboard views hidden, the frame animation stopped, the
	 * background reset to the forward cardboard frames and the shadow shown. The fly-out stage
	 * swaps the background to the reverse frames, so this reset is needed before the next run. The
	 * cast requires the cardboard background to be an AnimationDrawable.
	 */
	private void initPropertys(){
		mVModel.cardboardFront.setVisibility(View.INVISIBLE);
		mVModel.cardboard.setVisibility(View.INVISIBLE);
		((AnimationDrawable)mVModel.cardboard.getBackground()).stop();
		mVModel.cardboard.setBackgroundResource(R.anim.character_f_cardboard);
		mVModel.shadow.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Every factory below reads view sizes and positions when it is called here, not when its
	 * stage runs. The views must therefore be laid out before this call, or widths and heights of
	 * zero become the targets.
	 */
	public void changeArea(int areaCode){
		
		// Fires before any view is touched, so a listener sees the views in their previous state.
		if(mAnimationListener!= null){
			mAnimationListener.onAnimationStart();
		}
		
		initPropertys();
		
		// The icon name from the area data is resolved to a drawable id. The image is only faded
		// in later, when the crane body starts dropping.
		final AreaData areaData = mAreaListXml.getAreaData(areaCode);
		mVModel.areaImage.setImageResource(getDrawableResId(areaData.getIcon()));
		
		/**
		 * Airplane Animation
		 * 飛行機が中央に降りてくるところまでのアニメーションを準備
		 * */
		final AnimatorSet animSet = new AnimatorSet();
		final AnimatorSet animAirplaneFromTopLeft = getAnimFromTopLeft();
		final ObjectAnimator animCraneBody = getCraneBodyAnimation();
		final ValueAnimator animCraneArm = getCraneArmAnimation();
		final ObjectAnimator animCraneUp = getCraneUpAnimation();
		// Resulting order: plane in, crane body down, arms open, then crane and character rise
		// together. Next the group exits right while the shadow shrinks away, re-enters from the
		// left, comes down, the arms close, the body rises and the plane flies out.
		animSet.play(animAirplaneFromTopLeft);
		animSet.play(animCraneBody).after(animAirplaneFromTopLeft);
		animSet.play(animCraneArm).after(animCraneBody);
		animSet.play(animCraneUp).after(animCraneArm);
		animSet.play(getCharacterUpAnimation()).after(animCraneArm);
		final ValueAnimator animAirplaneToRight = getAnimMoveToRight();
		animSet.play(animAirplaneToRight).after(animCraneUp);
		animSet.play(getShadowMoveAnimation()).after(animCraneUp);
		final AnimatorSet animFromLeft = getAnimFromLeft();
		animSet.play(animFromLeft).after(animAirplaneToRight);
		final AnimatorSet animDown = getAnimDown();
		animSet.play(animDown).after(animFromLeft);
		// Passing 1 selects the closing variant: scale 1 to 0, with the arms rotating out to 160
		// and -160 degrees.
		final ValueAnimator animCraneArmEnd = getAnimCraneArm(1);
		animSet.play(animCraneArmEnd).after(animDown);
		final ObjectAnimator animCraneUpEnd = getAnimCraneBodyUp();
		animSet.play(animCraneUpEnd).after(animCraneArmEnd);
		final ValueAnimator animFlyOut = getAnimMoveToRightEnd();
		animSet.play(animFlyOut).after(animCraneUpEnd);
		
		/**
		 * Sealアニメーション
		 * 飛行機が左へ移動する以前にSealを終わらせる
		 * */
		final Animation animSeal = getSealAnimation();
		// While the seal falls, the cardboard becomes visible and its frames run, and the shadow
		// is hidden. The property sequence only begins in onAnimationEnd, 400 ms offset plus 1000
		// ms after the seal starts.
		animSeal.setAnimationListener(new AnimationListenerAdapter(){
			@Override
			public void onAnimationStart(Animation animation) {
				mVModel.cardboard.setVisibility(View.VISIBLE);
				mVModel.cardboardFront.setVisibility(View.VISIBLE);
				mVModel.cardboardFront.setImageResource(R.drawable.itemanm_001_005_6);
				((AnimationDrawable)mVModel.cardboard.getBackground()).start();
				mVModel.shadow.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mVModel.shadow.setVisibility(View.VISIBLE);
				animSet.start();
			}
		});
		mVModel.seal.startAnimation(animSeal);
		
	}
	
	/**
	 * 飛行機アニメーション 左上から中央へ
	 * */
	private AnimatorSet getAnimFromTopLeft(){
		final View v = mVModel.plane;
		final AnimatorSet anim = new AnimatorSet();
		// x runs from just off the left edge to horizontally centred. For a 200 px plane on a 1080
		// px root, that is -200 to 440.
		anim.play(ObjectAnimator.ofFloat(v, "x", -v.getWidth(), (mVModel.root.getWidth()-v.getWidth())/2));
		// The end y is the plane's current y, so it drops from above the top back to where it was
		// laid out.
		anim.play(ObjectAnimator.ofFloat(v, "y", -v.getHeight(), v.getY()));
		anim.setDuration(1000);
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(Animator animation) {
				v.setVisibility(View.VISIBLE);
			}
		});
		return anim;
	}
	
	private ObjectAnimator getCraneBodyAnimation(){
		final View v = mVModel.craneBody;
		// Drops the crane body from one body height above 0 to y 0. Its start also fades in the
		// area image over 1500 ms and keeps it opaque with fill-after.
		final ObjectAnimator anim = ObjectAnimator.ofFloat(v, "y",-v.getHeight(), 0);
		anim.setDuration(1000);
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(Animator animation) {
				mVModel.craneBody.setVisibility(View.VISIBLE);
				AlphaAnimation anim = new AlphaAnimation(0.0f,1.0f);
				anim.setDuration(1500);
				anim.setFillAfter(true);
				mVModel.areaImage.startAnimation(anim);
			}
		});
		return anim;
	}
	
	/**
	 * Uses the same values as getAnimCraneArm(0). The arms scale from 0 to 1 about their inner top
	 * corners: the left arm's pivot is its right edge and the right arm's pivot is its left edge.
	 * The view rotations matching those corners run 1000 ms, longer than the 700 ms scale that the
	 * set waits on.
	 */
	private ValueAnimator getCraneArmAnimation(){
		final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
		anim.setDuration(700);
		anim.addUpdateListener(new AnimatorUpdateListener(){
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float scale = (Float)animation.getAnimatedValue();
				mVModel.craneLeftArm.setScaleX(scale);
				mVModel.craneLeftArm.setScaleY(scale);
				mVModel.craneRightArm.setScaleX(scale);
				mVModel.craneRightArm.setScaleY(scale);
			}
		});
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(Animator animation) {
				mVModel.craneLeftArm.setVisibility(View.VISIBLE);
				mVModel.craneRightArm.setVisibility(View.VISIBLE);
				mVModel.craneLeftArm.setPivotX(mVModel.craneLeftArm.getWidth());
				mVModel.craneRightArm.setPivotX(0);
				mVModel.craneLeftArm.setPivotY(0);
				mVModel.craneRightArm.setPivotY(0);
				final RotateAnimation craneLeftArmAnim = new RotateAnimation(160, 0, 
						Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				craneLeftArmAnim.setDuration(1000);
				final RotateAnimation craneRightArmAnim = new RotateAnimation(-160, 0, 
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f);
				craneRightArmAnim.setDuration(1000);
				mVModel.craneLeftArm.startAnimation(craneLeftArmAnim);
				mVModel.craneRightArm.startAnimation(craneRightArmAnim);
			}
		});
		return anim;
	}
	
	private ObjectAnimator getCraneUpAnimation(){
		// The target, 50 px above the crane's y at build time, is fixed now. After a 500 ms delay
		// and 500 ms rise, the crane tilts 20 degrees about its top centre, and fill-after holds
		// the tilt.
		final ObjectAnimator anim = ObjectAnimator.ofFloat(mVModel.crane, "y",mVModel.crane.getY()-50);
		anim.setDuration(500);
		anim.setStartDelay(500);
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				//クレーン回転アニメーション
				final RotateAnimation rAnim = new RotateAnimation(0f, 20f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0f);
				rAnim.setFillAfter(true);
				rAnim.setStartOffset(500);
				rAnim.setDuration(500);
				mVModel.crane.startAnimation(rAnim);
			}
		});
		return anim;
	}
	
	private ObjectAnimator getCharacterUpAnimation(){
		// Rises 50 px in step with the crane, because both are chained after the arm stage with
		// the same delay and duration. It then tilts and slides up by the plane's height. This set
		// has no fill-after, so its drawn offset is dropped when it finishes.
		final ObjectAnimator anim = ObjectAnimator.ofFloat(mVModel.character, "y",mVModel.character.getY()-50);
		anim.setDuration(500);
		anim.setStartDelay(500);
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				final AnimationSet animSet = new AnimationSet(true);
				final RotateAnimation rAnim = new RotateAnimation(0f, 20f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.26f);
				rAnim.setDuration(500);
				animSet.addAnimation(rAnim);
				final TranslateAnimation tAnim = new TranslateAnimation(0, 0, 0, -mVModel.plane.getHeight());
				tAnim.setDuration(1000);
				animSet.setStartOffset(500);
				animSet.addAnimation(tAnim);
				mVModel.character.startAnimation(animSet);
			}
		});
		return anim;
	}
	
	private ValueAnimator getAnimMoveToRight(){
		// The same x is written to both the airplane and the group each frame, so they leave
		// together. The end x is the root width, just past the right edge.
		final ValueAnimator anim = ValueAnimator.ofFloat(mVModel.airplane.getX(),mVModel.root.getWidth());
		anim.setDuration(1000);
		anim.setStartDelay(500);
		anim.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float x = (Float)animation.getAnimatedValue();
				mVModel.airplane.setX(x);
				mVModel.group.setX(x);
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				final TranslateAnimation tAnim = new TranslateAnimation(0, 0, 0, -mVModel.plane.getHeight());
				tAnim.setDuration(1000);
				mVModel.airplane.startAnimation(tAnim);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Runs only once the group has reached the right edge, and reuses the single
				// loaded dissolve animation.
				mVModel.dissolve.startAnimation(mDissolveAnim);
			}
		});
		return anim;
	}
	
	private ObjectAnimator getShadowMoveAnimation(){
		// Slides the shadow 240 px left while shrinking it to a quarter about its top-left corner,
		// the default pivot for this ScaleAnimation constructor. getAnimFromLeft later adds 10 px
		// and then 230 px, so the shadow's x returns to where it started.
		final ObjectAnimator anim = ObjectAnimator.ofFloat(mVModel.shadow, "x",mVModel.shadow.getX()-240);
		anim.setStartDelay(500);
		anim.setDuration(500);
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(Animator animation) {
				final ScaleAnimation sAnim = new ScaleAnimation(1.0f, 0.25f, 1.0f, 0.25f);
				sAnim.setDuration(1000);
				mVModel.shadow.startAnimation(sAnim);
			}
		});
		return anim;
	}
	
	/***
	 * Seal アニメーション
	 * 
	 * @return AnimationSet シールアニメーションセット
	 */
	private AnimationSet getSealAnimation() {

		// All three parts share the set's 1000 ms duration. The seal fades in while shrinking from
		// 5x about its top centre and sliding down from three of its own heights above. Fill-after
		// keeps it in place until the fly-out stage clears it.
		final AlphaAnimation sealAlphaAnim = new AlphaAnimation(0, 1.0f);

		final ScaleAnimation sealScaleAnim = new ScaleAnimation(5.0f, 1.0f,
				5.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		final TranslateAnimation sealTranslateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -3.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		final AnimationSet sealAnim = new AnimationSet(true);
		sealAnim.addAnimation(sealAlphaAnim);
		sealAnim.addAnimation(sealScaleAnim);
		sealAnim.addAnimation(sealTranslateAnim);
		sealAnim.setDuration(1000);
		sealAnim.setStartOffset(400);
		sealAnim.setFillAfter(true);

		return sealAnim;
	}
	
	private AnimatorSet getAnimFromLeft(){
		
		final AnimatorSet anim = new AnimatorSet();
		
		/* AirplaneとCrane、Characterを一緒に中央部へ移動 */
		final View view1 = mVModel.airplane;
		final float begin1 = -view1.getWidth();
		final float end1 = (mVModel.root.getWidth()-view1.getWidth())/2;
		// Both views start one own width off the left edge and end centred by their own widths, so
		// views of different widths still end up centred.
		anim.play(ObjectAnimator.ofFloat(view1, "x", begin1, end1));
		final View view2 = mVModel.group;
		final float begin2 = -view2.getWidth();
		final float end2 = (mVModel.root.getWidth()-view2.getWidth())/2;
		anim.play(ObjectAnimator.ofFloat(view1, "x", begin1, end1));
		anim.play(ObjectAnimator.ofFloat(view2, "x", begin2, end2));
		// This waits 1000 ms after the exit to the right ends, giving the dissolve effect time to
		// play.
		anim.setStartDelay(1000);
		anim.setDuration(1000);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				final RotateAnimation rAnim = new RotateAnimation(0f, 20f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.26f);
				rAnim.setFillAfter(true);
				// No duration is set, so the 20 degree tilt applies at once and fill-after holds
				// it while the group slides in.
				mVModel.character.startAnimation(rAnim);
				final ScaleAnimation sAnim = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f);
				sAnim.setFillAfter(true);
				mVModel.shadow.startAnimation(sAnim);
				// Shrinks the shadow to 0.75 and nudges it 10 px right. With the earlier -240, its
				// x is now 230 px left of the start.
				mVModel.shadow.setX(mVModel.shadow.getX() + 10);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				final RotateAnimation rAnim1 = new RotateAnimation(20f, 0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0f);
				rAnim1.setFillAfter(true);
				rAnim1.setDuration(500);
				mVModel.crane.startAnimation(rAnim1);
				
				final RotateAnimation rAnim2 = new RotateAnimation(20f, 0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.26f);
				rAnim2.setFillAfter(true);
				rAnim2.setDuration(500);
				mVModel.character.startAnimation(rAnim2);
				
				// Reads the shadow's x now, at stage end. The +230 brings it back to its original
				// x: -240, +10, +230 adds up to 0.
				final ObjectAnimator anim = ObjectAnimator.ofFloat(mVModel.shadow, "x",mVModel.shadow.getX()+230);
				anim.setDuration(500);
				anim.start();
			}
		});
		
		return anim;
	}
	
	/**
	 * 中央からスムーズに下へ
	 * */
	private AnimatorSet getAnimDown(){
		final AnimatorSet anim = new AnimatorSet();
		// With one value, each animator runs from the property's value at stage start to y read at
		// build time. That y comes from before the 50 px rise, so crane and character come back
		// down to where they began.
		anim.play(ObjectAnimator.ofFloat(mVModel.crane, "y", mVModel.crane.getY()));
		anim.play(ObjectAnimator.ofFloat(mVModel.character, "y", mVModel.character.getY()));
		anim.setDuration(1000);
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(Animator animation) {
				// Grows the shadow from the 0.75 set on entry back to full size, then hides it
				// when the descent ends.
				final ScaleAnimation sAnim = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f);
				sAnim.setDuration(1000);
				mVModel.shadow.startAnimation(sAnim);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				mVModel.shadow.setVisibility(View.INVISIBLE);
			}
		});
		return anim;
	}
	
	/**
	 * クレーンのアーム移動アニメーション
	 * 上へあげる場合は1、下へおろす場合は0を引数に送る
	 * */
	private ValueAnimator getAnimCraneArm(int flg){
		// A value of 0 opens the arms and any other value closes them.
		if(flg==0){
			return getAnimCraneArm(0f, 1f,160f,0f,-160f,0f);
		}else{
			return getAnimCraneArm(1f, 0f,0f,160f,0f,-160f);
		}
	}
	
	/**
	 * from and to set the arm scale. The degree pairs set the left arm's and right arm's rotations
	 * about the same inner top corners that getCraneArmAnimation uses.
	 */
	private ValueAnimator getAnimCraneArm(float from,float to,final float fromDegreesLeft, final float toDegreesLeft,final float fromDegreesRight, final float toDegreesRight){
		final ValueAnimator anim = ValueAnimator.ofFloat(from, to);
		anim.setDuration(700);
		anim.addUpdateListener(new AnimatorUpdateListener(){
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float scale = (Float)animation.getAnimatedValue();
				mVModel.craneLeftArm.setScaleX(scale);
				mVModel.craneLeftArm.setScaleY(scale);
				mVModel.craneRightArm.setScaleX(scale);
				mVModel.craneRightArm.setScaleY(scale);
			}
		});
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(Animator animation) {
				mVModel.craneLeftArm.setVisibility(View.VISIBLE);
				mVModel.craneRightArm.setVisibility(View.VISIBLE);
				mVModel.craneLeftArm.setPivotX(mVModel.craneLeftArm.getWidth());
				mVModel.craneRightArm.setPivotX(0);
				mVModel.craneLeftArm.setPivotY(0);
				mVModel.craneRightArm.setPivotY(0);
				final RotateAnimation craneLeftArmAnim = new RotateAnimation(fromDegreesLeft, toDegreesLeft, 
						Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				craneLeftArmAnim.setDuration(1000);
				final RotateAnimation craneRightArmAnim = new RotateAnimation(fromDegreesRight, toDegreesRight, 
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f);
				craneRightArmAnim.setDuration(1000);
				mVModel.craneLeftArm.startAnimation(craneLeftArmAnim);
				mVModel.craneRightArm.startAnimation(craneRightArmAnim);
			}
		});
		return anim;
	}
	
	private ObjectAnimator getAnimCraneBodyUp(){
		final View v = mVModel.craneBody;
		// Raises the crane body by its own height above the y it had when changeArea built the
		// sequence.
		final ObjectAnimator anim = ObjectAnimator.ofFloat(v, "y",v.getY()-v.getHeight());
		anim.setDuration(1000);
		return anim;
	}
	
	private ValueAnimator getAnimMoveToRightEnd(){
		final View v = mVModel.plane;
		// Returned as a ValueAnimator, its supertype. The plane moves to the root width, which is
		// off the right edge.
		final ObjectAnimator anim = ObjectAnimator.ofFloat(v, "x",mVModel.root.getWidth());
		anim.setDuration(1000);
		anim.setStartDelay(500);
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(Animator animation) {
				
				final TranslateAnimation tAnim = new TranslateAnimation(0, 0, 0, -mVModel.plane.getHeight());
				tAnim.setDuration(1000);
				mVModel.plane.startAnimation(tAnim);
				
				// Switches to the reverse cardboard frames for the exit. initPropertys restores
				// the forward frames afterwards.
				mVModel.cardboard.setBackgroundResource(R.anim.character_f_cardboard_r);
				((AnimationDrawable)mVModel.cardboard.getBackground()).start();
				
				// A single fade instance is started on both cardboard views. It starts 600 ms
				// after the fly-out begins and lasts 500 ms.
				final AlphaAnimation aAnim = new AlphaAnimation(1.0f, 0.0f);
				aAnim.setDuration(500);
				aAnim.setStartOffset(600);
				aAnim.setAnimationListener(new AnimationListenerAdapter(){
					@Override
					public void onAnimationStart(Animation animation) {
						// Detaching the seal's animation drops the fill-after position it had held
						// since the start of the run.
						mVModel.seal.setAnimation(null);
						mVModel.cardboardFront.setImageResource(R.drawable.itemanm_001_005_5);
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// The views are reset before the listener is told, so a listener may start
						// the next changeArea from onAnimationEnd.
						initPropertys();
						if(mAnimationListener != null){
							mAnimationListener.onAnimationEnd();
						}
					}
				});
				mVModel.cardboardFront.startAnimation(aAnim);
				mVModel.cardboard.startAnimation(aAnim);
				
			}
		});
		return anim;
	}
	
	/**
	 * drawableのリソースＩＤをリソース名から取得する
	 * 
	 * @param resName drawableのリソース名
	 * @return 画像のリソースＩＤ
	 */
	private int getDrawableResId(String resName) {
		// Looks the name up as a drawable in the app's own package. Resources.getIdentifier
		// returns 0 when no such drawable exists.
		return mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
	}
	
	/**
	 * Must be set before changeArea to receive that run's start callback. Passing null stops
	 * notifications.
	 */
	public void setHouseMovingAnimationListener(HouseMovingAnimationListener listener){
		mAnimationListener = listener;
	}
	
	/**
	 * onAnimationStart fires synchronously at the top of changeArea. onAnimationEnd fires after
	 * the final cardboard fade and the view reset.
	 */
	public interface HouseMovingAnimationListener{
		void onAnimationStart();
		void onAnimationEnd();
	}
}
